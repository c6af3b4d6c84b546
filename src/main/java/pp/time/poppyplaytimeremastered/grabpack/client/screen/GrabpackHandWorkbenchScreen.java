/*
 * Draws the hand workbench's container screen almost entirely from filled rectangles and a few
 * texture regions. It builds a bevelled grey panel, a row of three input frames and one output
 * frame with 16-pixel guide icons, a hand-drawn arrow between them, and a 9x3 grid plus a separate
 * 9-frame row below. The constructor and init fix the sizes and label offsets that the background
 * and label passes then read. Render wraps the superclass pass between one call before it and one
 * after it.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;
import pp.time.poppyplaytimeremastered.grabpack.menu.GrabpackHandWorkbenchMenu;

public final class GrabpackHandWorkbenchScreen extends AbstractContainerScreen<GrabpackHandWorkbenchMenu> {
    /**
     * Both header components are translation keys, and the subtitle is drawn only when its text is
     * non-empty.
     */
    private static final Component HEADER_TITLE =
            Component.m_237115_("screen.poppyplaytimeremastered.grabpack_hand_workbench.header");
    private static final Component HEADER_SUBTITLE =
            Component.m_237115_("screen.poppyplaytimeremastered.grabpack_hand_workbench.subtitle");

    private static final ResourceLocation INVENTORY_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/gui/container/inventory.png");

    private static final ResourceLocation HAND_ICON =
            ProjectPlaytime.id("textures/hand_gui.png");
    private static final ResourceLocation BATTERY_ICON =
            ProjectPlaytime.id("textures/battery_gui.png");
    private static final ResourceLocation METAL_ICON =
            ProjectPlaytime.id("textures/metal_gui.png");
    private static final ResourceLocation DYES_ICON =
            ProjectPlaytime.id("textures/dyes_gui.png");

    /**
     * Passed as both the drawn size and the texture size, so each icon image is drawn whole at 1:1
     * scale.
     */
    private static final int GUIDE_ICON_SIZE = 16;
    /**
     * Source offset of the 18x18 frame in the inventory texture; the u value also serves as the
     * grid's left margin, so frames land at left + 7 + col * 18.
     */
    private static final int VANILLA_SLOT_U = 7;
    private static final int VANILLA_SLOT_V = 83;

    public GrabpackHandWorkbenchScreen(
            final GrabpackHandWorkbenchMenu menu,
            final Inventory inventory,
            final Component title
    ) {
        super(menu, inventory, title);
        // Panel size is 176 by 166, and these two values reach drawVanillaPanel as width and
        // height; 72 is the y used for the lower label in the label pass.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97731_ = 72;
        this.f_97729_ = 8;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Assigned after the superclass call, so 8 is the value in effect once init finishes,
        // whatever that call set.
        this.f_97730_ = 8;
    }

    @Override
    protected void m_7286_(final GuiGraphics guiGraphics, final float partialTick, final int mouseX, final int mouseY) {
        final int left = this.f_97735_;
        final int top = this.f_97736_;

        drawVanillaPanel(guiGraphics, left, top, this.f_97726_, this.f_97727_);

        // Input frames sit 26 pixels apart (32, 58, 84); the third ends at 102, and the arrow
        // spans 105 to 124, leaving a gap before the output frame at 132.
        final int slotY = top + 24;
        final int firstSlotX = left + 32;
        final int secondSlotX = left + 58;
        final int thirdSlotX = left + 84;
        final int outputSlotX = left + 132;
        final int arrowX = left + 104;

        drawSlotBack(guiGraphics, firstSlotX, slotY);
        drawSlotBack(guiGraphics, secondSlotX, slotY);
        drawSlotBack(guiGraphics, thirdSlotX, slotY);
        drawSlotBack(guiGraphics, outputSlotX, slotY);

        drawGuideIcon(guiGraphics, firstSlotX, slotY, METAL_ICON);
        drawGuideIcon(guiGraphics, secondSlotX, slotY, BATTERY_ICON);
        drawGuideIcon(guiGraphics, thirdSlotX, slotY, DYES_ICON);
        drawGuideIcon(guiGraphics, outputSlotX, slotY, HAND_ICON);

        // Offset by 2 because the shaft's centre is at y + 7, which puts it at slotY + 9, the
        // middle of an 18-pixel frame.
        drawVanillaArrow(guiGraphics, arrowX, slotY + 2);

        // Three rows of nine frames from top + 84, 18 pixels apart, so the last row starts at 120
        // and ends at 138.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlotBack(guiGraphics, left + VANILLA_SLOT_U + col * 18, top + 84 + row * 18);
            }
        }

        // Separate row at top + 142, 4 pixels below the end of the grid.
        for (int col = 0; col < 9; col++) {
            drawSlotBack(guiGraphics, left + VANILLA_SLOT_U + col * 18, top + 142);
        }
    }

    @Override
    protected void m_280003_(final GuiGraphics guiGraphics, final int mouseX, final int mouseY) {
        // Centres the title across the panel width, rounding down; a 100-pixel-wide title gives
        // (176 - 100) / 2 = 38.
        final int headerX = (this.f_97726_ - this.f_96547_.m_92852_(HEADER_TITLE)) / 2;
        guiGraphics.m_280614_(this.f_96547_, HEADER_TITLE, headerX, 6, 0x404040, false);

        if (!HEADER_SUBTITLE.getString().isEmpty()) {
            final int subtitleX = (this.f_97726_ - this.f_96547_.m_92852_(HEADER_SUBTITLE)) / 2;
            guiGraphics.m_280614_(this.f_96547_, HEADER_SUBTITLE, subtitleX, 16, 0x404040, false);
        }

        // Lower label at x 8 from init and y 72 from the constructor, in the same panel-relative
        // coordinates as the header.
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        // The call before super paints beneath the container contents and the call after paints
        // over them, so swapping them would hide one layer under the other.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    private static void drawSlotBack(final GuiGraphics guiGraphics, final int x, final int y) {
        // Copies the 18x18 region at (7, 83) of the inventory texture to (x, y).
        guiGraphics.m_280218_(INVENTORY_TEXTURE, x, y, VANILLA_SLOT_U, VANILLA_SLOT_V, 18, 18);
    }

    private static void drawGuideIcon(
            final GuiGraphics guiGraphics,
            final int slotX,
            final int slotY,
            final ResourceLocation texture
    ) {
        // Inset by 1 pixel so the 16-pixel icon sits inside the 18-pixel frame's border.
        guiGraphics.m_280163_(texture, slotX + 1, slotY + 1, 0.0F, 0.0F, GUIDE_ICON_SIZE, GUIDE_ICON_SIZE, GUIDE_ICON_SIZE, GUIDE_ICON_SIZE);
    }

    private static void drawVanillaArrow(final GuiGraphics guiGraphics, final int x, final int y) {
        final int fill = 0xFF8B8B8B;
        final int highlight = 0xFFC6C6C6;
        final int shadow = 0xFF555555;

        // Fill takes corner pairs: the shaft covers x+1..13 and y+5..9, the head base x+13..17 and
        // y+2..12, and the tip x+17..20 and y+3..11; the edge strips are drawn afterwards so they
        // overwrite it.
        guiGraphics.m_280509_(x + 1, y + 5, x + 13, y + 9, fill);
        guiGraphics.m_280509_(x + 13, y + 2, x + 17, y + 12, fill);
        guiGraphics.m_280509_(x + 17, y + 3, x + 20, y + 11, fill);

        // Highlight strips run along the top of the shaft and the left edges of both head
        // sections.
        guiGraphics.m_280509_(x + 1, y + 5, x + 13, y + 6, highlight);
        guiGraphics.m_280509_(x + 13, y + 2, x + 14, y + 12, highlight);
        guiGraphics.m_280509_(x + 17, y + 3, x + 18, y + 11, highlight);

        // Shadow strips run along the bottom of the shaft and the right edges of both head
        // sections.
        guiGraphics.m_280509_(x + 1, y + 8, x + 13, y + 9, shadow);
        guiGraphics.m_280509_(x + 16, y + 3, x + 17, y + 11, shadow);
        guiGraphics.m_280509_(x + 19, y + 4, x + 20, y + 10, shadow);
    }

    private static void drawVanillaPanel(
            final GuiGraphics guiGraphics,
            final int x,
            final int y,
            final int width,
            final int height
    ) {
        final int border = 0xFF8B8B8B;
        final int highlight = 0xFFFFFFFF;
        final int face = 0xFFC6C6C6;

        // Each rectangle is 1 pixel smaller per side than the last, leaving a grey outer ring, a
        // white ring, and the face colour from 2 pixels in; for 176x166 the face covers x 2 to 174
        // and y 2 to 164.
        guiGraphics.m_280509_(x, y, x + width, y + height, border);
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, highlight);
        guiGraphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, face);
        guiGraphics.m_280509_(x + 3, y + 3, x + width - 3, y + height - 3, face);
        guiGraphics.m_280509_(x + 4, y + 4, x + width - 4, y + height - 4, face);
    }
}
