// Stand-in for Forge's ModLoader: a plain replacement so the mod runs without the game.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /**
     * One bus is shared by every mod loaded here; Forge gives each mod its own mod event bus.
     */
    private static final IEventBus MOD_BUS = new EventBus();
    private static boolean loaded;

    public static IEventBus modBus() { return MOD_BUS; }

    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            List<Class<?>> classes = new ArrayList<>();
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) scan(url, loader, classes);
            List<Class<?>> mods = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).toList();
            if (mods.isEmpty()) throw new IllegalStateException("No @Mod class under a class path root holding META-INF/mods.toml");
            for (Class<?> c : mods) c.getDeclaredConstructor().newInstance();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && List.of(sub.value()).contains(Dist.CLIENT))
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // Registry events, attributes, client registration and client setup follow in this fixed
        // order; Forge also posts a common setup event before client setup, which this stub does
        // not send.
        for (IForgeRegistry<?> r : ForgeRegistries.all()) MOD_BUS.post(new RegisterEvent(r.getRegistryKey()));
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        MOD_BUS.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        Minecraft.m_91087_().registerClient(MOD_BUS);
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        MOD_BUS.post(setup);
        setup.runQueuedWork();
    }

    private static void scan(URL modsToml, ClassLoader loader, List<Class<?>> out) throws IOException, URISyntaxException, ClassNotFoundException {
        Path root;
        FileSystem jar = null;
        if (modsToml.getProtocol().equals("jar")) {
            String s = modsToml.toString();
            jar = FileSystems.newFileSystem(Paths.get(new URL(s.substring(4, s.indexOf("!/"))).toURI()));
            root = jar.getPath("/");
        } else {
            root = Paths.get(modsToml.toURI()).getParent().getParent();
        }
        try (Stream<Path> files = Files.walk(root)) {
            List<String> names = files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.endsWith("module-info.class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.')).sorted().toList();
            for (String n : names) out.add(Class.forName(n, false, loader));
        } finally {
            if (jar != null) jar.close();
        }
    }
}
