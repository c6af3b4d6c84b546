/*
 * Declares deferred registrations for three block entity types, each tying a block entity
 * constructor to the ModBlocks entries that may host it. The builders sit inside suppliers, so
 * ModBlocks.*.get() is only called when the block entity registry fires, after blocks have been
 * registered. REGISTER has to be attached to the mod event bus for any of these types to exist.
 */
package pp.time.poppyplaytimeremastered.registry;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackHandWorkbenchBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackScannerBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackWorkbenchBlockEntity;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> REGISTER =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "poppyplaytimeremastered");

    /**
     * A single type covers both scanner variants, so the blue and the red scanner block each
     * produce a GrabpackScannerBlockEntity from the same type.
     */
    public static final RegistryObject<BlockEntityType<GrabpackScannerBlockEntity>> GRABPACK_SCANNER =
            REGISTER.register("grabpack_scanner", () -> BlockEntityType.Builder.m_155273_(
                            GrabpackScannerBlockEntity::new,
                            ModBlocks.GRABPACK_SCANNER.get(),
                            ModBlocks.GRABPACK_SCANNER_RED.get()
                    )
                    .m_58966_(null));

    /**
     * The plain workbench and the hand workbench get separate types even though ModBlocks builds
     * both as GrabpackWorkbenchBlock. The block entity factory each block receives in ModBlocks
     * pairs with the type listed for it here.
     */
    public static final RegistryObject<BlockEntityType<GrabpackWorkbenchBlockEntity>> GRABPACK_WORKBENCH =
            REGISTER.register("grabpack_workbench", () -> BlockEntityType.Builder.m_155273_(
                            GrabpackWorkbenchBlockEntity::new,
                            ModBlocks.GRABPACK_WORKBENCH.get()
                    )
                    .m_58966_(null));

    public static final RegistryObject<BlockEntityType<GrabpackHandWorkbenchBlockEntity>> GRABPACK_HAND_WORKBENCH =
            REGISTER.register("grabpack_hand_workbench", () -> BlockEntityType.Builder.m_155273_(
                            GrabpackHandWorkbenchBlockEntity::new,
                            ModBlocks.GRABPACK_HAND_WORKBENCH.get()
                    )
                    .m_58966_(null));

    private ModBlockEntities() {
    }
}
