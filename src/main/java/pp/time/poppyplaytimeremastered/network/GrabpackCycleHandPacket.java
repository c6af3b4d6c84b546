/*
 * Carries one boolean from client to server. encode and decode write and read it in the same
 * order. handle runs GrabpackItem.cycleHand for the sending player.
 */
package pp.time.poppyplaytimeremastered.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;

/**
 * Client-to-server message for the cycle hand key. leftHand picks the side to cycle.
 */
public record GrabpackCycleHandPacket(boolean leftHand) {
    public static void encode(GrabpackCycleHandPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.leftHand);
    }

    public static GrabpackCycleHandPacket decode(FriendlyByteBuf buffer) {
        return new GrabpackCycleHandPacket(buffer.readBoolean());
    }

    public static void handle(GrabpackCycleHandPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The cycle runs as queued work rather than inside the handler, and only once the queue
        // reaches it.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sender player the message is dropped and nothing cycles.
            if (player != null) {
                GrabpackItem.cycleHand(player, packet.leftHand);
            }
        });
        // Marked handled at once, before the queued cycle has run.
        context.setPacketHandled(true);
    }
}
