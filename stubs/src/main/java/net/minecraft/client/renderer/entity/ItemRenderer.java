// Stand-in for Minecraft's ItemRenderer: a plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    private final Map<Item, IClientItemExtensions> extensions = new HashMap<>();

    public void m_269491_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                          MultiBufferSource buffers, Level level, int packedLight, int packedOverlay, int seed) {
        if (stack.m_41619_()) return;
        buffers.drawn.add("item " + stack + " " + context);
        BlockEntityWithoutLevelRenderer custom = extensions(stack.m_41720_()).getCustomRenderer();
        // Calls the custom renderer whenever the item's extensions supply one, whereas the game
        // first needs the baked item model to ask for custom rendering.
        if (custom != null) custom.m_108829_(stack, context, poseStack, buffers, packedLight, packedOverlay);
    }

    public IClientItemExtensions extensions(Item item) {
        return extensions.computeIfAbsent(item, i -> {
            IClientItemExtensions[] found = {new IClientItemExtensions() {}};
            i.initializeClient(e -> found[0] = e);
            return found[0];
        });
    }
}
