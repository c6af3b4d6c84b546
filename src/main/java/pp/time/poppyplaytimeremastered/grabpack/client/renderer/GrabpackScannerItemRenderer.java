/*
 * Draws the scanner item through GeckoLib with alternate GUI lighting. preRender places it for
 * each display context and then snapshots the resulting pose matrix into itemRenderTranslations.
 * Unlike the grabpack renderer, it draws in third person too and mirrors every left-hand transform
 * fully, X offset included. Transforms apply as translate, rotate, scale, with offsets in
 * sixteenths of a block.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix4f;

import pp.time.poppyplaytimeremastered.grabpack.client.model.GrabpackScannerItemModel;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackScannerItem;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class GrabpackScannerItemRenderer extends GeoItemRenderer<GrabpackScannerItem> {
    public GrabpackScannerItemRenderer() {
        super(new GrabpackScannerItemModel());
        useAlternateGuiLighting();
    }

    @Override
    public void preRender(
            PoseStack poseStack,
            GrabpackScannerItem animatable,
            BakedGeoModel model,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        super.preRender(
                poseStack,
                animatable,
                model,
                bufferSource,
                buffer,
                isReRender,
                partialTick,
                packedLight,
                packedOverlay,
                red,
                green,
                blue,
                alpha
        );

        // This runs after super.preRender, so these offsets stack on GeckoLib's setup. The copy
        // below then captures the pose after them.
        applyDisplaySettings(poseStack, renderPerspective);
        itemRenderTranslations = new Matrix4f(poseStack.m_85850_().m_252922_());
    }

    private static void applyDisplaySettings(PoseStack poseStack, ItemDisplayContext context) {
        // With no perspective, the pose is left unchanged.
        if (context == null) return;

        switch (context) {
            // Third-person left mirrors this: translateX -0.45 becomes +0.45, a move of 0.45/16 =
            // 0.028125 on X, and the Y and Z rotations flip to -4 and 72.
            case THIRD_PERSON_RIGHT_HAND -> applyTransform(
                    poseStack,
                    false,
                    -0.45F, 0.15F, 0.75F,
                    -6.0F, 4.00F, -72.00F,
                    0.40F, 0.40F, 0.40F
            );

            case THIRD_PERSON_LEFT_HAND -> applyTransform(
                    poseStack,
                    true,
                    -0.45F, 0.15F, 0.75F,
                    -6.0F, 4.00F, -72.00F,
                    0.40F, 0.40F, 0.40F
            );

            // First-person left works out the same way: X moves -1.20/16 = -0.075, the Y rotation
            // becomes -22 and the Z rotation 82, while the X rotation of -10 is kept.
            case FIRST_PERSON_RIGHT_HAND -> applyTransform(
                    poseStack,
                    false,
                    1.20F, 2.20F, 1.60F,
                    -10.00F, 22.00F, -82.00F,
                    0.56F, 0.56F, 0.56F
            );

            case FIRST_PERSON_LEFT_HAND -> applyTransform(
                    poseStack,
                    true,
                    1.20F, 2.20F, 1.60F,
                    -10.00F, 22.00F, -82.00F,
                    0.56F, 0.56F, 0.56F
            );

            case GROUND -> applyTransform(
                    poseStack,
                    false,
                    0.0F, 0.45F, 0.0F,
                    96.00F, 28.00F, 0.0F,
                    0.50F, 0.50F, 0.50F
            );

            case GUI -> applyTransform(
                    poseStack,
                    false,
                    0.95F, 0.20F, 0.0F,
                    12.00F, 135.00F, 0.0F,
                    0.78F, 0.78F, 0.78F
            );

            // The fixed view rotates the model by 180 on Y and scales it to 0.6 on every axis.
            case FIXED -> applyTransform(
                    poseStack,
                    false,
                    0.0F, 0.0F, 0.0F,
                    0.0F, 180.0F, 0.0F,
                    0.60F, 0.60F, 0.60F
            );

            // Other contexts keep GeckoLib's default placement.
            default -> {
            }
        }
    }

    private static void applyTransform(
            PoseStack poseStack,
            boolean leftHand,
            float translateX,
            float translateY,
            float translateZ,
            float rotationX,
            float rotationY,
            float rotationZ,
            float scaleX,
            float scaleY,
            float scaleZ
    ) {
        // For the left hand, only the X offset and the Y and Z rotations are negated. The Y and Z
        // offsets, the X rotation and the scale are shared by both hands.
        float handDirection = leftHand ? -1.0F : 1.0F;

        // Translating before rotating and scaling keeps the offset in the unrotated, unscaled
        // frame.
        poseStack.m_252880_(
                handDirection * translateX / 16.0F,
                translateY / 16.0F,
                translateZ / 16.0F
        );

        applyRotation(
                poseStack,
                rotationX,
                handDirection * rotationY,
                handDirection * rotationZ
        );

        poseStack.m_85841_(scaleX, scaleY, scaleZ);
    }

    private static void applyRotation(PoseStack poseStack, float x, float y, float z) {
        // Zero angles are skipped. Rotations apply X, then Y, then Z, and this order changes the
        // result whenever more than one angle is non-zero.
        if (x != 0.0F) poseStack.m_252781_(Axis.f_252529_.m_252977_(x));
        if (y != 0.0F) poseStack.m_252781_(Axis.f_252436_.m_252977_(y));
        if (z != 0.0F) poseStack.m_252781_(Axis.f_252403_.m_252977_(z));
    }
}
