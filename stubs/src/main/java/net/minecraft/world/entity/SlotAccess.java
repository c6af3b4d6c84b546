// Stand-in for Minecraft's SlotAccess: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    ItemStack m_142196_();

    boolean m_142104_(ItemStack stack);
}
