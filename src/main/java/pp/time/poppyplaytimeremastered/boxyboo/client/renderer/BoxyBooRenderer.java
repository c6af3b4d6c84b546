/*
 * Supplies GeckoLib's entity renderer for BoxyBooEntity, drawing it with a BoxyBooModel that is
 * created once for each renderer.
 */
package pp.time.poppyplaytimeremastered.boxyboo.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import pp.time.poppyplaytimeremastered.boxyboo.client.model.BoxyBooModel;
import pp.time.poppyplaytimeremastered.boxyboo.entity.BoxyBooEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class BoxyBooRenderer extends GeoEntityRenderer<BoxyBooEntity> {
    public BoxyBooRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BoxyBooModel());
    }
}
