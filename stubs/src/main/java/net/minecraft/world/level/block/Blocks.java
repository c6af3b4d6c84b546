// Stand-in for Minecraft's Blocks: a plain replacement so the mod runs without the game.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    public static final Block AIR = new AirBlock(Properties.m_284310_().noCollission());
    public static final Block STONE = new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F));
    public static final Block f_50091_ = new Block(Properties.m_284310_().m_60913_(2.5F, 2.5F));
    public static final Block OAK_DOOR = new DoorBlock(Properties.m_284310_().m_60913_(3.0F, 3.0F));
    public static final Block OAK_TRAPDOOR = new TrapDoorBlock(Properties.m_284310_().m_60913_(3.0F, 3.0F));
    public static final Block OAK_FENCE_GATE = new FenceGateBlock(Properties.m_284310_().m_60913_(2.0F, 3.0F));
    public static final Block LEVER = new LeverBlock(Properties.m_284310_().noCollission().m_60913_(0.5F, 0.5F));
    public static final Block STONE_BUTTON = new ButtonBlock(Properties.m_284310_().noCollission().m_60913_(0.5F, 0.5F));
    public static final Block SPAWNER = new BaseEntityBlock(Properties.m_284310_().m_60913_(5.0F, 5.0F)) {
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SpawnerBlockEntity(pos, state); }
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    };

    static {
        // These tags get their members in code when this class loads, unlike Minecraft, where tag
        // contents come from data packs at run time.
        BlockTags.f_13095_.add(OAK_DOOR);
        BlockTags.f_13102_.add(OAK_TRAPDOOR);
        BlockTags.f_13055_.add(OAK_FENCE_GATE);
    }

    private Blocks() {}
}
