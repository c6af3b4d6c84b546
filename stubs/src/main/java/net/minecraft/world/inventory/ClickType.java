// Stand-in for Minecraft's ClickType: a plain replacement so the mod runs without the game.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE }
