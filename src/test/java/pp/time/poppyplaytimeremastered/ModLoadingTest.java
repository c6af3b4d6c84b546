/*
 * Loads the mod once and then checks that loading left behind exactly the expected set of content.
 * This covers registry contents and counts, default entity attributes, network messages and key
 * mappings. It also covers the entity, block entity and player layer renderers, menu screens,
 * tooltip factories and the creative tab. Every check compares exact lists or counts, so adding,
 * removing or reordering any registration means updating this test with it.
 */
package pp.time.poppyplaytimeremastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pp.time.poppyplaytimeremastered.boxyboo.client.renderer.BoxyBooRenderer;
import pp.time.poppyplaytimeremastered.grabpack.client.GrabpackKeyMappings;
import pp.time.poppyplaytimeremastered.grabpack.client.renderer.GrabpackArmLayer;
import pp.time.poppyplaytimeremastered.grabpack.client.renderer.GrabpackBackLayer;
import pp.time.poppyplaytimeremastered.grabpack.client.renderer.GrabpackScannerBlockRenderer;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackTooltipComponent;
import pp.time.poppyplaytimeremastered.network.GrabpackCycleHandPacket;
import pp.time.poppyplaytimeremastered.network.GrabpackHandInputPacket;
import pp.time.poppyplaytimeremastered.network.ModNetwork;
import pp.time.poppyplaytimeremastered.registry.ModBlockEntities;
import pp.time.poppyplaytimeremastered.registry.ModEntities;
import pp.time.poppyplaytimeremastered.registry.ModItems;
import pp.time.poppyplaytimeremastered.registry.ModMenuTypes;

class ModLoadingTest {
    @BeforeAll
    static void load() {
        // Runs once for the class, and both tests read the registries and client state it fills.
        ModLoader.loadMods();
    }

    @Test
    void loadingRegistersContentAttributesAndClientParts() {
        // The keys are compared as an ordered list after mapping each through m_135815_, so both
        // the names and their registration order must match.
        assertEquals(List.of("grabpack_scanner", "grabpack_scanner_red", "grabpack_workbench", "grabpack_hand_workbench"),
                ForgeRegistries.BLOCKS.getKeys().stream().map(key -> key.m_135815_()).toList());
        // Item, block entity, entity type, menu and sound counts are exact, so any new
        // registration must also raise the matching number here.
        assertEquals(13, ForgeRegistries.ITEMS.getKeys().size());
        assertEquals(3, ForgeRegistries.BLOCK_ENTITY_TYPES.getKeys().size());
        assertEquals(3, ForgeRegistries.ENTITY_TYPES.getKeys().size());
        assertEquals(2, ForgeRegistries.MENU_TYPES.getKeys().size());
        assertEquals(19, ForgeRegistries.SOUND_EVENTS.getKeys().size());

        // BOXY_BOO and DOEY default attribute maps, queried for Attributes.f_22276_, must give 250
        // and 300.
        assertEquals(250.0D, DefaultAttributes.m_22297_(ModEntities.BOXY_BOO.get()).m_22245_(Attributes.f_22276_));
        assertEquals(300.0D, DefaultAttributes.m_22297_(ModEntities.DOEY.get()).m_22245_(Attributes.f_22276_));

        // Both message classes must be registered, and in this order, because the whole list is
        // compared.
        assertEquals(List.of(GrabpackHandInputPacket.class, GrabpackCycleHandPacket.class), ModNetwork.CHANNEL.messages());

        Minecraft minecraft = Minecraft.m_91087_();
        assertTrue(minecraft.f_91066_.registered.contains(GrabpackKeyMappings.CYCLE_HAND));
        assertTrue(minecraft.entityRenderers.renderers.get(ModEntities.BOXY_BOO.get()) instanceof BoxyBooRenderer);
        // Exactly three entity renderers exist, one for each of the three entity types counted
        // above.
        assertEquals(3, minecraft.entityRenderers.renderers.size());
        assertTrue(minecraft.blockEntityRenderers.renderers.get(ModBlockEntities.GRABPACK_SCANNER.get()) instanceof GrabpackScannerBlockRenderer);
        // The "default" and "slim" player renderers must each carry only these two layers, with
        // the back layer first.
        for (PlayerRenderer renderer : List.of(minecraft.entityRenderers.skins.get("default"), minecraft.entityRenderers.skins.get("slim"))) {
            assertEquals(List.of(GrabpackBackLayer.class, GrabpackArmLayer.class), renderer.layers.stream().map(Object::getClass).toList());
        }
        assertTrue(MenuScreens.SCREENS.containsKey(ModMenuTypes.GRABPACK_WORKBENCH.get()));
        assertTrue(MenuScreens.SCREENS.containsKey(ModMenuTypes.GRABPACK_HAND_WORKBENCH.get()));
        assertTrue(ClientTooltipComponent.FACTORIES.containsKey(GrabpackTooltipComponent.class));
    }

    @Test
    void creativeTabListsItsEntriesInOrderWithTheDefaultGrabpack() {
        // Looks up the mod's creative tab by its "project_playtime" id.
        CreativeModeTab tab = ForgeRegistries.registry(Registries.f_279569_).getValue(ProjectPlaytime.id("project_playtime"));
        List<ItemStack> entries = tab.displayItems();

        // The ten display items are compared in tab order, so index 1 is the grabpack used below.
        assertEquals(List.of(ModItems.BATERIA.get(), ModItems.GRABPACK.get(), ModItems.GRABPACK_HAND_WORKBENCH.get(),
                ModItems.GRABPACK_HAND_RED.get(), ModItems.GRABPACK_HAND_GREEN.get(), ModItems.GRABPACK_SCANNER.get(),
                ModItems.GRABPACK_SCANNER_RED.get(), ModItems.LLAVE_INGLESA.get(), ModItems.BOXY_BOO_SPAWN_EGG.get(),
                ModItems.DOEY_SPAWN_EGG.get()), entries.stream().map(ItemStack::m_41720_).toList());
        // The tab's grabpack comes preconfigured, and for the true side both its installed hand
        // and its only stored hand are BLUE.
        assertEquals(GrabpackItem.HandType.BLUE, GrabpackItem.getInstalledHandType(entries.get(1), true));
        assertEquals(List.of(GrabpackItem.HandType.BLUE), GrabpackItem.getStoredHandTypes(entries.get(1), true));
    }
}
