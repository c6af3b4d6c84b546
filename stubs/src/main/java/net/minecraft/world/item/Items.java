// Stand-in for Minecraft's Items: a plain replacement so the mod runs without the game.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only seven items exist, all plain Items; the game's air is an AirItem.
 */
public final class Items {
    static final Map<String, Item> VANILLA = new LinkedHashMap<>();
    public static final Item f_41852_ = add("minecraft:air");
    public static final Item f_42416_ = add("minecraft:iron_ingot");
    public static final Item f_42417_ = add("minecraft:gold_ingot");
    public static final Item f_151052_ = add("minecraft:copper_ingot");
    public static final Item f_42418_ = add("minecraft:netherite_ingot");
    public static final Item f_42497_ = add("minecraft:red_dye");
    public static final Item f_42540_ = add("minecraft:lime_dye");

    private static Item add(String id) {
        Item item = new Item(new Item.Properties());
        VANILLA.put(id, item);
        return item;
    }

    private Items() {}
}
