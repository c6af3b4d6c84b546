// Stand-in for Minecraft's Pose: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, CROUCHING
}
