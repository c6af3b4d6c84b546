/*
 * Registers one creative-mode tab and fills it with the mod's items. The icon and the contents are
 * lambdas, so the ModItems entries are only resolved when the tab is built or shown, which happens
 * after item registration.
 */
package pp.time.poppyplaytimeremastered.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> REGISTER =
            DeferredRegister.create(Registries.f_279569_, "poppyplaytimeremastered");

    public static final RegistryObject<CreativeModeTab> PROJECT_PLAYTIME = REGISTER.register("project_playtime",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("creativetab.poppyplaytimeremastered.project_playtime"))
                    .m_257737_(() -> ModItems.GRABPACK.get().m_7968_())
                    .m_257501_((params, output) -> {
                        output.m_246326_(ModItems.BATERIA.get());
                        // The grabpack is added as the stack returned by m_7968_ rather than as
                        // the item, the same call the icon uses.
                        output.m_246342_(ModItems.GRABPACK.get().m_7968_());
                        output.m_246326_(ModItems.GRABPACK_HAND_WORKBENCH.get());
                        output.m_246326_(ModItems.GRABPACK_HAND_RED.get());
                        output.m_246326_(ModItems.GRABPACK_HAND_GREEN.get());
                        output.m_246326_(ModItems.GRABPACK_SCANNER.get());
                        output.m_246326_(ModItems.GRABPACK_SCANNER_RED.get());
                        output.m_246326_(ModItems.LLAVE_INGLESA.get());
                        output.m_246326_(ModItems.BOXY_BOO_SPAWN_EGG.get());
                        output.m_246326_(ModItems.DOEY_SPAWN_EGG.get());
                    })
                    .m_257652_());

    private ModCreativeTabs() {
    }
}
