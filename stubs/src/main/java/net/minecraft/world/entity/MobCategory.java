// Stand-in for Minecraft's MobCategory: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, MISC
}
