/*
 * Activates a block that a scanner is linked to, on the server, by switching some of its boolean
 * block-state properties from false to true. canLinkTarget decides which blocks qualify: doors,
 * trapdoors, fence gates, or any block with f_61446_, f_61448_ or f_61443_, but never a
 * GrabpackScannerBlock. activate checks that rule again against the live block and then sends
 * doors down a two-block path and all other blocks down a single-block path. Both paths only set
 * values to true, never back to false, and return true and play a sound only when something
 * actually changed.
 */
package pp.time.poppyplaytimeremastered.grabpack.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class GrabpackScannerLinkedTargetHelper {
  private GrabpackScannerLinkedTargetHelper() {}

  /**
   * The scanner check comes first, so a scanner block that carries one of these properties is
   * still rejected.
   */
  public static boolean canLinkTarget(BlockState state) {
    return !(state.m_60734_() instanceof GrabpackScannerBlock)
        && (state.m_60734_() instanceof DoorBlock
            || state.m_60734_() instanceof TrapDoorBlock
            || state.m_60734_() instanceof FenceGateBlock
            || state.m_61138_(BlockStateProperties.f_61446_)
            || state.m_61138_(BlockStateProperties.f_61448_)
            || state.m_61138_(BlockStateProperties.f_61443_));
  }

  public static boolean activate(ServerLevel level, BlockPos targetPos) {
    // Reads the block as it is now, so a target that has been replaced since it was linked and no
    // longer qualifies gives false with no change.
    BlockState targetState = level.m_8055_(targetPos);
    if (!canLinkTarget(targetState)) {
      return false;
    }

    // Doors are handled separately because a door spans two blocks and both halves have to change
    // together.
    if (targetState.m_60734_() instanceof DoorBlock) {
      return activateDoor(level, targetPos, targetState);
    }

    return activateSingleBlock(level, targetPos, targetState);
  }

  private static boolean activateDoor(
      ServerLevel level,
      BlockPos requestedPos,
      BlockState state
  ) {
    // Finds the lower half: if the requested block reports the LOWER half it is used as is,
    // otherwise the block below is taken. For example, targeting either half of a door at y=64/65
    // gives lowerPos y=64 and upperPos y=65.
    BlockPos lowerPos =
        state.m_61143_(BlockStateProperties.f_61401_) == DoubleBlockHalf.LOWER
            ? requestedPos
            : requestedPos.m_7495_();
    BlockPos upperPos = lowerPos.m_7494_();

    BlockState lowerState = level.m_8055_(lowerPos);
    BlockState upperState = level.m_8055_(upperPos);

    boolean changedLower = false;
    boolean changedUpper = false;

    // Only f_61446_ and f_61448_ are considered here, unlike the single-block path; each is set
    // only if present and currently false.
    if (lowerState.m_61138_(BlockStateProperties.f_61446_)
        && !lowerState.m_61143_(BlockStateProperties.f_61446_)) {
      lowerState = lowerState.m_61124_(BlockStateProperties.f_61446_, true);
      changedLower = true;
    }

    if (lowerState.m_61138_(BlockStateProperties.f_61448_)
        && !lowerState.m_61143_(BlockStateProperties.f_61448_)) {
      lowerState = lowerState.m_61124_(BlockStateProperties.f_61448_, true);
      changedLower = true;
    }

    // The upper block is edited only if it is the same block as the one targeted, so an unrelated
    // block above the door is left alone.
    if (upperState.m_60734_() == state.m_60734_()) {
      if (upperState.m_61138_(BlockStateProperties.f_61446_)
          && !upperState.m_61143_(BlockStateProperties.f_61446_)) {
        upperState = upperState.m_61124_(BlockStateProperties.f_61446_, true);
        changedUpper = true;
      }

      if (upperState.m_61138_(BlockStateProperties.f_61448_)
          && !upperState.m_61143_(BlockStateProperties.f_61448_)) {
        upperState = upperState.m_61124_(BlockStateProperties.f_61448_, true);
        changedUpper = true;
      }
    }

    // A door whose properties were all already true writes nothing and plays no sound.
    if (!changedLower && !changedUpper) {
      return false;
    }

    // Only the halves that changed are written, each followed by m_46672_ at that position with
    // its block.
    if (changedLower) {
      level.m_7731_(lowerPos, lowerState, 3);
      level.m_46672_(lowerPos, lowerState.m_60734_());
    }

    if (changedUpper) {
      level.m_7731_(upperPos, upperState, 3);
      level.m_46672_(upperPos, upperState.m_60734_());
    }

    // One sound plays at the lower half for the whole door, even when only the upper half changed.
    level.m_5594_(
        null,
        lowerPos,
        SoundEvents.f_12056_,
        SoundSource.BLOCKS,
        1.0F,
        1.0F
    );

    return true;
  }

  /**
   * Sets each of the three properties that exists and is false. For example, a block with
   * f_61448_=false and no f_61443_ ends with f_61448_=true and changed=true.
   */
  private static boolean activateSingleBlock(
      ServerLevel level,
      BlockPos targetPos,
      BlockState targetState
  ) {
    boolean changed = false;
    BlockState updatedState = targetState;

    if (updatedState.m_61138_(BlockStateProperties.f_61446_)
        && !updatedState.m_61143_(BlockStateProperties.f_61446_)) {
      updatedState = updatedState.m_61124_(BlockStateProperties.f_61446_, true);
      changed = true;
    }

    if (updatedState.m_61138_(BlockStateProperties.f_61448_)
        && !updatedState.m_61143_(BlockStateProperties.f_61448_)) {
      updatedState = updatedState.m_61124_(BlockStateProperties.f_61448_, true);
      changed = true;
    }

    if (updatedState.m_61138_(BlockStateProperties.f_61443_)
        && !updatedState.m_61143_(BlockStateProperties.f_61443_)) {
      updatedState = updatedState.m_61124_(BlockStateProperties.f_61443_, true);
      changed = true;
    }

    if (!changed) {
      return false;
    }

    level.m_7731_(targetPos, updatedState, 3);
    level.m_46672_(targetPos, updatedState.m_60734_());

    // The sound is chosen from the original block's type: trapdoors and fence gates each get their
    // own, and any other block gets a fallback at volume 0.8.
    if (targetState.m_60734_() instanceof TrapDoorBlock) {
      level.m_5594_(
          null,
          targetPos,
          SoundEvents.f_12012_,
          SoundSource.BLOCKS,
          1.0F,
          1.0F
      );
    } else if (targetState.m_60734_() instanceof FenceGateBlock) {
      level.m_5594_(
          null,
          targetPos,
          SoundEvents.f_11873_,
          SoundSource.BLOCKS,
          1.0F,
          1.0F
      );
    } else {
      level.m_5594_(
          null,
          targetPos,
          SoundEvents.f_12088_,
          SoundSource.BLOCKS,
          0.8F,
          1.0F
      );
    }

    return true;
  }
}
