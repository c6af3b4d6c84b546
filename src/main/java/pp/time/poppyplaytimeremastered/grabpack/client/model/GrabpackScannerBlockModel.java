/*
 * GeckoLib model for the scanner block entity. Geometry and texture come from the entity's
 * getScannerColor, so each color has its own files, while every color shares one animation file.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.model;

import net.minecraft.resources.ResourceLocation;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackScannerBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public final class GrabpackScannerBlockModel extends GeoModel<GrabpackScannerBlockEntity> {
    private static final ResourceLocation ANIMATION =
        ProjectPlaytime.id("animations/bluescanner.animation.json");

    @Override
    public ResourceLocation getModelResource(GrabpackScannerBlockEntity animatable) {
        // The color is read on every call, so a change of color on the entity shows on its next
        // render.
        return animatable.getScannerColor().getModel();
    }

    @Override
    public ResourceLocation getTextureResource(GrabpackScannerBlockEntity animatable) {
        return animatable.getScannerColor().getTexture();
    }

    @Override
    public ResourceLocation getAnimationResource(GrabpackScannerBlockEntity animatable) {
        return ANIMATION;
    }
}
