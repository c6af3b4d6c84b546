// Stand-in for Minecraft's LivingEntity: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final NonNullList<ItemStack> hands = NonNullList.m_122780_(2, ItemStack.f_41583_);
    private final List<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
    private float health;
    private int deathTime;
    private LivingEntity lastHurtByMob;
    protected Vec3 travelInput = Vec3.f_82478_;
    public float f_20883_, f_20884_, f_20885_, f_20886_, f_20920_, f_20921_;
    public int f_20916_, f_20917_, f_20913_;
    public boolean f_20911_;
    public InteractionHand f_20912_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22265_());
        health = m_21233_();
    }

    @Override
    protected void m_8097_() {}

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }
    @Override public boolean m_6094_() { return m_6084_() && !m_5833_(); }
    public boolean m_6040_() { return false; }

    public ItemStack m_21120_(InteractionHand hand) { return hands.get(hand.ordinal()); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.set(hand.ordinal(), stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    public Iterable<ItemStack> m_6168_() { return armor; }

    public void m_5616_(float yaw) { f_20885_ = yaw; }
    public void m_5618_(float yaw) { f_20883_ = yaw; }
    public void m_6053_(float yaw) { f_20917_ = 10; f_20916_ = 10; }

    public boolean m_6779_(LivingEntity target) {
        return target.m_6084_() && !target.m_5833_() && !(target instanceof Player p && p.m_150110_().f_35934_);
    }

    /**
     * Damage is taken in full on every hit: unlike Minecraft there is no invulnerability window
     * after a hit, no armor or effect reduction and no knockback.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || m_21224_()) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        m_6053_(0.0F);
        m_21153_(health - amount);
        if (m_21224_()) {
            SoundEvent death = m_5592_();
            if (death != null) m_5496_(death, 1.0F, m_6100_());
            m_6667_(source);
        } else {
            m_6677_(source);
        }
        return true;
    }

    @Override
    public void m_6074_() {
        if (m_21224_()) return;
        health = 0.0F;
        m_6667_(m_269291_().m_269341_());
    }

    /**
     * Death does nothing here, unlike Minecraft, which drops loot and experience and reports the
     * death.
     */
    public void m_6667_(DamageSource source) {}
    protected void m_6677_(DamageSource source) {
        SoundEvent sound = m_7975_(source);
        if (sound != null) m_5496_(sound, 1.0F, m_6100_());
    }
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }
    protected float m_6100_() { return (float) (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.2F + 1.0F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        if (!m_21224_() && !m_9236_().f_46443_) m_6140_();
        m_7023_(travelInput);
        travelInput = Vec3.f_82478_;
        if (m_21224_() && ++deathTime >= 20 && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    protected void m_6140_() {}

    /**
     * Input is added to velocity as is, with no speed or facing applied, and ground friction is
     * fixed at 0.546 whatever the block, unlike Minecraft's per-block slipperiness; water, lava
     * and flying are not handled.
     */
    public void m_7023_(Vec3 input) {
        Vec3 v = m_20184_().m_82549_(input);
        if (!m_20068_() && !m_20096_()) v = v.m_82520_(0, -0.08D, 0);
        m_20256_(v);
        m_6478_(MoverType.SELF, v);
        Vec3 m = m_20184_();
        double friction = m_20096_() ? 0.546D : 0.91D;
        m_20334_(m.f_82479_ * friction, m.f_82480_ * 0.98D, m.f_82481_ * friction);
    }

    @Override public void m_7380_(CompoundTag tag) {}
    @Override public void m_7378_(CompoundTag tag) {}
}
