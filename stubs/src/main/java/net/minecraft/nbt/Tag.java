// Stand-in for Minecraft's NBT Tag: a plain replacement so the mod runs without the game.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();

    Tag m_6426_();

    String m_7916_();
}
