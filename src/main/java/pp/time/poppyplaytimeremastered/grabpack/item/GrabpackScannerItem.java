/*
 * Block item for a scanner block that renders through GeckoLib. It supplies a custom renderer that
 * is built lazily, registers one animation controller that loops the off animation, and reports
 * the scanner color of the block it places. The constructor registers the item for synced
 * animation, and getAnimatableInstanceCache hands GeckoLib the per-item cache created when the
 * field is initialized.
 */
package pp.time.poppyplaytimeremastered.grabpack.item;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerBlock;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerColor;
import pp.time.poppyplaytimeremastered.grabpack.client.renderer.GrabpackScannerItemRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class GrabpackScannerItem extends BlockItem implements GeoItem {

    private static final RawAnimation OFF_ANIMATION = RawAnimation.begin().thenLoop("off");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GrabpackScannerItem(Block block, Properties properties) {
        super(block, properties);
        GeoItem.registerSyncedAnimatable(this);
    }

    public GrabpackScannerColor getScannerColor() {
        // Falls back to BLUE when the block from m_40614_ is not a GrabpackScannerBlock.
        if (m_40614_() instanceof GrabpackScannerBlock scannerBlock) {
            return scannerBlock.getScannerColor();
        }
        return GrabpackScannerColor.BLUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Built on the first request and reused afterwards, so no renderer exists until the
            // client first asks for one.
            private GrabpackScannerItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new GrabpackScannerItemRenderer();
                }

                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new AnimationController<>(this, "scanner_item", 0, state -> {
                    ItemDisplayContext perspective = state.getData(DataTickets.ITEM_RENDER_PERSPECTIVE);

                    // In either third-person hand view the controller stops, so no animation plays
                    // there. Every other perspective loops the off animation, including a null one
                    // when the data ticket is absent.
                    if (
                            perspective == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                                    || perspective == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                    ) {
                        return PlayState.STOP;
                    }

                    return state.setAndContinue(OFF_ANIMATION);
                })
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
