/*
 * Draws the grabpack item model through GeckoLib, skips both third-person hand views, and
 * positions the model for each display context. The item render entry records the stack being
 * drawn, both in renderedStack and in GrabpackModel, for the whole super call and resets both
 * afterwards, so preRender and renderRecursively can read it only during that call. preRender
 * applies the context transform and then snapshots the pose matrix. renderRecursively asks
 * shouldHideBone about each bone, which hides the base in first person and hides each hand bone
 * when its hand is not installed on the stack or is active on the local player.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

import pp.time.poppyplaytimeremastered.grabpack.client.model.GrabpackModel;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class GrabpackRenderer extends GeoItemRenderer<GrabpackItem> {
    /**
     * Names are compared exactly against GeoBone names, and only in the two first-person contexts.
     */
    private static final Set<String> FIRST_PERSON_HIDDEN_BONES = Set.of("Base");
    /**
     * Offsets are in sixteenths of a block and are divided by 16 in applyTransform. applyTransform
     * also compares against these five values to recognise a first-person call, so both
     * first-person hand cases must keep passing them unchanged.
     */
    private static final float FIRST_PERSON_CENTER_X_OFFSET = -9.0F;
    private static final float FIRST_PERSON_Y_OFFSET = 3.5F;
    private static final float FIRST_PERSON_Z_OFFSET = 13.0F;
    private static final float FIRST_PERSON_X_ROTATION = -10.0F;
    private static final float FIRST_PERSON_SCALE = 0.9F;

    /**
     * Holds a stack only while m_108829_ runs and falls back to the empty stack otherwise, so hand
     * bones read installed hands from the stack being drawn and not from an earlier frame.
     */
    private ItemStack renderedStack = ItemStack.f_41583_;

    public GrabpackRenderer() {
        super(new GrabpackModel());
    }

    @Override
    public void m_108829_(
            ItemStack stack,
            ItemDisplayContext displayContext,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        // Returning before the stack is recorded means nothing is drawn for either third-person
        // hand, and renderedStack stays empty.
        if (displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {

            return;
        }

        renderedStack = stack;
        GrabpackModel.setRenderStack(stack);

        // The try/finally clears the shared model stack and renderedStack even when the super
        // render throws, so a failed frame cannot leak its stack into the next render.
        try {
            super.m_108829_(
                    stack,
                    displayContext,
                    poseStack,
                    bufferSource,
                    packedLight,
                    packedOverlay
            );
        } finally {
            GrabpackModel.clearRenderStack();
            renderedStack = ItemStack.f_41583_;
        }
    }

    @Override
    public void preRender(
            PoseStack poseStack,
            GrabpackItem animatable,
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

        // This runs after super.preRender, so the context transform is applied on top of
        // GeckoLib's own setup for this frame.
        applyDisplaySettings(poseStack, this.renderPerspective);

        // Copies the pose matrix after the transform, so itemRenderTranslations records the final
        // placement. A new Matrix4f is built so later pose changes do not alter the stored value.
        this.itemRenderTranslations = new Matrix4f(poseStack.m_85850_().m_252922_());
    }

    @Override
    public void renderRecursively(
            PoseStack poseStack,
            GrabpackItem animatable,
            GeoBone bone,
            RenderType renderType,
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
        // Returning here skips the super call for this bone, so anything super would draw beneath
        // it is skipped too.
        if (shouldHideBone(bone.getName())) {
            return;
        }

        super.renderRecursively(
                poseStack,
                animatable,
                bone,
                renderType,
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
    }

    private static void applyDisplaySettings(PoseStack poseStack, ItemDisplayContext context) {
        // A null perspective leaves the pose untouched.
        if (context == null) {
            return;
        }

        switch (context) {
            // Both third-person cases translate by zero, skip every zero rotation and scale by
            // one, so they leave the pose as it is.
            case THIRD_PERSON_RIGHT_HAND -> applyTransform(
                    poseStack,
                    false,
                    0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F,
                    1.0F, 1.0F, 1.0F
            );

            case THIRD_PERSON_LEFT_HAND -> applyTransform(
                    poseStack,
                    true,
                    0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F,
                    1.0F, 1.0F, 1.0F
            );

            // Both first-person hands pass identical values. applyTransform mirrors the left-hand
            // call, except for its X offset.
            case FIRST_PERSON_RIGHT_HAND -> applyTransform(
                    poseStack,
                    false,
                    FIRST_PERSON_CENTER_X_OFFSET,
                    FIRST_PERSON_Y_OFFSET,
                    FIRST_PERSON_Z_OFFSET,
                    FIRST_PERSON_X_ROTATION,
                    0.0F,
                    0.0F,
                    FIRST_PERSON_SCALE,
                    FIRST_PERSON_SCALE,
                    FIRST_PERSON_SCALE
            );

            case FIRST_PERSON_LEFT_HAND -> applyTransform(
                    poseStack,
                    true,
                    FIRST_PERSON_CENTER_X_OFFSET,
                    FIRST_PERSON_Y_OFFSET,
                    FIRST_PERSON_Z_OFFSET,
                    FIRST_PERSON_X_ROTATION,
                    0.0F,
                    0.0F,
                    FIRST_PERSON_SCALE,
                    FIRST_PERSON_SCALE,
                    FIRST_PERSON_SCALE
            );

            // Ground, GUI and fixed are never mirrored. Their scales differ from
            // FIRST_PERSON_SCALE, so the first-person match never fires for them.
            case GROUND -> applyTransform(
                    poseStack,
                    false,
                    0.0F, -0.5F, 5.0F,
                    0.0F, 0.0F, 0.0F,
                    0.40F, 0.40F, 0.40F
            );

            case GUI -> applyTransform(
                    poseStack,
                    false,
                    0.0F, 0.25F, 0.0F,
                    22.0F, 145.0F, 0.0F,
                    0.64F, 0.64F, 0.64F
            );

            case FIXED -> applyTransform(
                    poseStack,
                    false,
                    0.0F, 0.0F, 0.5F,
                    0.0F, 0.0F, 0.0F,
                    0.5F, 0.5F, 0.5F
            );

            // Any other context, such as the head, keeps GeckoLib's default placement.
            default -> {
            }
        }
    }

    private static void applyTransform(
            PoseStack poseStack,
            boolean leftHand,
            float tx,
            float ty,
            float tz,
            float rx,
            float ry,
            float rz,
            float sx,
            float sy,
            float sz
    ) {
        // For the left hand, -1 negates the X offset and the Y and Z rotations, which mirrors the
        // model left to right.
        float handDirection = leftHand ? -1.0F : 1.0F;

        // The first-person transform keeps its X offset unmirrored so the pack stays centered
        boolean firstPersonTransform = sx == FIRST_PERSON_SCALE
                && sy == FIRST_PERSON_SCALE
                && sz == FIRST_PERSON_SCALE
                && rx == FIRST_PERSON_X_ROTATION
                && ry == 0.0F
                && rz == 0.0F
                && ty == FIRST_PERSON_Y_OFFSET
                && tz == FIRST_PERSON_Z_OFFSET;

        // Example for the left first-person hand: tx is -9, so translatedX stays -9 and the pack
        // moves -9/16 = -0.5625 on X. With mirroring it would become +9 and sit on the other side.
        float translatedX = firstPersonTransform ? tx : handDirection * tx;

        // Translation comes first, so the rotation and scale that follow do not affect it.
        poseStack.m_252880_(
                translatedX / 16.0F,
                ty / 16.0F,
                tz / 16.0F
        );

        // For first-person calls ry and rz are zero. Negating them gives -0.0, which still
        // compares equal to 0.0F, so applyRotation skips it.
        applyRotation(
                poseStack,
                rx,
                handDirection * ry,
                handDirection * rz
        );

        // Scale is applied last, so it shrinks the model about the already moved and rotated
        // origin without changing the offset.
        poseStack.m_85841_(sx, sy, sz);
    }

    private static void applyRotation(PoseStack poseStack, float x, float y, float z) {
        // Zero angles are skipped. Rotations apply in the order X, then Y, then Z, and changing
        // that order would change every pose with more than one non-zero angle.
        if (x != 0.0F) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(x));
        }
        if (y != 0.0F) {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(y));
        }
        if (z != 0.0F) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(z));
        }
    }

    /**
     * Returns true to hide a bone. Bones other than Base, hand and hand2 are never hidden.
     */
    private boolean shouldHideBone(String boneName) {
        Minecraft minecraft = Minecraft.m_91087_();

        if (isFirstPersonContext() && FIRST_PERSON_HIDDEN_BONES.contains(boneName)) {
            return true;
        }

        if (!"hand".equals(boneName) && !"hand2".equals(boneName)) {
            return false;
        }

        // The hand bone uses the false flag and hand2 uses the true flag. Each is hidden when its
        // hand is not installed on renderedStack, and otherwise only while the player reports that
        // hand active.
        if ("hand".equals(boneName)) {
            if (!GrabpackItem.hasInstalledHand(renderedStack, false)) {
                return true;
            }

            // When f_91074_ is null, an installed hand is shown.
            return minecraft.f_91074_ != null
                    && GrabpackItem.hasActiveHand(minecraft.f_91074_, false);
        }

        if (!GrabpackItem.hasInstalledHand(renderedStack, true)) {
            return true;
        }

        return minecraft.f_91074_ != null
                && GrabpackItem.hasActiveHand(minecraft.f_91074_, true);
    }

    /**
     * Only the two first-person hand contexts count, so GUI, ground and fixed views keep the Base
     * bone.
     */
    private boolean isFirstPersonContext() {
        ItemDisplayContext context = this.renderPerspective;

        return context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;
    }
}
