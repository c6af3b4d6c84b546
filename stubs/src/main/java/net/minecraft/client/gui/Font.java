// Stand-in for Minecraft's Font: a plain replacement so the mod runs without the game.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int ADVANCE = 6;

    public int m_92895_(String text) { return text.length() * ADVANCE; }

    public int m_92852_(Component text) { return m_92895_(text.getString()); }
}
