/*
 * Drives a hostile mob that sits as a closed box and moves through four synced states:
 * camouflaged, opening, active and closing. m_8024_ watches for a player or DoeyEntity within
 * TRIGGER_RANGE and starts opening, and the part of m_8119_ that runs when f_46443_ is false
 * advances the opening and closing timers and sets the next state when they run out. While active,
 * melee goals chase targets. A weak enough player without full netherite armor is grabbed, held in
 * front of the mob by positionGrabbedPlayer on each call, and killed when grabTicks runs out. Box
 * states and death share pinned yaw and position through lockedYaw and lockedPos, and GeckoLib
 * controllers play the matching loops and triggered clips.
 */
package pp.time.poppyplaytimeremastered.boxyboo.entity;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import pp.time.poppyplaytimeremastered.doey.entity.DoeyEntity;
import pp.time.poppyplaytimeremastered.registry.ModSounds;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Implements GeoEntity so GeckoLib drives its animations through geoCache and registerControllers;
 * the state and the held victim reach both sides through the two synched accessors below.
 */
public final class BoxyBooEntity extends Monster implements GeoEntity {
    /**
     * Key in the player's persistent data that records which BoxyBooEntity, by m_19879_, holds the
     * player; markPlayerGrabbed writes it and unmarkPlayerGrabbed removes it only if it still
     * names this entity.
     */
    private static final String BOXY_BOO_GRABBER_TAG = "ProjectPlaytimeBoxyBooGrabber";
    /**
     * This is 2.6 squared and is compared with a squared horizontal distance plus the target's
     * m_20205_; a target 2 blocks away horizontally gives 4.0, already under 6.76 before m_20205_
     * is added.
     */
    private static final double ATTACK_REACH_SQR = 6.76D;
    /**
     * Targets must be strictly less than this many blocks above or below; at exactly 4.0 neither
     * the melee hit nor a grab happens.
     */
    private static final double MAX_ATTACK_HEIGHT_DIFFERENCE = 4.0D;
    /**
     * Upper cap on vertical motion in water or lava, applied in m_8119_, so the mob sinks at least
     * this fast instead of floating.
     */
    private static final double LIQUID_SINK_SPEED = -0.08D;
    /**
     * Scale for the travel vector while active in water or lava, so an input of 0.1 becomes 0.24.
     */
    private static final double LIQUID_TRAVEL_BOOST = 2.4D;
    /**
     * Number of m_8119_ calls with f_46443_ false that a victim is held before the kill; startGrab
     * sets it and the tick loop counts it down.
     */
    private static final int GRAB_DURATION_TICKS = 18;
    /**
     * Together with the next two constants this places the victim 1.9 blocks ahead along the mob's
     * yaw and 1.1 blocks above its feet, turned 180 degrees so the victim faces the mob.
     */
    private static final double GRAB_FORWARD_DISTANCE = 1.9D;
    private static final double GRAB_HEIGHT_OFFSET = 1.1D;
    private static final float GRAB_VICTIM_YAW_OFFSET = 180.0F;
    /**
     * Floor for the execution threshold; shouldExecutionGrab uses the larger of this and the
     * attack damage attribute.
     */
    private static final float EXECUTION_GRAB_MIN_HEALTH = 6.0F;

    /**
     * HIDE, IDLE and WALK loop on the base controller; the rest are one-shot triggerables on the
     * actions controller, with DEATH held on its last frame.
     */
    private static final RawAnimation HIDE = RawAnimation.begin().thenLoop("hide_loop");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation OPEN = RawAnimation.begin().thenPlay("open");
    private static final RawAnimation CLOSE = RawAnimation.begin().thenPlay("close");
    private static final RawAnimation BITE_1 = RawAnimation.begin().thenPlay("bite1");
    private static final RawAnimation BITE_2 = RawAnimation.begin().thenPlay("bite2");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");

    /**
     * Horizontal reach of every target search; the vertical reach of those searches is a fixed 3
     * blocks.
     */
    private static final double TRIGGER_RANGE = 10.0D;
    /**
     * Counted in m_8119_ calls spent in STATE_OPENING and STATE_CLOSING before the next state is
     * set, independent of the clip lengths.
     */
    private static final int OPEN_DURATION_TICKS = 70;
    private static final int CLOSE_DURATION_TICKS = 20;
    /**
     * Bounds for the random idle time before closing, inclusive at both ends.
     */
    private static final int RECAMOUFLAGE_MIN_TICKS = 600;
    private static final int RECAMOUFLAGE_MAX_TICKS = 1000;

    /**
     * A fixed UUID lets m_8024_ test for and remove the exact modifier it added.
     */
    private static final UUID CAMOUFLAGE_SLOW_UUID = UUID.fromString("a8411f0b-b219-44f7-8dd1-7fd0dcf5f9b3");
    /**
     * MULTIPLY_TOTAL scales the final value by 1 plus the amount, so -1.0 brings movement speed to
     * zero while in a box state.
     */
    private static final AttributeModifier CAMOUFLAGE_SLOW = new AttributeModifier(
            CAMOUFLAGE_SLOW_UUID,
            "Boxy Boo camouflage slow",
            -1.0D,
            AttributeModifier.Operation.MULTIPLY_TOTAL
    );

    /**
     * Holds one of the four STATE_ bytes; each state helper reads it, and m_7350_ reacts when it
     * changes.
     */
    private static final EntityDataAccessor<Byte> DATA_STATE =
            SynchedEntityData.m_135353_(BoxyBooEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Network id of the held player, or -1 for none; where f_46443_ is true startGrab never sets
     * grabbedPlayer, so the victim is found through this id there.
     */
    private static final EntityDataAccessor<Integer> DATA_GRABBED_PLAYER_ID =
            SynchedEntityData.m_135353_(BoxyBooEntity.class, EntityDataSerializers.f_135028_);

    /**
     * On a normal cycle startEmerge goes from 0 to 1, becomeActive from 1 to 3, startClose from 3
     * to 2 and becomeCamouflaged from 2 to 0; closing can also jump back into opening when a
     * target shows up.
     */
    private static final byte STATE_CAMOUFLAGED = 0;
    private static final byte STATE_OPENING = 1;
    private static final byte STATE_CLOSING = 2;
    private static final byte STATE_ACTIVE = 3;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * openTicks and closeTicks only advance where f_46443_ is false, and each state change resets
     * them.
     */
    private int openTicks;
    private int closeTicks;
    /**
     * noTargetTicks is compared with recamouflageAfterTicks, which is rolled again whenever the
     * mob becomes active or camouflaged.
     */
    private int noTargetTicks;
    private int recamouflageAfterTicks;
    /**
     * Counts down the hold once a grab starts; it is reset to zero whenever the grab is cleared.
     */
    private int grabTicks;
    /**
     * Makes the death clip trigger once instead of on every later call.
     */
    private boolean playedDeathAnim;

    /**
     * lockedYaw is the facing forced in box states and at death; lockedYawSet lets
     * lockCamouflageYaw win over the first call's default capture, and a non-null lockedPos is the
     * point the mob is snapped back to while frozen.
     */
    private float lockedYaw;
    private boolean lockedYawSet;
    private Vec3 lockedPos;

    /**
     * camouflageAnchored becomes true after two consecutive grounded, still calls while
     * camouflaged and makes shouldFreezePhysics freeze the box; camouflageGroundedTicks is that
     * counter.
     */
    private boolean camouflageAnchored;
    private int camouflageGroundedTicks;
    /**
     * Ensures m_6210_ runs at least once, from onAddedToWorld or the first m_8119_, so the box
     * size applies from the start.
     */
    private boolean dimensionsPrimed;
    /**
     * Cache of the held victim, set only by startGrab; getGrabbedPlayer falls back to the synced
     * id when it is null or dead.
     */
    private Player grabbedPlayer;

    public BoxyBooEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 6;
        this.m_21530_();

        this.lockedYaw = 0.0F;
        this.lockedYawSet = false;
        this.lockedPos = null;

        this.camouflageAnchored = false;
        this.camouflageGroundedTicks = 0;
        this.dimensionsPrimed = false;

        // Starts at the minimum so a close timer exists even before the first roll in
        // becomeActive.
        this.recamouflageAfterTicks = RECAMOUFLAGE_MIN_TICKS;
    }

    /**
     * Sets the facing from outside; setting lockedYawSet stops m_8119_ from replacing lockedYaw
     * with the current yaw on its first run, and the box-state block then keeps every yaw field at
     * this value.
     */
    public void lockCamouflageYaw(float yaw) {
        this.lockedYaw = yaw;
        this.lockedYawSet = true;

        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.f_20883_ = yaw;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected void m_8097_() {
        // Both accessors must be defined here before any read; the mob starts camouflaged and with
        // no victim.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STATE, STATE_CAMOUFLAGED);
        this.f_19804_.m_135372_(DATA_GRABBED_PLAYER_ID, -1);
    }

    /**
     * The f_22281_ value of 10.0 also feeds shouldExecutionGrab's threshold, so changing it
     * changes which players are executed.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 250.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22281_, 10.0D)
                .m_22268_(Attributes.f_22277_, 28.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.35D);
    }

    @Override
    protected void m_8099_() {
        // Every goal is gated on isActive, so nothing moves, looks or targets in a box state. The
        // melee goal measures reach horizontally only, so a target 1 block away and 3 blocks up is
        // hit, while one 4 blocks up is not.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.15D, true) {
            @Override
            protected double m_6639_(LivingEntity target) {
                return ATTACK_REACH_SQR + target.m_20205_();
            }

            @Override
            protected void m_6739_(LivingEntity target, double distanceToTargetSqr) {
                double horizontalDistanceSqr = BoxyBooEntity.this.distanceToHorizontalTargetSqr(target);
                double verticalDistance = BoxyBooEntity.this.verticalAttackDistance(target);
                if (horizontalDistanceSqr <= this.m_6639_(target) &&
                        verticalDistance < MAX_ATTACK_HEIGHT_DIFFERENCE &&
                        this.m_25564_()) {
                    this.m_25563_();
                    // The hit goes through this class's m_7327_, so a low-health player in reach
                    // is grabbed instead of bitten.
                    this.f_25540_.m_7327_(target);
                }
            }

            @Override
            public boolean m_8036_() {
                return BoxyBooEntity.this.isActive() && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return BoxyBooEntity.this.isActive() && super.m_8045_();
            }
        });

        // Strolling and both look goals run only while active and with no current target, so they
        // do not compete with the melee goal.
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.85D) {
            @Override
            public boolean m_8036_() {
                return BoxyBooEntity.this.isActive() &&
                        BoxyBooEntity.this.m_5448_() == null &&
                        super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return BoxyBooEntity.this.isActive() &&
                        BoxyBooEntity.this.m_5448_() == null &&
                        super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 10.0F) {
            @Override
            public boolean m_8036_() {
                return BoxyBooEntity.this.isActive() &&
                        BoxyBooEntity.this.m_5448_() == null &&
                        super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this) {
            @Override
            public boolean m_8036_() {
                return BoxyBooEntity.this.isActive() &&
                        BoxyBooEntity.this.m_5448_() == null &&
                        super.m_8036_();
            }
        });
        // Players are preferred over DoeyEntity through goal priority 1 versus 2.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                return BoxyBooEntity.this.isActive() && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return BoxyBooEntity.this.isActive() && super.m_8045_();
            }
        });
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, DoeyEntity.class, true) {
            @Override
            public boolean m_8036_() {
                return BoxyBooEntity.this.isActive() && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return BoxyBooEntity.this.isActive() && super.m_8045_();
            }
        });
    }

    private boolean isCamouflaged() {
        return this.f_19804_.m_135370_(DATA_STATE) == STATE_CAMOUFLAGED;
    }

    /**
     * True only while alive and sitting as a box.
     */
    public boolean isMusicBoxActive() {
        return this.m_6084_() && this.isCamouflaged();
    }

    private boolean isEmerging() {
        return this.f_19804_.m_135370_(DATA_STATE) == STATE_OPENING;
    }

    private boolean isClosing() {
        return this.f_19804_.m_135370_(DATA_STATE) == STATE_CLOSING;
    }

    private boolean isActive() {
        return this.f_19804_.m_135370_(DATA_STATE) == STATE_ACTIVE;
    }

    private boolean isPlayingDeathAnimation() {
        return this.m_21224_();
    }

    /**
     * Tries the cached field first, then the synced id; a dead victim yields null either way,
     * which isGrabbingVictim treats as holding no one.
     */
    private Player getGrabbedPlayer() {
        if (this.grabbedPlayer != null && this.grabbedPlayer.m_6084_()) {
            return this.grabbedPlayer;
        }

        int grabbedId = this.f_19804_.m_135370_(DATA_GRABBED_PLAYER_ID);
        if (grabbedId < 0) {
            return null;
        }

        if (this.m_9236_().m_6815_(grabbedId) instanceof Player player && player.m_6084_()) {
            this.grabbedPlayer = player;
            return player;
        }

        return null;
    }

    /**
     * Unlike getGrabbedPlayer, this lookup does not require the player to be alive, so a dead
     * victim's mark is still removed; the synced id is reset to -1 only after the lookup that
     * needs it.
     */
    private void clearGrabState() {
        Player player = this.grabbedPlayer;
        if (player == null) {
            int grabbedId = this.f_19804_.m_135370_(DATA_GRABBED_PLAYER_ID);
            if (grabbedId >= 0 && this.m_9236_().m_6815_(grabbedId) instanceof Player grabbed) {
                player = grabbed;
            }
        }

        if (player != null) {
            this.unmarkPlayerGrabbed(player);
        }

        this.grabbedPlayer = null;
        this.grabTicks = 0;
        this.f_19804_.m_135381_(DATA_GRABBED_PLAYER_ID, -1);
    }

    private boolean isGrabbingVictim() {
        return this.getGrabbedPlayer() != null;
    }

    /**
     * Rejects a second grab while one is held, and a player another BoxyBooEntity still holds; the
     * reach and height tests match the melee goal's.
     */
    private boolean canGrabPlayer(Player player) {
        return this.isActive() &&
                player != null &&
                player.m_6084_() &&
                !player.m_7500_() &&
                !player.m_5833_() &&
                !this.isGrabbingVictim() &&
                !this.isPlayerGrabbed(player) &&
                this.distanceToHorizontalTargetSqr(player) <= ATTACK_REACH_SQR + player.m_20205_() &&
                this.verticalAttackDistance(player) < MAX_ATTACK_HEIGHT_DIFFERENCE;
    }

    /**
     * Example: with the attack damage attribute at 10 the threshold is max(10, 6) = 10, so a
     * player at 9 health is executed and one at 12 is only bitten; if the attribute drops to 4 the
     * threshold stays 6.
     */
    private boolean shouldExecutionGrab(Player player) {
        if (!this.canGrabPlayer(player)) {
            return false;
        }

        double attackDamage = this.m_21133_(Attributes.f_22281_);
        float executionThreshold = Math.max((float) attackDamage, EXECUTION_GRAB_MIN_HEALTH);
        return player.m_21223_() <= executionThreshold;
    }

    /**
     * Refuses when f_46443_ is true, so grabs start and the synced id is written only where it is
     * false. Navigation stops and position and yaw are locked so the mob stays still while
     * holding.
     */
    private boolean startGrab(Player player) {
        if (this.m_9236_().f_46443_ || !this.canGrabPlayer(player)) {
            return false;
        }

        this.grabbedPlayer = player;
        this.grabTicks = GRAB_DURATION_TICKS;
        this.f_19804_.m_135381_(DATA_GRABBED_PLAYER_ID, player.m_19879_());
        this.markPlayerGrabbed(player);

        this.m_21573_().m_26573_();
        this.lockedPos = this.m_20182_();
        this.lockedYaw = this.m_146908_();
        this.lockedYawSet = true;

        this.m_5496_(ModSounds.BOXY_BOO_JUMPSCARE.get(), 1.0F, 1.0F);
        this.triggerAnim("actions", "bite2");
        return true;
    }

    /**
     * Returns false at the first slot whose item is not netherite armor, so one empty slot is
     * enough to fail.
     */
    private static boolean hasFullNetheriteArmor(Player player) {
        for (ItemStack armorStack : player.m_6168_()) {
            if (!(armorStack.m_41720_() instanceof ArmorItem armorItem) ||
                    armorItem.m_40401_() != ArmorMaterials.NETHERITE) {
                return false;
            }
        }

        return true;
    }

    /**
     * The tag holds the grabbing entity's m_19879_, and 0 means not grabbed. This blocks a second
     * BoxyBooEntity from grabbing a player that is already held. A mark whose entity no longer
     * holds this player, such as one saved with the player, does not count.
     */
    private boolean isPlayerGrabbed(Player player) {
        int grabberId = player.getPersistentData().m_128451_(BOXY_BOO_GRABBER_TAG);
        return grabberId != 0 && this.m_9236_().m_6815_(grabberId) instanceof BoxyBooEntity grabber && grabber.getGrabbedPlayer() == player;
    }

    /**
     * Overwrites any earlier mark; canGrabPlayer has already checked that no live grabber still
     * holds this player.
     */
    private void markPlayerGrabbed(Player player) {
        player.getPersistentData().m_128405_(BOXY_BOO_GRABBER_TAG, this.m_19879_());
    }

    /**
     * Leaves another grabber's mark in place, so one mob letting go cannot free a player held by
     * another.
     */
    private void unmarkPlayerGrabbed(Player player) {
        if (player.getPersistentData().m_128451_(BOXY_BOO_GRABBER_TAG) == this.m_19879_()) {
            player.getPersistentData().m_128473_(BOXY_BOO_GRABBER_TAG);
        }
    }

    /**
     * Called from every m_8119_ on both sides while a victim is known. f_19854_ to f_19856_ get
     * the same coordinates as the move, and motion, pitch and f_19789_ are zeroed so the victim
     * hangs level in front of the mob.
     */
    private void positionGrabbedPlayer() {
        Player player = this.getGrabbedPlayer();
        if (player == null) {
            return;
        }

        Vec3 forward = Vec3.m_82498_(0.0F, this.m_146908_());
        double grabX = this.m_20185_() + forward.f_82479_ * GRAB_FORWARD_DISTANCE;
        double grabY = this.m_20186_() + GRAB_HEIGHT_OFFSET;
        double grabZ = this.m_20189_() + forward.f_82481_ * GRAB_FORWARD_DISTANCE;
        float playerYaw = this.m_146908_() + GRAB_VICTIM_YAW_OFFSET;

        player.m_19890_(grabX, grabY, grabZ, playerYaw, 0.0F);
        player.f_19854_ = grabX;
        player.f_19855_ = grabY;
        player.f_19856_ = grabZ;
        player.m_146867_();
        player.m_5616_(playerYaw);
        player.f_20886_ = playerYaw;
        player.f_20883_ = playerYaw;
        player.f_20884_ = playerYaw;
        player.m_146926_(0.0F);
        player.f_19860_ = 0.0F;
        player.m_20256_(Vec3.f_82478_);
        player.f_19812_ = true;
        player.m_6853_(false);
        player.f_19789_ = 0.0F;
    }

    /**
     * The state accessor is the only one that calls m_6210_ here, keeping the size from m_6972_ in
     * step with the state on both sides.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (DATA_STATE.equals(key)) {
            this.m_6210_();
        }
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        this.m_6210_();
        this.dimensionsPrimed = true;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Opening and closing count as box states here, so the size changes only at becomeActive
        // and becomeCamouflaged.
        if (this.isCamouflaged() || this.isEmerging() || this.isClosing()) {
            return EntityDimensions.m_20398_(1.0F, 1.0F);
        }
        return super.m_6972_(pose);
    }

    @Override
    public boolean m_6094_() {
        if (this.isCamouflaged() || this.isEmerging() || this.isClosing()) {
            return false;
        }
        return super.m_6094_();
    }

    @Override
    protected boolean m_7341_(Entity vehicle) {
        return false;
    }

    @Override
    public boolean m_6063_() {
        return false;
    }

    /**
     * A camouflaged box is frozen only once anchored, so a box in the air or pushed off a ledge
     * can still fall until it settles.
     */
    private boolean shouldFreezePhysics() {
        return this.isPlayingDeathAnimation() || this.isGrabbingVictim() || (this.isCamouflaged() && this.camouflageAnchored);
    }

    private double distanceToHorizontalTargetSqr(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        return dx * dx + dz * dz;
    }

    private double verticalAttackDistance(LivingEntity target) {
        return Math.abs(target.m_20186_() - this.m_20186_());
    }

    /**
     * The threshold 0.0001 is 0.01 squared; horizontal speed above 0.01 picks the walk loop in
     * basePredicate.
     */
    private boolean hasHorizontalMovement() {
        Vec3 movement = this.m_20184_();
        return movement.f_82479_ * movement.f_82479_ +
                movement.f_82481_ * movement.f_82481_ > 0.0001D;
    }

    private void freezeInPlace() {
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.f_19789_ = 0.0F;
        this.m_6858_(false);
        this.m_21561_(false);
    }

    private void freezeHorizontalOnly() {
        this.m_21573_().m_26573_();
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        this.f_19789_ = 0.0F;
        this.m_6858_(false);
        this.m_21561_(false);
    }

    /**
     * On the ground all motion stops; in the air only horizontal motion stops and vertical speed
     * is kept, so the box falls. freezeTransitionMotion below does the same for opening and
     * closing.
     */
    private void freezeAsBox() {
        if (this.m_20096_()) {
            this.freezeInPlace();
        } else {
            this.freezeHorizontalOnly();
        }
    }

    private void freezeTransitionMotion() {
        if (this.m_20096_()) {
            this.freezeInPlace();
        } else {
            this.freezeHorizontalOnly();
        }
    }

    /**
     * Uses the same box search as findNearestCombatTarget but accepts only living players that
     * pass the m_5833_ and m_7500_ checks; an empty list gives null.
     */
    private Player findNearestSurvivalPlayer(double range) {
        AABB box = this.m_20191_().m_82377_(range, 3.0D, range);
        List<Player> players = this.m_9236_().m_6443_(
                Player.class,
                box,
                p -> p.m_6084_() && !p.m_5833_() && !p.m_7500_()
        );

        return players.stream()
                .min(Comparator.comparingDouble(p -> p.m_20280_(this)))
                .orElse(null);
    }

    /**
     * The search area is a box rather than a sphere, grown by range on both horizontal axes and by
     * 3 vertically, so it reaches further along the diagonals than along the axes. No match gives
     * null.
     */
    private LivingEntity findNearestCombatTarget(double range) {
        AABB box = this.m_20191_().m_82377_(range, 3.0D, range);
        List<LivingEntity> targets = this.m_9236_().m_6443_(
                LivingEntity.class,
                box,
                this::isValidTarget
        );

        return targets.stream()
                .min(Comparator.comparingDouble(target -> target.m_20280_(this)))
                .orElse(null);
    }

    /**
     * Null and any type other than Player or DoeyEntity fail, which becomeActive relies on when
     * the current target is null.
     */
    private boolean isValidTarget(LivingEntity target) {
        if (target instanceof Player player) {
            return target.m_6084_() &&
                    !player.m_5833_() &&
                    !player.m_7500_();
        }

        if (target instanceof DoeyEntity) {
            return target.m_6084_();
        }

        return false;
    }

    /**
     * Acts only from STATE_CAMOUFLAGED, which is why the closing branch of m_8024_ resets the
     * state to camouflaged before calling it. The target is kept for after opening, and lockedPos
     * pins the mob where it stood while the open clip plays.
     */
    private void startEmerge(LivingEntity target) {
        if (!this.isCamouflaged()) {
            return;
        }

        this.f_19804_.m_135381_(DATA_STATE, STATE_OPENING);
        this.openTicks = 0;
        this.noTargetTicks = 0;

        if (target != null && this.isValidTarget(target)) {
            this.m_6710_(target);
        } else {
            this.m_6710_(null);
        }

        this.lockedYaw = this.m_146908_();
        this.lockedYawSet = true;
        this.lockedPos = this.m_20182_();

        this.freezeInPlace();
        this.triggerAnim("actions", "open");
    }

    /**
     * Acts only while active; clearing the target stops the melee goal from resuming during the
     * close.
     */
    private void startClose() {
        if (!this.isActive()) {
            return;
        }

        this.f_19804_.m_135381_(DATA_STATE, STATE_CLOSING);
        this.closeTicks = 0;
        this.noTargetTicks = 0;

        this.m_6710_(null);
        this.lockedYaw = this.m_146908_();
        this.lockedYawSet = true;
        this.lockedPos = this.m_20182_();

        this.freezeInPlace();
        this.triggerAnim("actions", "close");
    }

    /**
     * Skipped while holding a victim so the mob does not switch targets mid-grab; a null search
     * result leaves the current target in place.
     */
    private void acquireNearestTarget() {
        if (this.isGrabbingVictim()) {
            return;
        }

        LivingEntity target = this.findNearestCombatTarget(TRIGGER_RANGE);
        if (target != null) {
            this.m_6710_(target);
        }
    }

    /**
     * The bound passed is max - min + 1 = 401 so that 1000 itself can be drawn; the guard returns
     * min if max is ever set no higher than min.
     */
    private int rollRecamouflageAfterTicks() {
        int min = RECAMOUFLAGE_MIN_TICKS;
        int max = RECAMOUFLAGE_MAX_TICKS;
        if (max <= min) {
            return min;
        }

        return min + this.f_19796_.m_188503_(max - min + 1);
    }

    /**
     * Clearing lockedPos stops m_8119_ from pinning the mob, so the goals can move it; a missing
     * or invalid target is replaced by the nearest one in range.
     */
    private void becomeActive() {
        this.f_19804_.m_135381_(DATA_STATE, STATE_ACTIVE);
        this.openTicks = 0;
        this.closeTicks = 0;
        this.noTargetTicks = 0;
        this.clearGrabState();
        this.recamouflageAfterTicks = this.rollRecamouflageAfterTicks();
        this.lockedPos = null;

        if (!this.m_9236_().f_46443_) {
            if (!this.isValidTarget(this.m_5448_())) {
                this.acquireNearestTarget();
            }
        }
    }

    /**
     * Anchoring restarts from zero, so the new box must sit grounded and still for two calls
     * before its physics freezes; lockedPos is null, so a camouflaged box is never snapped back to
     * a point.
     */
    private void becomeCamouflaged() {
        this.f_19804_.m_135381_(DATA_STATE, STATE_CAMOUFLAGED);
        this.openTicks = 0;
        this.closeTicks = 0;
        this.noTargetTicks = 0;
        this.clearGrabState();
        this.recamouflageAfterTicks = this.rollRecamouflageAfterTicks();

        this.m_6710_(null);
        this.lockedYaw = this.m_146908_();
        this.lockedYawSet = true;

        this.camouflageGroundedTicks = 0;
        this.camouflageAnchored = false;

        this.lockedPos = null;

        this.freezeAsBox();
    }

    /**
     * Box states pass a zero vector so goals cannot move the box; only while active in water or
     * lava is the input scaled by 2.4.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (this.isCamouflaged() || this.isEmerging() || this.isClosing()) {
            super.m_7023_(Vec3.f_82478_);
            return;
        }

        if (this.isActive() && (this.m_20069_() || this.m_20077_())) {
            super.m_7023_(travelVector.m_82490_(LIQUID_TRAVEL_BOOST));
            return;
        }

        super.m_7023_(travelVector);
    }

    /**
     * A held victim ends this step early, so the speed modifier, the box handling and the idle
     * count below all wait until release. Afterwards the modifier is added in every box state and
     * removed once active, each only when needed, so it is never added twice.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();

        if (this.isGrabbingVictim()) {
            Player grabbedPlayer = this.getGrabbedPlayer();
            if (grabbedPlayer != null) {
                this.m_21563_().m_24960_(grabbedPlayer, 360.0F, 360.0F);
            }
            this.freezeInPlace();
            return;
        }

        if (this.isCamouflaged() || this.isEmerging() || this.isClosing()) {
            if (this.m_21051_(Attributes.f_22279_) != null
                    && !this.m_21051_(Attributes.f_22279_).m_22109_(CAMOUFLAGE_SLOW)) {
                this.m_21051_(Attributes.f_22279_).m_22118_(CAMOUFLAGE_SLOW);
            }
        } else if (this.m_21051_(Attributes.f_22279_) != null
                && this.m_21051_(Attributes.f_22279_).m_22109_(CAMOUFLAGE_SLOW)) {
            this.m_21051_(Attributes.f_22279_).m_22120_(CAMOUFLAGE_SLOW_UUID);
        }

        // Any valid target within range opens the box at once; there is no line of sight check.
        if (this.isCamouflaged()) {
            this.freezeAsBox();
            LivingEntity target = this.findNearestCombatTarget(TRIGGER_RANGE);
            if (target != null) {
                this.startEmerge(target);
            }
            return;
        }

        if (this.isEmerging()) {
            this.freezeTransitionMotion();
            return;
        }

        // A target during closing reverses straight into opening, with openTicks restarting from
        // zero.
        if (this.isClosing()) {
            this.freezeTransitionMotion();
            LivingEntity target = this.findNearestCombatTarget(TRIGGER_RANGE);
            if (target != null) {
                this.lockedYaw = this.m_146908_();

                this.f_19804_.m_135381_(DATA_STATE, STATE_CAMOUFLAGED);
                this.startEmerge(target);
            }
            return;
        }

        // Tried before the idle count so a grab can start without waiting for the melee goal's
        // next swing.
        LivingEntity currentTarget = this.m_5448_();
        if (currentTarget instanceof Player player) {
            if (!hasFullNetheriteArmor(player) && this.shouldExecutionGrab(player) && this.startGrab(player)) {
                return;
            }
        }

        LivingEntity nearbyTarget = this.findNearestCombatTarget(TRIGGER_RANGE);
        // noTargetTicks counts consecutive calls with no valid target in range, and any target
        // resets it. Closing starts once the count reaches recamouflageAfterTicks, which is
        // between 600 and 1000.
        if (nearbyTarget == null) {
            this.noTargetTicks++;
            if (this.noTargetTicks >= this.recamouflageAfterTicks) {
                this.startClose();
            }
        } else {
            this.noTargetTicks = 0;
        }
    }

    /**
     * Also reached from the melee goal. A started grab counts as a successful hit and replaces the
     * normal damage; bite1 triggers only for a real hit where f_46443_ is false.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (target instanceof Player player) {
            if (!hasFullNetheriteArmor(player) && this.shouldExecutionGrab(player) && this.startGrab(player)) {
                return true;
            }
        }

        boolean hurt = super.m_7327_(target);
        if (hurt && !this.m_9236_().f_46443_) {
            this.triggerAnim("actions", "bite1");
        }
        return hurt;
    }

    @Override
    public boolean m_5825_() {
        return this.isCamouflaged() || super.m_5825_();
    }

    @Override
    public boolean m_6040_() {
        return true;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The actions controller's predicate always returns STOP, so it plays only what
        // triggerAnim requests; the keys given here are the names the rest of the class passes to
        // triggerAnim.
        controllers.add(new AnimationController<>(this, "base", 0, this::basePredicate)
                .setSoundKeyframeHandler(this::handleSoundKeyframe));

        controllers.add(new AnimationController<>(this, "actions", 0, this::actionPredicate)
                .setSoundKeyframeHandler(this::handleSoundKeyframe)
                .triggerableAnim("open", OPEN)
                .triggerableAnim("close", CLOSE)
                .triggerableAnim("bite1", BITE_1)
                .triggerableAnim("bite2", BITE_2)
                .triggerableAnim("death", DEATH));
    }

    /**
     * Keyframe sounds play only where f_46443_ is true, as local sounds at the mob's position,
     * under the poppyplaytimeremastered namespace. An empty name, a null location or a name
     * missing from the sound registry is skipped.
     */
    private void handleSoundKeyframe(SoundKeyframeEvent<BoxyBooEntity> event) {
        if (!this.m_9236_().f_46443_) {
            return;
        }

        String soundId = event.getKeyframeData().getSound();
        if (soundId == null || soundId.isBlank()) {
            return;
        }

        ResourceLocation soundLocation = ResourceLocation.m_135820_("poppyplaytimeremastered:" + soundId);
        if (soundLocation == null) {
            return;
        }

        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(soundLocation);
        if (soundEvent == null) {
            return;
        }

        float volume = getKeyframeVolume(soundId);
        if (volume <= 0.0F) {
            return;
        }

        this.m_9236_().m_7785_(
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                soundEvent,
                SoundSource.HOSTILE,
                volume,
                1.0F,
                false
        );
    }

    /**
     * Names not listed play at full volume 1.0; for example a keyframe named boxybooarm plays at
     * 0.28.
     */
    private float getKeyframeVolume(String soundId) {
        return switch (soundId) {
            case "boxyboofootsteps" -> 0.24F;
            case "boxybooland" -> 0.22F;
            case "boxybooarm" -> 0.28F;
            case "boxyboocharging" -> 0.18F;
            case "boxybooattack" -> 0.24F;
            case "boxybooshootarm", "boxybooshootarm3", "boxybooattack5" -> 0.28F;
            default -> 1.0F;
        };
    }

    /**
     * Stopping during opening, closing and death leaves the triggered clip on the actions
     * controller as the only one shown.
     */
    private PlayState basePredicate(AnimationState<BoxyBooEntity> state) {
        if (this.isEmerging() || this.isClosing()) {
            return PlayState.STOP;
        }

        if (this.m_21224_()) {
            return PlayState.STOP;
        }

        if (this.isCamouflaged()) {
            state.getController().setAnimation(HIDE);
            return PlayState.CONTINUE;
        }

        if (this.hasHorizontalMovement()) {
            state.getController().setAnimation(WALK);
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    private PlayState actionPredicate(AnimationState<BoxyBooEntity> state) {
        return PlayState.STOP;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /**
     * Players cannot hurt a camouflaged box; other sources still can. lethal is taken before super
     * changes health: at 5 health a hit of 7 gives 5 - 7 = -2, so the body is frozen even if
     * m_21224_ is not yet true after the call.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.isCamouflaged() && source.m_7639_() instanceof Player) {
            return false;
        }

        boolean lethal = this.m_21223_() - amount <= 0.0F;
        boolean hurt = super.m_6469_(source, amount);

        if (hurt && !this.m_9236_().f_46443_ && !this.m_21224_()) {
            this.m_5496_(ModSounds.BOXYBOOATTACK.get(), 0.24F, 1.0F);
        }

        if (hurt && (this.m_21224_() || lethal)) {
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);

            if (this.lockedPos == null) {
                this.lockedPos = this.m_20182_();
            }

            this.f_20916_ = 0;
            this.f_20917_ = 0;
        }

        return hurt;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);

        // A victim held at death is let go, so the dying mob never executes it.
        if (!this.m_9236_().f_46443_) {
            this.clearGrabState();
        }

        // Gravity off, motion zeroed, and position and yaw locked so the body stays where it fell
        // while the held death clip plays; a lockedPos already set by m_6469_ is kept.
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);

        if (this.lockedPos == null) {
            this.lockedPos = this.m_20182_();
        }

        this.lockedYaw = this.m_146908_();
        this.lockedYawSet = true;

        this.f_20916_ = 0;
        this.f_20917_ = 0;
    }

    @Override
    public void m_6053_(float yaw) {
        if (!this.m_21224_()) {
            super.m_6053_(yaw);
        }
    }

    @Override
    public void m_8119_() {
        // freezePhysics and boxState reflect the state at the start of the call, before super and
        // the transitions below, so a state change takes effect on the next call.
        boolean freezePhysics = this.shouldFreezePhysics();
        boolean boxState = this.isCamouflaged() || this.isEmerging() || this.isClosing();

        this.m_20242_(freezePhysics);
        if (boxState) {
            this.f_19789_ = 0.0F;
        }

        super.m_8119_();
        // Runs after super so the victim follows the mob's updated position.
        this.positionGrabbedPlayer();

        if (!this.dimensionsPrimed) {
            this.m_6210_();
            this.dimensionsPrimed = true;
        }

        // Example: after landing, the first grounded, still call sets the counter to 1 and the
        // second to 2, which anchors the box; any movement or leaving the ground drops it to 0 and
        // unanchors. The cap at 4 keeps the counter small.
        if (this.isCamouflaged()) {
            double vy = this.m_20184_().f_82480_;
            if (this.m_20096_() && Math.abs(vy) < 0.001D) {
                this.camouflageGroundedTicks = Math.min(this.camouflageGroundedTicks + 1, 4);
            } else {
                this.camouflageGroundedTicks = 0;
            }

            boolean shouldAnchor = this.camouflageGroundedTicks >= 2;
            if (shouldAnchor && !this.camouflageAnchored) {
                this.camouflageAnchored = true;
            } else if (!shouldAnchor && this.camouflageAnchored) {
                this.camouflageAnchored = false;
            }
        } else {
            this.camouflageGroundedTicks = 0;
            this.camouflageAnchored = false;
        }

        if (!this.lockedYawSet) {
            this.lockedYaw = this.m_146908_();
            this.lockedYawSet = true;
        }

        // Example: upward motion of 0.05 becomes -0.08, while -0.2 stays -0.2, so the mob sinks in
        // any state.
        if (this.m_20069_() || this.m_20077_()) {
            Vec3 movement = this.m_20184_();
            this.m_20334_(movement.f_82479_, Math.min(movement.f_82480_, LIQUID_SINK_SPEED), movement.f_82481_);
        }

        if (this.m_21224_()) {
            this.f_20916_ = 0;
            this.f_20917_ = 0;
        }

        // With grabTicks at 18, the 18th decrement reaches 0. The victim is read before
        // clearGrabState drops it, is then dealt Float.MAX_VALUE damage, and m_6074_ follows if it
        // is still alive.
        if (!this.m_9236_().f_46443_) {
            if (this.isGrabbingVictim()) {
                this.grabTicks--;
                if (this.grabTicks <= 0) {
                    Player victim = this.getGrabbedPlayer();
                    this.clearGrabState();
                    if (victim != null && victim.m_6084_()) {
                        victim.m_6469_(this.m_269291_().m_269333_(this), Float.MAX_VALUE);
                        if (victim.m_6084_()) {
                            victim.m_6074_();
                        }
                    }
                }
            } else if (this.f_19804_.m_135370_(DATA_GRABBED_PLAYER_ID) >= 0 || this.grabbedPlayer != null) {
                this.clearGrabState();
            }

            // Opening lasts 70 calls and closing 20 before the next state is set.
            if (this.isEmerging()) {
                this.openTicks++;
                if (this.openTicks >= OPEN_DURATION_TICKS) {
                    this.becomeActive();
                }
            } else if (this.isClosing()) {
                this.closeTicks++;
                if (this.closeTicks >= CLOSE_DURATION_TICKS) {
                    this.becomeCamouflaged();
                }
            }
        }

        // While boxed or dead, navigation stops and every yaw field is forced to lockedYaw, so the
        // box cannot turn. When frozen, the f_46443_ false side snaps the mob back to lockedPos,
        // capturing it on the first call; a camouflaged box is skipped. When not frozen, only
        // horizontal motion is zeroed so the box keeps falling.
        if (boxState || this.m_21224_()) {
            this.f_19789_ = 0.0F;
            this.m_21573_().m_26573_();

            if (freezePhysics) {
                this.m_20256_(Vec3.f_82478_);

                if (!this.m_9236_().f_46443_ && !this.isCamouflaged()) {
                    if (this.lockedPos == null) {
                        this.lockedPos = this.m_20182_();
                    } else {
                        this.m_6034_(this.lockedPos.f_82479_, this.lockedPos.f_82480_, this.lockedPos.f_82481_);
                        this.m_20256_(Vec3.f_82478_);
                    }
                }
            } else {
                this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            }

            // The dead body is pinned on both sides, whichever freeze branch ran.
            if (this.m_21224_() && this.lockedPos != null) {
                this.m_6034_(this.lockedPos.f_82479_, this.lockedPos.f_82480_, this.lockedPos.f_82481_);
                this.m_20256_(Vec3.f_82478_);
            }

            this.m_146922_(this.lockedYaw);
            this.f_19859_ = this.lockedYaw;
            this.m_5616_(this.lockedYaw);
            this.f_20886_ = this.lockedYaw;
            this.f_20883_ = this.lockedYaw;
            this.f_20884_ = this.lockedYaw;
            this.m_146926_(0.0F);
            this.f_19860_ = 0.0F;
        } else {
            this.lockedYaw = this.m_146908_();
            this.lockedYawSet = true;

            if (!this.m_21224_()) {
                this.lockedPos = null;
            }
        }

        // playedDeathAnim makes the death clip trigger once rather than on every call.
        if (!this.m_9236_().f_46443_ && this.m_21224_() && !this.playedDeathAnim) {
            this.playedDeathAnim = true;
            this.triggerAnim("actions", "death");
        }
    }

    @Override
    protected void m_6677_(DamageSource source) {
        super.m_6677_(source);
    }
}
