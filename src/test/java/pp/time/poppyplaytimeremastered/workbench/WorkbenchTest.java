/*
 * Drives both workbench blocks, hand storage on a grabpack and the two screens through a
 * TestWorld, by placing blocks, using them and clicking slots of the open menu. In each workbench
 * menu, slots 0 to 3 are the block's own, with 3 as the result. Main inventory 9 to 35 follows at
 * menu 4 to 30 and the hotbar 0 to 8 at 31 to 39, 40 slots in all. put relies on this layout by
 * staging a stack in inventory slot 9, which is menu slot 4. Screen tests render into a 427 by 240
 * GuiGraphics and compare pixels and recorded draw lines.
 */
package pp.time.poppyplaytimeremastered.workbench;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import pp.time.poppyplaytimeremastered.TestWorld;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.AbstractGrabpackWorkbenchBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackHandWorkbenchBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackWorkbenchBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.client.screen.GrabpackHandWorkbenchScreen;
import pp.time.poppyplaytimeremastered.grabpack.client.screen.GrabpackWorkbenchScreen;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem.HandType;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackTooltipComponent;
import pp.time.poppyplaytimeremastered.grabpack.menu.GrabpackHandWorkbenchMenu;
import pp.time.poppyplaytimeremastered.grabpack.menu.GrabpackWorkbenchMenu;
import pp.time.poppyplaytimeremastered.registry.ModBlocks;
import pp.time.poppyplaytimeremastered.registry.ModItems;

/** Both workbenches, a grabpack in the inventory and the screens, driven by a player's clicks. */
class WorkbenchTest {
    private static final ClickType PICK = ClickType.PICKUP, SHIFT = ClickType.QUICK_MOVE;

    /** Places the item's block on the floor at (2, 64, 0) from the player's main hand. */
    private static BlockPos place(TestWorld w, Item item) {
        // The floor is at (2, 63, 0), so every workbench sits at (2, 64, 0), the position
        // closingSavingRemovingAndWalkingAway builds by hand.
        BlockPos floor = new BlockPos(2, 63, 0);
        w.useOnTop(new ItemStack(item), floor);
        return floor.m_7494_();
    }

    /** The server player uses the block with an empty hand. */
    private static InteractionResult use(TestWorld w, BlockPos pos) {
        return w.useOnTop(ItemStack.f_41583_, pos);
    }

    /** Puts the stack in main inventory slot 9 (menu slot 4), picks it up and places it in the menu slot. */
    private static void put(TestWorld w, AbstractContainerMenu menu, ItemStack stack, int slot) {
        // Anything the target slot refuses stays on the cursor after the second click, which the
        // slot-rule checks rely on.
        w.player.m_150109_().f_35974_.set(9, stack);
        menu.clicked(4, 0, PICK, w.player);
        menu.clicked(slot, 0, PICK, w.player);
    }

    private static ItemStack at(AbstractContainerMenu menu, int slot) {
        // The slot's item is read directly, without clicking.
        return menu.f_38839_.get(slot).m_7993_();
    }

    private static ItemStack stack(java.util.function.Supplier<Item> item, int count) {
        return new ItemStack(item.get(), count);
    }

    private static int count(List<ItemStack> stacks, Item item) {
        // Counts are summed, so an item split over several slots adds up.
        return stacks.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    private static ItemStack grabpack() {
        return ModItems.GRABPACK.get().m_7968_();
    }

    private static List<HandType> right(ItemStack grabpack) {
        // false selects the side that the install messages in the inventory test call the right
        // hand; true gives the other side, which shows BLUE in the second test.
        return GrabpackItem.getStoredHandTypes(grabpack, false);
    }

    private static AbstractContainerMenu openNew(TestWorld w) {
        // The menu returned is whatever the player has open after the server-side use.
        use(w, place(w, ModItems.GRABPACK_WORKBENCH.get()));
        return w.player.f_36096_;
    }

    @Test
    void placingAndUsingTheWorkbenchOpensItsMenuOnBothSidesAndItsScreen() {
        TestWorld w = new TestWorld();
        BlockPos pos = place(w, ModItems.GRABPACK_WORKBENCH.get());
        assertSame(ModBlocks.GRABPACK_WORKBENCH.get(), w.level.m_8055_(pos).m_60734_());
        BlockEntity be = assertInstanceOf(GrabpackWorkbenchBlockEntity.class, w.level.m_7702_(pos));
        assertTrue(w.player.m_21205_().m_41619_());

        // Server use returns CONSUME and opens a 40-slot GrabpackWorkbenchMenu whose first slot is
        // backed by the placed block entity.
        assertEquals(InteractionResult.CONSUME, use(w, pos));
        GrabpackWorkbenchMenu server = assertInstanceOf(GrabpackWorkbenchMenu.class, w.player.f_36096_);
        assertSame(be, server.f_38839_.get(0).f_40218_);
        assertEquals(40, server.f_38839_.size());
        // The client gets its own screen with a separate menu instance, titled Grabpack Workbench.
        GrabpackWorkbenchScreen screen = assertInstanceOf(GrabpackWorkbenchScreen.class, w.minecraft.f_91080_);
        assertNotSame(server, screen.menu());
        assertEquals("Grabpack Workbench", screen.title().getString());
        // The client menu reads the block position from the buffer: it is valid only at that block.
        assertTrue(screen.menu().m_6875_(w.minecraft.f_91074_));
        // Once the block is removed, the client menu is no longer valid for the client player.
        w.level.removeBlock(pos);
        assertFalse(screen.menu().m_6875_(w.minecraft.f_91074_));
    }

    @Test
    void aRedOrGreenHandShowsTheUpgradedGrabpackAndTakingItUsesUpTheInputs() {
        TestWorld w = new TestWorld();
        AbstractContainerMenu menu = openNew(w);
        // A grabpack alone shows no result.
        put(w, menu, grabpack(), 0);
        assertTrue(at(menu, 3).m_41619_());
        // Two red hands in slot 2 make a result with right [RED] while the other side stays
        // [BLUE].
        put(w, menu, stack(ModItems.GRABPACK_HAND_RED, 2), 2);
        assertEquals(List.of(HandType.RED), right(at(menu, 3)));
        assertEquals(List.of(HandType.BLUE), GrabpackItem.getStoredHandTypes(at(menu, 3), true));

        // Taking the result uses the grabpack and one red hand, leaving 1 in slot 2 and slot 3
        // empty. The new grabpack goes from the cursor to hotbar 0 (menu 31).
        menu.clicked(3, 0, PICK, w.player);
        assertEquals(List.of(HandType.RED), right(menu.m_142621_()));
        assertTrue(at(menu, 0).m_41619_());
        assertEquals(1, at(menu, 2).m_41613_());
        assertTrue(at(menu, 3).m_41619_());
        menu.clicked(31, 0, PICK, w.player);

        // Rebuilt from what is left: a new grabpack with the remaining red hand; green in slot 1.
        put(w, menu, grabpack(), 0);
        assertEquals(List.of(HandType.RED), right(at(menu, 3)));
        // Moving the red hand to hotbar 1 (menu 32) clears the result. A green hand in slot 1 then
        // gives right [GREEN], and taking it empties slot 1.
        menu.clicked(2, 0, PICK, w.player);
        menu.clicked(32, 0, PICK, w.player);
        assertTrue(at(menu, 3).m_41619_());
        put(w, menu, stack(ModItems.GRABPACK_HAND_GREEN, 1), 1);
        assertEquals(List.of(HandType.GREEN), right(at(menu, 3)));
        menu.clicked(3, 0, PICK, w.player);
        assertEquals(List.of(HandType.GREEN), right(menu.m_142621_()));
        assertTrue(at(menu, 1).m_41619_());
    }

    @Test
    void aBlueHandAStoredHandOrNoGrabpackShowNothingAndTakeNothing() {
        TestWorld w = new TestWorld();
        AbstractContainerMenu menu = openNew(w);
        put(w, menu, grabpack(), 0);
        // A blue hand in slot 1 gives no result. Red in slot 2 gives one, and taking it leaves the
        // blue hand untouched.
        put(w, menu, stack(ModItems.GRABPACK_HAND_BLUE, 1), 1);
        assertTrue(at(menu, 3).m_41619_());
        put(w, menu, stack(ModItems.GRABPACK_HAND_RED, 1), 2);
        menu.clicked(3, 0, PICK, w.player);
        assertEquals(List.of(HandType.RED), right(menu.m_142621_()));
        assertEquals(1, at(menu, 1).m_41613_(), "the blue hand did not go in");

        // The upgraded grabpack with another red hand shows nothing, and a click there takes nothing.
        menu.clicked(0, 0, PICK, w.player);
        put(w, menu, stack(ModItems.GRABPACK_HAND_RED, 1), 2);
        assertTrue(at(menu, 3).m_41619_());
        // Clicking the empty result leaves the cursor empty, one red hand in slot 2 and the
        // grabpack in place.
        menu.clicked(3, 0, PICK, w.player);
        assertTrue(menu.m_142621_().m_41619_());
        assertEquals(1, at(menu, 2).m_41613_());
        assertFalse(at(menu, 0).m_41619_());

        // A fresh grabpack shows the red one; taking the grabpack out clears it again.
        menu.clicked(0, 0, PICK, w.player);
        // The upgraded grabpack goes to hotbar 0. A new one in slot 0 shows a result, and lifting
        // it out clears slot 3 before it goes to hotbar 1.
        menu.clicked(31, 0, PICK, w.player);
        put(w, menu, grabpack(), 0);
        assertFalse(at(menu, 3).m_41619_());
        menu.clicked(0, 0, PICK, w.player);
        assertTrue(at(menu, 3).m_41619_());
        menu.clicked(32, 0, PICK, w.player);

        // Slot 0 takes only a grabpack, the hand slots only hands.
        put(w, menu, stack(ModItems.BATERIA, 1), 0);
        // Slot 0 refuses BATERIA, so it stays on the cursor. Clicking hand slot 2 with it leaves
        // the red hand there.
        menu.clicked(2, 0, PICK, w.player);
        assertTrue(menu.m_142621_().m_150930_(ModItems.BATERIA.get()));
        assertTrue(at(menu, 0).m_41619_());
        assertTrue(at(menu, 2).m_150930_(ModItems.GRABPACK_HAND_RED.get()));
    }

    @Test
    void shiftClickSendsEachStackWhereItBelongs() {
        TestWorld w = new TestWorld();
        AbstractContainerMenu menu = openNew(w);
        // Inventory 9 to 12 are menu slots 4 to 7, and inventory 1 is menu slot 32.
        var inv = w.player.m_150109_().f_35974_;
        inv.set(9, grabpack());
        inv.set(10, stack(ModItems.GRABPACK_HAND_RED, 1));
        inv.set(11, stack(ModItems.GRABPACK_HAND_GREEN, 1));
        inv.set(12, stack(ModItems.BATERIA, 3));
        inv.set(1, new ItemStack(ModItems.TEST_ITEM.get()));
        // Shift-clicks put the grabpack in 0 and the hands into the hand slots in order: red to 1,
        // green to 2.
        menu.clicked(4, 0, SHIFT, w.player);
        menu.clicked(5, 0, SHIFT, w.player);
        menu.clicked(6, 0, SHIFT, w.player);
        assertTrue(at(menu, 0).m_41720_() instanceof GrabpackItem);
        assertTrue(at(menu, 1).m_150930_(ModItems.GRABPACK_HAND_RED.get()));
        assertTrue(at(menu, 2).m_150930_(ModItems.GRABPACK_HAND_GREEN.get()));
        // Anything else: main inventory to the hotbar, hotbar to the main inventory.
        menu.clicked(7, 0, SHIFT, w.player);
        // BATERIA has no workbench slot, so all 3 move from main inventory to hotbar 0. TEST_ITEM
        // moves from hotbar 1 to main slot 9, which the grabpack freed.
        assertEquals(3, inv.get(0).m_41613_());
        menu.clicked(32, 0, SHIFT, w.player);
        assertTrue(inv.get(9).m_150930_(ModItems.TEST_ITEM.get()));

        // The result goes to the inventory, hotbar end first.
        assertFalse(at(menu, 3).m_41619_());
        // The shifted result lands in hotbar 8 with right [RED, GREEN] in input-slot order, and
        // all four workbench slots are emptied.
        menu.clicked(3, 0, SHIFT, w.player);
        assertTrue(inv.get(8).m_41720_() instanceof GrabpackItem);
        assertEquals(List.of(HandType.RED, HandType.GREEN), right(inv.get(8)));
        for (int slot = 0; slot < 4; slot++) assertTrue(at(menu, slot).m_41619_(), "slot " + slot);
        // An input goes back to the inventory.
        inv.set(10, stack(ModItems.GRABPACK_HAND_RED, 1));
        // A red hand shifted into slot 1 from inventory 10 returns to inventory 10 when shifted
        // out of slot 1.
        menu.clicked(5, 0, SHIFT, w.player);
        menu.clicked(1, 0, SHIFT, w.player);
        assertTrue(at(menu, 1).m_41619_());
        assertTrue(inv.get(10).m_150930_(ModItems.GRABPACK_HAND_RED.get()));
    }

    @Test
    void closingSavingRemovingAndWalkingAway() {
        TestWorld w = new TestWorld();
        AbstractContainerMenu menu = openNew(w);
        BlockPos pos = new BlockPos(2, 64, 0);
        var be = (AbstractGrabpackWorkbenchBlockEntity) w.level.m_7702_(pos);
        put(w, menu, grabpack(), 0);
        put(w, menu, stack(ModItems.GRABPACK_HAND_RED, 2), 2);
        // Closing makes f_36096_ the same as f_36095_ again and leaves the grabpack and both red
        // hands in the block entity, with none in the player's inventory.
        menu.close(w.player);
        assertSame(w.player.f_36095_, w.player.f_36096_);
        assertTrue(be.m_8020_(0).m_41720_() instanceof GrabpackItem);
        assertEquals(2, be.m_8020_(2).m_41613_());
        assertTrue(w.player.m_150109_().f_35974_.stream().allMatch(ItemStack::m_41619_));

        // Saved and loaded into a workbench whose slot 1 held something: slot 1 comes back empty.
        CompoundTag tag = be.save();
        var loaded = new GrabpackWorkbenchBlockEntity(pos, w.level.m_8055_(pos));
        // Slot 1 is filled before loading, and the load replaces it with the empty slot from the
        // tag.
        loaded.m_6836_(1, stack(ModItems.GRABPACK_HAND_GREEN, 1));
        loaded.m_142466_(tag);
        assertTrue(ItemStack.m_150942_(be.m_8020_(0), loaded.m_8020_(0)));
        assertTrue(loaded.m_8020_(1).m_41619_());
        assertEquals(2, loaded.m_8020_(2).m_41613_());

        // Valid up to 8 blocks from the block's centre, then the server closes it.
        use(w, pos);
        // At z 8.0 the player is 7.5 blocks along z from the centre at 0.5, and the menu stays
        // open after a tick. At z 8.6 the distance is 8.1, and the tick closes it.
        w.player.m_6034_(2.5, 64, 8.0);
        w.tick(1);
        assertInstanceOf(GrabpackWorkbenchMenu.class, w.player.f_36096_);
        w.player.m_6034_(2.5, 64, 8.6);
        w.tick(1);
        assertSame(w.player.f_36095_, w.player.f_36096_);

        // Removing the block removes its entity and drops the two stored stacks as item entities:
        // first the grabpack, then the two red hands.
        w.level.removeBlock(pos);
        assertNull(w.level.m_7702_(pos));
        List<ItemStack> drops = w.level.allEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).m_32055_()).toList();
        assertEquals(2, drops.size());
        assertTrue(drops.get(0).m_41720_() instanceof GrabpackItem);
        assertEquals(2, drops.get(1).m_41613_());
    }

    @Test
    void usingTheBlockOnTheClientOrWithoutItsBlockEntityOpensNothing() {
        TestWorld w = new TestWorld();
        BlockPos pos = place(w, ModItems.GRABPACK_WORKBENCH.get());
        Object screenBefore = w.minecraft.f_91080_;
        BlockHitResult hit = new BlockHitResult(new Vec3(2.5, 65, 0.5), Direction.UP, pos, false);
        // Using the block with the client level and client player returns SUCCESS but leaves the
        // client player's menu as it was.
        assertEquals(InteractionResult.SUCCESS,
                w.level.m_8055_(pos).m_60664_(w.minecraft.f_91073_, w.minecraft.f_91074_, InteractionHand.MAIN_HAND, hit));
        assertSame(w.minecraft.f_91074_.f_36095_, w.minecraft.f_91074_.f_36096_);
        // Without its block entity, server use still returns CONSUME but opens no menu and no new
        // screen.
        w.level.removeBlockEntity(pos);
        assertEquals(InteractionResult.CONSUME, use(w, pos));
        assertSame(w.player.f_36095_, w.player.f_36096_);
        assertSame(screenBefore, w.minecraft.f_91080_);
    }

    @Test
    void theHandWorkbenchMakesARedHandFromIronAndAGreenHandFromCopper() {
        TestWorld w = new TestWorld();
        BlockPos pos = place(w, ModItems.GRABPACK_HAND_WORKBENCH.get());
        assertInstanceOf(GrabpackHandWorkbenchBlockEntity.class, w.level.m_7702_(pos));
        use(w, pos);
        AbstractContainerMenu menu = assertInstanceOf(GrabpackHandWorkbenchMenu.class, w.player.f_36096_);
        var screen = assertInstanceOf(GrabpackHandWorkbenchScreen.class, w.minecraft.f_91080_);
        assertTrue(screen.menu().m_6875_(w.minecraft.f_91074_));
        assertEquals("Grabpack Hand Workbench", screen.title().getString());

        // Two of each ingredient are used: metal in 0 and BATERIA in 1 show nothing, and the
        // f_42497_ dye in 2 then makes a red hand.
        put(w, menu, new ItemStack(Items.f_42416_, 2), 0);
        put(w, menu, stack(ModItems.BATERIA, 2), 1);
        assertTrue(at(menu, 3).m_41619_());
        put(w, menu, new ItemStack(Items.f_42497_, 2), 2);
        assertTrue(at(menu, 3).m_150930_(ModItems.GRABPACK_HAND_RED.get()));
        // Taking the hand uses one of each, leaving 1 in every input, and the result refills with
        // a red hand.
        menu.clicked(3, 0, PICK, w.player);
        assertTrue(menu.m_142621_().m_150930_(ModItems.GRABPACK_HAND_RED.get()));
        for (int slot = 0; slot < 3; slot++) assertEquals(1, at(menu, slot).m_41613_());
        assertTrue(at(menu, 3).m_150930_(ModItems.GRABPACK_HAND_RED.get()));
        menu.clicked(31, 0, PICK, w.player);

        // Copper with red dye gives nothing; with lime dye a green hand.
        menu.clicked(0, 0, PICK, w.player);
        menu.clicked(32, 0, PICK, w.player);
        put(w, menu, new ItemStack(Items.f_151052_), 0);
        assertTrue(at(menu, 3).m_41619_());
        // The dye goes to hotbar 2 and f_42540_ replaces it, making a green hand. Taking it uses
        // the last BATERIA and empties all four slots.
        menu.clicked(2, 0, PICK, w.player);
        menu.clicked(33, 0, PICK, w.player);
        put(w, menu, new ItemStack(Items.f_42540_), 2);
        assertTrue(at(menu, 3).m_150930_(ModItems.GRABPACK_HAND_GREEN.get()));
        menu.clicked(3, 0, PICK, w.player);
        assertTrue(menu.m_142621_().m_150930_(ModItems.GRABPACK_HAND_GREEN.get()));
        for (int slot = 0; slot < 4; slot++) assertTrue(at(menu, slot).m_41619_(), "slot " + slot);
        menu.clicked(34, 0, PICK, w.player);

        // Iron with lime dye, gold or netherite with either dye: nothing.
        put(w, menu, stack(ModItems.BATERIA, 1), 1);
        for (Item metal : new Item[] {Items.f_42416_, Items.f_42417_, Items.f_42418_}) {
            put(w, menu, new ItemStack(metal), 0);
            for (Item dye : new Item[] {Items.f_42497_, Items.f_42540_}) {
                if (metal == Items.f_42416_ && dye == Items.f_42497_) continue;
                put(w, menu, new ItemStack(dye), 2);
                assertTrue(at(menu, 3).m_41619_(), metal + " " + dye);
                menu.clicked(2, 0, SHIFT, w.player);
            }
            menu.clicked(0, 0, SHIFT, w.player);
        }
    }

    @Test
    void handWorkbenchSlotsTakeOnlyTheirIngredientsAndClosingHandsThemBack() {
        TestWorld w = new TestWorld();
        use(w, place(w, ModItems.GRABPACK_HAND_WORKBENCH.get()));
        AbstractContainerMenu menu = w.player.f_36096_;
        var inv = w.player.m_150109_().f_35974_;
        Item[] ingredients = {Items.f_151052_, ModItems.BATERIA.get(), Items.f_42497_};
        // Ingredient i stays on the cursor when clicked on the other two slots and is taken only
        // by its own slot i. For i = 2, the other slots are (2 + 1) % 3 = 0 and (2 + 2) % 3 = 1.
        for (int i = 0; i < 3; i++) {
            inv.set(9 + i, new ItemStack(ingredients[i]));
            menu.clicked(4 + i, 0, PICK, w.player);
            for (int slot : new int[] {(i + 1) % 3, (i + 2) % 3, i}) {
                menu.clicked(slot, 0, PICK, w.player);
                assertEquals(slot == i, menu.m_142621_().m_41619_(), ingredients[i] + " clicked on " + slot);
            }
            // Shift-clicking sends the ingredient back to the inventory before the next one is
            // tried.
            menu.clicked(i, 0, SHIFT, w.player);
        }
        // Shift-click: each metal only to slot 0, a non-ingredient between inventory and hotbar.
        for (Item metal : new Item[] {Items.f_42417_, Items.f_42418_}) {
            // Inventory 15 is menu slot 10.
            inv.set(15, new ItemStack(metal));
            menu.clicked(10, 0, SHIFT, w.player);
            assertTrue(at(menu, 0).m_150930_(metal));
            menu.clicked(0, 0, SHIFT, w.player);
        }
        inv.set(16, stack(ModItems.BATERIA, 1));
        inv.set(17, new ItemStack(Items.f_42540_));
        inv.set(18, new ItemStack(Items.f_42416_));
        inv.set(19, stack(ModItems.GRABPACK_HAND_RED, 1));
        // Menu 11 to 14 are inventory 16 to 19. The three ingredients go to their own slots, and
        // the red hand, being no ingredient, goes from main inventory to hotbar 0.
        for (int slot = 11; slot <= 14; slot++) menu.clicked(slot, 0, SHIFT, w.player);
        assertTrue(at(menu, 1).m_150930_(ModItems.BATERIA.get()));
        assertTrue(at(menu, 2).m_150930_(Items.f_42540_));
        assertTrue(at(menu, 0).m_150930_(Items.f_42416_));
        assertTrue(inv.get(0).m_150930_(ModItems.GRABPACK_HAND_RED.get()));
        // Shifting it from hotbar 0 (menu 31) leaves exactly one red hand in main inventory 9 to
        // 35.
        menu.clicked(31, 0, SHIFT, w.player);
        assertTrue(inv.get(0).m_41619_());
        assertEquals(1, count(inv.subList(9, 36), ModItems.GRABPACK_HAND_RED.get()));

        // Closing hands the inputs and the cursor back to the player and leaves the block empty.
        menu.clicked(1, 0, PICK, w.player);
        var be = (AbstractGrabpackWorkbenchBlockEntity) w.level.m_7702_(new BlockPos(2, 64, 0));
        // Closing empties the block entity and the cursor into the inventory. The 2 BATERIA are
        // the one shifted back in the first loop plus the one from the cursor. The f_42416_ comes
        // from slot 0, and the f_42497_ was shifted back in the first loop.
        menu.close(w.player);
        assertTrue(be.m_7983_());
        assertTrue(menu.m_142621_().m_41619_());
        assertEquals(2, count(inv, ModItems.BATERIA.get()));
        assertEquals(1, count(inv, Items.f_42416_));
        assertEquals(1, count(inv, Items.f_42497_));
    }

    @Test
    void clickingAHandOntoAGrabpackInTheInventoryStoresItAndAnEmptySecondaryClickTakesItOut() {
        TestWorld w = new TestWorld();
        // In the player's own f_36095_ menu, slots 9 to 12 line up with inventory 9 to 12, as the
        // reads of inv show.
        AbstractContainerMenu menu = w.player.f_36095_;
        var inv = w.player.m_150109_().f_35974_;
        inv.set(9, grabpack());
        inv.set(10, stack(ModItems.GRABPACK_HAND_RED, 2));
        inv.set(11, stack(ModItems.GRABPACK_HAND_GREEN, 1));
        inv.set(12, stack(ModItems.GRABPACK_HAND_BLUE, 1));
        // Clicking the two red hands onto the grabpack stores one: right [RED], one hand left on
        // the cursor and one install message.
        menu.clicked(10, 0, PICK, w.player);
        menu.clicked(9, 0, PICK, w.player);
        assertEquals(List.of(HandType.RED), right(inv.get(9)));
        assertEquals(1, menu.m_142621_().m_41613_());
        assertEquals("Installed on the right hand: Red Hand", w.player.messages.get(0).getString());
        // The same hand again is kept whole and the click falls through to a swap, as for blue.
        menu.clicked(9, 0, PICK, w.player);
        menu.clicked(9, 0, PICK, w.player);
        assertTrue(menu.m_142621_().m_150930_(ModItems.GRABPACK_HAND_RED.get()) && menu.m_142621_().m_41613_() == 1);
        assertEquals(1, w.player.messages.size());
        menu.clicked(10, 0, PICK, w.player);
        // A secondary click stores on the right side too.
        menu.clicked(11, 0, PICK, w.player);
        // Button 1 is the secondary click, used here with green on the cursor.
        menu.clicked(9, 1, PICK, w.player);
        assertEquals(List.of(HandType.RED, HandType.GREEN), right(inv.get(9)));
        assertTrue(menu.m_142621_().m_41619_());
        assertEquals("Installed on the right hand: Green Hand", w.player.messages.get(1).getString());

        // A blue hand stores nothing and stays whole.
        menu.clicked(12, 0, PICK, w.player);
        // The blue hand is swapped in and out and put back in slot 12. The stored list, its count
        // of 1 and the message count are all unchanged.
        menu.clicked(9, 0, PICK, w.player);
        menu.clicked(9, 0, PICK, w.player);
        menu.clicked(12, 0, PICK, w.player);
        assertEquals(List.of(HandType.RED, HandType.GREEN), right(inv.get(9)));
        assertEquals(1, inv.get(12).m_41613_());
        assertEquals(2, w.player.messages.size());

        // An empty secondary click takes out the selected (last stored) hand; in creative a stored
        // hand keeps the cursor whole.
        menu.clicked(9, 1, PICK, w.player);
        assertTrue(menu.m_142621_().m_150930_(ModItems.GRABPACK_HAND_GREEN.get()));
        assertEquals(List.of(HandType.RED), right(inv.get(9)));
        // After setGameMode(true, false), clicking the green hand onto the grabpack stores it
        // again while one hand stays on the cursor.
        w.player.setGameMode(true, false);
        menu.clicked(9, 0, PICK, w.player);
        assertEquals(List.of(HandType.RED, HandType.GREEN), right(inv.get(9)));
        assertEquals(1, menu.m_142621_().m_41613_());
    }

    @Test
    void hoveringAGrabpackDrawsItsHandsAsATwoByTwoGrid() {
        TestWorld w = new TestWorld();
        use(w, place(w, ModItems.GRABPACK_WORKBENCH.get()));
        var inv = w.player.m_150109_().f_35974_;
        inv.set(0, grabpack());
        // The red hand put onto hotbar 0 (menu 31), where the grabpack sits, is stored. The
        // tooltip then lists four stacks: blue, red and two empty cells.
        put(w, w.player.f_36096_, stack(ModItems.GRABPACK_HAND_RED, 1), 31);
        var tip = assertInstanceOf(GrabpackTooltipComponent.class, inv.get(0).m_41720_().m_142422_(inv.get(0)).orElseThrow());
        assertEquals(4, tip.items().size());
        assertTrue(tip.items().get(0).m_150930_(ModItems.GRABPACK_HAND_BLUE.get()));
        assertTrue(tip.items().get(1).m_150930_(ModItems.GRABPACK_HAND_RED.get()));
        assertTrue(tip.items().get(2).m_41619_() && tip.items().get(3).m_41619_());

        var screen = (GrabpackWorkbenchScreen) w.minecraft.f_91080_;
        // A 176 by 178 panel centred in 427 by 240 gives left 125 and top 31. The mouse sits 8
        // pixels into the first hotbar slot at (left + 8, top + 154), which is (141, 193).
        int left = (427 - 176) / 2, top = (240 - 178) / 2, mouseX = left + 8 + 8, mouseY = top + 154 + 8;
        GuiGraphics g = new GuiGraphics(427, 240);
        screen.m_88315_(g, mouseX, mouseY, 0);
        // The tooltip starts 14 right of and 10 above the mouse, at (155, 183). Items sit one
        // pixel inside their 18-pixel cells, at (156, 184) and (174, 184).
        int x = mouseX + 12 + 2, y = mouseY - 12 + 2;
        assertTrue(g.drawn.contains("item 1 poppyplaytimeremastered:grabpack_hand_blue " + (x + 1) + "," + (y + 1)), g.drawn::toString);
        assertTrue(g.drawn.contains("item 1 poppyplaytimeremastered:grabpack_hand_red " + (x + 19) + "," + (y + 1)), g.drawn::toString);
        for (int i = 0; i < 4; i++) {
            // Cell i is at column i % 2 and row i / 2, 18 pixels apart, so cell 3 is at (173,
            // 201). The pixel at x + 36 lies past the second column.
            int sx = x + i % 2 * 18, sy = y + i / 2 * 18;
            assertEquals(0xFF0D1014, g.image().getRGB(sx, sy));
            assertEquals(0xFF8B929B, g.image().getRGB(sx + 1, sy + 16));
            assertEquals(0xFF40454D, g.image().getRGB(sx + 9, sy + 9));
        }
        assertNotEquals(0xFF0D1014, g.image().getRGB(x + 36, y));
    }

    @Test
    void theGrabpackWorkbenchScreenDrawsItsPanelSlotBacksAndLabels() {
        TestWorld w = new TestWorld();
        use(w, place(w, ModItems.GRABPACK_WORKBENCH.get()));
        GuiGraphics g = new GuiGraphics(427, 240);
        w.minecraft.f_91080_.m_88315_(g, 0, 0, 0);
        // The panel is 176 by 178, so left is 125 and top is 31.
        int left = (427 - 176) / 2, top = (240 - 178) / 2;
        BufferedImage img = g.image();
        assertEquals(0xFF1E2329, img.getRGB(left, top));
        assertEquals(0xFF2A3038, img.getRGB(left + 4, top + 4));
        assertEquals(0xFF171B20, img.getRGB(left + 9, top + 90 + 10));
        // The slot backs of the four workbench slots are at these offsets, each checked at its
        // corner and 9 pixels in.
        for (int[] back : new int[][] {{25, 21}, {61, 21}, {61, 57}, {133, 39}}) {
            assertEquals(0xFF0D1014, img.getRGB(left + back[0], top + back[1]));
            assertEquals(0xFF40454D, img.getRGB(left + back[0] + 9, top + back[1] + 9));
        }
        // "Store Hands" and the title are both drawn at (left + 8, top + 6); the labels use d8e0ea
        // and the title white.
        for (String label : new String[] {"\"Store Hands\" " + (left + 8) + "," + (top + 6), "\"Pack\" " + (left + 24) + "," + (top + 44),
                "\"Add L\" " + (left + 56) + "," + (top + 12), "\"Add R\" " + (left + 56) + "," + (top + 67), "\"->\" " + (left + 116) + "," + (top + 41)})
            assertTrue(g.drawn.contains("text " + label + " #d8e0ea"), label);
        assertTrue(g.drawn.contains("text \"Grabpack Workbench\" " + (left + 8) + "," + (top + 6) + " #ffffff"), g.drawn::toString);
        // The pixel at the arrow label's origin has the label colour.
        assertEquals(0xFFD8E0EA, img.getRGB(left + 116, top + 41));
    }

    @Test
    void theHandWorkbenchScreenDrawsPanelHeaderIconsArrowAndInventoryGrid() {
        TestWorld w = new TestWorld();
        use(w, place(w, ModItems.GRABPACK_HAND_WORKBENCH.get()));
        GuiGraphics g = new GuiGraphics(427, 240);
        w.minecraft.f_91080_.m_88315_(g, 0, 0, 0);
        // This panel is 166 tall, so top is (240 − 166) / 2 = 37, with left still 125.
        int left = (427 - 176) / 2, top = (240 - 166) / 2;
        BufferedImage img = g.image();
        assertEquals(0xFF8B8B8B, img.getRGB(left, top));
        assertEquals(0xFFFFFFFF, img.getRGB(left + 1, top + 1));
        assertEquals(0xFFC6C6C6, img.getRGB(left + 4, top + 40));
        String header = "Hand Workbench", subtitle = "Metal, battery and dye make a hand";
        // Texts are centred at 6 pixels a character. "Hand Workbench" has 14, so x is 125 + (176 −
        // 84) / 2 = 171. The 34-character subtitle is 204 wide, which gives (176 − 204) / 2 = −14
        // and x 111.
        assertTrue(g.drawn.contains("text \"" + header + "\" " + (left + (176 - 6 * header.length()) / 2) + "," + (top + 6) + " #404040"), g.drawn::toString);
        assertTrue(g.drawn.contains("text \"" + subtitle + "\" " + (left + (176 - 6 * subtitle.length()) / 2) + "," + (top + 16) + " #404040"));

        // Slot backs are 18 by 18 blits from 7,83 of the inventory texture: 4 workbench, 27 main
        // and 9 hotbar. The result's back is at (left + 132, top + 24), and the last hotbar back
        // is at x left + 151, y top + 142.
        List<String> backs = g.drawn.stream().filter(d -> d.startsWith("blit minecraft:textures/gui/container/inventory.png")).toList();
        assertEquals(4 + 27 + 9, backs.size());
        assertTrue(backs.contains("blit minecraft:textures/gui/container/inventory.png " + (left + 132) + "," + (top + 24) + " 18x18 from 7,83"));
        assertTrue(backs.contains("blit minecraft:textures/gui/container/inventory.png " + (left + 7 + 8 * 18) + "," + (top + 142) + " 18x18 from 7,83"));
        String[] icons = {"metal", "battery", "dyes", "hand"};
        int[] iconX = {32, 58, 84, 132};
        // Each icon is 16 by 16, drawn one pixel right of its slot x at top + 25.
        for (int i = 0; i < 4; i++)
            assertTrue(g.drawn.contains("blit poppyplaytimeremastered:textures/" + icons[i] + "_gui.png " + (left + iconX[i] + 1) + "," + (top + 25) + " 16x16 from 0,0"), icons[i]);
        int ax = left + 104, ay = top + 26;
        // Four pixels around the arrow, whose origin is (left + 104, top + 26), are compared with
        // fixed colours.
        assertEquals(0xFF8B8B8B, img.getRGB(ax + 6, ay + 6));
        assertEquals(0xFFC6C6C6, img.getRGB(ax + 6, ay + 5));
        assertEquals(0xFF555555, img.getRGB(ax + 6, ay + 8));
        assertEquals(0xFF8B8B8B, img.getRGB(ax + 18, ay + 6));
    }
}
