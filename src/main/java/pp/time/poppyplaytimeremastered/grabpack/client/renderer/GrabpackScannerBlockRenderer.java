/*
 * Renders the scanner block entity with its GeckoLib model plus a glow layer. The glow texture
 * comes from the scanner's current color and is looked up per block entity on each render. The
 * provider context is not used.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.renderer;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackScannerBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.client.model.GrabpackScannerBlockModel;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public final class GrabpackScannerBlockRenderer extends GeoBlockRenderer<GrabpackScannerBlockEntity> {
    public GrabpackScannerBlockRenderer(BlockEntityRendererProvider.Context context) {
        super(new GrabpackScannerBlockModel());

        addRenderLayer(new StaticGlowGeoLayer<>(
                this,
                scanner -> scanner.getScannerColor().getGlowTexture()
        ));
    }
}
