// Stand-in for Minecraft's GuiGraphics: a plain replacement so the mod runs without the game.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); }

    public BufferedImage image() { return image; }

    public PoseStack m_280168_() { return pose; }

    private int[] at(float x, float y) {
        Vector3f v = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        return new int[] {Math.round(v.x), Math.round(v.y)};
    }

    private void paint(int x, int y, int argb) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
        int a = argb >>> 24;
        if (a == 0) return;
        int dst = image.getRGB(x, y), da = dst >>> 24, oa = a + da * (255 - a) / 255, out = oa << 24;
        for (int s = 0; s < 24; s += 8) {
            int c = ((argb >> s & 255) * a + (dst >> s & 255) * da * (255 - a) / 255) / oa;
            out |= c << s;
        }
        image.setRGB(x, y, out);
    }

    private void rect(int[] a, int[] b, int argb) {
        for (int y = Math.min(a[1], b[1]); y < Math.max(a[1], b[1]); y++)
            for (int x = Math.min(a[0], b[0]); x < Math.max(a[0], b[0]); x++) paint(x, y, argb);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        int[] a = at(x1, y1), b = at(x2, y2);
        drawn.add(String.format("fill %d,%d %d,%d #%08x", a[0], a[1], b[0], b[1], color));
        rect(a, b, color);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int[] p = at(x, y);
        drawn.add(String.format("text \"%s\" %d,%d #%06x", text, p[0], p[1], color & 0xFFFFFF));
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) glyphs(text, p[0] + 1, p[1] + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        glyphs(text, p[0], p[1], color);
        return x + font.m_92895_(text);
    }

    /**
     * Each non-whitespace character becomes a solid 5 by 7 box at a fixed 6-pixel advance rather
     * than a real font glyph.
     */
    private void glyphs(String text, int x, int y, int color) {
        for (int i = 0; i < text.length(); i++)
            if (!Character.isWhitespace(text.charAt(i)))
                rect(new int[] {x + i * Font.ADVANCE, y}, new int[] {x + i * Font.ADVANCE + 5, y + 7}, color);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        m_280163_(texture, x, y, u, v, width, height, 256, 256);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        int[] p = at(x, y);
        drawn.add(String.format("blit %s %d,%d %dx%d from %d,%d", texture, p[0], p[1], width, height, (int) u, (int) v));
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, GuiGraphics::load).orElse(null);
        // A texture that cannot be read draws nothing here, where the game shows its
        // missing-texture pattern instead.
        if (tex == null) return;
        for (int dy = 0; dy < height; dy++)
            for (int dx = 0; dx < width; dx++) {
                int tx = (int) ((u + dx) * tex.getWidth() / texWidth), ty = (int) ((v + dy) * tex.getHeight() / texHeight);
                if (tx < tex.getWidth() && ty < tex.getHeight()) paint(p[0] + dx, p[1] + dy, tex.getRGB(tx, ty));
            }
    }

    private static Optional<BufferedImage> load(ResourceLocation texture) {
        String path = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
        } catch (java.io.IOException e) {
            return Optional.empty();
        }
    }

    /**
     * This only logs the item, while the game renders its model; nothing is painted into the
     * image.
     */
    public void m_280256_(ItemStack stack, int x, int y, int seed) {
        if (stack.m_41619_()) return;
        int[] p = at(x, y);
        drawn.add(String.format("item %s %d,%d", stack, p[0], p[1]));
    }

    /**
     * The game also draws the durability bar and cooldown overlay here; this stub draws only the
     * stack count.
     */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF, true);
    }
}
