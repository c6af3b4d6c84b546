// Stand-in for Minecraft's numeric NBT tags (byte 1, int 3, long 4): a plain replacement so the mod runs without the game.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte id;
    private final long value;

    public NumericTag(byte id, long value) { this.id = id; this.value = value; }

    public long value() { return value; }

    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return Long.toString(value); }
    @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.value == value; }
    @Override public int hashCode() { return Long.hashCode(value) * 31 + id; }
    @Override public String toString() { return m_7916_(); }
}
