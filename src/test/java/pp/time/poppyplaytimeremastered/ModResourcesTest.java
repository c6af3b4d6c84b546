/*
 * Checks that the shipped assets match what the code refers to. Every registered item, block and
 * entity name must have a translation, and a few names and two formatted messages must read
 * exactly as expected. Every mod resource location named by the scanner colours, the two entity
 * models and the static fields of five client classes must exist on the class path. sounds.json
 * must list every registered sound event, with an .ogg file for the first file of each, and
 * nothing else.
 */
package pp.time.poppyplaytimeremastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pp.time.poppyplaytimeremastered.boxyboo.client.model.BoxyBooModel;
import pp.time.poppyplaytimeremastered.doey.client.model.DoeyModel;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerColor;
import pp.time.poppyplaytimeremastered.grabpack.client.model.GrabpackHandProjectileModel;
import pp.time.poppyplaytimeremastered.grabpack.client.model.GrabpackModel;
import pp.time.poppyplaytimeremastered.grabpack.client.model.GrabpackScannerBlockModel;
import pp.time.poppyplaytimeremastered.grabpack.client.model.GrabpackScannerItemModel;
import pp.time.poppyplaytimeremastered.grabpack.client.screen.GrabpackHandWorkbenchScreen;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;
import pp.time.poppyplaytimeremastered.registry.ModBlocks;
import pp.time.poppyplaytimeremastered.registry.ModEntities;
import pp.time.poppyplaytimeremastered.registry.ModItems;

class ModResourcesTest {
    @BeforeAll
    static void load() {
        // Runs once, so both tests see the same loaded registries.
        ModLoader.loadMods();
    }

    /**
     * Resolves a key to its displayed text; a key with no translation comes back as itself, which
     * the check at 188 relies on.
     */
    private static String translate(String key) {
        return Component.m_237115_(key).getString();
    }

    @Test
    void everyRegisteredNameAndMessageIsTranslated() {
        // Gathers one description id for each registered item, block and entity type.
        List<String> keys = new ArrayList<>();
        ForgeRegistries.ITEMS.getValues().forEach(item -> keys.add(item.getDescriptionId()));
        ForgeRegistries.BLOCKS.getValues().forEach(block -> keys.add(block.getDescriptionId()));
        ForgeRegistries.ENTITY_TYPES.getValues().forEach(type -> keys.add(type.getDescriptionId()));
        // 13 items + 4 blocks + 3 entity types = 20 ids; a new registration changes this sum.
        assertEquals(13 + 4 + 3, keys.size());
        // Each id must resolve to text other than the id itself, and the failure message names the
        // key.
        keys.forEach(key -> assertNotEquals(key, translate(key), key));

        assertEquals("Grabpack", translate(ModItems.GRABPACK.get().getDescriptionId()));
        assertEquals("Red Hand Scanner", translate(ModItems.GRABPACK_SCANNER_RED.get().getDescriptionId()));
        assertEquals("Grabpack Workbench", translate(ModBlocks.GRABPACK_WORKBENCH.get().getDescriptionId()));
        assertEquals("Doey", translate(ModEntities.DOEY.get().getDescriptionId()));
        // The side name and the hand type's display name fill the message's two arguments in
        // order.
        assertEquals("Installed on the right hand: Green Hand", Component.m_237110_(
                "message.poppyplaytimeremastered.grabpack_install",
                Component.m_237115_("message.poppyplaytimeremastered.right_hand"),
                GrabpackItem.HandType.GREEN.getDisplayName()).getString());
        assertEquals("Switching the right hand to: Red Hand", Component.m_237110_(
                "message.poppyplaytimeremastered.grabpack_cycle",
                Component.m_237115_("message.poppyplaytimeremastered.right_hand"),
                GrabpackItem.HandType.RED.getDisplayName()).getString());
    }

    @Test
    void everyResourceTheCodeNamesIsOnTheClassPath() throws Exception {
        // Collects every mod resource location the code names, then checks each file exists.
        List<ResourceLocation> named = new ArrayList<>();
        for (GrabpackScannerColor color : GrabpackScannerColor.values()) {
            // Each scanner colour adds three locations: its model, its texture and its glow
            // texture.
            named.addAll(List.of(color.getModel(), color.getTexture(), color.getGlowTexture()));
        }
        BoxyBooModel boxyBooModel = new BoxyBooModel();
        DoeyModel doeyModel = new DoeyModel();
        // These getters are called with a null animatable, so they must return their location
        // without using it.
        named.addAll(List.of(boxyBooModel.getModelResource(null), boxyBooModel.getTextureResource(null), boxyBooModel.getAnimationResource(null),
                doeyModel.getModelResource(null), doeyModel.getTextureResource(null), doeyModel.getAnimationResource(null)));
        // Only static fields of exactly type ResourceLocation are read, so instance fields and
        // other types in these classes are skipped.
        for (Class<?> holder : List.of(GrabpackModel.class, GrabpackHandProjectileModel.class, GrabpackScannerBlockModel.class,
                GrabpackScannerItemModel.class, GrabpackHandWorkbenchScreen.class)) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == ResourceLocation.class) {
                    // Opened so private constants can be read; the null target works because the
                    // fields are static.
                    field.setAccessible(true);
                    named.add((ResourceLocation) field.get(null));
                }
            }
        }
        // Locations outside the mod's namespace are dropped because resource() only looks under
        // the mod's own assets folder.
        named.removeIf(location -> !location.m_135827_().equals(ProjectPlaytime.MOD_ID));
        // 6 colour locations + 6 entity model locations + 4 + 4 + 1 + 1 + 4 from the five holder
        // classes = 26 after filtering. A new constant in any of these classes changes the total.
        assertEquals(6 + 6 + 4 + 4 + 1 + 1 + 4, named.size());
        for (ResourceLocation location : named) {
            // Each location's m_135815_ value is looked up directly under assets/<mod id>/, so it
            // must include its own folder and extension.
            assertNotNull(resource(location.m_135815_()), location.toString());
        }

        JsonObject sounds = JsonParser.parseReader(new InputStreamReader(
                resource("sounds.json").openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (ResourceLocation sound : ForgeRegistries.SOUND_EVENTS.getKeys()) {
            // Only the first file of each event is checked. A missing entry for a registered event
            // fails here through a null lookup, not through an assertion.
            String file = sounds.getAsJsonObject(sound.m_135815_()).getAsJsonArray("sounds").get(0).getAsString();
            // The namespace before the first ':' is cut off, so "ns:boxy/step" becomes
            // sounds/boxy/step.ogg. A name without ':' is kept whole, since indexOf gives -1.
            assertNotNull(resource("sounds/" + file.substring(file.indexOf(':') + 1) + ".ogg"), sound.toString());
        }
        // Together with the loop above, this makes sounds.json list exactly the registered events,
        // with no extra entries.
        assertEquals(ForgeRegistries.SOUND_EVENTS.getKeys().size(), sounds.size());
    }

    private static java.net.URL resource(String path) {
        // Returns null when the file is absent, which the assertNotNull checks turn into failures.
        return ModResourcesTest.class.getClassLoader().getResource("assets/" + ProjectPlaytime.MOD_ID + "/" + path);
    }
}
