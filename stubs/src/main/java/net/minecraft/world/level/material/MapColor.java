// Stand-in for Minecraft's MapColor: a plain replacement so the mod runs without the game.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor(0xA7A7A7);

    public final int col;

    public MapColor(int col) { this.col = col; }
}
