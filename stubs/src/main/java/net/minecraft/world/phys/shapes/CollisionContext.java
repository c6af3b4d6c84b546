// Stand-in for Minecraft's CollisionContext: a plain replacement so the mod runs without the game.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() { };

    static CollisionContext m_82749_() { return EMPTY; }
}
