// Stand-in for Minecraft's BlockTags: a plain replacement so the mod runs without the game.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13095_ = new TagKey<>(new ResourceLocation("doors"));
    public static final TagKey<Block> f_13102_ = new TagKey<>(new ResourceLocation("trapdoors"));
    public static final TagKey<Block> f_13055_ = new TagKey<>(new ResourceLocation("fence_gates"));

    private BlockTags() {
    }
}
