/*
 * Creates the mod's single network channel and registers both grabpack packet types on it.
 * register must run once during setup, before any packet is sent, because message ids are handed
 * out in call order.
 */
package pp.time.poppyplaytimeremastered.network;

import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;

public final class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Each side's version string is compared with equals, so a client and a server whose
     * PROTOCOL_VERSION strings differ are treated as incompatible on this channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ProjectPlaytime.id("main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private static int nextId;

    private ModNetwork() {
    }

    public static void register() {
        // nextId++ gives the hand input packet id 0 and the cycle packet id 1. Both sides run this
        // same method, so the ids match only while the two calls keep this order.
        CHANNEL.registerMessage(
                nextId++,
                GrabpackHandInputPacket.class,
                GrabpackHandInputPacket::encode,
                GrabpackHandInputPacket::decode,
                GrabpackHandInputPacket::handle
        );
        CHANNEL.registerMessage(
                nextId++,
                GrabpackCycleHandPacket.class,
                GrabpackCycleHandPacket::encode,
                GrabpackCycleHandPacket::decode,
                GrabpackCycleHandPacket::handle
        );
    }
}
