// Stand-in for Forge's Dist: a plain replacement so the mod runs without the game.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
