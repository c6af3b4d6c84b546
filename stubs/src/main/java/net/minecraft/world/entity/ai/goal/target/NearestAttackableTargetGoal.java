// Stand-in for Minecraft's NearestAttackableTargetGoal: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob f_26135_;
    protected final Class<T> f_26048_;
    protected LivingEntity f_26050_;

    /**
     * mustSee is ignored here, unlike Minecraft, where it demands line of sight.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.f_26135_ = mob;
        this.f_26048_ = targetType;
    }

    private double range() { return f_26135_.m_21133_(Attributes.f_22277_); }

    private boolean valid(LivingEntity target) {
        return target != f_26135_ && target.m_6084_() && f_26135_.m_6779_(target)
                && !(target instanceof Player p && (p.m_5833_() || p.m_7500_()));
    }

    @Override
    public boolean m_8036_() {
        // Searches on every call, unlike Minecraft's default random one-in-ten tick check.
        double r = range();
        f_26050_ = f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82377_(r, 4.0D, r), this::valid).stream()
                .min(Comparator.comparingDouble(f_26135_::m_20280_)).orElse(null);
        return f_26050_ != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        return target != null && valid(target) && f_26135_.m_20280_(target) <= range() * range();
    }

    @Override
    public void m_8056_() { f_26135_.m_6710_(f_26050_); }

    @Override
    public void m_8041_() { f_26135_.m_6710_(null); }
}
