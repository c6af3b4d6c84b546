/*
 * GeckoLib model for the scanner item. Geometry and texture come from the item's getScannerColor,
 * and it uses the same animation file as GrabpackScannerBlockModel.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.model;

import net.minecraft.resources.ResourceLocation;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackScannerItem;

import software.bernie.geckolib.model.GeoModel;

public final class GrabpackScannerItemModel extends GeoModel<GrabpackScannerItem> {
    private static final ResourceLocation ANIMATION =
        ProjectPlaytime.id("animations/bluescanner.animation.json");

    @Override
    public ResourceLocation getModelResource(GrabpackScannerItem animatable) {
        // The color is read from the item on every call, so each scanner item draws its own
        // color's files.
        return animatable.getScannerColor().getModel();
    }

    @Override
    public ResourceLocation getTextureResource(GrabpackScannerItem animatable) {
        return animatable.getScannerColor().getTexture();
    }

    @Override
    public ResourceLocation getAnimationResource(GrabpackScannerItem animatable) {
        return ANIMATION;
    }
}
