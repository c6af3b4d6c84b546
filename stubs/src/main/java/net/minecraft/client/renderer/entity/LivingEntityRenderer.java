// Stand-in for Minecraft's LivingEntityRenderer: a plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected final M model;
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override
    public M m_7200_() { return model; }

    public static int m_115338_(LivingEntity entity, float whiteOverlay) {
        // Only hurt time selects row 3 here; the game also selects it while the entity is dying.
        return OverlayTexture.m_118093_((int) (whiteOverlay * 15), entity.f_20916_ > 0 ? 3 : 10);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        model.render(poseStack, bufferSource.m_6299_(RenderType.m_110458_(m_5478_(entity))), packedLight, m_115338_(entity, 0));
        float age = entity.f_19797_ + partialTick;
        for (RenderLayer<T, M> layer : layers)
            layer.m_6494_(poseStack, bufferSource, packedLight, entity, 0, 0, partialTick, age, entity.m_146908_() - entity.f_20883_, entity.m_146909_());
        poseStack.m_85849_();
    }
}
