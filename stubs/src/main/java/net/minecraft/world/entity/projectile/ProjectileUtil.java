// Stand-in for Minecraft's ProjectileUtil: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 v = projectile.m_20184_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(v);
        HitResult hit = projectile.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        Entity closest = null;
        Vec3 closestAt = null;
        for (Entity candidate : projectile.m_9236_().m_6249_(projectile, projectile.m_20191_().m_82369_(v).m_82400_(1.0D), filter)) {
            Vec3 at = candidate.m_20191_().m_82400_(0.3D).m_82371_(from, to).orElse(null);
            if (at != null && (closestAt == null || from.m_82557_(at) < from.m_82557_(closestAt))) {
                closest = candidate;
                closestAt = at;
            }
        }
        return closest != null ? new EntityHitResult(closest, closestAt) : hit;
    }
}
