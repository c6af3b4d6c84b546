// Stand-in for Minecraft's Packet: a plain replacement so the mod runs without the game.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
