/*
 * Gives GeckoLib the locations of the BoxyBoo entity's geometry, texture and animation. Each
 * getter ignores the entity passed in, so every BoxyBoo shares the same three files, which sit in
 * boxyboo subfolders of the mod namespace.
 */
package pp.time.poppyplaytimeremastered.boxyboo.client.model;

import net.minecraft.resources.ResourceLocation;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;
import pp.time.poppyplaytimeremastered.boxyboo.entity.BoxyBooEntity;

import software.bernie.geckolib.model.GeoModel;

public final class BoxyBooModel extends GeoModel<BoxyBooEntity> {
    @Override
    public ResourceLocation getModelResource(BoxyBooEntity animatable) {
        return ProjectPlaytime.id("geo/boxyboo/boxyboo.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BoxyBooEntity animatable) {
        return ProjectPlaytime.id("textures/entity/boxyboo/boxyboo.texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BoxyBooEntity animatable) {
        return ProjectPlaytime.id("animations/boxyboo/boxyboo.animation.json");
    }
}
