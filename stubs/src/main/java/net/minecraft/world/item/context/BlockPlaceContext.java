// Stand-in for Minecraft's BlockPlaceContext: a plain replacement so the mod runs without the game.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.level, context.player, context.hand, context.stack, context.hit);
    }

    @Override
    public BlockPos m_8083_() {
        BlockPos clicked = super.m_8083_();
        return level.m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(m_43719_());
    }
}
