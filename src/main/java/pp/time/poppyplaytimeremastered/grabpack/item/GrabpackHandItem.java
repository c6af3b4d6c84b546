/*
 * Item that carries one GrabpackItem.HandType, fixed at construction and read back through
 * getHandType.
 */
package pp.time.poppyplaytimeremastered.grabpack.item;

import net.minecraft.world.item.Item;

public final class GrabpackHandItem extends Item {

    /**
     * Never reassigned after the constructor.
     */
    private final GrabpackItem.HandType handType;

    public GrabpackHandItem(GrabpackItem.HandType handType, Properties properties) {
        super(properties);
        this.handType = handType;
    }

    public GrabpackItem.HandType getHandType() {
        return handType;
    }
}
