// Stand-in for Minecraft's RandomStrollGoal: a plain replacement so the mod runs without the game; it never starts.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {}

    @Override
    public boolean m_8036_() { return false; }
}
