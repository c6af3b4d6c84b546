// Stand-in for Forge's DeferredRegister: a plain replacement so the mod runs without the game.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final Set<String> names = new HashSet<>();
    private final List<Runnable> entries = new ArrayList<>();
    private boolean fired;

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) { this.key = key; this.modid = modid; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry.getRegistryKey(), modid); }
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) { return new DeferredRegister<>(key, modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (fired) throw new IllegalStateException("Cannot register " + name + " after the registry fired");
        if (!names.add(name)) throw new IllegalArgumentException("Duplicate registration " + name);
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.add(() -> {
            I value = sup.get();
            // Forge registers entries through the RegisterEvent's registry, but this stub puts
            // each supplier's value straight into the ForgeRegistries map for this key and binds
            // it into its RegistryObject.
            ForgeRegistries.registry(key).register(obj.getId(), value);
            obj.bind(value);
        });
        return obj;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, e -> {
            if (!e.getRegistryKey().equals(key)) return;
            fired = true;
            entries.forEach(Runnable::run);
        });
    }
}
