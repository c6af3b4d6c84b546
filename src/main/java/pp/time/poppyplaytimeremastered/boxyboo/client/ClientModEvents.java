/*
 * Client-only handlers on the mod event bus that connect the mod's content to its client side.
 * They bind renderers to the BoxyBoo, Doey and grabpack hand projectile entities and to the
 * grabpack scanner block entity. They add the grabpack back and arm layers to both player skin
 * renderers, link the two workbench menu types to their screens, and map GrabpackTooltipComponent
 * to its client tooltip. Forge calls each handler when its event fires, and the handlers share no
 * state.
 */
package pp.time.poppyplaytimeremastered.boxyboo.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;
import pp.time.poppyplaytimeremastered.boxyboo.client.renderer.BoxyBooRenderer;
import pp.time.poppyplaytimeremastered.doey.client.renderer.DoeyRenderer;
import pp.time.poppyplaytimeremastered.grabpack.client.renderer.GrabpackArmLayer;
import pp.time.poppyplaytimeremastered.grabpack.client.renderer.GrabpackBackLayer;
import pp.time.poppyplaytimeremastered.grabpack.client.renderer.GrabpackHandProjectileRenderer;
import pp.time.poppyplaytimeremastered.grabpack.client.renderer.GrabpackScannerBlockRenderer;
import pp.time.poppyplaytimeremastered.grabpack.client.screen.GrabpackHandWorkbenchScreen;
import pp.time.poppyplaytimeremastered.grabpack.client.screen.GrabpackWorkbenchScreen;
import pp.time.poppyplaytimeremastered.grabpack.client.tooltip.ClientGrabpackTooltip;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackTooltipComponent;
import pp.time.poppyplaytimeremastered.registry.ModBlockEntities;
import pp.time.poppyplaytimeremastered.registry.ModEntities;
import pp.time.poppyplaytimeremastered.registry.ModMenuTypes;

/**
 * Dist.CLIENT keeps Forge from loading this class on a dedicated server, where the renderer and
 * screen classes it references do not exist.
 */
@Mod.EventBusSubscriber(modid = ProjectPlaytime.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.BOXY_BOO.get(), BoxyBooRenderer::new);
        event.registerEntityRenderer(ModEntities.DOEY.get(), DoeyRenderer::new);
        event.registerEntityRenderer(ModEntities.GRABPACK_HAND_PROJECTILE.get(), GrabpackHandProjectileRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.GRABPACK_SCANNER.get(), GrabpackScannerBlockRenderer::new);
    }

    @SubscribeEvent
    public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        // The "default" and "slim" renderers are separate objects, so each gets its own instances
        // of both layers. Skipping one would leave players who use that model without those
        // layers.
        PlayerRenderer defaultRenderer = event.getSkin("default");
        PlayerRenderer slimRenderer = event.getSkin("slim");

        defaultRenderer.m_115326_(new GrabpackBackLayer(defaultRenderer));
        defaultRenderer.m_115326_(new GrabpackArmLayer(defaultRenderer));
        slimRenderer.m_115326_(new GrabpackBackLayer(slimRenderer));
        slimRenderer.m_115326_(new GrabpackArmLayer(slimRenderer));
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the screen bindings on the main thread, because client setup handlers
        // may run in parallel with other mods.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(
                    ModMenuTypes.GRABPACK_WORKBENCH.get(),
                    (menu, inventory, title) -> new GrabpackWorkbenchScreen(menu, inventory, title)
            );
            MenuScreens.m_96206_(
                    ModMenuTypes.GRABPACK_HAND_WORKBENCH.get(),
                    (menu, inventory, title) -> new GrabpackHandWorkbenchScreen(menu, inventory, title)
            );
        });
    }

    @SubscribeEvent
    public static void registerTooltipComponents(RegisterClientTooltipComponentFactoriesEvent event) {
        // Each tooltip component of class GrabpackTooltipComponent is drawn through a
        // ClientGrabpackTooltip built from it.
        event.register(GrabpackTooltipComponent.class, ClientGrabpackTooltip::new);
    }

    /**
     * The class is only a holder for static event handlers.
     */
    private ClientModEvents() {
    }
}
