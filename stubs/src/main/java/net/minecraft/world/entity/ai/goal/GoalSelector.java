// Stand-in for Minecraft's GoalSelector: a plain replacement so the mod runs without the game; one goal runs at a time, by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private Entry running;

    private record Entry(int priority, Goal goal) {}

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public Goal running() { return running == null ? null : running.goal(); }

    public void tick() {
        if (running != null && !running.goal().m_8045_()) {
            running.goal().m_8041_();
            running = null;
        }
        for (Entry e : goals) {
            if (running != null && e.priority() >= running.priority()) break;
            if (e.goal().m_8036_()) {
                if (running != null) running.goal().m_8041_();
                running = e;
                e.goal().m_8056_();
                break;
            }
        }
        if (running != null) running.goal().m_8037_();
    }
}
