/*
 * Carries one grabpack hand input, which hand and whether it was pressed or released, from the
 * sender to the server and applies it to the sending player. encode and decode must write and read
 * the two booleans in the same order. handle queues the work on the main server thread before
 * calling GrabpackItem.handleHandInput.
 */
package pp.time.poppyplaytimeremastered.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;

public record GrabpackHandInputPacket(boolean leftHand, boolean pressed) {
    public static void encode(GrabpackHandInputPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.leftHand);
        buffer.writeBoolean(packet.pressed);
    }

    public static GrabpackHandInputPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the first boolean read becomes leftHand and
        // the second becomes pressed, which matches the write order in encode.
        return new GrabpackHandInputPacket(buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(GrabpackHandInputPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                GrabpackItem.handleHandInput(player, packet.leftHand, packet.pressed);
            }
        });
        context.setPacketHandled(true);
    }
}
