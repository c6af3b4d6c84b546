// Stand-in for Minecraft's ModelPart: a plain replacement so the mod runs without the game.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Locale;
import org.joml.Quaternionf;

public final class ModelPart {
    public final String name;
    public float x, y, z;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;

    public ModelPart(String name, float x, float y, float z) { this.name = name; this.x = x; this.y = y; this.z = z; }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(x / 16f, y / 16f, z / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        if (!f_104207_) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        // Records one text entry per visible part instead of emitting cube vertices, and child
        // parts are never drawn.
        buffer.draw(String.format(Locale.ROOT, "part %s rot %.2f %.2f %.2f light %d overlay %d", name, f_104203_, f_104204_, f_104205_, packedLight, packedOverlay));
        poseStack.m_85849_();
    }

    public void m_104315_(ModelPart other) {
        f_104203_ = other.f_104203_; f_104204_ = other.f_104204_; f_104205_ = other.f_104205_;
        x = other.x; y = other.y; z = other.z;
    }
}
