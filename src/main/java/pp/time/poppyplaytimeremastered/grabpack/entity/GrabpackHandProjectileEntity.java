/*
 * Drives one launched grabpack hand through four synced modes (flying, attached to an entity,
 * scanning a scanner block, returning to the owner), switched by DATA_STATE. Each update, m_8119_
 * first checks that the owner is still a living player with a grabpack equipped, then hands
 * control to tickFlying, tickAttached, tickScanning or tickReturning, and finally (server side
 * only) recomputes the cable's single bend point and the wire sound. Owner input arrives through
 * onInputPressed and onInputReleased: a short tap lets go of a target, while a longer hold drags
 * it. Range limits, drag speed and the wire sound all use the cable length measured from
 * getAnchorPosition, a point beside the owner's eyes. On removal the hand clears its slot in
 * GrabpackItem, but only if that slot still points at this entity.
 */
package pp.time.poppyplaytimeremastered.grabpack.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import pp.time.poppyplaytimeremastered.doey.entity.DoeyEntity;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerBlock;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerColor;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerState;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackScannerBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;
import pp.time.poppyplaytimeremastered.registry.ModEntities;
import pp.time.poppyplaytimeremastered.registry.ModSounds;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Everything a client needs to draw the hand and its cable (state, target id, offsets, scan block,
 * pivot) is stored through the DATA_ accessors in f_19804_. The plain fields further down are not
 * synced and change only on the side that runs the code.
 */
public final class GrabpackHandProjectileEntity extends Projectile implements GeoEntity {

    /**
     * World up axis, crossed with the owner's look direction in getAnchorPosition to get a
     * sideways axis for the left or right shoulder.
     */
    private static final Vec3 UP_VECTOR = new Vec3(0.0D, 1.0D, 0.0D);

    /**
     * Picks which side of the owner the anchor sits on, and which of the two GrabpackItem hand
     * slots this entity fills.
     */
    private static final EntityDataAccessor<Boolean> DATA_LEFT_HAND =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Holds one of the STATE_ constants below; any other value is handled as returning by m_8119_.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Id of the grabbed entity, or NO_ENTITY. It is looked up again every update, so a target that
     * unloads or dies ends the grab.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACHED_ENTITY_ID =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_TEXTURE_VARIANT =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Dual-use offsets. While attached they are fractions from 0 to 1 across the target's bounding
     * box; while scanning they are block-local coordinates added to the scan block position. The
     * 0.5 defaults mean the box centre.
     */
    private static final EntityDataAccessor<Float> DATA_ATTACH_OFFSET_X =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_ATTACH_OFFSET_Y =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_ATTACH_OFFSET_Z =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Scanner block position, valid only while scanning. Also read by cancelScanning and
     * shouldIgnorePivotHit.
     */
    private static final EntityDataAccessor<Integer> DATA_SCAN_BLOCK_X =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_SCAN_BLOCK_Y =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_SCAN_BLOCK_Z =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Whether the cable bends around a block. clearCablePivot only resets this flag, so the
     * coordinates below may hold a stale value whenever it is false.
     */
    private static final EntityDataAccessor<Boolean> DATA_HAS_CABLE_PIVOT =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_CABLE_PIVOT_X =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_CABLE_PIVOT_Y =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_CABLE_PIVOT_Z =
            SynchedEntityData.m_135353_(GrabpackHandProjectileEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Modes stored in DATA_STATE. Entering RETURNING always goes through startReturning.
     */
    private static final int STATE_FLYING = 0;
    private static final int STATE_ATTACHED = 1;
    private static final int STATE_RETURNING = 2;
    private static final int STATE_SCANNING = 3;
    /**
     * Marks DATA_ATTACHED_ENTITY_ID as holding no entity.
     */
    private static final int NO_ENTITY = -1;

    public static final int TEXTURE_VARIANT_DEFAULT = 0;
    public static final int TEXTURE_VARIANT_GREEN = 1;

    /**
     * A hand still flying at 180 ticks is sent back. Together with RETURN_FAILSAFE_TICKS, any hand
     * is removed at age 200 even if it never reaches its anchor.
     */
    private static final int MAX_LIFETIME_TICKS = 180;
    /**
     * Used as a squared owner distance while flying (28² = 784) and as a cable length limit while
     * attached or scanning.
     */
    private static final double MAX_RANGE = 28.0D;
    private static final double RETURN_SPEED = 1.15D;
    private static final double DRAG_SPEED = 0.26D;
    private static final double DOUBLE_HAND_DRAG_SPEED = 0.42D;
    /**
     * Forward, vertical and sideways distances that place the cable anchor in front of and beside
     * the owner's eye height.
     */
    private static final double ANCHOR_FORWARD_OFFSET = 0.62D;
    private static final double ANCHOR_VERTICAL_OFFSET = -0.12D;
    private static final double ANCHOR_SIDE_OFFSET = 0.62D;
    /**
     * Tap and hold windows do not overlap. With a press at lifetime 40, a release at 45 or earlier
     * counts as a tap (45 − 40 = 5 ≤ 5), and dragging can only begin at 46 (6 > 5).
     */
    private static final int TAP_RELEASE_TICKS = 5;
    private static final int DRAG_HOLD_TICKS = 5;
    private static final double AUTO_RELEASE_DISTANCE = 1.10D;
    /**
     * A returning hand is removed once it is within 1.10 blocks of the anchor.
     */
    private static final double SNAP_DISTANCE = 1.10D;
    private static final int RETURN_FAILSAFE_TICKS = 20;
    private static final double MAX_ATTACHED_OWNER_CORRECTION_STEP = 0.20D;
    private static final double MAX_OWNER_PULL_SPEED = 0.35D;
    private static final double MAX_OWNER_RANGE_OVERFLOW_BEFORE_RETRACT = 6.0D;
    /**
     * Added to each side of candidate entity boxes, so a near miss still counts as a grab.
     */
    private static final double ENTITY_HIT_INFLATION_HORIZONTAL = 0.72D;
    private static final double ENTITY_HIT_INFLATION_VERTICAL = 0.90D;
    /**
     * Scales drag speed by target weight class. For example, a single hand on a heavy target moves
     * it at 0.26 × 0.34 = 0.0884 blocks per tick, and 0 means the target is not moved at all.
     */
    private static final double IMMOBILE_DRAG_MULTIPLIER = 0.0D;
    private static final double HEAVY_DRAG_MULTIPLIER = 0.34D;
    private static final double MEDIUM_DRAG_MULTIPLIER = 0.72D;
    private static final double LIGHT_DRAG_MULTIPLIER = 1.18D;
    /**
     * An item is pulled at 0.48 per tick and is collected once it is within 1.35 blocks of the
     * owner's pickup point.
     */
    private static final double ITEM_PULL_SPEED = 0.48D;
    private static final double ITEM_RELEASE_HORIZONTAL_SPEED = 0.08D;
    private static final double ITEM_RELEASE_UPWARD_SPEED = 0.08D;
    private static final double ITEM_PICKUP_DISTANCE = 1.35D;
    /**
     * The retract sound plays once, as a returning hand comes within 2 blocks of its anchor.
     */
    private static final double RETRACT_SOUND_DISTANCE = 2.0D;
    /**
     * The wire sound replays at most every 12 ticks, and only while the cable length changes by at
     * least 0.08 per update.
     */
    private static final int WIRE_SOUND_INTERVAL_TICKS = 12;
    private static final double WIRE_LENGTH_DELTA_THRESHOLD = 0.08D;
    private static final float WIRE_SOUND_VOLUME = 0.22F;
    /**
     * One texture pixel (0.0625 blocks); used to nudge the scanner attach point per colour and
     * downward.
     */
    private static final double SCANNER_PIXEL = 1.0D / 16.0D;
    private static final double SCANNER_ATTACH_DOWN_OFFSET = SCANNER_PIXEL;
    private static final double BLUE_SCANNER_ATTACH_X_OFFSET = -SCANNER_PIXEL;
    private static final double RED_SCANNER_ATTACH_X_OFFSET = SCANNER_PIXEL;
    /**
     * Distance the cable pivot is pushed out of the struck face, so the pivot sits just outside
     * the block.
     */
    private static final double CABLE_PIVOT_OFFSET = 0.08D;
    /**
     * Obstructions closer than this to the hand are the surface the hand is resting on, not a
     * bend.
     */
    private static final double CABLE_PIVOT_ENDPOINT_EPSILON = 0.18D;
    /**
     * Block-local point on a north-facing scanner's symbol, before the colour and facing
     * adjustments in getScannerAttachPoint.
     */
    private static final Vec3 SCANNER_SYMBOL_ATTACH_POINT = new Vec3(0.479D, 0.394D, 0.373D);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counts every update since spawn and is never reset on a state change, so the return failsafe
     * measures the hand's total age.
     */
    private int lifetime;
    /**
     * Input tracking for tap versus drag. inputPressTick is -1 while no press is being tracked,
     * and draggedDuringInput records that this press actually moved something.
     */
    private boolean holdingInput;
    private int inputPressTick = -1;
    private boolean draggedDuringInput;
    /**
     * Reset by each startReturning so that every return can play the retract sound once.
     */
    private boolean retractSoundPlayed;
    private int wireSoundCooldown;
    /**
     * -1 means no length has been sampled yet; tickWireSound uses its first call only to record a
     * baseline.
     */
    private double previousCableLength = -1.0D;
    private boolean wireSoundPlaying;

    /**
     * Sets f_19794_ on every instance, including those built through the other constructor.
     */
    public GrabpackHandProjectileEntity(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }

    /**
     * Spawns an owned hand at the owner's X/Z, 0.15 below the height given by m_20188_. Its side
     * is set before any update runs, because the anchor depends on it.
     */
    public GrabpackHandProjectileEntity(Level level, Player owner, boolean leftHand) {
        this(ModEntities.GRABPACK_HAND_PROJECTILE.get(), level);
        this.m_5602_(owner);
        this.setLeftHand(leftHand);
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.15D, owner.m_20189_());
    }

    /**
     * Registers every DATA_ accessor with its starting value. A new hand starts flying, with no
     * target, default texture, box-centre offsets and no cable pivot.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_LEFT_HAND, false);
        this.f_19804_.m_135372_(DATA_STATE, STATE_FLYING);
        this.f_19804_.m_135372_(DATA_ATTACHED_ENTITY_ID, NO_ENTITY);
        this.f_19804_.m_135372_(DATA_TEXTURE_VARIANT, TEXTURE_VARIANT_DEFAULT);
        this.f_19804_.m_135372_(DATA_ATTACH_OFFSET_X, 0.5F);
        this.f_19804_.m_135372_(DATA_ATTACH_OFFSET_Y, 0.5F);
        this.f_19804_.m_135372_(DATA_ATTACH_OFFSET_Z, 0.5F);
        this.f_19804_.m_135372_(DATA_SCAN_BLOCK_X, 0);
        this.f_19804_.m_135372_(DATA_SCAN_BLOCK_Y, 0);
        this.f_19804_.m_135372_(DATA_SCAN_BLOCK_Z, 0);
        this.f_19804_.m_135372_(DATA_HAS_CABLE_PIVOT, false);
        this.f_19804_.m_135372_(DATA_CABLE_PIVOT_X, 0.0F);
        this.f_19804_.m_135372_(DATA_CABLE_PIVOT_Y, 0.0F);
        this.f_19804_.m_135372_(DATA_CABLE_PIVOT_Z, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        ++this.lifetime;

        // Without a living player owner, nothing can anchor or steer the hand, so it is discarded
        // at once.
        Entity owner = this.m_19749_();
        if (!(owner instanceof Player player) || !player.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Taking off the grabpack drops the grab: any held target's motion is zeroed before the
        // hand is discarded.
        if (!GrabpackItem.hasGrabpackEquipped(player)) {
            Entity attachedEntity = this.getAttachedEntity();
            if (attachedEntity != null) {
                attachedEntity.m_20334_(0.0D, 0.0D, 0.0D);
                attachedEntity.f_19864_ = true;
            }
            this.m_146870_();
            return;
        }

        // Switching to returning before the dispatch below means the timed-out hand already starts
        // its return on this same update.
        if (this.getState() == STATE_FLYING && this.lifetime >= MAX_LIFETIME_TICKS) {
            this.startReturning();
        }

        if (this.getState() == STATE_FLYING) {
            this.tickFlying(player);
        } else if (this.getState() == STATE_ATTACHED) {
            this.tickAttached(player);
        } else if (this.getState() == STATE_SCANNING) {
            this.tickScanning(player);
        } else {
            this.tickReturning(player);
        }

        // Pivot is updated before the wire sound so that the sound compares cable lengths using
        // this update's bend point.
        if (!this.m_9236_().m_5776_()) {
            this.updateCablePivot(player);
        }

        if (!this.m_9236_().m_5776_()) {
            this.tickWireSound(player);
        }
    }

    /**
     * Handles an entity hit. The owner is never grabbed, and an aggressive DoeyEntity is slapped
     * and calmed (server side) instead of grabbed.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        if (!(this.m_19749_() instanceof Player player) || target == player) {
            this.startReturning();
            return;
        }

        if (target instanceof DoeyEntity doey && doey.isAggressiveState()) {
            if (!this.m_9236_().m_5776_()) {
                doey.reactToGrabpackSlap();
                doey.calmDown();
            }
            this.startReturning();
            return;
        }

        // Attach order matters: setAttachOffset must store the relative offsets before
        // snapToAttachedEntity reads them to place the hand.
        this.setAttachedEntityId(target.m_19879_());
        this.setState(STATE_ATTACHED);
        this.m_20256_(Vec3.f_82478_);
        this.setAttachOffset(target, result.m_82450_());
        this.snapToAttachedEntity(target);
        if (!this.m_9236_().m_5776_()) {
            this.m_9236_().m_6263_(
                    null,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    ModSounds.GRABPACK_GRAB.get(),
                    SoundSource.PLAYERS,
                    0.85F,
                    1.0F
            );
        }
    }

    /**
     * Routes a hit to the entity or block handler. Any other result type sends the hand back.
     */
    @Override
    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult entityHitResult) {
            this.m_5790_(entityHitResult);
            return;
        }
        if (result instanceof BlockHitResult blockHitResult) {
            this.m_8060_(blockHitResult);
            return;
        }
        this.startReturning();
    }

    /**
     * Target filter used by both entity searches in tickFlying. It rejects the hand itself, its
     * owner, and every grabpack hand, including the owner's other hand.
     */
    @Override
    protected boolean m_5603_(Entity target) {
        if (target == this || target == this.m_19749_() || target instanceof GrabpackHandProjectileEntity) {
            return false;
        }
        return super.m_5603_(target);
    }

    /**
     * Sets the flight velocity from direction and speed through m_6686_, with 0.0F as the last
     * argument.
     */
    public void shootFrom(Player player, Vec3 direction, float speed) {
        this.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, speed, 0.0F);
    }

    /**
     * Scanner blocks start a scan on both sides. Other blocks are interacted with on the server
     * only, and then the hand returns whether or not anything happened.
     */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (this.m_19749_() instanceof Player player) {
            if (this.m_9236_().m_8055_(result.m_82425_()).m_60734_() instanceof GrabpackScannerBlock) {
                this.startScanning(result);
            } else {
                if (!this.m_9236_().m_5776_()) {
                    this.tryInteractBlock(player, result);
                }
                this.startReturning();
            }
        } else {
            this.startReturning();
        }
    }

    public boolean isLeftHand() {
        return this.f_19804_.m_135370_(DATA_LEFT_HAND);
    }

    public void setLeftHand(boolean leftHand) {
        this.f_19804_.m_135381_(DATA_LEFT_HAND, leftHand);
    }

    /**
     * Repeated press calls while already held keep the first press tick, so a held input does not
     * keep restarting the tap window.
     */
    public void onInputPressed() {
        if (!this.holdingInput) {
            this.inputPressTick = this.lifetime;
            this.draggedDuringInput = false;
        }
        this.holdingInput = true;
    }

    public void onInputReleased() {
        // The press data is copied before being cleared, because the tap test below needs the
        // values from the press that just ended.
        boolean wasDraggedDuringInput = this.draggedDuringInput;
        int previousInputPressTick = this.inputPressTick;
        this.holdingInput = false;
        this.inputPressTick = -1;
        this.draggedDuringInput = false;

        // Releasing does nothing while scanning; the scan ends only by completion, range or a
        // block change in tickScanning.
        if (this.getState() == STATE_SCANNING) {
            return;
        }

        // A short press without any dragging lets go of the attached target
        boolean shouldTapRelease = this.getState() == STATE_ATTACHED
                && !wasDraggedDuringInput
                && previousInputPressTick >= 0
                && this.lifetime - previousInputPressTick <= TAP_RELEASE_TICKS;
        if (shouldTapRelease) {
            this.startReturning();
        }
    }

    /**
     * Safe to call repeatedly: a second call while already returning is ignored, so the retract
     * sound flag is not reset mid-return.
     */
    public void startReturning() {
        if (this.getState() == STATE_RETURNING) {
            return;
        }

        // Tells the scanner block entity to cancel before the scan position stops mattering.
        if (this.getState() == STATE_SCANNING) {
            this.cancelScanning();
        }

        this.setAttachedEntityId(NO_ENTITY);
        this.setState(STATE_RETURNING);
        this.m_20256_(Vec3.f_82478_);
        this.retractSoundPlayed = false;
        this.clearCablePivot();
    }

    /**
     * Starts a scan only on an OFF scanner whose colour matches the hand type installed on this
     * side, and only if its block entity (when there is one) allows a new scan. Otherwise the hand
     * returns.
     */
    private void startScanning(BlockHitResult result) {
        BlockPos blockPos = result.m_82425_();
        BlockState blockState = this.m_9236_().m_8055_(blockPos);
        GrabpackItem.HandType handType = this.getCurrentHandType();
        if (!(blockState.m_60734_() instanceof GrabpackScannerBlock scannerBlock)
                || blockState.m_61143_(GrabpackScannerBlock.SCANNER_STATE) != GrabpackScannerState.OFF
                || !scannerBlock.getScannerColor().matchesHandType(handType)) {
            this.startReturning();
            return;
        }

        if (this.m_9236_().m_7702_(blockPos) instanceof GrabpackScannerBlockEntity scannerBlockEntity
                && !scannerBlockEntity.canStartScan()) {
            this.startReturning();
            return;
        }

        // The scanner attach point is written into the attach offset fields, which hold
        // block-local coordinates while scanning.
        Vec3 scannerAttachPoint = getScannerAttachPoint(scannerBlock, blockState);
        this.setAttachedEntityId(NO_ENTITY);
        this.setState(STATE_SCANNING);
        this.m_20256_(Vec3.f_82478_);
        this.f_19804_.m_135381_(DATA_SCAN_BLOCK_X, blockPos.m_123341_());
        this.f_19804_.m_135381_(DATA_SCAN_BLOCK_Y, blockPos.m_123342_());
        this.f_19804_.m_135381_(DATA_SCAN_BLOCK_Z, blockPos.m_123343_());
        this.f_19804_.m_135381_(DATA_ATTACH_OFFSET_X, (float) scannerAttachPoint.f_82479_);
        this.f_19804_.m_135381_(DATA_ATTACH_OFFSET_Y, (float) scannerAttachPoint.f_82480_);
        this.f_19804_.m_135381_(DATA_ATTACH_OFFSET_Z, (float) scannerAttachPoint.f_82481_);
        this.snapToScannerBlock(blockPos);
    }

    /**
     * Stops the wire sound first, then clears the owner's hand slot only when it still holds this
     * entity, so a newer hand on the same side is left alone.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        Entity owner = this.m_19749_();
        if (!this.m_9236_().m_5776_()) {
            this.stopWireSound();
        }
        if (owner instanceof Player player) {
            GrabpackHandProjectileEntity activeHand = GrabpackItem.getActiveHand(player, this.isLeftHand());
            if (activeHand == this) {
                GrabpackItem.clearActiveHand(player, this.isLeftHand());
            }
        }
        super.m_142687_(reason);
    }

    /**
     * Synced variant number, TEXTURE_VARIANT_DEFAULT or TEXTURE_VARIANT_GREEN; this class stores
     * it but never reads it itself.
     */
    public int getTextureVariant() {
        return this.f_19804_.m_135370_(DATA_TEXTURE_VARIANT);
    }

    public void setTextureVariant(int textureVariant) {
        this.f_19804_.m_135381_(DATA_TEXTURE_VARIANT, textureVariant);
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    /**
     * No animation controllers are registered for this hand.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Collision is decided only server side, along the segment from the current position to the
     * next one. The result from ProjectileUtil.m_278158_ may be replaced by a nearer (or nearly
     * equal) inflated entity hit, and then by an interactable block hit, so a button just ahead
     * beats an entity at about the same distance.
     */
    private void tickFlying(Player player) {
        if (!this.m_9236_().m_5776_()) {
            Vec3 currentPos = this.m_20182_();
            Vec3 nextPos = currentPos.m_82549_(this.m_20184_());
            HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
            EntityHitResult entityHitResult = this.findInflatedEntityHit(currentPos, nextPos);
            BlockHitResult interactableBlockHit = this.findInteractableBlockHit(currentPos, nextPos);
            if (entityHitResult != null && shouldPreferEntityHit(hitResult, entityHitResult, currentPos)) {
                hitResult = entityHitResult;
            }
            if (interactableBlockHit != null && shouldPreferHit(hitResult, interactableBlockHit, currentPos)) {
                hitResult = interactableBlockHit;
            }
            // After a hit the hand does not move this update, since the hit handler has already
            // placed or redirected it.
            if (hitResult.m_6662_() != HitResult.Type.MISS) {
                this.m_6532_(hitResult);
                return;
            }

            // Straight-line limit compared squared: beyond 28 blocks (784 squared) the hand gives
            // up and returns.
            if (this.m_20280_(player) >= MAX_RANGE * MAX_RANGE) {
                this.startReturning();
            }
        }
        // Movement runs on both sides, so clients advance the hand with its synced velocity
        // between hit checks.
        this.moveWithCurrentVelocity();
    }

    /**
     * Keeps the hand glued to its target on both sides. On the server it enforces the cable range,
     * then either reels in an item, drags while the hold is active, or just keeps f_19789_ at zero
     * on a living target.
     */
    private void tickAttached(Player player) {
        Entity target = this.getAttachedEntity();
        if (target == null || !target.m_6084_()) {
            this.startReturning();
            return;
        }

        this.snapToAttachedEntity(target);
        if (!this.m_9236_().m_5776_()) {
            if (this.isBeyondOwnerRange(player)) {
                this.releaseAttachedTargetForRangeLimit(player, target);
                return;
            }
            if (target instanceof ItemEntity itemEntity) {
                this.pullAttachedItem(player, itemEntity);
            } else if (this.isDragHoldActive()) {
                this.dragAttachedEntity(player, target);
            } else if (target instanceof LivingEntity livingEntity) {
                livingEntity.f_19789_ = 0.0F;
            }
        }
    }

    /**
     * Rechecks the block and colour every update; the OFF state is not rechecked, because the scan
     * itself changes it. Each update reports contact to the block entity with the level's m_46467_
     * time, and the hand returns when out of range or once the scan completes.
     */
    private void tickScanning(Player player) {
        BlockPos scanBlockPos = this.getScannerBlockPos();
        BlockState blockState = this.m_9236_().m_8055_(scanBlockPos);
        GrabpackItem.HandType handType = this.getCurrentHandType();
        if (!(blockState.m_60734_() instanceof GrabpackScannerBlock scannerBlock)
                || !scannerBlock.getScannerColor().matchesHandType(handType)) {
            this.startReturning();
            return;
        }

        this.snapToScannerBlock(scanBlockPos);
        if (!this.m_9236_().m_5776_() && this.m_9236_().m_7702_(scanBlockPos) instanceof GrabpackScannerBlockEntity scannerBlockEntity) {
            scannerBlockEntity.registerHandContact(this.m_9236_().m_46467_());
            if (this.isBeyondOwnerRange(player)) {
                this.startReturning();
            } else if (scannerBlockEntity.isScanComplete()) {
                this.startReturning();
            }
        }
    }

    /**
     * Flies straight at the anchor at RETURN_SPEED. The retract sound is played once, at the
     * owner's position rather than the hand's.
     */
    private void tickReturning(Player player) {
        Vec3 anchor = this.getAnchorPosition(player);
        Vec3 toAnchor = anchor.m_82546_(this.m_20182_());
        double distance = toAnchor.m_82553_();
        if (!this.m_9236_().m_5776_()
                && !this.retractSoundPlayed
                && distance <= RETRACT_SOUND_DISTANCE) {
            this.retractSoundPlayed = true;
            this.m_9236_().m_6263_(
                    null,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    ModSounds.GRABPACK_RETRACT.get(),
                    SoundSource.PLAYERS,
                    0.85F,
                    1.0F
            );
        }

        // Removed once back at the anchor, or after a failsafe lifetime so a stuck hand cannot linger
        if (distance <= SNAP_DISTANCE || this.lifetime >= MAX_LIFETIME_TICKS + RETURN_FAILSAFE_TICKS) {
            this.m_146870_();
            return;
        }

        // distance is above 1.10 here, so the normalised direction is well defined. With 1.15 per
        // update the hand covers about 23 blocks in 20 updates, before the 200-tick failsafe
        // triggers.
        this.m_20256_(toAnchor.m_82541_().m_82490_(RETURN_SPEED));
        this.moveWithCurrentVelocity();
    }

    /**
     * Uses the bent cable length. With a pivot 20 blocks from the anchor and the hand 10 blocks
     * past it, the length is 30 > 28 even if the straight distance is shorter.
     */
    private boolean isBeyondOwnerRange(Player player) {
        Vec3 anchor = this.getAnchorPosition(player);
        return this.getCableLength(anchor) > MAX_RANGE;
    }

    /**
     * Cancels the owner's and the target's horizontal motion while keeping their vertical speed,
     * clears the target's f_19789_, and then retracts.
     */
    private void releaseAttachedTargetForRangeLimit(Player player, Entity target) {
        this.stopHorizontalMovement(player);
        if (target != null) {
            Vec3 targetMovement = target.m_20184_();
            target.m_20334_(0.0D, targetMovement.f_82480_, 0.0D);
            target.f_19864_ = true;
            if (target instanceof LivingEntity livingEntity) {
                livingEntity.f_19789_ = 0.0F;
            }
        }
        this.startReturning();
    }

    /**
     * Zeroes X and Z velocity while keeping Y, so a falling entity keeps falling.
     */
    private void stopHorizontalMovement(Entity entity) {
        if (entity == null) {
            return;
        }

        Vec3 movement = entity.m_20184_();
        entity.m_20334_(0.0D, movement.f_82480_, 0.0D);
        entity.f_19864_ = true;
        if (entity instanceof Player player) {
            player.f_19812_ = true;
        } else {
            entity.f_19812_ = true;
        }
    }

    /**
     * Samples the cable length each server update. A sound plays when the cooldown has run out,
     * the length changed by at least 0.08 since the last sample, and the state allows it. While
     * the cooldown is still running nothing changes, even if the cable is moving.
     */
    private void tickWireSound(Player player) {
        double cableLength = this.getCableLength(this.getAnchorPosition(player));
        if (this.previousCableLength < 0.0D) {
            this.previousCableLength = cableLength;
            return;
        }

        if (this.wireSoundCooldown > 0) {
            --this.wireSoundCooldown;
        }

        boolean shouldPlayWireSound = this.shouldPlayWireSound();
        boolean cableChanging = Math.abs(cableLength - this.previousCableLength) >= WIRE_LENGTH_DELTA_THRESHOLD;
        // For example, a returning hand shortens the cable by about 1.15 per update, so the sound
        // restarts every 12 updates until the hand is removed.
        if (this.wireSoundCooldown <= 0 && cableChanging && shouldPlayWireSound) {
            this.m_9236_().m_6263_(
                    null,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    ModSounds.GRABPACK_WIRE.get(),
                    SoundSource.PLAYERS,
                    WIRE_SOUND_VOLUME,
                    1.0F
            );
            this.wireSoundCooldown = WIRE_SOUND_INTERVAL_TICKS;
            this.wireSoundPlaying = true;
        } else if (this.wireSoundPlaying && (!shouldPlayWireSound || !cableChanging)) {
            this.stopWireSound();
        }
        this.previousCableLength = cableLength;
    }

    /**
     * Rotation is set from the velocity before the move is applied, so the hand faces the way it
     * is going.
     */
    private void moveWithCurrentVelocity() {
        Vec3 movement = this.m_20184_();
        this.alignToMovement(movement);
        this.m_6478_(MoverType.SELF, movement);
    }

    /**
     * Zero motion keeps the last facing. Otherwise yaw is taken from the X/Z components and pitch
     * from Y against the horizontal length, with the m_14136_ results scaled by 180/π. The
     * previous yaw and pitch are saved into f_19859_ and f_19860_ first.
     */
    private void alignToMovement(Vec3 movement) {
        double horizontalDistance = Math.sqrt(movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_);
        if (horizontalDistance < 1.0E-6D && Math.abs(movement.f_82480_) < 1.0E-6D) {
            return;
        }

        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
        this.m_146922_((float) (Mth.m_14136_(movement.f_82479_, movement.f_82481_) * 57.29577951308232D));
        this.m_146926_((float) (Mth.m_14136_(movement.f_82480_, horizontalDistance) * 57.29577951308232D));
    }

    /**
     * Pulls a grabbed item toward a point at 0.55 of the owner's m_20192_ height, at 0.48 per
     * update. Within 1.35 blocks (1.8225 squared) it is collected. Items are pulled whether or not
     * the input is held, and the pull marks the press as dragged, so a release no longer counts as
     * a tap.
     */
    private void pullAttachedItem(Player player, ItemEntity itemEntity) {
        ItemStack itemStack = itemEntity.m_32055_();
        if (itemStack.m_41619_()) {
            itemEntity.m_146870_();
            this.startReturning();
            return;
        }

        Vec3 pickupAnchor = player.m_20182_().m_82520_(0.0D, player.m_20192_() * 0.55D, 0.0D);
        Vec3 toPlayer = pickupAnchor.m_82546_(itemEntity.m_20182_());
        if (toPlayer.m_82556_() <= ITEM_PICKUP_DISTANCE * ITEM_PICKUP_DISTANCE) {
            this.finishItemPull(player, itemEntity);
            return;
        }

        Vec3 pullVelocity = toPlayer.m_82541_().m_82490_(ITEM_PULL_SPEED);
        itemEntity.m_20256_(pullVelocity);
        itemEntity.f_19864_ = true;
        this.draggedDuringInput = true;
    }

    /**
     * Moves the target horizontally toward a spot just in front of the owner, scaled by its weight
     * class and doubled up to 0.42 when the other hand grips the same target. Vertical velocity is
     * set to 0 each update.
     */
    private void dragAttachedEntity(Player player, Entity target) {
        Vec3 forward = player.m_20252_(1.0F);
        Vec3 horizontalForward = new Vec3(forward.f_82479_, 0.0D, forward.f_82481_);
        // Looking almost straight up or down leaves no horizontal forward direction, so +Z is used
        // instead.
        if (horizontalForward.m_82556_() < 1.0E-4D) {
            horizontalForward = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            horizontalForward = horizontalForward.m_82541_();
        }

        // Target is pulled to a point just in front of the player
        double stopDistance = player.m_20205_() * 0.5D + target.m_20205_() * 0.5D + 0.15D;
        Vec3 dragDestination = player.m_20182_()
                .m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D)
                .m_82549_(horizontalForward.m_82490_(stopDistance));
        Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        Vec3 drag = dragDestination.m_82546_(targetCenter);
        Vec3 horizontalDrag = new Vec3(drag.f_82479_, 0.0D, drag.f_82481_);
        double horizontalDistanceSqr = horizontalDrag.m_82556_();
        double dragMultiplier = this.getDragMultiplier(target);
        // Within 0.2 blocks horizontally (0.04 squared) the target is already in place and is left
        // where it is.
        if (horizontalDistanceSqr <= 0.04D) {
            if (target instanceof LivingEntity livingEntity) {
                livingEntity.f_19789_ = 0.0F;
            }
            return;
        }
        if (dragMultiplier <= 0.0D) {
            if (target instanceof LivingEntity livingEntity) {
                livingEntity.f_19789_ = 0.0F;
            }
            return;
        }

        // Largest case: 0.42 × 1.18 = 0.4956 per update. draggedDuringInput is set only when the
        // target is really moved.
        double dragSpeed = this.getAttachedHandCount(player, target) >= 2 ? DOUBLE_HAND_DRAG_SPEED : DRAG_SPEED;
        dragSpeed *= dragMultiplier;
        horizontalDrag = horizontalDrag.m_82541_().m_82490_(dragSpeed);
        this.draggedDuringInput = true;
        if (horizontalDrag.m_82556_() > 1.0D) {
            horizontalDrag = horizontalDrag.m_82541_();
        }

        target.m_20334_(horizontalDrag.f_82479_, 0.0D, horizontalDrag.f_82481_);
        target.f_19812_ = true;
        target.f_19864_ = true;
        if (target instanceof LivingEntity livingEntity) {
            livingEntity.f_19789_ = 0.0F;
        }
    }

    /**
     * Inserts the stack through m_36054_, which shrinks it in place, so the inserted count is the
     * difference. For example, a stack of 64 with room for 40 leaves 24, and m_7938_ is given 40.
     */
    private void finishItemPull(Player player, ItemEntity itemEntity) {
        ItemStack itemStack = itemEntity.m_32055_();
        if (itemStack.m_41619_()) {
            itemEntity.m_146870_();
            this.startReturning();
            return;
        }

        int originalCount = itemStack.m_41613_();
        boolean inventoryChanged = player.m_150109_().m_36054_(itemStack);
        int insertedCount = originalCount - itemStack.m_41613_();
        if (insertedCount > 0) {
            player.m_7938_(itemEntity, insertedCount);
            player.f_36095_.m_38946_();
        }

        // If everything fit, the item entity is gone and the hand returns.
        if (itemStack.m_41619_()) {
            itemEntity.m_146870_();
            this.startReturning();
            return;
        }

        // Whatever did not fit in the inventory is dropped just in front of the player
        Vec3 releaseDirection = player.m_20252_(1.0F);
        // The remainder is placed 0.55 blocks along the owner's look direction at 0.35 height,
        // with a small push forward and up; m_32010_ is given 0.
        Vec3 releasePos = player.m_20182_().m_82520_(0.0D, 0.35D, 0.0D).m_82549_(releaseDirection.m_82490_(0.55D));
        itemEntity.m_6034_(releasePos.f_82479_, releasePos.f_82480_, releasePos.f_82481_);
        itemEntity.m_20334_(
                releaseDirection.f_82479_ * ITEM_RELEASE_HORIZONTAL_SPEED,
                ITEM_RELEASE_UPWARD_SPEED,
                releaseDirection.f_82481_ * ITEM_RELEASE_HORIZONTAL_SPEED
        );
        itemEntity.m_32010_(0);
        itemEntity.f_19864_ = true;
        // If nothing at all was inserted, the press is no longer marked as dragged.
        if (!inventoryChanged) {
            this.draggedDuringInput = false;
        }
        this.startReturning();
    }

    /**
     * Active only after the input has been held for more than DRAG_HOLD_TICKS updates of this
     * hand's lifetime.
     */
    private boolean isDragHoldActive() {
        return this.holdingInput
                && this.inputPressTick >= 0
                && this.lifetime - this.inputPressTick > DRAG_HOLD_TICKS;
    }

    /**
     * A flying, returning or scanning hand always allows the wire sound; an attached hand allows
     * it only while the input is held.
     */
    private boolean shouldPlayWireSound() {
        if (this.getState() == STATE_FLYING
                || this.getState() == STATE_RETURNING
                || this.getState() == STATE_SCANNING) {
            return true;
        }
        return this.getState() == STATE_ATTACHED && this.holdingInput;
    }

    /**
     * The stop packet goes only to the owner's connection. The playing flag is cleared even when
     * the owner is not a ServerPlayer.
     */
    private void stopWireSound() {
        if (this.m_19749_() instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_8906_.m_9829_(new ClientboundStopSoundPacket(
                    ModSounds.GRABPACK_WIRE.get().m_11660_(),
                    SoundSource.PLAYERS
            ));
        }
        this.wireSoundPlaying = false;
    }

    /**
     * Returns 2 only when the opposite side's active hand is a different entity that is attached
     * to the same target; otherwise 1.
     */
    private int getAttachedHandCount(Player player, Entity target) {
        GrabpackHandProjectileEntity otherHand = GrabpackItem.getActiveHand(player, !this.isLeftHand());
        return otherHand != null && otherHand != this && otherHand.isAttachedTo(target) ? 2 : 1;
    }

    /**
     * Tests the full unit cube of every interactable block in the integer box that covers the
     * segment, and keeps the hit nearest to the start. A segment that starts inside a cube counts
     * as hitting at currentPos.
     */
    private BlockHitResult findInteractableBlockHit(Vec3 currentPos, Vec3 nextPos) {
        int minX = Mth.m_14107_(Math.min(currentPos.f_82479_, nextPos.f_82479_));
        int minY = Mth.m_14107_(Math.min(currentPos.f_82480_, nextPos.f_82480_));
        int minZ = Mth.m_14107_(Math.min(currentPos.f_82481_, nextPos.f_82481_));
        int maxX = Mth.m_14107_(Math.max(currentPos.f_82479_, nextPos.f_82479_));
        int maxY = Mth.m_14107_(Math.max(currentPos.f_82480_, nextPos.f_82480_));
        int maxZ = Mth.m_14107_(Math.max(currentPos.f_82481_, nextPos.f_82481_));
        BlockHitResult closestHit = null;
        double closestDistanceSqr = Double.MAX_VALUE;

        // Moving from x 0.5 to 1.5 at fixed Y and Z checks the two cells x = 0 and x = 1.
        for (BlockPos blockPos : BlockPos.m_121976_(minX, minY, minZ, maxX, maxY, maxZ)) {
            BlockState blockState = this.m_9236_().m_8055_(blockPos);
            if (!isGrabpackInteractable(blockState)) {
                continue;
            }

            AABB blockBox = new AABB(blockPos);
            Vec3 hitLocation = blockBox.m_82371_(currentPos, nextPos).orElse(null);
            if (hitLocation == null && blockBox.m_82390_(currentPos)) {
                hitLocation = currentPos;
            }
            if (hitLocation == null) {
                continue;
            }

            double distanceSqr = currentPos.m_82557_(hitLocation);
            if (distanceSqr < closestDistanceSqr) {
                closestDistanceSqr = distanceSqr;
                // The hit face comes from Direction.m_122372_ applied to the movement vector, not
                // from the face the segment entered.
                closestHit = new BlockHitResult(hitLocation, Direction.m_122372_((float) (nextPos.f_82479_ - currentPos.f_82479_), (float) (nextPos.f_82480_ - currentPos.f_82480_), (float) (nextPos.f_82481_ - currentPos.f_82481_)), blockPos.m_7949_(), false);
            }
        }

        return closestHit;
    }

    /**
     * On a ServerPlayer the interaction goes through f_8941_ with the item in the grabpack's hand.
     * Otherwise the block state's own m_60664_ is used with the main hand. Returns false for
     * blocks outside the interactable set.
     */
    private boolean tryInteractBlock(Player player, BlockHitResult hitResult) {
        BlockState blockState = this.m_9236_().m_8055_(hitResult.m_82425_());
        if (!isGrabpackInteractable(blockState)) {
            return false;
        }

        if (player instanceof ServerPlayer serverPlayer) {
            InteractionHand interactionHand = getGrabpackInteractionHand(player);
            return serverPlayer.f_8941_.m_7179_(
                    serverPlayer,
                    this.m_9236_(),
                    player.m_21120_(interactionHand),
                    interactionHand,
                    hitResult
            ).m_19077_();
        }

        return blockState.m_60664_(this.m_9236_(), player, InteractionHand.MAIN_HAND, hitResult).m_19077_();
    }

    /**
     * Three block tags plus every LeverBlock and ButtonBlock. This same set decides which blocks
     * tickFlying tests along the path.
     */
    private static boolean isGrabpackInteractable(BlockState blockState) {
        return blockState.m_204336_(BlockTags.f_13095_)
                || blockState.m_204336_(BlockTags.f_13102_)
                || blockState.m_204336_(BlockTags.f_13055_)
                || blockState.m_60734_() instanceof LeverBlock
                || blockState.m_60734_() instanceof ButtonBlock;
    }

    /**
     * Main hand when it holds a GrabpackItem; in every other case the off hand, whatever it holds.
     */
    private static InteractionHand getGrabpackInteractionHand(Player player) {
        return player.m_21205_().m_41720_() instanceof GrabpackItem
                ? InteractionHand.MAIN_HAND
                : InteractionHand.OFF_HAND;
    }

    /**
     * Only attached or scanning hands get a pivot. One ray from the anchor to the hand, against
     * block colliders and ignoring fluids, yields at most one bend at the first obstruction.
     */
    private void updateCablePivot(Player player) {
        if (this.getState() == STATE_RETURNING || this.getState() == STATE_FLYING) {
            this.clearCablePivot();
            return;
        }

        // The cable bends around the first block between the anchor and the hand
        Vec3 anchor = this.getAnchorPosition(player);
        Vec3 cableEnd = this.m_20182_();
        BlockHitResult obstruction = this.m_9236_().m_45547_(new ClipContext(
                anchor,
                cableEnd,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));
        if (obstruction.m_6662_() == HitResult.Type.BLOCK
                && !shouldIgnorePivotHit(obstruction, cableEnd)) {
            this.setCablePivot(createCablePivot(obstruction));
            return;
        }

        this.clearCablePivot();
    }

    /**
     * Ignores a hit within 0.18 blocks (0.0324 squared) of the hand, which is the surface the hand
     * rests on, and any hit on the scanner block being scanned.
     */
    private boolean shouldIgnorePivotHit(BlockHitResult obstruction, Vec3 cableEnd) {
        if (obstruction.m_82450_().m_82557_(cableEnd) <= CABLE_PIVOT_ENDPOINT_EPSILON * CABLE_PIVOT_ENDPOINT_EPSILON) {
            return true;
        }
        return this.getState() == STATE_SCANNING && obstruction.m_82425_().equals(this.getScannerBlockPos());
    }

    /**
     * For a hit on a top face at y = 65, the pivot is placed at y = 65.08.
     */
    private static Vec3 createCablePivot(BlockHitResult obstruction) {
        Direction direction = obstruction.m_82434_();
        return obstruction.m_82450_().m_82520_(
                direction.m_122429_() * CABLE_PIVOT_OFFSET,
                direction.m_122430_() * CABLE_PIVOT_OFFSET,
                direction.m_122431_() * CABLE_PIVOT_OFFSET
        );
    }

    /**
     * Either the straight distance, or anchor-to-pivot plus pivot-to-hand.
     */
    private double getCableLength(Vec3 anchor) {
        if (!this.hasCablePivot()) {
            return anchor.m_82554_(this.m_20182_());
        }

        Vec3 pivot = this.getCablePivot();
        return anchor.m_82554_(pivot) + pivot.m_82554_(this.m_20182_());
    }

    public boolean hasCablePivot() {
        return this.f_19804_.m_135370_(DATA_HAS_CABLE_PIVOT);
    }

    /**
     * Meaningful only while hasCablePivot is true. Values come back at float precision.
     */
    public Vec3 getCablePivot() {
        return new Vec3(
                this.f_19804_.m_135370_(DATA_CABLE_PIVOT_X),
                this.f_19804_.m_135370_(DATA_CABLE_PIVOT_Y),
                this.f_19804_.m_135370_(DATA_CABLE_PIVOT_Z)
        );
    }

    private void setCablePivot(Vec3 pivot) {
        this.f_19804_.m_135381_(DATA_HAS_CABLE_PIVOT, true);
        this.f_19804_.m_135381_(DATA_CABLE_PIVOT_X, (float) pivot.f_82479_);
        this.f_19804_.m_135381_(DATA_CABLE_PIVOT_Y, (float) pivot.f_82480_);
        this.f_19804_.m_135381_(DATA_CABLE_PIVOT_Z, (float) pivot.f_82481_);
    }

    private void clearCablePivot() {
        this.f_19804_.m_135381_(DATA_HAS_CABLE_PIVOT, false);
    }

    /**
     * Order matters and the first match wins. Size tests can override the named lists: an entity
     * 1.4 wide is heavy even if it is a type listed under medium. A 0.7 × 1.0 entity misses the
     * light size test but also every medium test, so it falls through to light.
     */
    private double getDragMultiplier(Entity target) {
        if (target instanceof Warden || target instanceof EnderDragon || target instanceof WitherBoss) {
            return IMMOBILE_DRAG_MULTIPLIER;
        }
        if (target instanceof Ghast
                || target instanceof ElderGuardian
                || target instanceof Ravager
                || target instanceof IronGolem
                || target.m_20205_() >= 1.35F
                || target.m_20206_() >= 2.6F) {
            return HEAVY_DRAG_MULTIPLIER;
        }
        if (target instanceof Chicken
                || target instanceof Silverfish
                || target instanceof Slime slime && slime.m_33632_() <= 2
                || target.m_20205_() <= 0.65F && target.m_20206_() <= 0.95F) {
            return LIGHT_DRAG_MULTIPLIER;
        }
        if (target instanceof AbstractVillager
                || target instanceof AbstractHorse
                || target instanceof Spider
                || target instanceof Player
                || target.m_20205_() >= 0.9F
                || target.m_20206_() >= 1.4F) {
            return MEDIUM_DRAG_MULTIPLIER;
        }
        return LIGHT_DRAG_MULTIPLIER;
    }

    /**
     * Search box is the hand's box stretched by its velocity and inflated. Each candidate's box is
     * inflated by the same margins and clipped against the segment, and the nearest entry point
     * wins. That point usually lies outside the real box, which setAttachOffset later handles.
     */
    private EntityHitResult findInflatedEntityHit(Vec3 currentPos, Vec3 nextPos) {
        AABB searchBox = this.m_20191_()
                .m_82369_(this.m_20184_())
                .m_82377_(ENTITY_HIT_INFLATION_HORIZONTAL, ENTITY_HIT_INFLATION_VERTICAL, ENTITY_HIT_INFLATION_HORIZONTAL);
        Entity closestEntity = null;
        Vec3 closestHitLocation = null;
        double closestDistanceSqr = Double.MAX_VALUE;

        for (Entity candidate : this.m_9236_().m_6249_(this, searchBox, this::m_5603_)) {
            AABB inflatedBox = candidate.m_20191_().m_82377_(
                    ENTITY_HIT_INFLATION_HORIZONTAL,
                    ENTITY_HIT_INFLATION_VERTICAL,
                    ENTITY_HIT_INFLATION_HORIZONTAL
            );
            Vec3 hitLocation = inflatedBox.m_82371_(currentPos, nextPos).orElse(null);
            if (hitLocation == null && inflatedBox.m_82390_(currentPos)) {
                hitLocation = currentPos;
            }
            if (hitLocation == null) {
                continue;
            }

            double distanceSqr = currentPos.m_82557_(hitLocation);
            if (distanceSqr < closestDistanceSqr) {
                closestDistanceSqr = distanceSqr;
                closestEntity = candidate;
                closestHitLocation = hitLocation;
            }
        }

        return closestEntity != null ? new EntityHitResult(closestEntity, closestHitLocation) : null;
    }

    /**
     * Entity hits use the same preference rule as block hits.
     */
    private boolean shouldPreferEntityHit(HitResult hitResult, EntityHitResult entityHitResult, Vec3 currentPos) {
        return shouldPreferHit(hitResult, entityHitResult, currentPos);
    }

    /**
     * A candidate is taken over a MISS, or when its squared distance is at most 0.04 more than the
     * current hit's. For example, 4.03 against 4.0 still picks the candidate.
     */
    private boolean shouldPreferHit(HitResult currentHit, HitResult candidateHit, Vec3 currentPos) {
        if (candidateHit == null) {
            return false;
        }
        if (currentHit.m_6662_() == HitResult.Type.MISS) {
            return true;
        }
        return currentPos.m_82557_(candidateHit.m_82450_())
                <= currentPos.m_82557_(currentHit.m_82450_()) + 0.04D;
    }

    /**
     * Turns the stored 0–1 fractions back into a position on the target's current box. A box
     * spanning x 10 to 11 with offset 0.25 gives x 10.25, and the point follows the target as it
     * moves or changes size.
     */
    private void snapToAttachedEntity(Entity target) {
        AABB box = target.m_20191_();
        Vec3 attachedPos = new Vec3(
                Mth.m_14139_(this.f_19804_.m_135370_(DATA_ATTACH_OFFSET_X), box.f_82288_, box.f_82291_),
                Mth.m_14139_(this.f_19804_.m_135370_(DATA_ATTACH_OFFSET_Y), box.f_82289_, box.f_82292_),
                Mth.m_14139_(this.f_19804_.m_135370_(DATA_ATTACH_OFFSET_Z), box.f_82290_, box.f_82293_)
        );
        this.m_6034_(attachedPos.f_82479_, attachedPos.f_82480_, attachedPos.f_82481_);
    }

    /**
     * Offsets here are block-local coordinates added to the block corner, not fractions.
     */
    private void snapToScannerBlock(BlockPos blockPos) {
        this.m_6034_(
            blockPos.m_123341_() + this.f_19804_.m_135370_(DATA_ATTACH_OFFSET_X),
            blockPos.m_123342_() + this.f_19804_.m_135370_(DATA_ATTACH_OFFSET_Y),
            blockPos.m_123343_() + this.f_19804_.m_135370_(DATA_ATTACH_OFFSET_Z)
        );
    }

    /**
     * Blue moves the point one pixel to −X and red one pixel to +X, and both drop it one pixel
     * (0.394 − 0.0625 = 0.3315). For a blue scanner facing SOUTH, x = 0.4165 becomes (0.5835,
     * 0.3315, 0.627). NORTH and any other facing keep the point unrotated.
     */
    private static Vec3 getScannerAttachPoint(GrabpackScannerBlock scannerBlock, BlockState blockState) {
        if (!(blockState.m_60734_() instanceof GrabpackScannerBlock)) {
            return SCANNER_SYMBOL_ATTACH_POINT;
        }

        Direction facing = blockState.m_61143_(GrabpackScannerBlock.FACING);
        double x = SCANNER_SYMBOL_ATTACH_POINT.f_82479_;
        if (scannerBlock.getScannerColor() == GrabpackScannerColor.BLUE) {
            x += BLUE_SCANNER_ATTACH_X_OFFSET;
        } else if (scannerBlock.getScannerColor() == GrabpackScannerColor.RED) {
            x += RED_SCANNER_ATTACH_X_OFFSET;
        }
        double y = SCANNER_SYMBOL_ATTACH_POINT.f_82480_ - SCANNER_ATTACH_DOWN_OFFSET;
        double z = SCANNER_SYMBOL_ATTACH_POINT.f_82481_;

        // The point is given for a north-facing scanner and rotated for the other facings
        return switch (facing) {
            case SOUTH -> new Vec3(1.0D - x, y, 1.0D - z);
            case WEST -> new Vec3(z, y, 1.0D - x);
            case EAST -> new Vec3(1.0D - z, y, x);
            default -> new Vec3(x, y, z);
        };
    }

    /**
     * Does nothing when no scanner block entity is present at the stored position.
     */
    private void cancelScanning() {
        BlockPos scanBlockPos = this.getScannerBlockPos();
        if (this.m_9236_().m_7702_(scanBlockPos) instanceof GrabpackScannerBlockEntity scannerBlockEntity) {
            scannerBlockEntity.cancelScan();
        }
    }

    /**
     * Side axis is the look direction crossed with up. Looking straight along Z (0, 0, 1) gives
     * side (−1, 0, 0), so the right hand is offset by −0.62 in X and the left by +0.62. When
     * looking vertically the cross product vanishes and +X is used. The base position interpolates
     * between the previous and current position by partialTick, at m_20192_ height minus 0.20.
     */
    public Vec3 getAnchorPosition(Player player, float partialTick) {
        Vec3 direction = player.m_20252_(partialTick).m_82541_();
        Vec3 side = direction.m_82537_(UP_VECTOR);
        if (side.m_82556_() < 1.0E-4D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            side = side.m_82541_();
        }

        // Offset from the eyes towards the left or right shoulder of the grabpack
        Vec3 offset = direction.m_82490_(ANCHOR_FORWARD_OFFSET)
                .m_82549_(player.m_20289_(partialTick).m_82490_(ANCHOR_VERTICAL_OFFSET))
                .m_82549_(side.m_82490_(this.isLeftHand() ? -ANCHOR_SIDE_OFFSET : ANCHOR_SIDE_OFFSET));
        double x = Mth.m_14139_(partialTick, player.f_19854_, player.m_20185_());
        double y = Mth.m_14139_(partialTick, player.f_19855_, player.m_20186_()) + player.m_20192_() - 0.20D;
        double z = Mth.m_14139_(partialTick, player.f_19856_, player.m_20189_());
        return new Vec3(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
    }

    /**
     * Server-side form that uses the current position (partialTick 1).
     */
    public Vec3 getAnchorPosition(Player player) {
        return this.getAnchorPosition(player, 1.0F);
    }

    public boolean isScanning() {
        return this.getState() == STATE_SCANNING;
    }

    private int getState() {
        return this.f_19804_.m_135370_(DATA_STATE);
    }

    private void setState(int state) {
        this.f_19804_.m_135381_(DATA_STATE, state);
    }

    private int getAttachedEntityId() {
        return this.f_19804_.m_135370_(DATA_ATTACHED_ENTITY_ID);
    }

    private void setAttachedEntityId(int attachedEntityId) {
        this.f_19804_.m_135381_(DATA_ATTACHED_ENTITY_ID, attachedEntityId);
    }

    /**
     * Resolves the synced id in the current level each time; callers treat null as a lost target.
     */
    private Entity getAttachedEntity() {
        int entityId = this.getAttachedEntityId();
        return entityId == NO_ENTITY ? null : this.m_9236_().m_6815_(entityId);
    }

    private BlockPos getScannerBlockPos() {
        return new BlockPos(
                this.f_19804_.m_135370_(DATA_SCAN_BLOCK_X),
                this.f_19804_.m_135370_(DATA_SCAN_BLOCK_Y),
                this.f_19804_.m_135370_(DATA_SCAN_BLOCK_Z)
        );
    }

    /**
     * True only while attached, so a hand that has started returning never counts toward
     * double-hand drag speed.
     */
    private boolean isAttachedTo(Entity target) {
        return target != null
                && this.getState() == STATE_ATTACHED
                && this.getAttachedEntityId() == target.m_19879_();
    }

    /**
     * A hand whose owner is not a player gets HandType.NONE, which is then tested against the
     * scanner colour.
     */
    private GrabpackItem.HandType getCurrentHandType() {
        if (this.m_19749_() instanceof Player player) {
            return GrabpackItem.getInstalledHandType(player, this.isLeftHand());
        }
        return GrabpackItem.HandType.NONE;
    }

    /**
     * The hit point is first clamped onto the real box (inflated hits lie outside it) and then
     * expressed as a 0–1 fraction per axis. A box spanning x 10 to 11 hit at x 10.9 stores 0.9.
     * The 1.0E-4 floor on each size avoids dividing by zero for a flat box.
     */
    private void setAttachOffset(Entity target, Vec3 hitLocation) {
        AABB box = target.m_20191_();
        Vec3 projectedHit = projectToBoundingBox(box, hitLocation);
        double sizeX = Math.max(box.m_82362_(), 1.0E-4D);
        double sizeY = Math.max(box.m_82376_(), 1.0E-4D);
        double sizeZ = Math.max(box.m_82385_(), 1.0E-4D);

        // Stored relative to the target's bounding box so the hand follows it as it moves
        float relativeX = (float) Mth.m_14008_((projectedHit.f_82479_ - box.f_82288_) / sizeX, 0.0D, 1.0D);
        float relativeY = (float) Mth.m_14008_((projectedHit.f_82480_ - box.f_82289_) / sizeY, 0.0D, 1.0D);
        float relativeZ = (float) Mth.m_14008_((projectedHit.f_82481_ - box.f_82290_) / sizeZ, 0.0D, 1.0D);

        this.f_19804_.m_135381_(DATA_ATTACH_OFFSET_X, relativeX);
        this.f_19804_.m_135381_(DATA_ATTACH_OFFSET_Y, relativeY);
        this.f_19804_.m_135381_(DATA_ATTACH_OFFSET_Z, relativeZ);
    }

    /**
     * Clamps each coordinate of the point into the box's range on that axis.
     */
    private static Vec3 projectToBoundingBox(AABB box, Vec3 point) {
        return new Vec3(
            Mth.m_14008_(point.f_82479_, box.f_82288_, box.f_82291_),
            Mth.m_14008_(point.f_82480_, box.f_82289_, box.f_82292_),
            Mth.m_14008_(point.f_82481_, box.f_82290_, box.f_82293_)
        );
    }
}
