// Stand-in for Minecraft's ParticleOptions: a plain replacement so the mod runs without the game.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
