// Stand-in for Minecraft's AbstractSoundInstance: a plain replacement so the mod runs without the game.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    public final SoundSource source;
    protected float f_119573_ = 1f, f_119574_ = 1f;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;

    /**
     * The random source is ignored here; the game's sound instance keeps it for choosing among
     * sound variants.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
    }

    public SoundEvent sound() { return sound; }

    public float volume() { return f_119573_; }

    public float pitch() { return f_119574_; }

    public double x() { return f_119575_; }

    public double y() { return f_119576_; }

    public double z() { return f_119577_; }

    public boolean looping() { return f_119578_; }
}
