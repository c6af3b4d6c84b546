// Stand-in for Minecraft's EntityDataSerializer: a plain replacement so the mod runs without the game.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
