// Stand-in for Minecraft's BooleanProperty: a plain replacement so the mod runs without the game.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) { super(name, Boolean.class, List.of(true, false)); }
}
