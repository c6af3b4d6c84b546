/*
 * Tests the grabpack end to end. Each test puts a configured grabpack in the server player's main
 * hand and presses client key mappings. It then advances whole TestWorld ticks so the input
 * reaches the integrated server, and checks hand projectiles, target motion, scanner states,
 * sounds and triggered item animations. Render tests send the client's item and entity renderers
 * into a MultiBufferSource and parse its drawn lines as text. The only teardown is releasing keys
 * and draining queued cycle clicks after each test.
 */
package pp.time.poppyplaytimeremastered.grabpack;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Options;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pp.time.poppyplaytimeremastered.TestWorld;
import pp.time.poppyplaytimeremastered.doey.entity.DoeyEntity;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerState;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackScannerBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.client.GrabpackKeyMappings;
import pp.time.poppyplaytimeremastered.grabpack.entity.GrabpackHandProjectileEntity;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem.HandType;
import pp.time.poppyplaytimeremastered.registry.ModBlocks;
import pp.time.poppyplaytimeremastered.registry.ModEntities;
import pp.time.poppyplaytimeremastered.registry.ModItems;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** The grabpack's hands driven from the client keys through the mod's packets to the integrated server. */
class GrabpackHandsTest {
    /**
     * A new TestWorld for each test instance: a stone floor at y 63, with the player standing at
     * (0.5, 64, 0.5).
     */
    private final TestWorld w = new TestWorld();

    /**
     * Clears both key flags and drains queued CYCLE_HAND clicks by looping on m_90859_ until it
     * returns false. One client tick then lets the client see the released keys, so no held key or
     * pending click reaches the next test.
     */
    @AfterEach
    void releaseKeys() {
        keys().f_92096_.setDown(false);
        keys().f_92095_.setDown(false);
        while (GrabpackKeyMappings.CYCLE_HAND.m_90859_()) {
        }
        w.minecraft.tick();
    }

    @Test
    void attackAndUseKeysFireEachSidesHandFromBesideThePlayer() {
        // Left side BLUE and right side GREEN. f_92096_ fires the left hand and f_92095_ the
        // right.
        ItemStack pack = hold(HandType.GREEN);
        keys().f_92096_.setDown(true);
        w.tick(1);
        GrabpackHandProjectileEntity left = hands().get(0);
        assertTrue(left.isLeftHand());
        assertSame(w.player, left.m_19749_());
        // Texture variant 0 belongs to the BLUE left hand, and the GREEN right hand gets variant 1
        // below.
        assertEquals(0, left.getTextureVariant());
        assertTrue(left.m_20185_() > 1.0D && left.m_20184_().f_82481_ > 1.5D, "left of the player, flying where it looks");
        assertSame(left, GrabpackItem.getActiveHand(w.player, true));

        keys().f_92095_.setDown(true);
        w.tick(1);
        GrabpackHandProjectileEntity right = hands().get(1);
        assertFalse(right.isLeftHand());
        assertEquals(1, right.getTextureVariant());
        assertTrue(right.m_20185_() < 0.0D);
        // Pressing the second side while the first hand is still out triggers use_both rather than
        // a second one-sided use animation.
        assertEquals(List.of("main_controller/equip", "main_controller/use_left", "main_controller/use_both"), triggered(pack));
        assertEquals(2, sounds("grabpack_launch"));
    }

    @Test
    void grabbedEntityIsDraggedOnlyWhileHeldPastFiveTicksAndATapLetsGo() {
        hold(HandType.NONE);
        ServerPlayer target = spawnTarget();
        keys().f_92096_.setDown(true);
        w.tick(6);
        assertEquals(1, sounds("grabpack_grab"));
        assertEquals(0.0D, target.m_20184_().m_82553_(), 1.0E-9D, "no drag within five ticks of the press");
        w.tick(1);
        // A player target is dragged toward the player at z speed 0.26 × 0.72 = 0.1872, which is
        // the -0.1872 checked in the next test.
        assertEquals(-0.26D * 0.72D, target.m_20184_().f_82481_, 1.0E-6D, "a player is dragged at the medium speed");

        keys().f_92096_.setDown(false);
        w.tick(2);
        assertTrue(target.m_20184_().f_82481_ > -0.15D, "released: no longer dragged");
        GrabpackHandProjectileEntity hand = hands().get(0);
        // The attached hand sits 0.3 blocks short of the target along z.
        assertEquals(target.m_20189_() - 0.3D, hand.m_20189_(), 1.0E-6D, "a long hold released keeps the hand attached");

        keys().f_92096_.setDown(true);
        w.tick(1);
        keys().f_92096_.setDown(false);
        w.tick(2);
        // A z speed below -0.5 means the hand is travelling back toward the player at z 0.5.
        assertTrue(hand.m_20184_().f_82481_ < -0.5D, "a tap lets go and the hand comes back");
        w.tick(6);
        assertTrue(hands().isEmpty());
        assertEquals(1, sounds("grabpack_retract"));
        // Retracting clears both the active-hand lookup and the player's persistent-data entry for
        // the left hand.
        assertNull(GrabpackItem.getActiveHand(w.player, true));
        assertFalse(w.player.getPersistentData().m_128441_("poppyplaytimeremastered_active_left_hand"));
    }

    @Test
    void releasesOwedAreSentWhenTheGrabpackOrThePlayerGoes() {
        hold(HandType.NONE);
        ServerPlayer target = spawnTarget();
        keys().f_92096_.setDown(true);
        w.tick(8);
        assertEquals(-0.1872D, target.m_20184_().f_82481_, 1.0E-6D);

        // Moving f_35977_ to 1 takes the grabpack out of the main hand for exactly one client
        // tick.
        w.player.m_150109_().f_35977_ = 1;
        w.minecraft.tick();
        w.player.m_150109_().f_35977_ = 0;
        w.level.tick();
        assertTrue(target.m_20184_().f_82481_ > -0.15D, "letting go of the grabpack released the hand");

        w.minecraft.tick();
        // The key is still down, so the client presses again; after the grab delay the drag is
        // back to -0.1872.
        w.tick(7);
        assertEquals(-0.1872D, target.m_20184_().f_82481_, 1.0E-6D, "pressed again and dragging");
        var local = w.minecraft.f_91074_;
        // With no local player for one client tick, the following server tick must see the hand
        // released.
        w.minecraft.f_91074_ = null;
        w.minecraft.tick();
        w.minecraft.f_91074_ = local;
        w.level.tick();
        assertTrue(target.m_20184_().f_82481_ > -0.15D, "losing the player released the hand");
    }

    @Test
    void hitItemIsPulledIntoTheInventory() {
        hold(HandType.NONE);
        w.player.m_146926_(20.0F);
        // The item lies at z 4, about 3.5 blocks ahead; its motion is zeroed so only the hand's
        // pull moves it.
        ItemEntity item = new ItemEntity(w.level, 0.5D, 64.0D, 4.0D, new ItemStack(ModItems.GRABPACK_HAND_RED.get()));
        item.m_20334_(0.0D, 0.0D, 0.0D);
        w.level.m_7967_(item);
        keys().f_92096_.setDown(true);
        w.tick(5);
        assertTrue(item.m_20189_() < 3.8D, "pulled toward the player");
        w.tick(5);
        assertTrue(item.m_213877_());
        // Slot 0 holds the grabpack, so the pulled item lands in slot 1.
        assertEquals(ModItems.GRABPACK_HAND_RED.get(), w.player.m_150109_().m_8020_(1).m_41720_());
        w.tick(1);
        assertTrue(hands().isEmpty(), "the hand came back");
    }

    @Test
    void matchingScannerHoldsTheHandUntilItIsOn() {
        hold(HandType.NONE);
        // The scanner is BLUE, matching the BLUE left hand fired by f_92096_.
        GrabpackScannerBlockEntity scanner = placeScanner(true);
        keys().f_92096_.setDown(true);
        w.tick(5);
        GrabpackHandProjectileEntity hand = hands().get(0);
        assertTrue(hand.isScanning());
        w.tick(99);
        assertTrue(hand.isScanning());
        assertEquals(GrabpackScannerState.ACTIVATING, scanner.getScannerState());
        w.tick(1);
        // 5 ticks of flight and contact, then 99 more, then 1 more: the state turns ON on the
        // hundredth tick of contact, and the hand stops scanning and returns on the next.
        assertEquals(GrabpackScannerState.ON, scanner.getScannerState(), "a hundred ticks of contact");
        assertFalse(hand.isScanning());
        w.tick(1);
        assertTrue(hand.m_20184_().f_82481_ < -0.5D);
    }

    @Test
    void otherColourScannerTurnsTheHandAwayAndASecondPressCallsAScanningHandBack() {
        hold(HandType.NONE);
        // RED scanner against the BLUE left hand: no scan starts, and the hand bounces straight
        // back.
        GrabpackScannerBlockEntity red = placeScanner(false);
        keys().f_92096_.setDown(true);
        w.tick(5);
        assertFalse(hands().get(0).isScanning());
        assertTrue(hands().get(0).m_20184_().f_82481_ < -0.5D);
        assertEquals(GrabpackScannerState.OFF, red.getScannerState());

        keys().f_92096_.setDown(false);
        w.tick(5);
        assertTrue(hands().isEmpty());
        // Placed at the same position, so the BLUE scanner replaces the RED one.
        GrabpackScannerBlockEntity blue = placeScanner(true);
        keys().f_92096_.setDown(true);
        w.tick(10);
        assertEquals(GrabpackScannerState.ACTIVATING, blue.getScannerState());
        keys().f_92096_.setDown(false);
        w.tick(1);
        // Unlike a grab, a release does not recall a scanning hand. Only a new press does that,
        // and it also resets the scanner to OFF.
        assertTrue(hands().get(0).isScanning(), "a release leaves a scanning hand in place");
        keys().f_92096_.setDown(true);
        w.tick(1);
        assertFalse(hands().get(0).isScanning());
        assertEquals(GrabpackScannerState.OFF, blue.getScannerState(), "the scan is called off");
    }

    @Test
    void leverIsUsedThroughTheGameModeAndTheHandReturns() {
        hold(HandType.NONE);
        // The lever sits within the path of a hand fired straight ahead.
        BlockPos pos = new BlockPos(1, 65, 3);
        w.level.m_7731_(pos, Blocks.LEVER.m_49966_(), 3);
        keys().f_92096_.setDown(true);
        w.tick(4);
        // After 4 ticks the lever's f_61448_ property is true.
        assertTrue(w.level.m_8055_(pos).m_61143_(BlockStateProperties.f_61448_));
        assertTrue(hands().get(0).m_20184_().f_82481_ < -0.5D);
    }

    @Test
    void aggressiveDoeyCalmsDownInsteadOfBeingGrabbed() {
        hold(HandType.NONE);
        DoeyEntity doey = spawnDoey();
        // The aggressive state is set through load() with an "Aggressive" tag, not through a
        // setter.
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Aggressive", true);
        doey.load(tag);
        assertTrue(doey.isAggressiveState());
        keys().f_92096_.setDown(true);
        w.tick(5);
        assertFalse(doey.isAggressiveState());
        // Instead of a grab, the hand calms Doey and triggers its slap_react animation. No grab
        // sound plays, and the hand returns.
        assertTrue(doey.getAnimatableInstanceCache().getManagerForId(doey.m_19879_()).triggered.contains("actions/slap_react"));
        assertEquals(0, sounds("grabpack_grab"));
        assertTrue(hands().get(0).m_20184_().f_82481_ < -0.5D);
    }

    @Test
    void dragSpeedFollowsTheTargetsSizeAndTheNumberOfHands() {
        // RED on the right so that both sides can fire at the same Doey.
        hold(HandType.RED);
        DoeyEntity doey = spawnDoey();
        keys().f_92096_.setDown(true);
        w.tick(8);
        // Doey's factor is 0.34 against 0.72 for a player: one hand pulls at 0.26 × 0.34 = 0.0884.
        assertEquals(0.26D * 0.34D, horizontalSpeed(doey), 1.0E-6D, "a wide Doey is heavy");
        keys().f_92095_.setDown(true);
        w.tick(5);
        assertEquals(2, hands().size());
        // With both hands on the target the base speed rises from 0.26 to 0.42, giving 0.42 × 0.34
        // = 0.1428.
        assertEquals(0.42D * 0.34D, horizontalSpeed(doey), 1.0E-6D, "two hands on one target pull harder");
    }

    @Test
    void rangeAndLifetimeSendAFlyingHandBack() {
        hold(HandType.NONE);
        keys().f_92096_.setDown(true);
        // After 19 ticks the hand is still flying out; two ticks later it has passed the 28-block
        // range and turned back.
        w.tick(19);
        assertTrue(hands().get(0).m_20184_().f_82481_ > 1.5D);
        w.tick(2);
        assertTrue(hands().get(0).m_20184_().f_82481_ < -0.5D, "past 28 blocks");

        keys().f_92096_.setDown(false);
        w.tick(30);
        assertTrue(hands().isEmpty());
        keys().f_92096_.setDown(true);
        w.tick(1);
        GrabpackHandProjectileEntity hand = hands().get(0);
        // The player is kept 5 blocks behind the hand every tick, so range never triggers and only
        // the 180-tick lifetime can end the flight.
        for (int i = 0; i < 179; i++) {
            w.tick(1);
            w.player.m_6034_(0.5D, 64.0D, hand.m_20189_() - 5.0D);
            w.player.m_20334_(0.0D, 0.0D, 0.0D);
        }
        assertTrue(hand.m_20184_().f_82481_ > 1.5D, "still flying at 179 ticks");
        w.tick(1);
        assertTrue(hand.m_20184_().f_82481_ < -0.5D, "back at 180 ticks");
    }

    @Test
    void oneHandPerSideAndNoneFromASideWithoutAHand() {
        hold(HandType.NONE);
        // The right side is NONE, so f_92095_ fires nothing.
        keys().f_92095_.setDown(true);
        w.tick(2);
        assertTrue(hands().isEmpty());
        // Press, release, press on the left over consecutive ticks still gives one hand and one
        // launch sound.
        keys().f_92096_.setDown(true);
        w.tick(1);
        keys().f_92096_.setDown(false);
        w.tick(1);
        keys().f_92096_.setDown(true);
        w.tick(1);
        assertEquals(1, hands().size());
        assertEquals(1, sounds("grabpack_launch"));
    }

    @Test
    void cycleKeySwapsTheRightHandFiveHeldTicksLater() {
        // The upgraded pack stores a second right hand, so the right side can cycle from RED to
        // GREEN.
        ItemStack pack = GrabpackItem.createStorageUpgradeResult(hold(HandType.RED), HandType.BLUE, HandType.GREEN);
        w.player.m_21008_(InteractionHand.MAIN_HAND, pack);
        GrabpackKeyMappings.CYCLE_HAND.click();
        w.tick(1);
        assertEquals("Switching the right hand to: Green Hand", w.player.messages.get(0).getString());
        assertTrue(triggered(pack).contains("hand_switch_controller/unequip_hand"));
        // 1 + 4 ticks after the click the right hand is still RED. It becomes GREEN on the sixth
        // tick, with equip_hand as the last triggered animation.
        w.tick(4);
        assertEquals(HandType.RED, GrabpackItem.getInstalledHandType(pack, false));
        w.tick(1);
        assertEquals(HandType.GREEN, GrabpackItem.getInstalledHandType(pack, false));
        assertEquals("hand_switch_controller/equip_hand", triggered(pack).get(triggered(pack).size() - 1));
    }

    @Test
    void nothingCyclesWithAHandOutOneStoredHandOrOnTheLeft() {
        ItemStack pack = GrabpackItem.createStorageUpgradeResult(hold(HandType.RED), HandType.BLUE, HandType.GREEN);
        w.player.m_21008_(InteractionHand.MAIN_HAND, pack);
        keys().f_92096_.setDown(true);
        w.tick(1);
        GrabpackKeyMappings.CYCLE_HAND.click();
        w.tick(1);
        keys().f_92096_.setDown(false);
        // 50 ticks let the left hand return before the sneaking click.
        w.tick(50);
        assertTrue(hands().isEmpty());
        w.player.setShiftKeyDown(true);
        GrabpackKeyMappings.CYCLE_HAND.click();
        w.tick(1);
        w.player.setShiftKeyDown(false);
        ItemStack single = hold(HandType.RED);
        GrabpackKeyMappings.CYCLE_HAND.click();
        w.tick(6);
        // No message is sent and no unequip animation plays on either pack.
        assertTrue(w.player.messages.isEmpty());
        assertEquals(HandType.RED, GrabpackItem.getInstalledHandType(pack, false));
        assertFalse(triggered(pack).contains("hand_switch_controller/unequip_hand"));
        assertFalse(triggered(single).contains("hand_switch_controller/unequip_hand"));
    }

    @Test
    void holdingAndPuttingAwayPlayEquipAndUnequipOncePerChange() {
        ItemStack pack = hold(HandType.NONE);
        // Three ticks held, then slot 1 selected for three ticks, gives one equip and one unequip,
        // with no repeats while the state is unchanged.
        w.tick(3);
        w.player.m_150109_().f_35977_ = 1;
        w.tick(3);
        assertEquals(List.of("main_controller/equip", "main_controller/unequip"), triggered(pack));
    }

    @Test
    void attackAndUseAreCancelledWithoutSwingOnlyWhileHoldingAGrabpack() {
        // Without a grabpack the attack press is neither cancelled nor stops the swing.
        InputEvent.InteractionKeyMappingTriggered attack = w.minecraft.pressAttack();
        assertFalse(attack.isCanceled());
        assertTrue(attack.shouldSwingHand());
        hold(HandType.NONE);
        for (InputEvent.InteractionKeyMappingTriggered event : List.of(w.minecraft.pressAttack(), w.minecraft.pressUse())) {
            assertTrue(event.isCanceled());
            assertFalse(event.shouldSwingHand());
        }
    }

    @Test
    void grabpackRendererLeavesOutThirdPersonBaseAndMissingHandsAndPicksTheGreenTexture() {
        ItemStack plain = hold(HandType.NONE);
        // With a NONE right hand, the third-person view draws only a plain item line, with no
        // model bones.
        assertEquals(List.of("item"), renderItem(plain, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND).stream().map(l -> l.split(" ")[0]).toList());
        List<String> firstPerson = renderItem(plain, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        // The first-person view leaves out Base and the missing right hand, so only hand2 is
        // drawn, with the grabpack.png texture.
        assertEquals(List.of("hand2"), bones(firstPerson));
        assertTrue(firstPerson.get(1).endsWith("textures/grabpack.png)"));
        ItemStack green = hold(HandType.GREEN);
        // The GUI view keeps Base. The first-person view then shows the GREEN right hand as hand,
        // drawn with greenhand.png.
        assertEquals(List.of("Base", "hand", "hand2"), bones(renderItem(green, ItemDisplayContext.GUI)));
        List<String> greenFirstPerson = renderItem(green, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        assertEquals(List.of("hand", "hand2"), bones(greenFirstPerson));
        assertTrue(greenFirstPerson.get(1).endsWith("textures/greenhand.png)"));
    }

    @Test
    void localPlayersOwnHandOutIsLeftOffThePackAndRaisesItsArm() {
        ItemStack pack = hold(HandType.RED);
        // A left hand spawned in the client level counts as the local player's hand out.
        GrabpackHandProjectileEntity clientHand = new GrabpackHandProjectileEntity(w.minecraft.f_91073_, w.minecraft.f_91074_, true);
        w.minecraft.f_91073_.m_7967_(clientHand);
        // With the left hand out, hand2 is left off the first-person pack.
        assertEquals(List.of("hand"), bones(renderItem(pack, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)));
        List<String> player = renderEntity(w.minecraft.f_91074_);
        // The left arm is raised to a pitch of -1.57 while its hand is out; the right arm keeps
        // the held pose checked at 650.
        assertTrue(player.contains("part left_arm rot -1.57 0.08 -0.12 light 15 overlay 655360 in entity_cutout_no_cull(minecraft:textures/entity/player/wide/steve.png)"), player::toString);
        assertTrue(player.stream().anyMatch(l -> l.startsWith("part right_arm rot -0.80 -0.08 0.32")));
        clientHand.m_146870_();
        // Once the client hand is discarded, hand2 is drawn again.
        assertEquals(List.of("hand", "hand2"), bones(renderItem(pack, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)));
    }

    @Test
    void playerWithAGrabpackShowsItOnTheBackAndItsArmsOnlyThroughTheArmLayer() {
        PlayerRenderer renderer = w.minecraft.entityRenderers.skins.get("default");
        // Without a grabpack the player model draws right_arm once.
        assertEquals(1, renderEntity(w.minecraft.f_91074_).stream().filter(l -> l.startsWith("part right_arm")).count());
        hold(HandType.NONE);
        // Set to 0.5 before rendering; the render must put it back to 0.
        renderer.m_7200_().f_102608_ = 0.5F;
        List<String> lines = renderEntity(w.minecraft.f_91074_);
        assertEquals(0.0F, renderer.m_7200_().f_102608_);
        // The grabpack is drawn on the back as an item in the FIXED display context, showing Base
        // and hand2.
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("item ") && l.endsWith(" FIXED")));
        assertEquals(List.of("Base", "hand2"), bones(lines));
        // Apart from body parts, only the arms and sleeves are drawn, in the arm layer's order.
        assertEquals(List.of("right_arm", "left_arm", "right_sleeve", "left_sleeve"),
                lines.stream().filter(l -> l.startsWith("part ") && !l.startsWith("part body")).map(l -> l.split(" ")[1]).toList());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("part right_arm rot -0.80 -0.08 0.32")));
        assertTrue(renderer.m_7200_().f_102811_.f_104207_ && renderer.m_7200_().f_103374_.f_104207_);

        var local = w.minecraft.f_91074_;
        local.f_20911_ = true;
        local.f_20921_ = 0.6F;
        local.f_20913_ = 3;
        local.f_20912_ = InteractionHand.OFF_HAND;
        // One client tick while holding the grabpack must reset these four fields to false, 0, 0
        // and MAIN_HAND.
        w.minecraft.tick();
        assertFalse(local.f_20911_);
        assertEquals(0.0F, local.f_20921_);
        assertEquals(0, local.f_20913_);
        assertEquals(InteractionHand.MAIN_HAND, local.f_20912_);
    }

    @Test
    void handRendererDrawsItsSideTurnedAlongItsFlightWithACableToTheAnchor() {
        hold(HandType.GREEN);
        keys().f_92096_.setDown(true);
        w.tick(1);
        GrabpackHandProjectileEntity left = hands().get(0);
        List<String> leftLines = renderEntity(left);
        assertEquals(List.of("root", "hand_left"), bones(leftLines));
        assertTrue(leftLines.stream().anyMatch(l -> l.startsWith("buffer ") && l.endsWith("textures/grabpack.png)")));
        Matrix4f leftPose = new Matrix4f(rootPose(left));
        List<String> cable = leftLines.stream().filter(l -> l.startsWith("vertex ")).toList();
        // The cable is 28 vertices long, and its last vertex equals the anchor minus the hand's
        // position, so cable vertices are relative to the hand.
        assertEquals(28, cable.size());
        String[] end = cable.get(27).split(" ");
        Vec3 toAnchor = left.getAnchorPosition(w.player, 1.0F).m_82546_(left.m_20182_());
        double[] anchor = {toAnchor.f_82479_, toAnchor.f_82480_, toAnchor.f_82481_};
        for (int i = 0; i < 3; i++) {
            assertEquals(anchor[i], Double.parseDouble(end[i + 1]), 1.0E-3D, "the cable ends at the anchor");
        }

        // Turning the player before firing the right hand gives it a different flight direction
        // from the left hand.
        w.player.m_146922_(-90.0F);
        w.player.m_146926_(-30.0F);
        keys().f_92095_.setDown(true);
        w.tick(1);
        GrabpackHandProjectileEntity right = hands().get(1);
        List<String> rightLines = renderEntity(right);
        assertEquals(List.of("root", "hand_right"), bones(rightLines));
        assertTrue(rightLines.stream().anyMatch(l -> l.startsWith("buffer ") && l.endsWith("textures/greenhand.png)")));
        // The left hand's flight is mapped into its model space through the inverse root pose,
        // then out through the right hand's root pose. It must land on the right hand's flight, so
        // both hands turn the same model axis along their flight.
        Vector3f axis = leftPose.invert().transformDirection(flight(left));
        Vector3f along = rootPose(right).transformDirection(axis).normalize();
        Vector3f flight = flight(right).normalize();
        assertTrue(along.distance(flight) < 1.0E-3F, "the same model axis follows the flight: " + along + " vs " + flight);
    }

    private List<String> renderItem(ItemStack stack, ItemDisplayContext context) {
        MultiBufferSource buffers = new MultiBufferSource();
        // Renders at light 15 for the local player in the client level; the drawn lines are
        // returned in draw order.
        w.minecraft.m_91291_().m_269491_(w.minecraft.f_91074_, stack, context, false, new PoseStack(), buffers, w.minecraft.f_91073_, 15, 0, 0);
        return buffers.drawn;
    }

    private List<String> renderEntity(Entity entity) {
        MultiBufferSource buffers = new MultiBufferSource();
        w.minecraft.entityRenderers.render(entity, 1.0F, new PoseStack(), buffers, 15);
        return buffers.drawn;
    }

    private static Vector3f flight(Entity entity) {
        return new Vector3f((float) entity.m_20184_().f_82479_, (float) entity.m_20184_().f_82480_, (float) entity.m_20184_().f_82481_);
    }

    private static List<String> bones(List<String> lines) {
        // Returns the second space-separated token of each "bone " line.
        return lines.stream().filter(l -> l.startsWith("bone ")).map(l -> l.split(" ")[1]).toList();
    }

    @SuppressWarnings("unchecked")
    private Matrix4f rootPose(GrabpackHandProjectileEntity hand) {
        // The cast is needed because rendererFor returns a general renderer, while the baked model
        // comes from the GeckoLib renderer.
        GeoModel<GrabpackHandProjectileEntity> model = ((GeoEntityRenderer<GrabpackHandProjectileEntity>) w.minecraft.entityRenderers.rendererFor(hand)).getGeoModel();
        // drawnPose holds the root bone's pose as last drawn, so it is only meaningful after
        // renderEntity has run for this hand.
        return model.getBakedModel(model.getModelResource(hand)).getBone("root").orElseThrow().drawnPose;
    }

    private ItemStack hold(HandType right) {
        // The left side is always BLUE. The returned stack is the one placed in the main hand,
        // replacing whatever was there.
        ItemStack pack = GrabpackItem.createConfiguredStack(new ItemStack(ModItems.GRABPACK.get()), HandType.BLUE, right);
        w.player.m_21008_(InteractionHand.MAIN_HAND, pack);
        return pack;
    }

    private ServerPlayer spawnTarget() {
        ServerPlayer target = new ServerPlayer(w.level, "Target");
        // Spawned 5 blocks ahead of the player along z, in the path of a hand fired straight
        // ahead.
        target.m_6034_(0.5D, 64.0D, 5.5D);
        w.level.m_7967_(target);
        return target;
    }

    private DoeyEntity spawnDoey() {
        DoeyEntity doey = new DoeyEntity(ModEntities.DOEY.get(), w.level);
        doey.m_6034_(0.5D, 64.0D, 6.5D);
        w.level.m_7967_(doey);
        return doey;
    }

    private GrabpackScannerBlockEntity placeScanner(boolean blue) {
        // Both colours use the same position one block above the floor, so a second call replaces
        // the first scanner.
        BlockPos pos = new BlockPos(0, 65, 4);
        w.level.m_7731_(pos, (blue ? ModBlocks.GRABPACK_SCANNER : ModBlocks.GRABPACK_SCANNER_RED).get().m_49966_(), 3);
        return (GrabpackScannerBlockEntity) w.level.m_7702_(pos);
    }

    private static double horizontalSpeed(Entity entity) {
        // Ignores y, so vertical motion does not affect the drag speeds checked.
        return Math.hypot(entity.m_20184_().f_82479_, entity.m_20184_().f_82481_);
    }

    private Options keys() {
        return w.minecraft.f_91066_;
    }

    /**
     * Keeps the level's entity order, so get(0) is the hand fired first.
     */
    private List<GrabpackHandProjectileEntity> hands() {
        return w.level.allEntities().stream().filter(e -> e instanceof GrabpackHandProjectileEntity)
                .map(e -> (GrabpackHandProjectileEntity) e).toList();
    }

    private long sounds(String name) {
        // Counts sounds played in the server level whose m_11660_().m_135815_() equals the given
        // name.
        return w.level.sounds.stream().filter(s -> s.sound().m_11660_().m_135815_().equals(name)).count();
    }

    private static List<String> triggered(ItemStack pack) {
        // Reads the item's animation manager for this stack's GeckoLib id, so each stack has its
        // own triggered list.
        return ((GrabpackItem) pack.m_41720_()).getAnimatableInstanceCache().getManagerForId(GeoItem.getId(pack)).triggered;
    }
}
