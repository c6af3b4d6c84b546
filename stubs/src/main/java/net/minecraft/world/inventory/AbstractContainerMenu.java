// Stand-in for Minecraft's AbstractContainerMenu: a plain replacement so the mod runs without the game.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final List<ItemStack> remoteSlots = new ArrayList<>();
    public final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    protected static void m_38869_(Container container, int size) {
        if (container.m_6643_() < size) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + size);
    }

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D);
    }

    public ItemStack m_142621_() { return carried; }

    /**
     * Only refills remoteSlots with copies of the slots' stacks; the game's version also sends all
     * contents to the client.
     */
    public void m_38946_() {
        remoteSlots.clear();
        for (Slot slot : f_38839_) remoteSlots.add(slot.m_7993_().m_41777_());
    }

    public void m_6199_(Container container) { m_38946_(); }

    /**
     * Here and in m_150411_, stacks always go back into the inventory; the game drops them instead
     * for a dead or disconnected player.
     */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) player.m_150109_().m_150079_(carried);
        carried = ItemStack.f_41583_;
    }

    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) player.m_150109_().m_150079_(container.m_8016_(i));
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = stack.m_41741_() > 1 ? 0 : 1; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack there = slot.m_7993_();
                if (pass == 0 && !there.m_41619_() && ItemStack.m_150942_(stack, there)) {
                    int n = Math.min(stack.m_41613_(), slot.m_5866_(stack) - there.m_41613_());
                    if (n > 0) { stack.m_41774_(n); there.m_41769_(n); slot.m_6654_(); moved = true; }
                } else if (pass == 1 && there.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_269060_(stack.m_41620_(slot.m_5866_(stack)));
                    return true;
                }
            }
        }
        return moved;
    }

    /**
     * Only PICKUP and QUICK_MOVE are handled. An id outside the slot list does nothing, even the
     * game's outside-window id -999, which there drops the carried stack.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            for (ItemStack moved = m_7648_(player, slotId); !moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved); moved = m_7648_(player, slotId)) {}
            return;
        }
        ItemStack there = slot.m_7993_();
        ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
        SlotAccess carriedAccess = new SlotAccess() {
            public ItemStack m_142196_() { return carried; }
            public boolean m_142104_(ItemStack stack) { carried = stack; return true; }
        };
        // Only the slot item's override is asked; the game first lets the carried item override
        // the click.
        if (there.m_41720_().m_142305_(there, carried, slot, action, player, carriedAccess)) {
            slot.m_6654_();
            return;
        }
        boolean primary = action == ClickAction.PRIMARY;
        if (there.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) slot.m_5852_(carried.m_41620_(Math.min(primary ? carried.m_41613_() : 1, slot.m_5866_(carried))));
        } else if (carried.m_41619_()) {
            carried = slot.m_6201_(primary ? there.m_41613_() : (there.m_41613_() + 1) / 2);
            slot.m_142406_(player, carried);
        } else if (slot.m_5857_(carried)) {
            if (ItemStack.m_150942_(there, carried)) {
                int n = Math.min(primary ? carried.m_41613_() : 1, slot.m_5866_(carried) - there.m_41613_());
                if (n > 0) { there.m_41769_(n); carried.m_41774_(n); }
            } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                slot.m_5852_(carried);
                carried = there;
            }
        } else if (ItemStack.m_150942_(there, carried) && there.m_41613_() <= carried.m_41741_() - carried.m_41613_()) {
            ItemStack taken = slot.m_6201_(there.m_41613_());
            carried.m_41769_(taken.m_41613_());
            slot.m_142406_(player, taken);
        }
        slot.m_6654_();
    }

    public void close(Player player) {
        if (player.f_36096_ == this) player.m_6915_(); else m_6877_(player);
    }
}
