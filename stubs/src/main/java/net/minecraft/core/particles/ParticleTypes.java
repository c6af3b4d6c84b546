// Stand-in for Minecraft's ParticleTypes: a plain replacement so the mod runs without the game.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:f_123810_");
    public static final SimpleParticleType f_175828_ = new SimpleParticleType("minecraft:f_175828_");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("minecraft:f_175830_");

    private ParticleTypes() {
    }
}
