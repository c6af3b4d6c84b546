// Stand-in for Minecraft's ClickAction: a plain replacement so the mod runs without the game.
package net.minecraft.world.inventory;

public enum ClickAction { PRIMARY, SECONDARY }
