/*
 * Mod entry point: the constructor gets the mod event bus and passes it to the REGISTER holder of
 * each of the seven registry classes, then calls ModNetwork.register. The static id method builds
 * resource locations under MOD_ID, and the model classes use it to locate their geometry, texture
 * and animation files.
 */
package pp.time.poppyplaytimeremastered;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import pp.time.poppyplaytimeremastered.network.ModNetwork;
import pp.time.poppyplaytimeremastered.registry.ModBlockEntities;
import pp.time.poppyplaytimeremastered.registry.ModBlocks;
import pp.time.poppyplaytimeremastered.registry.ModCreativeTabs;
import pp.time.poppyplaytimeremastered.registry.ModEntities;
import pp.time.poppyplaytimeremastered.registry.ModItems;
import pp.time.poppyplaytimeremastered.registry.ModMenuTypes;
import pp.time.poppyplaytimeremastered.registry.ModSounds;

@Mod(ProjectPlaytime.MOD_ID)
public final class ProjectPlaytime {
    public static final String MOD_ID = "poppyplaytimeremastered";

    public ProjectPlaytime() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.REGISTER.register(modBus);
        ModBlockEntities.REGISTER.register(modBus);
        ModEntities.REGISTER.register(modBus);
        ModItems.REGISTER.register(modBus);
        ModMenuTypes.REGISTER.register(modBus);
        ModCreativeTabs.REGISTER.register(modBus);
        ModSounds.REGISTER.register(modBus);
        // ModNetwork.register takes no bus and runs directly, during construction.
        ModNetwork.register();
    }

    /**
     * For example, id("geo/doey.geo.json") gives poppyplaytimeremastered:geo/doey.geo.json.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
