// Stand-in for Minecraft's game start: a plain replacement so the mod runs without the game.
package net.minecraft.client.main;

import java.util.List;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public class Main {
    /**
     * Unlike the game's Main, which parses launch options and opens a window, this ignores args,
     * runs twenty paired server and client ticks, prints what the mods registered and returns.
     */
    public static void main(String[] args) {
        ModLoader.loadMods();
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level, "Player");
        player.m_6034_(0.5D, 64.0D, 0.5D);
        level.m_7967_(player);
        Minecraft mc = Minecraft.m_91087_();
        mc.startIntegrated(level, player);
        for (int i = 0; i < 20; i++) {
            level.tick();
            mc.tick();
        }
        System.out.println("Ran 20 ticks; game time " + level.m_46467_() + ", entities " + level.allEntities().size());
        System.out.println("Registries:");
        for (IForgeRegistry<?> r : ForgeRegistries.all())
            System.out.println("  " + r.getRegistryKey().m_135782_() + " (" + r.getKeys().size() + "): " + join(r.getKeys()));
        IForgeRegistry<CreativeModeTab> tabs = ForgeRegistries.registry(Registries.f_279569_);
        for (CreativeModeTab tab : tabs.getValues()) {
            List<?> items = tab.displayItems();
            System.out.println("Creative tab " + tabs.getKey(tab) + " \"" + tab.title().getString() + "\" (" + items.size() + " entries):");
            items.forEach(stack -> System.out.println("  " + stack));
        }
        System.out.println("Attributes:");
        ForgeRegistries.ENTITY_TYPES.getValues().stream().filter(DefaultAttributes::m_22301_).forEach(type -> System.out.println(
                "  " + ForgeRegistries.ENTITY_TYPES.getKey(type) + " max health " + DefaultAttributes.m_22297_(type).m_22245_(Attributes.f_22276_)));
        NetworkRegistry.channels().forEach((name, channel) -> System.out.println("Channel " + name + " messages: " + names(channel.messages())));
        System.out.println("Key mappings: " + join(mc.f_91066_.registered));
        System.out.println("Entity renderers: " + classes(mc.entityRenderers.renderers, t -> ForgeRegistries.ENTITY_TYPES.getKey(t)));
        System.out.println("Block entity renderers: " + classes(mc.blockEntityRenderers.renderers, t -> ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(t)));
        mc.entityRenderers.skins.forEach((skin, renderer) -> System.out.println("Player renderer " + skin + " layers: " + names(renderer.layers)));
        System.out.println("Menu screens: " + join(MenuScreens.SCREENS.keySet().stream().map(ForgeRegistries.MENU_TYPES::getKey).toList()));
        System.out.println("Tooltip factories: " + names(ClientTooltipComponent.FACTORIES.keySet()));
    }

    private static String join(Collection<?> c) { return c.stream().map(String::valueOf).collect(Collectors.joining(", ")); }

    private static String names(Collection<?> c) {
        return c.stream().map(o -> (o instanceof Class<?> k ? k : o.getClass()).getSimpleName()).collect(Collectors.joining(", "));
    }

    private static <K> String classes(Map<K, ?> m, Function<K, Object> key) {
        return m.entrySet().stream().map(e -> key.apply(e.getKey()) + " -> " + e.getValue().getClass().getSimpleName()).collect(Collectors.joining(", "));
    }
}
