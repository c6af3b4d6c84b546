/*
 * Workbench block whose block entity comes from an injected factory, so the same block class can
 * back different workbench entity types. On the server, using the block opens the menu of the
 * entity at that position. When the block is replaced by a different block, its container contents
 * are dropped first.
 */
package pp.time.poppyplaytimeremastered.grabpack.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class GrabpackWorkbenchBlock extends BaseEntityBlock implements EntityBlock {
  private final WorkbenchBlockEntityFactory blockEntityFactory;

  public GrabpackWorkbenchBlock(
      BlockBehaviour.Properties properties,
      WorkbenchBlockEntityFactory blockEntityFactory
  ) {
    super(properties);
    this.blockEntityFactory = blockEntityFactory;
  }

  /**
   * BaseEntityBlock defaults to an invisible render shape, so without this override the block
   * model would not draw.
   */
  @Override
  public RenderShape m_7514_(BlockState state) {
    return RenderShape.MODEL;
  }

  @Override
  public InteractionResult m_6227_(
      BlockState state,
      Level level,
      BlockPos pos,
      Player player,
      InteractionHand hand,
      BlockHitResult hit
  ) {
    // The client reports success and does nothing more; the server side opens the screen.
    if (level.f_46443_) {
      return InteractionResult.SUCCESS;
    }

    BlockEntity blockEntity = level.m_7702_(pos);
    // If the entity at pos is not a MenuProvider, no screen opens, but the interaction is still
    // consumed.
    if (blockEntity instanceof MenuProvider menuProvider && player instanceof ServerPlayer serverPlayer) {
      NetworkHooks.openScreen(serverPlayer, menuProvider, pos);
    }

    return InteractionResult.CONSUME;
  }

  @Override
  public void m_6810_(
      BlockState state,
      Level level,
      BlockPos pos,
      BlockState newState,
      boolean isMoving
  ) {
    // Contents drop only when the new state is a different block, so a state change of this same
    // block keeps its items. This has to run before super, while the entity can still be looked
    // up.
    if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof Container container) {
      Containers.m_19002_(level, pos, container);
    }

    super.m_6810_(state, level, pos, newState, isMoving);
  }

  @Nullable
  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    // Which entity type is created is decided entirely by the factory passed in.
    return blockEntityFactory.create(pos, state);
  }

  /**
   * Has the same (pos, state) shape as a block entity constructor such as
   * GrabpackHandWorkbenchBlockEntity's.
   */
  @FunctionalInterface
  public interface WorkbenchBlockEntityFactory {
    BlockEntity create(BlockPos pos, BlockState state);
  }
}
