// Stand-in for Minecraft's KeyMapping: a plain replacement so the mod runs without the game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    public final String name, category;
    public final KeyConflictContext context;
    public final InputConstants.Type type;
    public final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name; this.context = context; this.type = type; this.key = key; this.category = category;
    }

    /**
     * This ignores the conflict context, which Forge's version checks before it reports the key as
     * held.
     */
    public boolean m_90857_() { return down; }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public void setDown(boolean down) { this.down = down; }

    public void click() { clicks++; }

    @Override
    public String toString() { return name + " (" + category + ", " + type + " " + key + ")"; }
}
