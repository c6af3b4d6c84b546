// Stand-in for Minecraft's MobSpawnType: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, SPAWNER, SPAWN_EGG, COMMAND
}
