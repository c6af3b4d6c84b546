/*
 * Gives GeckoLib fixed geometry, texture and animation locations for Doey entities. The entity
 * argument is unused, so every Doey shares these files, which sit directly in geo, textures/entity
 * and animations rather than in a subfolder as BoxyBoo's do.
 */
package pp.time.poppyplaytimeremastered.doey.client.model;

import net.minecraft.resources.ResourceLocation;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;
import pp.time.poppyplaytimeremastered.doey.entity.DoeyEntity;

import software.bernie.geckolib.model.GeoModel;

public final class DoeyModel extends GeoModel<DoeyEntity> {
    @Override
    public ResourceLocation getModelResource(DoeyEntity animatable) {
        return ProjectPlaytime.id("geo/doey.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DoeyEntity animatable) {
        return ProjectPlaytime.id("textures/entity/doey.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DoeyEntity animatable) {
        return ProjectPlaytime.id("animations/doey.animation.json");
    }
}
