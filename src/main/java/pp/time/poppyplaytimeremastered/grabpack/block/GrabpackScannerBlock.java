/*
 * Defines a thin scanner block, one instance per GrabpackScannerColor, whose FACING picks one of
 * four slab-shaped boxes and whose SCANNER_STATE sets the redstone output. Each placed block gets
 * a GrabpackScannerBlockEntity, which is ticked through serverTick on server levels only. When the
 * block is replaced by a different block, handleBroken runs on the block entity before it is
 * removed. The seven surrounding positions are then notified so the old signal is re-read.
 */
package pp.time.poppyplaytimeremastered.grabpack.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackScannerBlockEntity;
import pp.time.poppyplaytimeremastered.registry.ModBlockEntities;

public final class GrabpackScannerBlock extends BaseEntityBlock implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * Stored in the block state as "scanner_state"; its emitsRedstone result alone sets the signal
     * strength.
     */
    public static final EnumProperty<GrabpackScannerState> SCANNER_STATE =
            EnumProperty.m_61587_("scanner_state", GrabpackScannerState.class);

    /**
     * Each box is 0.75 wide, runs from 0.04375 to 0.9375 high and is 0.125 deep. NORTH lies at z
     * 0.875 to 1.0, SOUTH at z 0 to 0.125, WEST at x 0.875 to 1.0 and EAST at x 0 to 0.125, so
     * each shape sits against the side opposite its named direction.
     */
    private static final VoxelShape NORTH_SHAPE = Shapes.m_83048_(
            0.125D, 0.04375D, 0.875D,
            0.875D, 0.9375D, 1.0D
    );

    private static final VoxelShape SOUTH_SHAPE = Shapes.m_83048_(
            0.125D, 0.04375D, 0.0D,
            0.875D, 0.9375D, 0.125D
    );

    private static final VoxelShape WEST_SHAPE = Shapes.m_83048_(
            0.875D, 0.04375D, 0.125D,
            1.0D, 0.9375D, 0.875D
    );

    private static final VoxelShape EAST_SHAPE = Shapes.m_83048_(
            0.0D, 0.04375D, 0.125D,
            0.125D, 0.9375D, 0.875D
    );

    /**
     * Fixed for each block instance, so each colour needs its own block instance with its own
     * states.
     */
    private final GrabpackScannerColor scannerColor;

    public GrabpackScannerBlock(GrabpackScannerColor scannerColor, BlockBehaviour.Properties properties) {
        super(properties);
        this.scannerColor = scannerColor;
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(SCANNER_STATE, GrabpackScannerState.OFF));
    }

    public GrabpackScannerColor getScannerColor() {
        return this.scannerColor;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING comes from m_122424_ of the context's m_8125_ direction, and every newly placed
        // scanner starts OFF.
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(SCANNER_STATE, GrabpackScannerState.OFF);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, SCANNER_STATE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves drawing to a block entity renderer rather than a baked block
        // model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // All six shape overrides return the same box, so every shape query agrees for a given
        // FACING.
        return rotateShape(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return rotateShape(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return rotateShape(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return rotateShape(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos) {
        return rotateShape(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return rotateShape(state.m_61143_(FACING));
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Both signal methods return 15 or 0 whatever the direction, so a powered scanner gives
        // the same value to every side through both methods.
        return state.m_61143_(SCANNER_STATE).emitsRedstone() ? 15 : 0;
    }

    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.m_61143_(SCANNER_STATE).emitsRedstone() ? 15 : 0;
    }

    @Override
    public void m_6810_(BlockState state,
                        Level level,
                        BlockPos pos,
                        BlockState newState,
                        boolean isMoving) {
        // Only a change to a different block counts as breaking; a state-only change such as a new
        // SCANNER_STATE keeps the block entity. The block entity is fetched before super, which
        // removes it when the block changes.
        if (!state.m_60713_(newState.m_60734_())
                && level.m_7702_(pos) instanceof GrabpackScannerBlockEntity scannerBlockEntity) {
            scannerBlockEntity.handleBroken();
        }

        super.m_6810_(state, level, pos, newState, isMoving);

        // Neighbours are notified after super, so they see the position once the scanner is gone
        // and can drop its signal.
        if (!state.m_60713_(newState.m_60734_())) {
            notifyRedstoneNeighbors(level, pos, this);
        }
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GrabpackScannerBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level,
                                                                             BlockState state,
                                                                             BlockEntityType<T> type) {
        // No ticker is returned on a client level. On the server, m_152132_ hands out serverTick
        // only when type is GRABPACK_SCANNER and gives null otherwise.
        return level instanceof ServerLevel
                ? m_152132_(
                type,
                ModBlockEntities.GRABPACK_SCANNER.get(),
                GrabpackScannerBlockEntity::serverTick
        )
                : null;
    }

    private static VoxelShape rotateShape(Direction facing) {
        return switch (facing) {
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            // Any facing other than SOUTH, WEST or EAST, including UP and DOWN, gets NORTH_SHAPE.
            default -> NORTH_SHAPE;
        };
    }

    /**
     * Makes both the m_46672_ and m_46717_ calls for pos and for each of its six neighbours, 14
     * calls in all. Callers pass the block whose signal changed.
     */
    public static void notifyRedstoneNeighbors(Level level, BlockPos pos, Block block) {
        level.m_46672_(pos, block);
        level.m_46717_(pos, block);

        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(direction);
            level.m_46672_(neighborPos, block);
            level.m_46717_(neighborPos, block);
        }
    }
}
