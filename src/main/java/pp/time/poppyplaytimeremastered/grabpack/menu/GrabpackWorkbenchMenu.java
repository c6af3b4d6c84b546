/*
 * Runs a workbench screen that stores grabpack hands in a grabpack: slot 0 takes a GrabpackItem,
 * and slots 1 and 2 take GrabpackHandItem stacks. Any input change calls createResult, which asks
 * GrabpackItem.createStorageUpgradeResult for an output built from the grabpack and the hand type
 * in each hand slot, then writes it into a separate result container. Taking the output uses up
 * one grabpack and only the hands that canStoreHand accepts, then recomputes. Slots are ordered as
 * inputs 0-2, output 3, main inventory 4-30 and hotbar 31-39, and m_7648_ moves stacks between
 * these ranges by item class.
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

import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackWorkbenchBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackHandItem;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;
import pp.time.poppyplaytimeremastered.registry.ModBlocks;
import pp.time.poppyplaytimeremastered.registry.ModMenuTypes;

public final class GrabpackWorkbenchMenu extends AbstractContainerMenu {
    /**
     * Slot layout: 0-2 are inputs, 3 is the output, 4-30 are main inventory and 31-39 the hotbar;
     * each *_END is an exclusive bound.
     */
    private static final int INPUT_SLOT_COUNT = 3;
    private static final int RESULT_SLOT = 3;
    private static final int INVENTORY_START = 4;
    private static final int INVENTORY_END = 31;
    private static final int HOTBAR_START = 31;
    private static final int HOTBAR_END = 40;

    /**
     * Either the block entity or a fresh three-slot SimpleContainer, depending on which
     * constructor is used.
     */
    private final Container container;
    private final ResultContainer resultContainer = new ResultContainer();
    private final ContainerLevelAccess access;

    /**
     * Builds the menu on a new three-slot SimpleContainer, with a level access made from the
     * player's level and a value read from extraData.
     */
    public GrabpackWorkbenchMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(
            containerId,
            playerInventory,
            new SimpleContainer(INPUT_SLOT_COUNT),
            ContainerLevelAccess.m_39289_(playerInventory.f_35978_.m_9236_(), extraData.m_130135_())
        );
    }

    /**
     * Uses the block entity as the input container and builds the level access from its m_58904_
     * and m_58899_ values.
     */
    public GrabpackWorkbenchMenu(int containerId, Inventory playerInventory, GrabpackWorkbenchBlockEntity workbenchBlockEntity) {
        this(
            containerId,
            playerInventory,
            workbenchBlockEntity,
            ContainerLevelAccess.m_39289_(workbenchBlockEntity.m_58904_(), workbenchBlockEntity.m_58899_())
        );
    }

    private GrabpackWorkbenchMenu(int containerId, Inventory playerInventory, Container container, ContainerLevelAccess access) {
        super(ModMenuTypes.GRABPACK_WORKBENCH.get(), containerId);
        this.container = container;
        this.access = access;

        m_38869_(container, INPUT_SLOT_COUNT);
        container.m_5856_(playerInventory.f_35978_);

        // Slot 0 admits an instance of any GrabpackItem class and, like both hand slots,
        // recomputes the output from m_6654_ after each change.
        m_38897_(new Slot(container, 0, 26, 22) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof GrabpackItem;
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                createResult();
            }
        });

        // Slots 1 and 2 take the same items; consumeResultInputs passes leftHand true for slot 1
        // and false for slot 2.
        m_38897_(new Slot(container, 1, 62, 22) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof GrabpackHandItem;
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                createResult();
            }
        });

        m_38897_(new Slot(container, 2, 62, 58) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof GrabpackHandItem;
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                createResult();
            }
        });

        // Refuses inserts. On take, the inputs are consumed while the recipe still matches, and
        // only then is the output recomputed from whatever is left.
        m_38897_(new Slot(resultContainer, 0, 134, 40) {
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

        // Maps player inventory indices 9-35 to menu slots 4-30; rows start at y 96, so row 2 sits
        // at y 132.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 96 + row * 18));
            }
        }

        // Hotbar indices 0-8 become menu slots 31-39 at y 154.
        for (int hotbarSlot = 0; hotbarSlot < 9; hotbarSlot++) {
            m_38897_(new Slot(playerInventory, hotbarSlot, 8 + hotbarSlot * 18, 154));
        }

        // Shows an output at once if the container already holds inputs.
        createResult();
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        createResult();
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModBlocks.GRABPACK_WORKBENCH.get());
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
            // A grabpack can go only to slot 0, and a hand may go to slot 1 or 2; anything else
            // moves between main inventory and hotbar.
            if (stack.m_41720_() instanceof GrabpackItem) {
                if (!m_38903_(stack, 0, 1, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (stack.m_41720_() instanceof GrabpackHandItem) {
                if (!m_38903_(stack, 1, 3, false)) {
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
        // slot also refreshes the output.
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
    
        // An equal count means nothing moved, so the empty stack is returned.
        if (stack.m_41613_() == result.m_41613_()) {
            return ItemStack.f_41583_;
        }
    
        // For the output slot, this m_142406_ call consumes the inputs through its override.
        slot.m_142406_(player, stack);
        return result;
    }


    @Override
    public void m_6877_(Player player) {
        // After super, only m_5785_ is called on the input container for the player.
        super.m_6877_(player);
        this.container.m_5785_(player);
    }

    private void createResult() {
        this.resultContainer.m_6836_(0, this.createAssemblyResult());
        this.m_38946_();
    }

    /**
     * Returns empty unless slot 0 holds a GrabpackItem; an empty or non-hand slot passes
     * HandType.NONE, so createStorageUpgradeResult alone decides whether a result exists with one
     * hand or none.
     */
    private ItemStack createAssemblyResult() {
        ItemStack grabpackStack = this.container.m_8020_(0);
        if (!(grabpackStack.m_41720_() instanceof GrabpackItem)) {
            return ItemStack.f_41583_;
        }

        return GrabpackItem.createStorageUpgradeResult(
            grabpackStack,
            getHandTypeFromSlot(this.container.m_8020_(1)),
            getHandTypeFromSlot(this.container.m_8020_(2))
        );
    }

    /**
     * Exits when no result matches. The hand checks run before slot 0 is shrunk because
     * canConsumeHandSlot reads the grabpack from slot 0; if a single grabpack were shrunk first,
     * that slot would be empty and both checks would fail.
     */
    private void consumeResultInputs() {
        if (this.createAssemblyResult().m_41619_()) {
            return;
        }

        // Hand slots are only used up when the grabpack could take that hand
        if (this.canConsumeHandSlot(1, true)) {
            this.shrinkSlotIfPresent(1);
        }
        if (this.canConsumeHandSlot(2, false)) {
            this.shrinkSlotIfPresent(2);
        }

        // Once a result exists, the grabpack is always taken, and the slot is cleared through
        // m_6836_ if that was the last one.
        this.container.m_8020_(0).m_41774_(1);
        if (this.container.m_8020_(0).m_41619_()) {
            this.container.m_6836_(0, ItemStack.f_41583_);
        }
    }

    /**
     * Gives the hand type reported by a GrabpackHandItem, or HandType.NONE for an empty stack or
     * any other item.
     */
    private static GrabpackItem.HandType getHandTypeFromSlot(ItemStack stack) {
        if (stack.m_41720_() instanceof GrabpackHandItem grabpackHandItem) {
            return grabpackHandItem.getHandType();
        }

        return GrabpackItem.HandType.NONE;
    }

    /**
     * Returns false without a GrabpackItem in slot 0; otherwise canStoreHand decides for the given
     * side and the hand type in slotIndex.
     */
    private boolean canConsumeHandSlot(int slotIndex, boolean leftHand) {
        ItemStack grabpackStack = this.container.m_8020_(0);
        if (!(grabpackStack.m_41720_() instanceof GrabpackItem)) {
            return false;
        }

        return GrabpackItem.canStoreHand(grabpackStack, leftHand, getHandTypeFromSlot(this.container.m_8020_(slotIndex)));
    }

    /**
     * Shrinks by one and, at zero, writes the empty stack back through m_6836_ so the container
     * records the change.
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

}
