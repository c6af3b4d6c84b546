/*
 * A GeckoLib render layer that draws the model a second time with a texture chosen per animatable
 * by the supplied function. It ignores the incoming render type, buffer, light and overlay. Each
 * call builds a render type from that texture and takes its buffer from the buffer source. It then
 * re-renders the baked model through the owning renderer with a fixed light value and a white,
 * opaque tint.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class StaticGlowGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    /**
     * Called on every render, so the texture can follow the animatable's state from frame to
     * frame.
     */
    private final Function<T, ResourceLocation> glowTextureGetter;

    public StaticGlowGeoLayer(
            GeoRenderer<T> renderer,
            Function<T, ResourceLocation> glowTextureGetter
    ) {
        super(renderer);
        this.glowTextureGetter = glowTextureGetter;
    }

    @Override
    public void render(
            PoseStack poseStack,
            T animatable,
            BakedGeoModel bakedModel,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            float partialTick,
            int packedLight,
            int packedOverlay
    ) {
        // The render type is built from whatever texture the getter returns for this animatable,
        // and the renderType argument is not used.
        RenderType glowRenderType = RenderType.m_110488_(glowTextureGetter.apply(animatable));
        VertexConsumer glowBuffer = bufferSource.m_6299_(glowRenderType);

        // Rendered at full brightness regardless of the surrounding light
        getRenderer().reRender(
                bakedModel,
                poseStack,
                bufferSource,
                animatable,
                glowRenderType,
                glowBuffer,
                partialTick,
                15728880,
                OverlayTexture.f_118083_,
                1.0F,
                1.0F,
                1.0F,
                1.0F
        );
    }
}
