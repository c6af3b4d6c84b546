/*
 * Registers the two workbench menu types. IForgeMenuType.create builds types whose client-side
 * factory also receives the extra buffer the server sends when it opens the menu. Each menu class
 * therefore needs a constructor with that signature for these method references to compile.
 */
package pp.time.poppyplaytimeremastered.registry;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import pp.time.poppyplaytimeremastered.grabpack.menu.GrabpackHandWorkbenchMenu;
import pp.time.poppyplaytimeremastered.grabpack.menu.GrabpackWorkbenchMenu;

public final class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> REGISTER =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "poppyplaytimeremastered");

    /**
     * These names repeat block names from ModBlocks but live in the separate menu registry, so
     * they do not collide.
     */
    public static final RegistryObject<MenuType<GrabpackWorkbenchMenu>> GRABPACK_WORKBENCH =
            REGISTER.register("grabpack_workbench", () -> IForgeMenuType.create(GrabpackWorkbenchMenu::new));

    public static final RegistryObject<MenuType<GrabpackHandWorkbenchMenu>> GRABPACK_HAND_WORKBENCH =
            REGISTER.register("grabpack_hand_workbench", () -> IForgeMenuType.create(GrabpackHandWorkbenchMenu::new));

    private ModMenuTypes() {
    }
}
