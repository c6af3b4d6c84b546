// Stand-in for Minecraft's Minecraft client: a plain replacement so the mod runs without the game.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public boolean paused;
    public final EntityRenderDispatcher entityRenderers = new EntityRenderDispatcher();
    public final BlockEntityRenderDispatcher blockEntityRenderers = new BlockEntityRenderDispatcher();
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private ServerPlayer integratedPlayer;

    public static Minecraft m_91087_() { return INSTANCE; }

    public boolean m_91104_() { return paused; }

    public SoundManager m_91106_() { return soundManager; }

    public ItemRenderer m_91291_() { return itemRenderer; }

    public ServerPlayer integratedPlayer() { return integratedPlayer; }

    public void startIntegrated(ServerLevel level, ServerPlayer player) {
        integratedPlayer = player;
        f_91073_ = new ClientLevel(level);
        f_91074_ = new LocalPlayer(f_91073_, player);
    }

    /**
     * The game's tick also advances the level, the GUI and input handling. Here only the player
     * sync, the two Forge tick events and the sound manager run.
     */
    public void tick() {
        if (f_91074_ != null) f_91074_.sync();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        soundManager.tick(paused);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public InputEvent.InteractionKeyMappingTriggered pressAttack() { return press(0, f_91066_.f_92096_); }

    public InputEvent.InteractionKeyMappingTriggered pressUse() { return press(1, f_91066_.f_92095_); }

    /**
     * The game also performs the attack or use unless a listener cancels the event. This stub only
     * posts the event and hands it back to the caller.
     */
    private InputEvent.InteractionKeyMappingTriggered press(int button, KeyMapping key) {
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(button, key, InteractionHand.MAIN_HAND);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    public void registerClient(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent(f_91066_));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        EntityRendererProvider.Context entityContext = new EntityRendererProvider.Context();
        renderers.entities.forEach((type, provider) -> entityRenderers.renderers.put(type, provider.m_174009_(entityContext)));
        BlockEntityRendererProvider.Context blockContext = new BlockEntityRendererProvider.Context();
        renderers.blockEntities.forEach((type, provider) -> blockEntityRenderers.renderers.put(type, provider.m_173570_(blockContext)));
        modBus.post(new EntityRenderersEvent.AddLayers(entityRenderers.skins));
        modBus.post(new RegisterClientTooltipComponentFactoriesEvent());
    }
}
