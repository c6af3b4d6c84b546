/*
 * Turns client key input into server packets while a GrabpackItem is in either hand. Attack and
 * use key triggers are cancelled without a swing. At the end of each tick, the two key states are
 * read and a GrabpackHandInputPacket is sent only when a state differs from what was last sent,
 * with leftPressed and rightPressed holding that last-sent state. Each CYCLE_HAND press sends a
 * GrabpackCycleHandPacket. When the player disappears or stops holding a Grabpack, any side still
 * recorded as pressed gets a release packet and the state is cleared.
 */
package pp.time.poppyplaytimeremastered.grabpack.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;
import pp.time.poppyplaytimeremastered.network.GrabpackCycleHandPacket;
import pp.time.poppyplaytimeremastered.network.GrabpackHandInputPacket;
import pp.time.poppyplaytimeremastered.network.ModNetwork;

@Mod.EventBusSubscriber(modid = "poppyplaytimeremastered", value = Dist.CLIENT)
public final class GrabpackInputEvents {
    /**
     * These record the last state sent to the server for each side. Packets go out only on a
     * change, so the flags must always match what was last sent.
     */
    private static boolean leftPressed;
    private static boolean rightPressed;

    @SubscribeEvent
    public static void onInteractionKeyMappingTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || !hasGrabpack(player)) {
            return;
        }

        // Both kinds of trigger are cancelled and get no swing, and any other kind passes through
        // unchanged.
        if (event.isAttack()) {
            event.setSwingHand(false);
            event.setCanceled(true);
        } else if (event.isUseItem()) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            // releaseIfNeeded reads the flags, so it has to run before they are cleared, or the
            // release packets would be lost.
            releaseIfNeeded();
            leftPressed = false;
            rightPressed = false;
            return;
        }

        boolean hasGrabpack = hasGrabpack(player);
        // Without a Grabpack both values read false, so a key still held counts as released. For
        // example, if leftPressed is true and the Grabpack is put away, currentLeft is false and a
        // (true, false) packet is sent below.
        boolean currentLeft = hasGrabpack && minecraft.f_91066_.f_92096_.m_90857_();
        boolean currentRight = hasGrabpack && minecraft.f_91066_.f_92095_.m_90857_();

        if (hasGrabpack) {
            // The loop runs while m_90859_ returns true and sends one packet per true result, so
            // several presses queued in one tick each reach the server.
            while (GrabpackKeyMappings.CYCLE_HAND.m_90859_()) {
                ModNetwork.CHANNEL.sendToServer(new GrabpackCycleHandPacket(player.m_6144_()));
            }
        }

        if (currentLeft != leftPressed) {
            ModNetwork.CHANNEL.sendToServer(new GrabpackHandInputPacket(true, currentLeft));
            leftPressed = currentLeft;
        }

        if (currentRight != rightPressed) {
            ModNetwork.CHANNEL.sendToServer(new GrabpackHandInputPacket(false, currentRight));
            rightPressed = currentRight;
        }

        if (!hasGrabpack) {
            releaseIfNeeded();
            leftPressed = false;
            rightPressed = false;
        }
    }

    /**
     * Sends a release for each side marked pressed but leaves the flags set, so each caller resets
     * them afterwards.
     */
    private static void releaseIfNeeded() {
        if (leftPressed) {
            ModNetwork.CHANNEL.sendToServer(new GrabpackHandInputPacket(true, false));
        }

        if (rightPressed) {
            ModNetwork.CHANNEL.sendToServer(new GrabpackHandInputPacket(false, false));
        }
    }

    /**
     * Either hand counts.
     */
    private static boolean hasGrabpack(LocalPlayer player) {
        return hasGrabpack(player.m_21205_()) || hasGrabpack(player.m_21206_());
    }

    private static boolean hasGrabpack(ItemStack stack) {
        return stack.m_41720_() instanceof GrabpackItem;
    }

    private GrabpackInputEvents() {
    }
}
