// Stand-in for Minecraft's HumanoidArm: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT
}
