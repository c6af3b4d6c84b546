/*
 * Tooltip data holding the item stacks that ClientGrabpackTooltip draws into its slot grid.
 */
package pp.time.poppyplaytimeremastered.grabpack.item;

import java.util.List;

import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public record GrabpackTooltipComponent(List<ItemStack> items) implements TooltipComponent {}
