/*
 * Drives the grabpack scanner blocks through a TestWorld. Scanners are placed from their items,
 * and hold or clientHold registers hand contact on each block entity before a tick. The assertions
 * then read the SCANNER_STATE property, signals, recorded updates, sounds, particles and renderer
 * output. A held scanner goes from OFF to ACTIVATING on its first tick and to ON on its hundredth.
 * The wrench links one scanner, or a blue and red pair, to a lever, trapdoor, fence gate or door,
 * which is switched once when the link fires. Each test builds its own TestWorld, and the helpers
 * at the end act only on the world passed in.
 */
package pp.time.poppyplaytimeremastered.scanner;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import pp.time.poppyplaytimeremastered.TestWorld;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerBlock;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerState;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackScannerBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.client.sound.ScannerLoopSound;
import pp.time.poppyplaytimeremastered.registry.ModItems;
import pp.time.poppyplaytimeremastered.registry.ModSounds;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animation.Animation;

class ScannerTest {
    private static final GrabpackScannerState OFF = GrabpackScannerState.OFF, ACTIVATING = GrabpackScannerState.ACTIVATING,
            ON = GrabpackScannerState.ON;

    @Test
    void placingFacesAwayFromPlacerOffWithTickerAndShape() {
        TestWorld w = new TestWorld();
        // The yaw set before each placement decides FACING: a placer looking north gets a scanner
        // facing SOUTH, and one looking west gets a scanner facing EAST.
        w.player.m_146922_(180.0F); // looking north
        BlockPos blue = place(w, ModItems.GRABPACK_SCANNER.get(), 2, 0);
        w.player.m_146922_(90.0F); // looking west
        BlockPos red = place(w, ModItems.GRABPACK_SCANNER_RED.get(), 4, 0);

        // place returns the position one above the floor block it used, so floor (2, 63, 0) gives
        // (2, 64, 0).
        assertEquals(new BlockPos(2, 64, 0), blue);
        assertEquals(Direction.SOUTH, w.level.m_8055_(blue).m_61143_(GrabpackScannerBlock.FACING));
        assertEquals(Direction.EAST, w.level.m_8055_(red).m_61143_(GrabpackScannerBlock.FACING));
        assertEquals(OFF, state(w, blue));
        assertEquals(OFF, state(w, red));
        // The first box of the shape is a thin plate on the side opposite FACING: z 0 to 0.125 for
        // SOUTH and x 0 to 0.125 for EAST. Both keep the same 0.125 to 0.875 width and 0.04375 to
        // 0.9375 height. Comparing toString output checks only the printed bounds.
        assertEquals(new AABB(0.125, 0.04375, 0, 0.875, 0.9375, 0.125).toString(), w.level.m_8055_(blue).m_60812_(w.level, blue).m_83299_().get(0).toString());
        assertEquals(new AABB(0, 0.04375, 0.125, 0.125, 0.9375, 0.875).toString(), w.level.m_8055_(red).m_60812_(w.level, red).m_83299_().get(0).toString());
        hold(w, 1, blue, red); // the ticker from m_142354_ runs both
        assertEquals(ACTIVATING, state(w, blue));
        assertEquals(ACTIVATING, state(w, red));
    }

    @Test
    void heldHandTurnsOnAtHundredthTickAndOnlyOnPowersAndTellsNeighbours() {
        TestWorld w = new TestWorld();
        BlockPos pos = place(w, ModItems.GRABPACK_SCANNER.get(), 2, 0);
        Block block = w.level.m_8055_(pos).m_60734_();
        // The log is cleared after placing so that only updates caused by the state change are
        // counted.
        w.level.updates.clear();
        // After 99 held ticks the scanner is still ACTIVATING, every face reports 0 and no update
        // has been recorded, so ACTIVATING does not notify neighbours.
        hold(w, 99, pos);
        assertEquals(ACTIVATING, state(w, pos));
        assertEquals(List.of(0), signals(w, pos));
        assertTrue(w.level.updates.isEmpty());
        // The hundredth held tick switches to ON: every face then reports 15 and m_7899_ holds for
        // the block in that state.
        hold(w, 1, pos);
        assertEquals(ON, state(w, pos));
        assertEquals(List.of(15), signals(w, pos));
        assertTrue(block.m_7899_(w.level.m_8055_(pos)));
        // The switch records 14 updates, among them an "output" update at each of the six
        // neighbouring positions.
        assertEquals(14, w.level.updates.size());
        for (Direction d : Direction.values()) {
            assertTrue(w.level.updates.stream().anyMatch(u -> u.pos().equals(pos.m_121945_(d)) && u.kind().equals("output")));
        }
        w.level.tick(); // no contact: ON is kept
        assertEquals(ON, state(w, pos));
        w.level.updates.clear();
        // Removing the ON scanner records 14 updates again, as the switch to ON did.
        w.level.removeBlock(pos);
        assertEquals(14, w.level.updates.size());
    }

    @Test
    void contactGapSendsActivatingScannerBackToOffAndRestartsCount() {
        TestWorld w = new TestWorld();
        BlockPos pos = place(w, ModItems.GRABPACK_SCANNER.get(), 2, 0);
        // Sixty held ticks leave it ACTIVATING, and the next tick has no registered contact.
        hold(w, 60, pos);
        w.level.tick(); // one tick without contact
        // The gap drops it straight to OFF and the count starts over. Reaching ON then takes a
        // full 99 ticks plus the hundredth, not the 40 that were left before the gap.
        assertEquals(OFF, state(w, pos));
        hold(w, 99, pos);
        assertEquals(ACTIVATING, state(w, pos));
        hold(w, 1, pos);
        assertEquals(ON, state(w, pos));
    }

    @Test
    void pairKeepsLinkAndProgressThroughSaveLoadAndRemovalUnlinksPartner() {
        TestWorld w = new TestWorld();
        BlockPos blue = place(w, ModItems.GRABPACK_SCANNER.get(), 2, 0);
        BlockPos red = place(w, ModItems.GRABPACK_SCANNER_RED.get(), 4, 0);
        BlockPos lever = setBlock(w, Blocks.LEVER.m_49966_(), 6, 0);
        ItemStack wrench = new ItemStack(ModItems.LLAVE_INGLESA.get());
        // Using the wrench on blue and then red selects the pair. The lever, as the third target,
        // links both scanners to it, and the SUCCESS result marks the link as made.
        use(w, wrench, blue);
        use(w, wrench, red);
        assertEquals(InteractionResult.SUCCESS, use(w, wrench, lever));
        assertTrue(scanner(w, blue).isLinkedPair() && scanner(w, red).isLinkedPair());

        // Both are held for 50 ticks. Each block entity is then saved, and a new one made from its
        // type is loaded from the tag and set in its place, so the rest of the test runs on
        // reloaded objects.
        hold(w, 50, blue, red);
        for (BlockPos pos : List.of(blue, red)) {
            CompoundTag tag = scanner(w, pos).save();
            GrabpackScannerBlockEntity loaded = (GrabpackScannerBlockEntity) scanner(w, pos).m_58903_().create(pos, w.level.m_8055_(pos));
            loaded.m_142466_(tag);
            w.level.setBlockEntity(loaded);
        }
        // Another 49 ticks make 99 across the reload: still ACTIVATING and the lever not yet
        // switched, so the count was kept and not reset.
        hold(w, 49, blue, red);
        assertEquals(ACTIVATING, state(w, blue));
        assertFalse(w.level.m_8055_(lever).m_61143_(BlockStateProperties.f_61448_));
        // The hundredth tick turns both ON and switches the lever, so the link and the progress
        // both came through the tag.
        hold(w, 1, blue, red);
        assertEquals(ON, state(w, blue));
        assertEquals(ON, state(w, red));
        assertTrue(w.level.m_8055_(lever).m_61143_(BlockStateProperties.f_61448_));

        // Removing blue clears red's link both in memory and in what red saves under
        // LinkedScannerPos.
        w.level.removeBlock(blue);
        assertFalse(scanner(w, red).hasLinkedTarget());
        assertFalse(scanner(w, red).save().m_128441_("LinkedScannerPos"));
    }

    @Test
    void pairNeedsBothHandsAndFiresOnceInTheTickBothAreOn() {
        TestWorld w = new TestWorld();
        BlockPos[] pair = linkPairToLever(w, Blocks.LEVER.m_49966_());
        BlockPos blue = pair[0], red = pair[1], lever = pair[2];

        // A linked pair does not advance on one hand: 150 ticks on blue alone leave both scanners
        // OFF.
        hold(w, 150, blue);
        assertEquals(OFF, state(w, blue));
        assertEquals(OFF, state(w, red));
        hold(w, 60, blue, red);
        hold(w, 1, blue); // red's hand leaves for a tick: both drop
        assertEquals(OFF, state(w, blue));
        assertEquals(OFF, state(w, red));
        // After both were dropped, the count restarts: 99 ticks on both keep red ACTIVATING.
        hold(w, 99, blue, red);
        assertEquals(ACTIVATING, state(w, red));
        // The sound log is cleared so that the size check covers only the firing tick.
        w.level.sounds.clear();
        // On the hundredth tick both go ON together, the lever switches and exactly one sound is
        // recorded for the pair, not one per scanner.
        hold(w, 1, blue, red);
        assertEquals(ON, state(w, blue));
        assertEquals(ON, state(w, red));
        assertTrue(w.level.m_8055_(lever).m_61143_(BlockStateProperties.f_61448_));
        assertEquals(1, w.level.sounds.size());
        // The lever is set back to its default state. Twenty more held ticks while both stay ON
        // leave it off, so the pair fires only in the tick it reaches ON.
        w.level.m_7731_(lever, Blocks.LEVER.m_49966_(), 3);
        hold(w, 20, blue, red);
        assertFalse(w.level.m_8055_(lever).m_61143_(BlockStateProperties.f_61448_));
    }

    @Test
    void pairThatFindsItsTargetAlreadyOnRetriesUntilItCanSwitchIt() {
        TestWorld w = new TestWorld();
        // The lever starts already powered, so at ON the pair finds its target already on.
        BlockPos[] pair = linkPairToLever(w, Blocks.LEVER.m_49966_().m_61124_(BlockStateProperties.f_61448_, true));
        BlockPos blue = pair[0], red = pair[1], lever = pair[2];
        hold(w, 100, blue, red);
        assertEquals(ON, state(w, blue));
        // Once the lever is reset, a single w.tick(1) with no hand registered is enough for the ON
        // pair to switch it.
        w.level.m_7731_(lever, Blocks.LEVER.m_49966_(), 3);
        w.tick(1);
        assertTrue(w.level.m_8055_(lever).m_61143_(BlockStateProperties.f_61448_));
    }

    @Test
    void wrenchSelectsTwoScannersThenLinksTargetWithFeedback() {
        TestWorld w = new TestWorld();
        BlockPos blue = place(w, ModItems.GRABPACK_SCANNER.get(), 2, 0);
        BlockPos red = place(w, ModItems.GRABPACK_SCANNER_RED.get(), 4, 0);
        BlockPos trapdoor = setBlock(w, Blocks.OAK_TRAPDOOR.m_49966_(), 6, 0);
        ItemStack wrench = new ItemStack(ModItems.LLAVE_INGLESA.get());

        // The first scanner picked returns SUCCESS with one particle and one sound as feedback.
        assertEquals(InteractionResult.SUCCESS, use(w, wrench, blue));
        assertEquals(ParticleTypes.f_175828_, w.level.particles.get(0).type());
        assertEquals(SoundEvents.f_12490_.m_203334_(), w.level.sounds.get(0).sound());
        // The second pick is stored in the wrench's tag under SecondScanner, as the value
        // red.m_121878_() gives.
        assertEquals(InteractionResult.SUCCESS, use(w, wrench, red));
        assertEquals(red.m_121878_(), wrench.m_41783_().m_128454_("SecondScanner"));
        // The feedback logs are cleared so that only the linking step is checked.
        w.level.particles.clear();
        w.level.sounds.clear();
        // Using the wrench on the trapdoor links the pair. It yields two particle types in this
        // order and one sound, and removes both selection keys from the wrench.
        assertEquals(InteractionResult.SUCCESS, use(w, wrench, trapdoor));
        assertEquals(List.of(ParticleTypes.f_175830_, ParticleTypes.f_123810_), w.level.particles.stream().map(p -> p.type()).toList());
        assertEquals(SoundEvents.f_144243_, w.level.sounds.get(0).sound());
        assertFalse(wrench.m_41783_().m_128441_("FirstScanner") || wrench.m_41783_().m_128441_("SecondScanner"));
        assertTrue(scanner(w, blue).isLinkedPair());
        assertTrue(scanner(w, red).isLinkedPair());
    }

    @Test
    void wrenchSelectionRules() {
        TestWorld w = new TestWorld();
        BlockPos blue = place(w, ModItems.GRABPACK_SCANNER.get(), 2, 0);
        BlockPos blue2 = place(w, ModItems.GRABPACK_SCANNER.get(), 2, 2);
        BlockPos red = place(w, ModItems.GRABPACK_SCANNER_RED.get(), 4, 0);
        BlockPos busyRed = place(w, ModItems.GRABPACK_SCANNER_RED.get(), 4, 2);
        BlockPos lever = setBlock(w, Blocks.LEVER.m_49966_(), 6, 0);
        // The floor block at y 63 serves as a target the wrench rejects.
        BlockPos stone = new BlockPos(8, 63, 0);
        ItemStack wrench = new ItemStack(ModItems.LLAVE_INGLESA.get());
        // One held tick leaves busyRed ACTIVATING, so below it counts as not OFF.
        hold(w, 1, busyRed);

        assertEquals(InteractionResult.PASS, use(w, wrench, lever)); // nothing selected
        // With blue selected, each rejected use returns FAIL and keeps FirstScanner on blue with
        // no SecondScanner. The first rejection's sound is also checked.
        use(w, wrench, blue);
        w.level.sounds.clear();
        assertEquals(InteractionResult.FAIL, use(w, wrench, blue2)); // same colour
        assertEquals(SoundEvents.f_12209_.m_203334_(), w.level.sounds.get(0).sound());
        assertEquals(InteractionResult.FAIL, use(w, wrench, busyRed)); // not OFF
        assertEquals(InteractionResult.FAIL, use(w, wrench, stone)); // unlinkable
        assertEquals(blue.m_121878_(), wrench.m_41783_().m_128454_("FirstScanner"));
        assertFalse(wrench.m_41783_().m_128441_("SecondScanner"));

        // Selecting red and then blue again returns SUCCESS but keeps only blue, so the lever
        // afterwards gets a single, unpaired link.
        use(w, wrench, red);
        assertEquals(InteractionResult.SUCCESS, use(w, wrench, blue)); // the first again drops the second
        assertFalse(wrench.m_41783_().m_128441_("SecondScanner"));
        assertEquals(InteractionResult.SUCCESS, use(w, wrench, lever)); // single link
        assertTrue(scanner(w, blue).hasLinkedTarget() && !scanner(w, blue).isLinkedPair());
        assertFalse(wrench.m_41783_().m_128441_("FirstScanner"));

        // A selected scanner that leaves OFF before a target is chosen makes the target use FAIL
        // and clears FirstScanner.
        use(w, wrench, red);
        hold(w, 1, red); // the selected scanner is no longer OFF
        assertEquals(InteractionResult.FAIL, use(w, wrench, lever));
        assertFalse(wrench.m_41783_().m_128441_("FirstScanner"));
    }

    @Test
    void linkedScannerSwitchesTargetOnOnceWithItsSound() {
        TestWorld w = new TestWorld();
        ItemStack wrench = new ItemStack(ModItems.LLAVE_INGLESA.get());
        List<BlockState> targets = List.of(Blocks.OAK_TRAPDOOR.m_49966_(), Blocks.OAK_FENCE_GATE.m_49966_(), Blocks.LEVER.m_49966_());
        List<BlockPos> scanners = new ArrayList<>(), targetPos = new ArrayList<>();
        // Three blue scanners at z 0, 4 and 8 are each linked alone to their own target two blocks
        // east.
        for (int i = 0; i < 3; i++) {
            scanners.add(place(w, ModItems.GRABPACK_SCANNER.get(), 2, 4 * i));
            targetPos.add(setBlock(w, targets.get(i), 4, 4 * i));
            use(w, wrench, scanners.get(i));
            use(w, wrench, targetPos.get(i));
        }
        BlockPos[] all = scanners.toArray(BlockPos[]::new);
        w.level.sounds.clear();
        hold(w, 101, all); // a single link fires from the ON branch, by the tick after ON
        // Each target gets its property set, one sound per target is recorded in target order, and
        // the lever's sound has volume 0.8.
        assertTrue(w.level.m_8055_(targetPos.get(0)).m_61143_(BlockStateProperties.f_61446_));
        assertTrue(w.level.m_8055_(targetPos.get(1)).m_61143_(BlockStateProperties.f_61446_));
        assertTrue(w.level.m_8055_(targetPos.get(2)).m_61143_(BlockStateProperties.f_61448_));
        assertEquals(List.of(SoundEvents.f_12012_, SoundEvents.f_11873_, SoundEvents.f_12088_), w.level.sounds.stream().map(s -> s.sound()).toList());
        assertEquals(0.8F, w.level.sounds.get(2).volume());
        // After the lever is reset, 20 more held ticks leave it off, so a single link also fires
        // only once.
        w.level.m_7731_(targetPos.get(2), targets.get(2), 3);
        hold(w, 20, all);
        assertFalse(w.level.m_8055_(targetPos.get(2)).m_61143_(BlockStateProperties.f_61448_));
    }

    @Test
    void doorOpensBothHalvesFromEitherHalfWithOneSound() {
        TestWorld w = new TestWorld();
        ItemStack wrench = new ItemStack(ModItems.LLAVE_INGLESA.get());
        BlockPos scannerPos = place(w, ModItems.GRABPACK_SCANNER.get(), 2, 0);
        BlockPos lower = setBlock(w, Blocks.OAK_DOOR.m_49966_(), 4, 0);
        BlockPos upper = lower.m_7494_();
        // The door is built by hand: the lower half from the default state and the upper half with
        // its half property set to UPPER.
        w.level.m_7731_(upper, Blocks.OAK_DOOR.m_49966_().m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.UPPER), 3);
        use(w, wrench, scannerPos);
        // The link is made on the upper half.
        assertEquals(InteractionResult.SUCCESS, use(w, wrench, upper));
        w.level.sounds.clear();
        // One link fires both halves. Only one sound is played, at y 64.5, which is half a block
        // above the lower half's y 64 rather than the upper half.
        hold(w, 101, scannerPos);
        for (BlockPos half : List.of(lower, upper)) {
            assertTrue(w.level.m_8055_(half).m_61143_(BlockStateProperties.f_61446_));
            assertTrue(w.level.m_8055_(half).m_61143_(BlockStateProperties.f_61448_));
        }
        assertEquals(1, w.level.sounds.size());
        assertEquals(SoundEvents.f_12056_, w.level.sounds.get(0).sound());
        assertEquals(64.5D, w.level.sounds.get(0).y());
    }

    @Test
    void activatingScannerKeepsOneFadingLoopUntilItStopsLeavesRangeOrGamePauses() {
        TestWorld w = new TestWorld();
        SoundManager sounds = w.minecraft.m_91106_();
        BlockPos pos = place(w, ModItems.GRABPACK_SCANNER.get(), 9, 0);
        place(w, ModItems.GRABPACK_SCANNER_RED.get(), -3, 0); // OFF: no loop
        try {
            // Three client ticks with contact start exactly one ScannerLoopSound, for this
            // position, using SCAN and set to loop.
            clientHold(w, 3, pos);
            List<ScannerLoopSound> loops = loops(sounds);
            assertEquals(1, loops.size());
            ScannerLoopSound loop = loops.get(0);
            assertEquals(pos, loop.getBlockPos());
            assertEquals(ModSounds.SCAN.get(), loop.sound());
            assertTrue(loop.looping());
            double distance = Math.sqrt(w.minecraft.f_91074_.m_20275_(9.5D, 64.5D, 0.5D)); // about 9 of 18 blocks
            // Volume falls linearly from 0.9 to zero at 18 blocks: at about 9 blocks it is about
            // 0.9 × (1 − 9/18) = 0.45.
            assertEquals(0.9D * (1.0D - distance / 18.0D), loop.volume(), 1e-4D);
            // Five more ticks keep the same instance instead of starting a second one.
            clientHold(w, 5, pos);
            assertEquals(List.of(loop), loops(sounds));

            // While the game is paused, the loop is removed from the active set and stopped.
            // Unpausing with contact starts one again.
            w.minecraft.paused = true;
            clientHold(w, 1, pos);
            assertEquals(List.of(), loops(sounds));
            assertTrue(sounds.stopped.contains(loop));
            w.minecraft.paused = false;
            clientHold(w, 1, pos);
            assertEquals(1, loops(sounds).size());

            // At x 100.5, more than 90 blocks away, the loop is dropped. Back at x 0.5 it returns
            // within two ticks.
            w.player.m_6034_(100.5D, 64.0D, 0.5D);
            clientHold(w, 1, pos);
            assertEquals(List.of(), loops(sounds));
            w.player.m_6034_(0.5D, 64.0D, 0.5D);
            clientHold(w, 2, pos);
            assertEquals(1, loops(sounds).size());

            w.tick(1); // the hand leaves: OFF
            assertEquals(OFF, state(w, pos));
            assertEquals(List.of(), loops(sounds));
        } finally {
            // The game is unpaused, the scanner removed and the world ticked once even when an
            // assertion fails.
            w.minecraft.paused = false;
            w.level.removeBlock(pos);
            w.tick(1);
        }
    }

    @Test
    void blockRendererDrawsColourModelStateAnimationAndFullBrightGlowPass() {
        TestWorld w = new TestWorld();
        BlockPos blue = place(w, ModItems.GRABPACK_SCANNER.get(), 2, 0);
        BlockPos red = place(w, ModItems.GRABPACK_SCANNER_RED.get(), 4, 0);
        // Each scanner draws two passes: the model in entity_cutout_no_cull with the light passed
        // in (42), then the glow texture in eyes at 15728880. render strips position and overlay,
        // so only buffer and light are compared.
        List<String> drawn = List.of("buffer entity_cutout_no_cull(poppyplaytimeremastered:textures/bluescanner.png)",
                "bone root light 42 in entity_cutout_no_cull(poppyplaytimeremastered:textures/bluescanner.png)",
                "buffer eyes(poppyplaytimeremastered:textures/bluescanner_glow.png)",
                "bone root light 15728880 in eyes(poppyplaytimeremastered:textures/bluescanner_glow.png)");
        assertEquals(drawn, render(w, blue));
        assertEquals("off", animation(w, blue));
        // Red draws the same lines with "blue" replaced by "red".
        assertEquals(drawn.stream().map(s -> s.replace("blue", "red")).toList(), render(w, red));
        // The scanner controller follows SCANNER_STATE: off, then activating after one held tick,
        // then on after 100. render runs before each read.
        hold(w, 1, red);
        render(w, red);
        assertEquals("activating", animation(w, red));
        hold(w, 99, red);
        render(w, red);
        assertEquals("on", animation(w, red));
    }

    @Test
    void itemRendererAppliesDisplayTransformPerContext() {
        TestWorld w = new TestWorld();
        ItemStack stack = new ItemStack(ModItems.GRABPACK_SCANNER_RED.get());
        // Each row gives a display context and the expected root bone offset in sixteenths of a
        // block, added to 0.5, 0.51 and 0.5. For THIRD_PERSON_RIGHT_HAND, x is 0.5 − 0.45/16 =
        // 0.471875 and y is 0.51 + 0.15/16 = 0.519375.
        Object[][] cases = {
                {ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, -0.45, 0.15, 0.75},
                {ItemDisplayContext.THIRD_PERSON_LEFT_HAND, 0.45, 0.15, 0.75},
                {ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, 1.20, 2.20, 1.60},
                {ItemDisplayContext.FIRST_PERSON_LEFT_HAND, -1.20, 2.20, 1.60},
                {ItemDisplayContext.GROUND, 0.0, 0.45, 0.0},
                {ItemDisplayContext.GUI, 0.95, 0.20, 0.0},
                {ItemDisplayContext.HEAD, 0.0, 0.0, 0.0}};
        for (Object[] c : cases) {
            MultiBufferSource buffers = new MultiBufferSource();
            w.minecraft.m_91291_().m_269491_(w.minecraft.f_91074_, stack, (ItemDisplayContext) c[0], false, new PoseStack(), buffers, w.minecraft.f_91073_, 42, 0, 0);
            // The first "bone root" line carries the position as its fourth to sixth
            // space-separated words.
            String bone = buffers.drawn.stream().filter(s -> s.startsWith("bone root")).findFirst().orElseThrow();
            String[] at = bone.split(" ");
            assertEquals(0.5 + (double) c[1] / 16, Double.parseDouble(at[3]), 1e-3, c[0] + " x");
            assertEquals(0.51 + (double) c[2] / 16, Double.parseDouble(at[4]), 1e-3, c[0] + " y");
            assertEquals(0.5 + (double) c[3] / 16, Double.parseDouble(at[5]), 1e-3, c[0] + " z");
            assertTrue(bone.endsWith("(poppyplaytimeremastered:textures/redscanner.png)"));
            // The scanner_item controller has no current animation in either third-person hand and
            // plays off in every other context.
            var controller = ((GeoItem) stack.m_41720_()).getAnimatableInstanceCache().getManagerForId(GeoItem.getId(stack)).getAnimationControllers().get("scanner_item");
            Animation playing = controller.getCurrentAnimation(); // held in third person: stopped
            assertEquals(c[0].toString().startsWith("THIRD") ? null : "off", playing == null ? null : playing.name());
        }
    }

    /**
     * The item is put in the main hand and used on the top of the floor block at (x, 63, z). The
     * use must succeed, and the returned position is the one above, where the scanner lands.
     */
    private static BlockPos place(TestWorld w, Item item, int x, int z) {
        BlockPos floor = new BlockPos(x, 63, z);
        w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        assertTrue(use(w, w.player.m_21120_(InteractionHand.MAIN_HAND), floor).m_19077_());
        return floor.m_7494_();
    }

    /** Places a blue and a red scanner and a lever, and links red, then blue, to the lever with the wrench. */
    private static BlockPos[] linkPairToLever(TestWorld w, BlockState leverState) {
        BlockPos blue = place(w, ModItems.GRABPACK_SCANNER.get(), 2, 0);
        BlockPos red = place(w, ModItems.GRABPACK_SCANNER_RED.get(), 4, 0);
        BlockPos lever = setBlock(w, leverState, 6, 0);
        ItemStack wrench = new ItemStack(ModItems.LLAVE_INGLESA.get());
        use(w, wrench, red);
        use(w, wrench, blue);
        use(w, wrench, lever);
        return new BlockPos[] {blue, red, lever};
    }

    /**
     * The stack is set in the main hand and its item's m_6225_ is called with a hit on the top
     * face at the block's centre. Placement therefore lands above pos, while wrench uses target
     * pos itself.
     */
    private static InteractionResult use(TestWorld w, ItemStack stack, BlockPos pos) {
        w.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        return stack.m_41720_().m_6225_(new UseOnContext(w.player, InteractionHand.MAIN_HAND, hit));
    }

    /**
     * The state is set at (x, 64, z), the height placed scanners also occupy, with flag 3.
     */
    private static BlockPos setBlock(TestWorld w, BlockState state, int x, int z) {
        BlockPos pos = new BlockPos(x, 64, z);
        w.level.m_7731_(pos, state, 3);
        return pos;
    }

    /**
     * The cast throws if the block entity at pos is not a scanner, and yields null if there is
     * none.
     */
    private static GrabpackScannerBlockEntity scanner(TestWorld w, BlockPos pos) {
        return (GrabpackScannerBlockEntity) w.level.m_7702_(pos);
    }

    private static GrabpackScannerState state(TestWorld w, BlockPos pos) {
        return w.level.m_8055_(pos).m_61143_(GrabpackScannerBlock.SCANNER_STATE);
    }

    /** Server ticks with a hand registered on the given scanners before each, as a scanning hand does. */
    private static void hold(TestWorld w, int ticks, BlockPos... scanners) {
        for (int i = 0; i < ticks; i++) {
            // Contact is stamped with the current game time before the tick runs. Any position
            // left out of scanners gets no contact that tick, which the pair tests use to drop one
            // hand.
            for (BlockPos pos : scanners) scanner(w, pos).registerHandContact(w.level.m_46467_());
            w.level.tick();
        }
    }

    /**
     * Like hold for one position, but each tick is advanced with w.tick(1) instead of
     * w.level.tick().
     */
    private static void clientHold(TestWorld w, int ticks, BlockPos pos) {
        for (int i = 0; i < ticks; i++) {
            scanner(w, pos).registerHandContact(w.level.m_46467_());
            w.tick(1);
        }
    }

    /**
     * Both signal values are collected for every direction as distinct values in first-seen order.
     * List.of(0) therefore means every face gave 0 for both, and List.of(15) means every face gave
     * 15.
     */
    private static List<Integer> signals(TestWorld w, BlockPos pos) {
        BlockState state = w.level.m_8055_(pos);
        List<Integer> found = new ArrayList<>();
        for (Direction d : Direction.values()) {
            for (int s : new int[] {state.m_60734_().m_6378_(state, w.level, pos, d), state.m_60734_().m_6376_(state, w.level, pos, d)}) {
                if (!found.contains(s)) found.add(s);
            }
        }
        return found;
    }

    private static List<ScannerLoopSound> loops(SoundManager sounds) {
        // Other active sounds are ignored, so the checks count only scanner loops.
        return sounds.active.stream().filter(s -> s instanceof ScannerLoopSound).map(s -> (ScannerLoopSound) s).toList();
    }

    /**
     * Rendering uses partial tick 0 and light 42. The regex turns "… at … light 42 overlay … in X"
     * into "… light 42 in X".
     */
    private static List<String> render(TestWorld w, BlockPos pos) {
        MultiBufferSource buffers = new MultiBufferSource();
        w.minecraft.blockEntityRenderers.render(scanner(w, pos), 0.0F, new PoseStack(), buffers, 42);
        return buffers.drawn.stream().map(s -> s.replaceAll(" at .* light (\\d+) overlay .* in ", " light $1 in ")).toList();
    }

    private static String animation(TestWorld w, BlockPos pos) {
        // The manager is keyed by pos.m_121878_(). With no current animation, the name() call
        // throws.
        var controller = scanner(w, pos).getAnimatableInstanceCache().getManagerForId(pos.m_121878_()).getAnimationControllers().get("scanner");
        return controller.getCurrentAnimation().name();
    }
}
