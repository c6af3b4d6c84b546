// Stand-in for Minecraft's PathNavigation: a plain replacement so the mod runs without the game; it heads straight for its target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_5624_(Entity target, double speedModifier) {
        this.target = target;
        this.speedModifier = speedModifier;
        // Always true here, unlike Minecraft, which returns false when no path to the target can
        // be found.
        return true;
    }

    public void m_26573_() { target = null; }

    public Vec3 tick() {
        if (target == null || !target.m_6084_()) {
            target = null;
            return Vec3.f_82478_;
        }
        Vec3 d = target.m_20182_().m_82546_(mob.m_20182_());
        double distance = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        if (distance < (mob.m_20205_() + target.m_20205_()) / 2.0D + 0.2D) return Vec3.f_82478_;
        double step = speedModifier * mob.m_21133_(Attributes.f_22279_) * 0.5D / distance;
        return new Vec3(d.f_82479_ * step, 0.0D, d.f_82481_ * step);
    }
}
