// Stand-in for Minecraft's TooltipComponent: a plain replacement so the mod runs without the game.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {}
