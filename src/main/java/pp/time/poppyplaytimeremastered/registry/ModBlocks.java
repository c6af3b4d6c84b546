/*
 * Defines deferred registrations for four blocks. The two scanner variants differ only in their
 * GrabpackScannerColor. The two workbenches share the GrabpackWorkbenchBlock class and differ only
 * in the block entity constructor they receive. Each entry is a supplier, so the block objects are
 * built when the block registry fires. ModItems and ModBlockEntities reach them later through
 * these RegistryObjects.
 */
package pp.time.poppyplaytimeremastered.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerBlock;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerColor;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackWorkbenchBlock;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackHandWorkbenchBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackWorkbenchBlockEntity;

public final class ModBlocks {
    public static final DeferredRegister<Block> REGISTER =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "poppyplaytimeremastered");

    /**
     * The blue scanner and the red one below use an identical property chain. A change meant for
     * both has to be copied into each entry.
     */
    public static final RegistryObject<Block> GRABPACK_SCANNER = REGISTER.register(
            "grabpack_scanner",
            () -> new GrabpackScannerBlock(
                    GrabpackScannerColor.BLUE,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(3.0F, 6.0F)
                            .m_60918_(SoundType.f_56743_)
                            .m_60999_()
            )
    );

    public static final RegistryObject<Block> GRABPACK_SCANNER_RED = REGISTER.register(
            "grabpack_scanner_red",
            () -> new GrabpackScannerBlock(
                    GrabpackScannerColor.RED,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(3.0F, 6.0F)
                            .m_60918_(SoundType.f_56743_)
                            .m_60999_()
            )
    );

    /**
     * Properties here are derived from the vanilla block Blocks.f_50091_ and then given the same
     * 3.0F, 6.0F pair that the scanners use.
     */
    public static final RegistryObject<Block> GRABPACK_WORKBENCH = REGISTER.register(
            "grabpack_workbench",
            () -> new GrabpackWorkbenchBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50091_)
                            .m_60913_(3.0F, 6.0F),
                    GrabpackWorkbenchBlockEntity::new
            )
    );

    /**
     * This uses the same block class as the plain workbench, and only the
     * GrabpackHandWorkbenchBlockEntity factory differs. That factory pairs with
     * ModBlockEntities.GRABPACK_HAND_WORKBENCH, which lists this block as its host.
     */
    public static final RegistryObject<Block> GRABPACK_HAND_WORKBENCH = REGISTER.register(
            "grabpack_hand_workbench",
            () -> new GrabpackWorkbenchBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50091_)
                            .m_60913_(3.0F, 6.0F),
                    GrabpackHandWorkbenchBlockEntity::new
            )
    );

    private ModBlocks() {
    }
}
