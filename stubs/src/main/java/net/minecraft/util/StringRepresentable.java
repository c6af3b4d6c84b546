// Stand-in for Minecraft's StringRepresentable: a plain replacement so the mod runs without the game.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
