package pp.time.poppyplaytimeremastered.grabpack.client.model;

import net.minecraft.resources.ResourceLocation;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;
import pp.time.poppyplaytimeremastered.grabpack.entity.GrabpackHandProjectileEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the launched hand. Only the texture depends on the entity.
 */
public final class GrabpackHandProjectileModel extends GeoModel<GrabpackHandProjectileEntity> {
    private static final ResourceLocation MODEL = ProjectPlaytime.id("geo/grabpack_hand.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE = ProjectPlaytime.id("textures/grabpack.png");
    private static final ResourceLocation GREEN_TEXTURE = ProjectPlaytime.id("textures/greenhand.png");
    private static final ResourceLocation ANIMATION = ProjectPlaytime.id("animations/grabpack.animation.json");

    @Override
    public ResourceLocation getModelResource(GrabpackHandProjectileEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(GrabpackHandProjectileEntity animatable) {
        // The green variant picks the green texture. Every other value, including unknown ones,
        // falls back to the default. The paths match GrabpackModel, so the hand in flight looks
        // like the one on the pack.
        return animatable.getTextureVariant() == GrabpackHandProjectileEntity.TEXTURE_VARIANT_GREEN
                ? GREEN_TEXTURE
                : DEFAULT_TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(GrabpackHandProjectileEntity animatable) {
        return ANIMATION;
    }
}
