// Stand-in for Minecraft's BlockEntityRenderDispatcher: a plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> rendererFor(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.m_58903_());
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        BlockEntityRenderer<E> renderer = rendererFor(blockEntity);
        // Skips the game's distance and level checks and uses the light it is given instead of
        // reading it from the level.
        if (renderer != null) renderer.m_6922_(blockEntity, partialTick, poseStack, buffers, packedLight, OverlayTexture.f_118083_);
    }
}
