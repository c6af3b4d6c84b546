// Stand-in for Minecraft's MoverType: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER
}
