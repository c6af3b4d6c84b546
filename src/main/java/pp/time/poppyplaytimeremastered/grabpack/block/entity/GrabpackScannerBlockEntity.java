/*
 * Runs a hand scanner block on the server, keeping its OFF, ACTIVATING or ON phase in the block
 * state and its progress, hand contact and links in this entity. Each tick, a scanner with recent
 * hand contact counts up to SCAN_DURATION_TICKS and then turns ON, and losing contact first sends
 * it back to OFF. A scanner can be linked alone to a target block, or paired with a scanner of
 * another colour that shares the target, in which case both must sense a hand. Once ON, a linked
 * scanner fires its target through GrabpackScannerLinkedTargetHelper and records success in a flag
 * saved with the rest of its data. All phase changes go through setScannerState, which also
 * updates redstone neighbours, and the GeckoLib animation follows the phase.
 */
package pp.time.poppyplaytimeremastered.grabpack.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerBlock;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerColor;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerLinkedTargetHelper;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerState;
import pp.time.poppyplaytimeremastered.registry.ModBlockEntities;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class GrabpackScannerBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * Ticks of unbroken hand contact needed to move from ACTIVATING to ON, and the ceiling for
     * activationTicks.
     */
    private static final int SCAN_DURATION_TICKS = 100;
    /**
     * Marks that no contact is recorded, and hasRecentHandContact rejects any negative tick.
     */
    private static final long NO_HAND_CONTACT = -1L;
    private static final String LINKED_SCANNER_TAG = "LinkedScannerPos";
    private static final String LINKED_TARGET_TAG = "LinkedTargetPos";
    private static final String LINKED_TARGET_TRIGGERED_TAG = "LinkedTargetTriggered";
    private static final RawAnimation OFF_ANIMATION = RawAnimation.begin().thenLoop("off");
    private static final RawAnimation ACTIVATING_ANIMATION = RawAnimation.begin().thenPlay("activating");
    private static final RawAnimation ON_ANIMATION = RawAnimation.begin().thenLoop("on");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Game time of the last registerHandContact call, or NO_HAND_CONTACT after a reset or when
     * none is saved.
     */
    private long lastHandContactTick = NO_HAND_CONTACT;
    private int activationTicks;
    /**
     * Set only for a paired scanner and cleared on unlink or when the pair stops being valid.
     */
    @Nullable
    private BlockPos linkedScannerPos;
    /**
     * Set for both single and paired links, so hasLinkedTarget alone does not tell them apart.
     */
    @Nullable
    private BlockPos linkedTargetPos;
    /**
     * Set only after the target fires, so it fires once per link, and cleared by every link or
     * unlink.
     */
    private boolean linkedTargetTriggered;

    public GrabpackScannerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.GRABPACK_SCANNER.get(), pos, blockState);
    }

    /**
     * Returns at once on the client. An ON scanner stops reading hands and only retries its target
     * each tick, and it stays ON because resetProgress leaves ON untouched.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, GrabpackScannerBlockEntity blockEntity) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel serverLevel)) {
            return;
        }

        GrabpackScannerState scannerState = state.m_61143_(GrabpackScannerBlock.SCANNER_STATE);
        if (scannerState == GrabpackScannerState.ON) {
            blockEntity.tryTriggerLinkedTarget(serverLevel);
            return;
        }

        boolean handPresent = blockEntity.hasRecentHandContact(serverLevel.m_46467_());
        // A single-linked scanner takes the standalone path, which never fires the target itself:
        // after it turns ON, the ON branch above fires the target on the next tick.
        if (blockEntity.isLinkedPair()) {
            tickLinkedScanner(serverLevel, pos, state, blockEntity, handPresent);
        } else {
            tickStandaloneScanner(level, pos, state, blockEntity, handPresent);
        }
    }

    /**
     * Fails with false if there is no scanner entity at scannerPos, the scanner is not OFF, or the
     * helper refuses the target's block state. Any existing pair is dissolved first, and then the
     * progress is cleared and the block forced OFF.
     */
    public static boolean linkSingle(ServerLevel level, BlockPos scannerPos, BlockPos targetPos) {
        if (!(level.m_7702_(scannerPos) instanceof GrabpackScannerBlockEntity scanner)) {
            return false;
        }

        if (scanner.getScannerState() != GrabpackScannerState.OFF || !GrabpackScannerLinkedTargetHelper.canLinkTarget(level.m_8055_(targetPos))) {
            return false;
        }

        scanner.unlinkLinkedScanner();
        scanner.setSingleLinkData(targetPos);
        return true;
    }

    /**
     * Both scanners must exist, differ in colour and be OFF, and the target must be accepted.
     * Passing the same position twice yields one entity with one colour, so the call returns
     * false.
     */
    public static boolean linkPair(ServerLevel level, BlockPos firstPos, BlockPos secondPos, BlockPos targetPos) {
        if (!(level.m_7702_(firstPos) instanceof GrabpackScannerBlockEntity firstScanner)
                || !(level.m_7702_(secondPos) instanceof GrabpackScannerBlockEntity secondScanner)) {
            return false;
        }

        if (firstScanner.getScannerColor() == secondScanner.getScannerColor()
                || firstScanner.getScannerState() != GrabpackScannerState.OFF
                || secondScanner.getScannerState() != GrabpackScannerState.OFF
                || !GrabpackScannerLinkedTargetHelper.canLinkTarget(level.m_8055_(targetPos))) {
            return false;
        }

        // Unlinking comes before setLinkData because unlinking clears link data and would wipe the
        // new link; it also frees each scanner's former partner.
        firstScanner.unlinkLinkedScanner();
        secondScanner.unlinkLinkedScanner();
        firstScanner.setLinkData(secondPos, targetPos);
        secondScanner.setLinkData(firstPos, targetPos);
        return true;
    }

    /**
     * hasRecentHandContact accepts a contact only for this tick and the next, so contact must be
     * renewed at least every other tick or the scan resets.
     */
    public void registerHandContact(long gameTime) {
        this.lastHandContactTick = gameTime;
    }

    public boolean isScanComplete() {
        return this.m_58900_().m_61143_(GrabpackScannerBlock.SCANNER_STATE) == GrabpackScannerState.ON;
    }

    public boolean canStartScan() {
        return this.m_58900_().m_61143_(GrabpackScannerBlock.SCANNER_STATE) == GrabpackScannerState.OFF;
    }

    public GrabpackScannerState getScannerState() {
        return this.m_58900_().m_61143_(GrabpackScannerBlock.SCANNER_STATE);
    }

    /**
     * The colour comes from the block type, with BLUE as the fallback when the current block is
     * not a GrabpackScannerBlock.
     */
    public GrabpackScannerColor getScannerColor() {
        return this.m_58900_().m_60734_() instanceof GrabpackScannerBlock scannerBlock
                ? scannerBlock.getScannerColor()
                : GrabpackScannerColor.BLUE;
    }

    public boolean acceptsHand(boolean leftHand) {
        return this.getScannerColor().matchesHand(leftHand);
    }

    public boolean hasLinkedTarget() {
        return this.linkedTargetPos != null;
    }

    public boolean isLinkedPair() {
        return this.linkedScannerPos != null && this.linkedTargetPos != null;
    }

    /**
     * Clears this scanner's link and resets its progress unless it is ON. The partner is cleared
     * only while its own link still points back here, so a partner already relinked elsewhere
     * keeps its new link.
     */
    public void unlinkLinkedScanner() {
        if (this.f_58857_ instanceof ServerLevel serverLevel && this.linkedScannerPos != null) {
            BlockPos otherScannerPos = this.linkedScannerPos;
            this.clearLinkData(false);

            if (serverLevel.m_7702_(otherScannerPos) instanceof GrabpackScannerBlockEntity otherScanner
                    && this.f_58858_.equals(otherScanner.linkedScannerPos)) {
                otherScanner.clearLinkData(false);
            }
            return;
        }

        this.clearLinkData(false);
    }

    public void handleBroken() {
        this.unlinkLinkedScanner();
    }

    /**
     * Has no effect on an ON scanner, since resetProgress returns early in that phase.
     */
    public void cancelScan() {
        if (this.f_58857_ == null) {
            return;
        }
        this.resetProgress(this.f_58857_, this.f_58858_, this.m_58900_(), true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // animationPredicate picks the animation from the current phase each time the controller
        // runs.
        controllers.add(new AnimationController<>(this, "scanner", 0, this::animationPredicate));
    }

    private PlayState animationPredicate(AnimationState<GrabpackScannerBlockEntity> state) {
        return switch (this.getScannerState()) {
            case ACTIVATING -> state.setAndContinue(ACTIVATING_ANIMATION);
            case ON -> state.setAndContinue(ON_ANIMATION);
            default -> state.setAndContinue(OFF_ANIMATION);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /**
     * Positions are stored as packed longs and skipped when null, so loading reads a missing key
     * back as null.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128356_("LastHandContactTick", this.lastHandContactTick);
        tag.m_128405_("ActivationTicks", this.activationTicks);
        if (this.linkedScannerPos != null) {
            tag.m_128356_(LINKED_SCANNER_TAG, this.linkedScannerPos.m_121878_());
        }
        if (this.linkedTargetPos != null) {
            tag.m_128356_(LINKED_TARGET_TAG, this.linkedTargetPos.m_121878_());
        }
        tag.m_128379_(LINKED_TARGET_TRIGGERED_TAG, this.linkedTargetTriggered);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing tick loads as NO_HAND_CONTACT rather than 0, because 0 is a valid game time
        // and would count as contact at ticks 0 and 1.
        this.lastHandContactTick = tag.m_128441_("LastHandContactTick") ? tag.m_128454_("LastHandContactTick") : NO_HAND_CONTACT;
        this.activationTicks = tag.m_128451_("ActivationTicks");
        this.linkedScannerPos = tag.m_128441_(LINKED_SCANNER_TAG) ? BlockPos.m_122022_(tag.m_128454_(LINKED_SCANNER_TAG)) : null;
        this.linkedTargetPos = tag.m_128441_(LINKED_TARGET_TAG) ? BlockPos.m_122022_(tag.m_128454_(LINKED_TARGET_TAG)) : null;
        this.linkedTargetTriggered = tag.m_128471_(LINKED_TARGET_TRIGGERED_TAG);
    }

    /**
     * Example with a hand present every tick: the first tick moves OFF to ACTIVATING and counts 0
     * to 1, and the 100th tick counts 99 to 100 and sets ON. A missing hand at any point before
     * that returns the scanner to OFF with a count of 0.
     */
    private static void tickStandaloneScanner(Level level, BlockPos pos, BlockState state, GrabpackScannerBlockEntity blockEntity, boolean handPresent) {
        GrabpackScannerState scannerState = state.m_61143_(GrabpackScannerBlock.SCANNER_STATE);
        if (!handPresent) {
            if (scannerState != GrabpackScannerState.OFF) {
                blockEntity.resetProgress(level, pos, state, true);
            }
            return;
        }

        if (scannerState == GrabpackScannerState.OFF) {
            blockEntity.activationTicks = 0;
            scannerState = GrabpackScannerState.ACTIVATING;
            // state is reassigned so that the switch to ON below starts from ACTIVATING, which
            // keeps the redstone comparison in setScannerState correct.
            state = setScannerState(level, pos, state, GrabpackScannerState.ACTIVATING);
        }

        if (scannerState == GrabpackScannerState.ACTIVATING) {
            if (blockEntity.activationTicks < SCAN_DURATION_TICKS) {
                blockEntity.activationTicks++;
            }
            if (blockEntity.activationTicks >= SCAN_DURATION_TICKS) {
                setScannerState(level, pos, state, GrabpackScannerState.ON);
            }
        }

        blockEntity.m_6596_();
    }

    /**
     * Uses the same countdown, but this scanner advances only while both it and its partner have
     * recent contact. Each scanner counts separately, so the two can turn ON on different ticks.
     */
    private static void tickLinkedScanner(ServerLevel level, BlockPos pos, BlockState state, GrabpackScannerBlockEntity blockEntity, boolean handPresent) {
        GrabpackScannerState scannerState = state.m_61143_(GrabpackScannerBlock.SCANNER_STATE);
        GrabpackScannerBlockEntity otherScanner = blockEntity.getLinkedScannerBlockEntity();
        // With no scanner entity at the partner position, or links that no longer match, this
        // scanner drops its link, which also resets its progress unless it is ON.
        if (otherScanner == null || !blockEntity.isValidLinkedPair(otherScanner)) {
            blockEntity.clearLinkData(false);
            return;
        }

        boolean bothHandsPresent = handPresent && otherScanner.hasRecentHandContact(level.m_46467_());
        if (!bothHandsPresent) {
            if (scannerState != GrabpackScannerState.OFF) {
                blockEntity.resetProgress(level, pos, state, true);
            }
            return;
        }

        if (scannerState == GrabpackScannerState.OFF) {
            blockEntity.activationTicks = 0;
            scannerState = GrabpackScannerState.ACTIVATING;
            state = setScannerState(level, pos, state, GrabpackScannerState.ACTIVATING);
        }

        if (scannerState == GrabpackScannerState.ACTIVATING) {
            if (blockEntity.activationTicks < SCAN_DURATION_TICKS) {
                blockEntity.activationTicks++;
            }
            if (blockEntity.activationTicks >= SCAN_DURATION_TICKS) {
                setScannerState(level, pos, state, GrabpackScannerState.ON);
                // If the partner is not ON yet, this call does nothing, and the ON branch of
                // serverTick retries on every later tick until both are ON.
                blockEntity.tryTriggerLinkedTarget(level);
            }
        }

        blockEntity.m_6596_();
    }

    // Contact counts as present when registered in this tick or the one before.
    private boolean hasRecentHandContact(long gameTime) {
        // Example: contact registered at tick 500 counts at ticks 500 and 501 but not at 502.
        return this.lastHandContactTick >= 0L && gameTime - this.lastHandContactTick <= 1L;
    }

    /**
     * A single link fires once this scanner is ON, and a pair fires only when the pair is valid
     * and both scanners are ON.
     */
    private void tryTriggerLinkedTarget(ServerLevel level) {
        if (!this.hasLinkedTarget() || this.linkedTargetTriggered || this.linkedTargetPos == null) {
            return;
        }

        if (this.linkedScannerPos == null) {
            if (this.getScannerState() != GrabpackScannerState.ON) {
                return;
            }
            if (GrabpackScannerLinkedTargetHelper.activate(level, this.linkedTargetPos)) {
                // The flag is set only when activation succeeds, so a failed attempt is retried on
                // each tick while the scanner is ON.
                this.linkedTargetTriggered = true;
                this.m_6596_();
            }
            return;
        }

        GrabpackScannerBlockEntity otherScanner = this.getLinkedScannerBlockEntity();
        if (otherScanner == null || !this.isValidLinkedPair(otherScanner)) {
            return;
        }

        if (this.getScannerState() != GrabpackScannerState.ON || otherScanner.getScannerState() != GrabpackScannerState.ON) {
            return;
        }

        // Both flags are set so that the partner does not fire the same target again. As for a
        // single link, they are set only if activation succeeded, so a failed attempt is retried.
        if (GrabpackScannerLinkedTargetHelper.activate(level, this.linkedTargetPos)) {
            this.linkedTargetTriggered = true;
            otherScanner.linkedTargetTriggered = true;
            this.m_6596_();
            otherScanner.m_6596_();
        }
    }

    @Nullable
    private GrabpackScannerBlockEntity getLinkedScannerBlockEntity() {
        if (this.f_58857_ == null || this.linkedScannerPos == null) {
            return null;
        }

        return this.f_58857_.m_7702_(this.linkedScannerPos) instanceof GrabpackScannerBlockEntity scanner ? scanner : null;
    }

    /**
     * Requires the two scanners to point at each other, share one target and differ in colour; any
     * mismatch makes tickLinkedScanner drop the link.
     */
    private boolean isValidLinkedPair(GrabpackScannerBlockEntity otherScanner) {
        return this.linkedScannerPos != null
                && this.linkedTargetPos != null
                && this.linkedScannerPos.equals(otherScanner.m_58899_())
                && otherScanner.linkedScannerPos != null
                && otherScanner.linkedTargetPos != null
                && otherScanner.linkedScannerPos.equals(this.m_58899_())
                && this.linkedTargetPos.equals(otherScanner.linkedTargetPos)
                && this.getScannerColor() != otherScanner.getScannerColor();
    }

    /**
     * Starts the new link from scratch: the trigger flag, the count and the hand contact are all
     * reset, and the block is forced OFF, even from ON.
     */
    private void setLinkData(BlockPos scannerPos, BlockPos targetPos) {
        this.linkedScannerPos = scannerPos.m_7949_();
        this.linkedTargetPos = targetPos.m_7949_();
        this.linkedTargetTriggered = false;
        this.activationTicks = 0;
        this.lastHandContactTick = NO_HAND_CONTACT;
        if (this.f_58857_ != null) {
            setScannerState(this.f_58857_, this.f_58858_, this.m_58900_(), GrabpackScannerState.OFF);
        }
        this.m_6596_();
    }

    private void setSingleLinkData(BlockPos targetPos) {
        this.linkedScannerPos = null;
        this.linkedTargetPos = targetPos.m_7949_();
        this.linkedTargetTriggered = false;
        this.activationTicks = 0;
        this.lastHandContactTick = NO_HAND_CONTACT;
        if (this.f_58857_ != null) {
            setScannerState(this.f_58857_, this.f_58858_, this.m_58900_(), GrabpackScannerState.OFF);
        }
        this.m_6596_();
    }

    /**
     * With keepScannerState false and a level present, the reset goes through resetProgress, which
     * leaves an ON scanner in its ON phase.
     */
    private void clearLinkData(boolean keepScannerState) {
        this.linkedScannerPos = null;
        this.linkedTargetPos = null;
        this.linkedTargetTriggered = false;
        if (!keepScannerState && this.f_58857_ != null) {
            this.resetProgress(this.f_58857_, this.f_58858_, this.m_58900_(), true);
        } else {
            this.m_6596_();
        }
    }

    /**
     * Once a scanner is ON, it stays latched here, with its count and contact kept, and it returns
     * to OFF only through setScannerState, for example when it is relinked.
     */
    private void resetProgress(Level level, BlockPos pos, BlockState state, boolean clearHandContact) {
        if (state.m_61143_(GrabpackScannerBlock.SCANNER_STATE) == GrabpackScannerState.ON) {
            return;
        }
        this.activationTicks = 0;
        if (clearHandContact) {
            this.lastHandContactTick = NO_HAND_CONTACT;
        }
        setScannerState(level, pos, state, GrabpackScannerState.OFF);
        this.m_6596_();
    }

    /**
     * Returns the resulting state, or the given state when it already has this phase, so callers
     * can chain further changes onto it. Redstone neighbours are notified only when emitsRedstone
     * differs between the old phase and the new one.
     */
    private static BlockState setScannerState(Level level, BlockPos pos, BlockState state, GrabpackScannerState scannerState) {
        if (state.m_61143_(GrabpackScannerBlock.SCANNER_STATE) == scannerState) {
            return state;
        }

        BlockState updatedState = state.m_61124_(GrabpackScannerBlock.SCANNER_STATE, scannerState);
        boolean oldPowered = state.m_61143_(GrabpackScannerBlock.SCANNER_STATE).emitsRedstone();
        boolean newPowered = scannerState.emitsRedstone();
        level.m_7731_(pos, updatedState, 3);
        if (oldPowered != newPowered) {
            GrabpackScannerBlock.notifyRedstoneNeighbors(level, pos, state.m_60734_());
        }
        return updatedState;
    }
}
