// Stand-in for Minecraft's InputConstants: a plain replacement so the mod runs without the game.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
