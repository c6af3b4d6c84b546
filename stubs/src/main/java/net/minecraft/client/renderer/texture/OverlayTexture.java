// Stand-in for Minecraft's OverlayTexture: a plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = m_118093_(0, 10);

    public static int m_118093_(int u, int v) { return u | v << 16; }
}
