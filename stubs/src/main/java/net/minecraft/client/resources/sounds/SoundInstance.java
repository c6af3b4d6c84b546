// Stand-in for Minecraft's SoundInstance: a plain replacement so the mod runs without the game.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    SoundEvent sound();

    float volume();

    enum Attenuation { NONE, LINEAR }
}
