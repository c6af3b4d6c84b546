/*
 * Renders Doey on the client with GeckoLib's GeoEntityRenderer, giving each renderer its own new
 * DoeyModel and setting one inherited renderer field to 0.8 when built.
 */
package pp.time.poppyplaytimeremastered.doey.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import pp.time.poppyplaytimeremastered.doey.client.model.DoeyModel;
import pp.time.poppyplaytimeremastered.doey.entity.DoeyEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class DoeyRenderer extends GeoEntityRenderer<DoeyEntity> {
    public DoeyRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DoeyModel());
        this.f_114477_ = 0.8f;
    }
}
