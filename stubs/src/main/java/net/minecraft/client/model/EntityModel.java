// Stand-in for Minecraft's EntityModel: a plain replacement so the mod runs without the game.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    public float f_102608_;

    protected abstract List<ModelPart> parts();

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        for (ModelPart part : parts()) part.m_104301_(poseStack, buffer, packedLight, packedOverlay);
    }
}
