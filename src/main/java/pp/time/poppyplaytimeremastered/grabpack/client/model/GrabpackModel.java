/*
 * GeckoLib model for GrabpackItem, with fixed geometry and animation but a texture chosen per
 * stack. The GeoModel methods receive the item rather than the stack, so the stack being drawn is
 * passed through a thread-local. Callers set it with setRenderStack before rendering and clear it
 * with clearRenderStack afterwards.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.model;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;

import software.bernie.geckolib.model.GeoModel;

public final class GrabpackModel extends GeoModel<GrabpackItem> {
    private static final ResourceLocation MODEL = ProjectPlaytime.id("geo/grabpack.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE = ProjectPlaytime.id("textures/grabpack.png");
    private static final ResourceLocation GREEN_TEXTURE = ProjectPlaytime.id("textures/greenhand.png");
    private static final ResourceLocation ANIMATION = ProjectPlaytime.id("animations/grabpack.animation.json");
    /**
     * Each thread starts with ItemStack.f_41583_, and clearRenderStack returns it to that value,
     * so the texture lookup always has a stack.
     */
    private static final ThreadLocal<ItemStack> RENDER_STACK = ThreadLocal.withInitial(() -> ItemStack.f_41583_);

    public static void setRenderStack(ItemStack stack) {
        RENDER_STACK.set(stack);
    }

    public static void clearRenderStack() {
        RENDER_STACK.remove();
    }

    @Override
    public ResourceLocation getModelResource(GrabpackItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(GrabpackItem animatable) {
        // The texture depends only on the stack last set on this thread. A stack left set by an
        // earlier render would decide the texture of a later one.
        return GrabpackItem.hasGreenHand(RENDER_STACK.get()) ? GREEN_TEXTURE : DEFAULT_TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(GrabpackItem animatable) {
        return ANIMATION;
    }
}
