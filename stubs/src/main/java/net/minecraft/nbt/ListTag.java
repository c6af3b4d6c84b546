// Stand-in for Minecraft's ListTag: a plain replacement so the mod runs without the game.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte elementType() { return list.isEmpty() ? 0 : list.get(0).m_7060_(); }

    public String m_128778_(int i) { return i >= 0 && i < size() && get(i) instanceof StringTag s ? s.value() : ""; }

    @Override public Tag get(int i) { return list.get(i); }
    /**
     * Accepts a tag of any type, even in a list of another type; Minecraft's ListTag throws
     * UnsupportedOperationException then.
     */
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    @Override public void add(int i, Tag t) {
        if (!list.isEmpty() && t.m_7060_() != elementType()) throw new UnsupportedOperationException("mixed list element types");
        list.add(i, t);
    }
    @Override public Tag remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }

    @Override public byte m_7060_() { return 9; }
    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }
    @Override public String m_7916_() { return list.toString(); }
}
