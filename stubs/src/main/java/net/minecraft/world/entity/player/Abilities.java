// Stand-in for Minecraft's Abilities: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_, f_35937_;
}
