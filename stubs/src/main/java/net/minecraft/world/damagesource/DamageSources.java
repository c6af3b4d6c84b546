// Stand-in for Minecraft's DamageSources: a plain replacement so the mod runs without the game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource m_269341_() { return new DamageSource("generic", null); }

    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource("mob", attacker); }
}
