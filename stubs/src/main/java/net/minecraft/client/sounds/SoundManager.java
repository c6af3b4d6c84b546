// Stand-in for Minecraft's SoundManager: a plain replacement so the mod runs without the game.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * Only records calls in these public lists and ticks sounds itself; Minecraft's SoundManager
 * passes sounds to its sound engine.
 */
public class SoundManager {
    public final List<SoundInstance> active = new ArrayList<>();
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<SoundInstance> stopped = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        played.add(sound);
        if (!active.contains(sound)) active.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        if (active.remove(sound)) stopped.add(sound);
    }

    public boolean m_120403_(SoundInstance sound) { return active.contains(sound); }

    public void tick(boolean paused) {
        if (paused) return;
        for (SoundInstance sound : List.copyOf(active)) {
            if (!(sound instanceof AbstractTickableSoundInstance tickable)) continue;
            if (!tickable.m_7801_()) tickable.m_7788_();
            if (tickable.m_7801_()) m_120399_(sound);
        }
    }
}
