/*
 * Drives a hostile GeckoLib mob whose fighting is switched on and off by one synched boolean,
 * DATA_AGGRESSIVE. On the server the flag is raised when the mob takes a hit from a living
 * attacker, or by chance every 160 ticks when a valid player or BoxyBooEntity is within range 14;
 * calmDown lowers it. The melee goal, both targeting goals and m_6779_ all check
 * isAggressiveState, so the flag alone decides whether the mob fights. The flag is saved and
 * loaded under "Aggressive". Two animation controllers show walking or idle, plus attack and slap
 * reactions triggered from server code.
 */
package pp.time.poppyplaytimeremastered.doey.entity;

import java.util.Comparator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import pp.time.poppyplaytimeremastered.boxyboo.entity.BoxyBooEntity;
import pp.time.poppyplaytimeremastered.registry.ModSounds;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class DoeyEntity extends Monster implements GeoEntity {
    /**
     * Kept in f_19804_ so clients see the same value; m_8097_ defaults it to false and only
     * setAggressiveState writes it.
     */
    private static final EntityDataAccessor<Boolean> DATA_AGGRESSIVE =
            SynchedEntityData.m_135353_(DoeyEntity.class, EntityDataSerializers.f_135035_);

    /**
     * The calm-state search runs only on ticks where f_19797_ is a multiple of this value: tick
     * 320 gives 320 % 160 = 0 and searches, while tick 330 is skipped.
     */
    private static final int AGGRESSION_CHECK_INTERVAL_TICKS = 160;
    private static final double AGGRESSION_TRIGGER_RANGE = 14.0D;
    private static final double AGGRESSION_CHANCE = 0.12D;
    private static final float QUIET_HURT_VOLUME = 0.22F;
    private static final float QUIET_DEATH_VOLUME = 0.18F;

    /**
     * IDLE and WALK loop on the base controller; ATTACK and SLAP_REACT play once and are reached
     * only as triggerable animations of the actions controller.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation SLAP_REACT = RawAnimation.begin().thenPlay("slap_react");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public DoeyEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0D)
                .m_22268_(Attributes.f_22279_, 0.27D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22284_, 5.0D)
                .m_22268_(Attributes.f_22278_, 0.4D);
    }

    @Override
    protected void m_8099_() {
        // Each override returns false whenever isAggressiveState is false, whatever the parent
        // check would say; the two targeting goals below are wrapped the same way.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false) {
            @Override
            public boolean m_8036_() {
                return isAggressiveState() && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return isAggressiveState() && super.m_8045_();
            }
        });

        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Players sit at priority 2, ahead of BoxyBooEntity at priority 3.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                return isAggressiveState() && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return isAggressiveState() && super.m_8045_();
            }
        });

        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<BoxyBooEntity>(this, BoxyBooEntity.class, true) {
            @Override
            public boolean m_8036_() {
                return isAggressiveState() && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return isAggressiveState() && super.m_8045_();
            }
        });
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_AGGRESSIVE, false);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "base", 0, this::basePredicate));
        controllers.add(new AnimationController<>(this, "actions", 0, this::actionPredicate)
                .triggerableAnim("attack", ATTACK)
                .triggerableAnim("slap_react", SLAP_REACT));
    }

    /**
     * Always returns CONTINUE, so one of the two loops is always playing on the base controller.
     */
    private PlayState basePredicate(AnimationState<DoeyEntity> state) {
        if (hasHorizontalMovement()) {
            state.getController().setAnimation(WALK);
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    private boolean hasHorizontalMovement() {
        Vec3 movement = this.m_20184_();
        // Compares the summed squares of f_82479_ and f_82481_ with 0.0001, that is a speed of
        // 0.01. With 0.008 and 0.006 the sum is exactly 0.0001, which is not greater, so IDLE is
        // chosen.
        return (movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_) > 0.0001D;
    }

    /**
     * Returning STOP keeps the actions controller quiet except for animations started by
     * triggerAnim, which are the attack and slap_react entries registered above.
     */
    private PlayState actionPredicate(AnimationState<DoeyEntity> state) {
        return PlayState.STOP;
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hurt = super.m_7327_(target);

        // The attack animation is triggered from the server only when super reports the hit
        // landed; when it returns false nothing plays.
        if (hurt && !this.m_9236_().f_46443_) {
            this.triggerAnim("actions", "attack");
        }

        return hurt;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // All aggression logic is server-side; when the level's f_46443_ flag is true the tick
        // ends after super.
        if (this.m_9236_().f_46443_) {
            return;
        }

        // While aggressive, m_21561_(true) is set again every tick and the periodic search is
        // skipped. The mob stays aggressive until calmDown or a load through m_7378_ sets the flag
        // false.
        if (this.isAggressiveState()) {
            this.m_21561_(true);
            return;
        }

        // Every calm tick repeats the same reset as calmDown for a target set outside
        // becomeAggressive, so that target and the path towards it are cleared on the next tick.
        // Without a target the path is left alone, so the random stroll can run.
        this.m_21561_(false);
        if (this.m_5448_() != null) {
            this.m_6710_(null);
            this.m_21573_().m_26573_();
        }

        if ((this.f_19797_ % AGGRESSION_CHECK_INTERVAL_TICKS) != 0) {
            return;
        }

        LivingEntity nearbyTarget = findNearbyAggressionTarget();
        // A candidate must be found first; only then is a random double drawn from f_19796_, and
        // the mob turns aggressive when it is below 0.12. With no candidate nothing is drawn.
        if (nearbyTarget != null && this.f_19796_.m_188500_() < AGGRESSION_CHANCE) {
            becomeAggressive(nearbyTarget);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);

        // The flag is set only for a hit super accepted, on the server, while m_21224_ is false
        // and the source's m_7639_ is a LivingEntity. If that attacker fails
        // isValidAggressionTarget, the flag is still set but the attacker is not made the target.
        if (hurt && !this.m_9236_().f_46443_ && !this.m_21224_()
                && source.m_7639_() instanceof LivingEntity attacker) {
            becomeAggressive(attacker);
        }

        return hurt;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Storing the flag keeps an angered mob angry after reload. m_7378_ restores it through
        // setAggressiveState so m_21561_ matches too, and a tag without the key reads as false.
        tag.m_128379_("Aggressive", this.isAggressiveState());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setAggressiveState(tag.m_128471_("Aggressive"));
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.DOEY_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.DOEY_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        // Returns null; the only DOEY_DEATH playback in this class is the direct call in m_6667_.
        return null;
    }

    @Override
    protected void m_6677_(DamageSource source) {
        // Overrides the parent sound call without calling super, so the hurt sound plays at
        // QUIET_HURT_VOLUME (0.22) with the pitch from m_6100_.
        SoundEvent hurtSound = this.m_7975_(source);
        if (hurtSound != null) {
            this.m_5496_(hurtSound, QUIET_HURT_VOLUME, this.m_6100_());
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // DOEY_DEATH is played on the server only, after super has run, at QUIET_DEATH_VOLUME
        // (0.18).
        if (!this.m_9236_().f_46443_) {
            this.m_5496_(ModSounds.DOEY_DEATH.get(), QUIET_DEATH_VOLUME, this.m_6100_());
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Returns false for every distance value.
        return false;
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // A target is accepted only while aggressive and only if it passes
        // isValidAggressionTarget; only then does the parent's own check run.
        return this.isAggressiveState() && this.isValidAggressionTarget(target) && super.m_6779_(target);
    }

    public boolean isAggressiveState() {
        return this.f_19804_.m_135370_(DATA_AGGRESSIVE);
    }

    /**
     * Server-only reset that clears the flag, the current target and the path from m_21573_(). The
     * calm branch of m_8119_ repeats the target and path part on later ticks.
     */
    public void calmDown() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        this.setAggressiveState(false);
        this.m_6710_(null);
        this.m_21573_().m_26573_();
    }

    /**
     * Server-only reaction: passes Vec3.f_82478_ to m_20256_, clears f_19812_ and f_19864_, plays
     * slap_react and plays a hurt sound pitched 0.12 above m_6100_. It leaves the aggression flag
     * and the target untouched.
     */
    public void reactToGrabpackSlap() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = false;
        this.f_19864_ = false;
        this.triggerAnim("actions", "slap_react");
        this.m_5496_(ModSounds.DOEY_HURT.get(), QUIET_HURT_VOLUME, this.m_6100_() + 0.12F);
    }

    /**
     * Checks only the single nearest player within 14. If that player fails
     * isValidAggressionTarget, for example because m_7500_ is true, no other player is tried and
     * the search moves on to BoxyBooEntity instances.
     */
    private LivingEntity findNearbyAggressionTarget() {
        Player nearbyPlayer = this.m_9236_().m_45930_(this, AGGRESSION_TRIGGER_RANGE);
        if (nearbyPlayer != null && this.isValidAggressionTarget(nearbyPlayer)) {
            return nearbyPlayer;
        }

        // Among BoxyBooEntity instances in the box from m_20191_().m_82400_(14), the valid one
        // with the smallest m_20280_ value wins; an empty result gives null.
        return this.m_9236_().m_45976_(BoxyBooEntity.class, this.m_20191_().m_82400_(AGGRESSION_TRIGGER_RANGE)).stream()
                .filter(this::isValidAggressionTarget)
                .min(Comparator.comparingDouble(target -> target.m_20280_(this)))
                .orElse(null);
    }

    /**
     * Players must pass m_6084_ and fail both m_7500_ and m_5833_. A BoxyBooEntity needs only
     * m_6084_, and every other entity type is rejected.
     */
    private boolean isValidAggressionTarget(LivingEntity target) {
        if (target instanceof Player player) {
            return target.m_6084_() && !player.m_7500_() && !player.m_5833_();
        }

        return target instanceof BoxyBooEntity && target.m_6084_();
    }

    /**
     * The flag is set even when target is null or invalid; only the m_6710_ call is skipped then,
     * leaving the targeting goals to pick a target.
     */
    private void becomeAggressive(LivingEntity target) {
        if (this.m_9236_().f_46443_) {
            return;
        }

        this.setAggressiveState(true);

        if (target != null && this.isValidAggressionTarget(target)) {
            this.m_6710_(target);
        }
    }

    /**
     * Keeps the synched flag and m_21561_ in step; every change to the flag in this class goes
     * through here.
     */
    private void setAggressiveState(boolean aggressive) {
        this.f_19804_.m_135381_(DATA_AGGRESSIVE, aggressive);
        this.m_21561_(aggressive);
    }
}
