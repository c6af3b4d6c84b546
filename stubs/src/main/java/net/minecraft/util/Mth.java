// Stand-in for Minecraft's Mth: a plain replacement so the mod runs without the game.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    /**
     * Exact Math.atan2; Minecraft's version uses a lookup-table approximation, so its results
     * differ slightly.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
}
