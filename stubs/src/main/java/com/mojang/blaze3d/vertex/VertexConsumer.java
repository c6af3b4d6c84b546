// Stand-in for Minecraft's VertexConsumer: a plain replacement so the mod runs without the game.
package com.mojang.blaze3d.vertex;

import java.util.List;
import java.util.Locale;
import net.minecraft.client.renderer.RenderType;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    public final RenderType type;
    private final List<String> log;
    private final Vector3f pos = new Vector3f(), normal = new Vector3f();
    private int color = -1;

    public VertexConsumer(RenderType type, List<String> log) { this.type = type; this.log = log; }

    public void draw(String what) { log.add(what + " in " + type); }

    public VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { m.transformPosition(x, y, z, pos); return this; }

    public VertexConsumer m_6122_(int r, int g, int b, int a) { color = a << 24 | r << 16 | g << 8 | b; return this; }

    public VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) { m.transform(x, y, z, normal); return this; }

    /**
     * Where the game writes the vertex into a buffer, this only appends a text line to the log.
     */
    public void m_5752_() {
        draw(String.format(Locale.ROOT, "vertex %.3f %.3f %.3f #%08x normal %.2f %.2f %.2f", pos.x, pos.y, pos.z, color, normal.x, normal.y, normal.z));
    }
}
