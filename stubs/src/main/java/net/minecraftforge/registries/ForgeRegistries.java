// Stand-in for Forge's ForgeRegistries: a plain replacement so the mod runs without the game.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    /**
     * Only these registries exist, plus one under a key from Registries, while Forge's
     * ForgeRegistries holds many more, backed by the game's own registries.
     */
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> ALL = new LinkedHashMap<>();
    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu");
    static { make(Registries.f_279569_); }

    private ForgeRegistries() {
    }

    private static <V> IForgeRegistry<V> make(String name) { return make(ResourceKey.<V>m_135788_(new ResourceLocation(name))); }

    private static <V> IForgeRegistry<V> make(ResourceKey<Registry<V>> key) {
        IForgeRegistry<V> r = new ForgeRegistry<>(key);
        ALL.put(key, r);
        return r;
    }

    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> registry(ResourceKey<? extends Registry<V>> key) {
        IForgeRegistry<?> r = ALL.get(key);
        if (r == null) throw new IllegalArgumentException("No registry " + key);
        return (IForgeRegistry<V>) r;
    }

    public static Collection<IForgeRegistry<?>> all() { return Collections.unmodifiableCollection(ALL.values()); }
}
