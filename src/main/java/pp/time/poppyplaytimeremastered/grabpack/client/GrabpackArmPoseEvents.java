/*
 * Client-only handlers that act whenever a player holds a GrabpackItem in either hand, as tested
 * on the stacks from m_21205_ and m_21206_. Before a player is drawn, the Pre handler zeroes
 * f_102608_ on the renderer's model and clears the f_104207_ flag on four of its parts. The Post
 * handler sets those four flags back to true once drawing ends, so the two handlers work as a pair
 * around each render. At the end of each client tick, five fields on the local player are reset.
 */
package pp.time.poppyplaytimeremastered.grabpack.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;

@Mod.EventBusSubscriber(modid = "poppyplaytimeremastered", value = Dist.CLIENT)
public final class GrabpackArmPoseEvents {
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        // The pattern match binds the player and skips any entity that is not an
        // AbstractClientPlayer.
        if (!(event.getEntity() instanceof AbstractClientPlayer player) || !hasGrabpack(player)) {
            return;
        }

        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        // The change applies only to the model from m_7200_ and only for this render.
        model.f_102608_ = 0.0F;
        model.f_102811_.f_104207_ = false;
        model.f_102812_.f_104207_ = false;
        model.f_103375_.f_104207_ = false;
        model.f_103374_.f_104207_ = false;
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player) || !hasGrabpack(player)) {
            return;
        }

        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        // Puts the four flags back to true; without this they would stay false on the model after
        // this render.
        model.f_102811_.f_104207_ = true;
        model.f_102812_.f_104207_ = true;
        model.f_103375_.f_104207_ = true;
        model.f_103374_.f_104207_ = true;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acting only in the END phase means the reset runs once per tick, after that tick's
        // updates.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no local player or no Grabpack, the fields are left unchanged.
        if (player == null || !hasGrabpack(player)) {
            return;
        }

        // Suppress the vanilla hand swing animation while a Grabpack is held.
        player.f_20921_ = 0.0F;
        player.f_20920_ = 0.0F;
        player.f_20913_ = 0;
        player.f_20911_ = false;
        player.f_20912_ = InteractionHand.MAIN_HAND;
    }

    /**
     * Either hand counts, so an off-hand Grabpack triggers the same behaviour.
     */
    private static boolean hasGrabpack(AbstractClientPlayer player) {
        return player.m_21205_().m_41720_() instanceof GrabpackItem
                || player.m_21206_().m_41720_() instanceof GrabpackItem;
    }

    private GrabpackArmPoseEvents() {
    }
}
