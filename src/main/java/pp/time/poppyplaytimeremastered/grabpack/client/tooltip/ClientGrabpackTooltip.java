/*
 * Draws a fixed two-by-two grid of item slots for a tooltip, filled from the stack list carried by
 * a GrabpackTooltipComponent. The two size methods use the same constants as the draw loop, so the
 * reported box matches the grid that is drawn.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.tooltip;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.item.ItemStack;

import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackTooltipComponent;

public final class ClientGrabpackTooltip implements ClientTooltipComponent {

    private static final int SLOT_SIZE = 18;
    private static final int COLUMNS = 2;
    private static final int ROWS = 2;
    private static final int PADDING = 2;

    private final List<ItemStack> items;

    public ClientGrabpackTooltip(GrabpackTooltipComponent component) {
        this.items = component.items();
    }

    @Override
    public int m_142103_() {
        // Two columns of 18 plus 2 padding on each side: 18*2 + 2*2 = 40.
        return SLOT_SIZE * COLUMNS + PADDING * 2;
    }

    @Override
    public int m_142069_(Font font) {
        return SLOT_SIZE * ROWS + PADDING * 2;
    }

    @Override
    public void m_183452_(Font font, int x, int y, GuiGraphics guiGraphics) {
        // Cells are numbered row by row, with i % 2 as the column and i / 2 as the row, so i = 3
        // lands at x + 2 + 18, y + 2 + 18. All four cells are drawn even when fewer stacks exist,
        // and stacks past the fourth are never shown.
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            int slotX = x + PADDING + (i % COLUMNS) * SLOT_SIZE;
            int slotY = y + PADDING + (i / COLUMNS) * SLOT_SIZE;

            drawSlot(guiGraphics, slotX, slotY);

            if (i < items.size()) {
                ItemStack stack = items.get(i);

                if (!stack.m_41619_()) {
                    guiGraphics.m_280256_(stack, slotX + 1, slotY + 1, i);
                    guiGraphics.m_280370_(font, stack, slotX + 1, slotY + 1);
                }
            }
        }
    }

    /**
     * Three fills, each inset one pixel more than the last; in this order each later fill covers
     * the centre of the earlier one and leaves a one-pixel ring of it as a border.
     */
    private static void drawSlot(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280509_(
                x,
                y,
                x + SLOT_SIZE,
                y + SLOT_SIZE,
                0xFF0D1014
        );

        guiGraphics.m_280509_(
                x + 1,
                y + 1,
                x + SLOT_SIZE - 1,
                y + SLOT_SIZE - 1,
                0xFF8B929B
        );

        guiGraphics.m_280509_(
                x + 2,
                y + 2,
                x + SLOT_SIZE - 2,
                y + SLOT_SIZE - 2,
                0xFF40454D
        );
    }
}
