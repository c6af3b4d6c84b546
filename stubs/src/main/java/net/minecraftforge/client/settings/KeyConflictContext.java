// Stand-in for Forge's KeyConflictContext: a plain replacement so the mod runs without the game.
package net.minecraftforge.client.settings;

public enum KeyConflictContext { UNIVERSAL, GUI, IN_GAME }
