// Stand-in for Minecraft's EntityDataAccessor: a plain replacement so the mod runs without the game.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
