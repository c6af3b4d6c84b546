// Stand-in for Forge's ForgeRegistry: a plain replacement so the mod runs without the game.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    /**
     * Forge's registry also assigns integer ids and can be frozen, but this stub keeps only name
     * and value maps and accepts registration at any time.
     */
    @Override
    public void register(ResourceLocation id, V value) {
        if (values.containsKey(id) || keys.containsKey(value))
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.m_135782_());
        values.put(id, value);
        keys.put(value, id);
    }

    @Override public V getValue(ResourceLocation id) { return values.get(id); }
    @Override public ResourceLocation getKey(V value) { return keys.get(value); }
    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(values.keySet()); }
    @Override public Collection<V> getValues() { return Collections.unmodifiableCollection(values.values()); }
}
