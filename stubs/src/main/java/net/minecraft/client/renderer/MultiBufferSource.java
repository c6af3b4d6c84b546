// Stand-in for Minecraft's MultiBufferSource: a plain replacement so the mod runs without the game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;

public class MultiBufferSource {
    public final List<String> drawn = new ArrayList<>();

    public VertexConsumer m_6299_(RenderType type) {
        drawn.add("buffer " + type);
        return new VertexConsumer(type, drawn);
    }
}
