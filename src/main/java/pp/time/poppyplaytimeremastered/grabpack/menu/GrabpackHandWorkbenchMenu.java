/*
 * Runs a three-input workbench screen that turns a metal item, a BATERIA and either an f_42497_ or
 * an f_42540_ item into a grabpack hand. Every input slot change calls createResult, which asks
 * createHandCraftResult for the current output and writes it into a separate result container.
 * Taking that output shrinks each input by one and then recomputes it. Menu slots are ordered as
 * inputs 0-2, output 3, main inventory 4-30 and hotbar 31-39, and m_7648_ routes stacks between
 * these ranges by item kind.
 */
package pp.time.poppyplaytimeremastered.grabpack.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackHandWorkbenchBlockEntity;
import pp.time.poppyplaytimeremastered.registry.ModBlocks;
import pp.time.poppyplaytimeremastered.registry.ModItems;
import pp.time.poppyplaytimeremastered.registry.ModMenuTypes;

public final class GrabpackHandWorkbenchMenu extends AbstractContainerMenu {
    /**
     * Slot layout: 0-2 are inputs, 3 is the output, 4-30 are the 27 main-inventory slots and 31-39
     * the hotbar; the *_END values are exclusive bounds when passed to m_38903_.
     */
    private static final int INPUT_SLOT_COUNT = 3;
    private static final int RESULT_SLOT = 3;
    private static final int INVENTORY_START = 4;
    private static final int INVENTORY_END = 31;
    private static final int HOTBAR_START = 31;
    private static final int HOTBAR_END = 40;

    /**
     * Holds the three inputs; it is the block entity when the second constructor is used and a
     * fresh SimpleContainer when the first is.
     */
    private final Container container;
    /**
     * The output lives in its own ResultContainer, apart from the inputs, and createResult
     * overwrites its single slot.
     */
    private final ResultContainer resultContainer = new ResultContainer();
    private final ContainerLevelAccess access;

    /**
     * Builds the menu on a new three-slot SimpleContainer, with a level access made from the
     * player's level and a value read from extraData.
     */
    public GrabpackHandWorkbenchMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(
            containerId,
            playerInventory,
            new SimpleContainer(INPUT_SLOT_COUNT),
            ContainerLevelAccess.m_39289_(playerInventory.f_35978_.m_9236_(), extraData.m_130135_())
        );
    }

    /**
     * Uses the block entity itself as the input container and builds the level access from its
     * m_58904_ and m_58899_ values.
     */
    public GrabpackHandWorkbenchMenu(int containerId, Inventory playerInventory, GrabpackHandWorkbenchBlockEntity workbenchBlockEntity) {
        this(
            containerId,
            playerInventory,
            workbenchBlockEntity,
            ContainerLevelAccess.m_39289_(workbenchBlockEntity.m_58904_(), workbenchBlockEntity.m_58899_())
        );
    }

    private GrabpackHandWorkbenchMenu(int containerId, Inventory playerInventory, Container container, ContainerLevelAccess access) {
        super(ModMenuTypes.GRABPACK_HAND_WORKBENCH.get(), containerId);
        this.container = container;
        this.access = access;

        m_38869_(container, INPUT_SLOT_COUNT);
        container.m_5856_(playerInventory.f_35978_);

        // Each input slot accepts items by the same test createHandCraftResult applies to that
        // position, and recomputes the output from m_6654_, so editing any input refreshes slot 3
        // at once.
        m_38897_(new Slot(container, 0, 33, 25) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return isValidMetal(stack);
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                createResult();
            }
        });

        m_38897_(new Slot(container, 1, 59, 25) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(ModItems.BATERIA.get());
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                createResult();
            }
        });

        m_38897_(new Slot(container, 2, 85, 25) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(Items.f_42497_) || stack.m_150930_(Items.f_42540_);
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                createResult();
            }
        });

        // The output slot refuses every insert. On take, the inputs are shrunk first, while
        // createHandCraftResult still sees the full recipe, and createResult runs last; with two
        // of each input, taking one hand leaves one of each and the output is filled again.
        m_38897_(new Slot(resultContainer, 0, 133, 25) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                consumeResultInputs();
                super.m_142406_(player, stack);
                createResult();
            }
        });

        // Maps player inventory indices 9-35 to menu slots 4-30 in a 9x3 grid of 18-pixel cells;
        // row 1, column 2 is inventory index 20 at x 44, y 103.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 85 + row * 18));
            }
        }

        // Hotbar indices 0-8 become menu slots 31-39 on one row at y 143.
        for (int hotbarSlot = 0; hotbarSlot < 9; hotbarSlot++) {
            m_38897_(new Slot(playerInventory, hotbarSlot, 8 + hotbarSlot * 18, 143));
        }

        // Fills the output for items already in the container, such as inputs a block entity still
        // holds.
        createResult();
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        createResult();
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(this.access, player, ModBlocks.GRABPACK_HAND_WORKBENCH.get());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
    
        if (!slot.m_6657_()) {
            return result;
        }
    
        ItemStack stack = slot.m_7993_();
        result = stack.m_41777_();
    
        // From the output, the stack goes into slots 4-39 with the flag set to true, then m_40234_
        // gets the moved stack and the copy.
        if (index == RESULT_SLOT) {
            if (!m_38903_(stack, INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(stack, result);
        } else if (index < INVENTORY_START) {
            if (!m_38903_(stack, INVENTORY_START, HOTBAR_END, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Items an input accepts go only to that input; others move from main inventory to
            // hotbar or back. A BATERIA in slot 10 tries slot 1, while an unmatched item in slot
            // 35 tries slots 4-30.
            if (isValidMetal(stack)) {
                if (!m_38903_(stack, 0, 1, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (stack.m_150930_(ModItems.BATERIA.get())) {
                if (!m_38903_(stack, 1, 2, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (stack.m_150930_(Items.f_42497_) || stack.m_150930_(Items.f_42540_)) {
                if (!m_38903_(stack, 2, 3, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (index < INVENTORY_END) {
                if (!m_38903_(stack, HOTBAR_START, HOTBAR_END, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!m_38903_(stack, INVENTORY_START, INVENTORY_END, false)) {
                return ItemStack.f_41583_;
            }
        }
    
        // An emptied slot is set to the empty stack; otherwise m_6654_ runs, which on an input
        // slot also recomputes the output.
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
    
        // An unchanged count means nothing moved.
        if (stack.m_41613_() == result.m_41613_()) {
            return ItemStack.f_41583_;
        }
    
        // For the output slot, this m_142406_ call is what consumes the inputs through its
        // override.
        slot.m_142406_(player, stack);
        return result;
    }


    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.m_150411_(player, this.container);
        this.container.m_5785_(player);
    }

    private void createResult() {
        this.resultContainer.m_6836_(0, this.createHandCraftResult());
        this.m_38946_();
    }

    /**
     * Needs a valid metal in slot 0 and a BATERIA in slot 1, then pairs slot 0 with slot 2:
     * f_42416_ with f_42497_ gives one red hand, f_151052_ with f_42540_ gives one green hand, and
     * any other pairing, including f_42417_ or f_42418_, gives the empty stack.
     */
    private ItemStack createHandCraftResult() {
        ItemStack metalInput = this.container.m_8020_(0);
        if (!isValidMetal(metalInput)) {
            return ItemStack.f_41583_;
        }

        if (!this.container.m_8020_(1).m_150930_(ModItems.BATERIA.get())) {
            return ItemStack.f_41583_;
        }

        ItemStack dyeInput = this.container.m_8020_(2);
        if (metalInput.m_150930_(Items.f_42416_) && dyeInput.m_150930_(Items.f_42497_)) {
            return new ItemStack(ModItems.GRABPACK_HAND_RED.get());
        }
        if (metalInput.m_150930_(Items.f_151052_) && dyeInput.m_150930_(Items.f_42540_)) {
            return new ItemStack(ModItems.GRABPACK_HAND_GREEN.get());
        }

        return ItemStack.f_41583_;
    }

    /**
     * Rechecks the recipe first, so the inputs lose one item each only while a result still
     * matches.
     */
    private void consumeResultInputs() {
        if (this.createHandCraftResult().m_41619_()) {
            return;
        }

        this.shrinkSlotIfPresent(0);
        this.shrinkSlotIfPresent(1);
        this.shrinkSlotIfPresent(2);
    }

    /**
     * Shrinks the stack by one and, at zero, writes the empty stack back through m_6836_ so the
     * container records the change.
     */
    private void shrinkSlotIfPresent(int slotIndex) {
        ItemStack stack = this.container.m_8020_(slotIndex);
        if (!stack.m_41619_()) {
            stack.m_41774_(1);
            if (stack.m_41619_()) {
                this.container.m_6836_(slotIndex, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Shared by the slot 0 filter, the routing in m_7648_ and the first check in
     * createHandCraftResult.
     */
    private static boolean isValidMetal(ItemStack stack) {
        return stack.m_150930_(Items.f_42416_)
            || stack.m_150930_(Items.f_42417_)
            || stack.m_150930_(Items.f_151052_)
            || stack.m_150930_(Items.f_42418_);
    }
}
