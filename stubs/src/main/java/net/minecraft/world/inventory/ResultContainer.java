// Stand-in for Minecraft's ResultContainer: a plain replacement so the mod runs without the game.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }
}
