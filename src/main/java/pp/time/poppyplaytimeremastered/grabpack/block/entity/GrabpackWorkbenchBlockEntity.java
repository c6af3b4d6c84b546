/*
 * Three-slot workbench block entity: it passes its registered type, slot count and translation key
 * to the shared workbench base, and opens a GrabpackWorkbenchMenu built with the player's
 * inventory and itself.
 */
package pp.time.poppyplaytimeremastered.grabpack.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import pp.time.poppyplaytimeremastered.grabpack.menu.GrabpackWorkbenchMenu;
import pp.time.poppyplaytimeremastered.registry.ModBlockEntities;

public final class GrabpackWorkbenchBlockEntity extends AbstractGrabpackWorkbenchBlockEntity {
    public static final int CONTAINER_SIZE = 3;

    public GrabpackWorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRABPACK_WORKBENCH.get(), pos, state, CONTAINER_SIZE, "block.poppyplaytimeremastered.grabpack_workbench");
    }

    /**
     * Each opening builds a new menu with the given container id, the player's inventory and this
     * block entity.
     */
    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new GrabpackWorkbenchMenu(containerId, inventory, this);
    }
}
