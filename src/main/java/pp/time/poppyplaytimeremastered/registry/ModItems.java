/*
 * Declares every item of the mod as a deferred registration. These cover block items for the
 * workbenches and scanners, the grabpack and its three colored hands, a WrenchItem, two spawn eggs
 * and two plain items. Block items call ModBlocks.*.get() inside their suppliers, so they rely on
 * blocks being registered before items, which Forge's registry order provides. Other code such as
 * the creative tab reaches these items only through the RegistryObjects.
 */
package pp.time.poppyplaytimeremastered.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import pp.time.poppyplaytimeremastered.boxyboo.item.FacingSpawnEggItem;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackHandItem;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackScannerItem;
import pp.time.poppyplaytimeremastered.grabpack.item.WrenchItem;

public final class ModItems {
    public static final DeferredRegister<Item> REGISTER =
            DeferredRegister.create(ForgeRegistries.ITEMS, "poppyplaytimeremastered");

    public static final RegistryObject<Item> TEST_ITEM = REGISTER.register("test_item",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> GRABPACK_WORKBENCH = REGISTER.register("grabpack_workbench",
            () -> new BlockItem(ModBlocks.GRABPACK_WORKBENCH.get(), new Item.Properties()));

    public static final RegistryObject<Item> GRABPACK_HAND_WORKBENCH = REGISTER.register("grabpack_hand_workbench",
            () -> new BlockItem(ModBlocks.GRABPACK_HAND_WORKBENCH.get(), new Item.Properties()));

    /**
     * GRABPACK and LLAVE_INGLESA both pass m_41487_(1) to their properties, while every other item
     * here uses default properties.
     */
    public static final RegistryObject<Item> GRABPACK = REGISTER.register("grabpack",
            () -> new GrabpackItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> BATERIA = REGISTER.register("bateria",
            () -> new Item(new Item.Properties()));

    /**
     * The three hand items share GrabpackHandItem and differ only in the GrabpackItem.HandType
     * constant each one carries.
     */
    public static final RegistryObject<Item> GRABPACK_HAND_BLUE = REGISTER.register("grabpack_hand_blue",
            () -> new GrabpackHandItem(GrabpackItem.HandType.BLUE, new Item.Properties()));
    public static final RegistryObject<Item> GRABPACK_HAND_RED = REGISTER.register("grabpack_hand_red",
            () -> new GrabpackHandItem(GrabpackItem.HandType.RED, new Item.Properties()));
    public static final RegistryObject<Item> GRABPACK_HAND_GREEN = REGISTER.register("grabpack_hand_green",
            () -> new GrabpackHandItem(GrabpackItem.HandType.GREEN, new Item.Properties()));

    /**
     * Both scanner blocks get a GrabpackScannerItem instead of a plain BlockItem, each wrapping
     * its own block variant.
     */
    public static final RegistryObject<Item> GRABPACK_SCANNER = REGISTER.register("grabpack_scanner",
            () -> new GrabpackScannerItem(ModBlocks.GRABPACK_SCANNER.get(), new Item.Properties()));
    public static final RegistryObject<Item> GRABPACK_SCANNER_RED = REGISTER.register("grabpack_scanner_red",
            () -> new GrabpackScannerItem(ModBlocks.GRABPACK_SCANNER_RED.get(), new Item.Properties()));

    public static final RegistryObject<Item> LLAVE_INGLESA = REGISTER.register("llave_inglesa",
            () -> new WrenchItem(new Item.Properties().m_41487_(1)));

    /**
     * No .get() is made in this supplier. The RegistryObject itself is handed to
     * FacingSpawnEggItem, along with two int values.
     */
    public static final RegistryObject<Item> BOXY_BOO_SPAWN_EGG = REGISTER.register("boxy_boo_spawn_egg",
            () -> new FacingSpawnEggItem(ModEntities.BOXY_BOO, 0xD32F2F, 0x4FC3F7, new Item.Properties()));

    public static final RegistryObject<Item> DOEY_SPAWN_EGG = REGISTER.register("doey_spawn_egg",
            () -> new FacingSpawnEggItem(ModEntities.DOEY, 0x6FD8FF, 0xFFD94D, new Item.Properties()));

    private ModItems() {
    }
}
