// Stand-in for Minecraft's SoundEvents: a plain replacement so the mod runs without the game.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11873_ = vanilla("f_11873_");
    public static final SoundEvent f_12012_ = vanilla("f_12012_");
    public static final SoundEvent f_12056_ = vanilla("f_12056_");
    public static final SoundEvent f_12088_ = vanilla("f_12088_");
    public static final SoundEvent f_144243_ = vanilla("f_144243_");
    public static final Holder<SoundEvent> f_12209_ = Holder.m_205709_(vanilla("f_12209_"));
    public static final Holder<SoundEvent> f_12490_ = Holder.m_205709_(vanilla("f_12490_"));

    private SoundEvents() {
    }

    /**
     * Fixes every event's range at 16; Minecraft's own events mostly have a variable range.
     */
    private static SoundEvent vanilla(String name) { return SoundEvent.m_262856_(new ResourceLocation("minecraft", name), 16.0F); }
}
