/*
 * Draws the store-hands workbench screen in flat dark colours. It uses a 176x178 panel with a
 * 1-pixel edge, two darker inset areas, and four slot frames: one labelled Pack, two labelled Add
 * L and Add R, and one to the right of an arrow. The title and player-inventory labels are drawn
 * in white at the offsets held by the screen. Render wraps the superclass pass between a call
 * before it and one after it.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import pp.time.poppyplaytimeremastered.grabpack.menu.GrabpackWorkbenchMenu;

public final class GrabpackWorkbenchScreen extends AbstractContainerScreen<GrabpackWorkbenchMenu> {
    public GrabpackWorkbenchScreen(final GrabpackWorkbenchMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 178;
        // Ties the lower label to the panel height: 178 - 92 = 86, so changing the height moves
        // the label with it.
        this.f_97731_ = this.f_97727_ - 92;
    }

    @Override
    protected void m_7286_(final GuiGraphics guiGraphics, final float partialTick, final int mouseX, final int mouseY) {
        final int left = this.f_97735_;
        final int top = this.f_97736_;

        guiGraphics.m_280509_(left, top, left + this.f_97726_, top + this.f_97727_, 0xFF1E2329);
        guiGraphics.m_280509_(left + 1, top + 1, left + this.f_97726_ - 1, top + this.f_97727_ - 1, 0xFF2A3038);

        // The upper inset spans y 16 to 78 around the four frames, and the lower one spans y 95 to
        // 169.
        guiGraphics.m_280509_(left + 8, top + 16, left + 168, top + 78, 0xFF171B20);
        guiGraphics.m_280509_(left + 8, top + 95, left + 168, top + 169, 0xFF171B20);

        // The left frame is at (25, 21), the pair at x 61 is stacked 36 apart, and the right frame
        // at (133, 39) is centred on the pair's span of 21 to 75, at 48.
        drawSlotBack(guiGraphics, left + 25, top + 21);
        drawSlotBack(guiGraphics, left + 61, top + 21);
        drawSlotBack(guiGraphics, left + 61, top + 57);
        drawSlotBack(guiGraphics, left + 133, top + 39);

        // Labels are literal strings, not translation keys; Add L sits above the upper pair frame
        // and Add R below the lower one, which ends at 75.
        guiGraphics.m_280056_(this.f_96547_, "Store Hands", left + 8, top + 6, 0xD8E0EA, false);
        guiGraphics.m_280056_(this.f_96547_, "Pack", left + 24, top + 44, 0xD8E0EA, false);
        guiGraphics.m_280056_(this.f_96547_, "Add L", left + 56, top + 12, 0xD8E0EA, false);
        guiGraphics.m_280056_(this.f_96547_, "Add R", left + 56, top + 67, 0xD8E0EA, false);
        guiGraphics.m_280056_(this.f_96547_, "->", left + 116, top + 41, 0xD8E0EA, false);
    }

    @Override
    protected void m_280003_(final GuiGraphics guiGraphics, final int mouseX, final int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0xFFFFFF, false);
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0xFFFFFF, false);
    }

    @Override
    public void m_88315_(final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        // Background first and tooltip last, so the superclass pass sits between them.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    private static void drawSlotBack(final GuiGraphics guiGraphics, final int x, final int y) {
        // Three nested rectangles, each inset by 1 pixel, leave a dark outer edge, a light ring,
        // and a 14x14 interior from x+2 to x+16.
        guiGraphics.m_280509_(x, y, x + 18, y + 18, 0xFF0D1014);
        guiGraphics.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFF8B929B);
        guiGraphics.m_280509_(x + 2, y + 2, x + 16, y + 16, 0xFF40454D);
    }
}
