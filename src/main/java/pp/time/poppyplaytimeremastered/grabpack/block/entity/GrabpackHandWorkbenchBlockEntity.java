/*
 * Three-slot workbench entity for grabpack hands that fixes the registered entity type, the slot
 * count and the title key. It opens a GrabpackHandWorkbenchMenu that uses this entity as its
 * container. Its (pos, state) constructor matches GrabpackWorkbenchBlock's factory shape.
 */
package pp.time.poppyplaytimeremastered.grabpack.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import pp.time.poppyplaytimeremastered.grabpack.menu.GrabpackHandWorkbenchMenu;
import pp.time.poppyplaytimeremastered.registry.ModBlockEntities;

public final class GrabpackHandWorkbenchBlockEntity extends AbstractGrabpackWorkbenchBlockEntity {
  /**
   * Passed to the base class as the size of the item list, which is also what m_6643_ returns.
   */
  public static final int CONTAINER_SIZE = 3;

  public GrabpackHandWorkbenchBlockEntity(BlockPos pos, BlockState state) {
    super(
        ModBlockEntities.GRABPACK_HAND_WORKBENCH.get(),
        pos,
        state,
        CONTAINER_SIZE,
        "block.poppyplaytimeremastered.grabpack_hand_workbench"
    );
  }

  @Nullable
  @Override
  public AbstractContainerMenu m_7208_(
      int containerId,
      Inventory inventory,
      Player player
  ) {
    // The menu receives this entity itself, so slot edits made through the menu act directly on
    // the stored items.
    return new GrabpackHandWorkbenchMenu(containerId, inventory, this);
  }
}
