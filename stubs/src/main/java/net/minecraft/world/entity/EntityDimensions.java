// Stand-in for Minecraft's EntityDimensions: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    public final float f_20377_, f_20378_;
    public final boolean f_20379_;

    public EntityDimensions(float width, float height, boolean fixed) {
        f_20377_ = width; f_20378_ = height; f_20379_ = fixed;
    }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }
    public static EntityDimensions m_20398_(float width, float height) { return new EntityDimensions(width, height, true); }

    public AABB m_20393_(double x, double y, double z) {
        double r = f_20377_ / 2.0D;
        return new AABB(x - r, y, z - r, x + r, y + f_20378_, z + r);
    }
}
