// Stand-in for Minecraft's SimpleParticleType: a plain replacement so the mod runs without the game.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
