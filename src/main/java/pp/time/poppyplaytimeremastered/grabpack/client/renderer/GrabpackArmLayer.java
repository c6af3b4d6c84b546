/*
 * Draws extra arm geometry for a player holding a GrabpackItem in either of the two checked
 * stacks, posing the arms to point along the clamped head direction or resting them in a fixed
 * idle pose. The render entry gates on the held stacks, then poseArms writes visibility and angles
 * into the parent model's own parts, and only then are those parts drawn. Posing must come first
 * because the draw calls read the values just written.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;

public final class GrabpackArmLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	public GrabpackArmLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
		super(renderer);
	}
	
	@Override
	public void m_6494_(
		PoseStack poseStack,
		MultiBufferSource bufferSource,
		int packedLight,
		AbstractClientPlayer player,
		float limbSwing,
		float limbSwingAmount,
		float partialTick,
		float ageInTicks,
		float netHeadYaw,
		float headPitch
	) {
		// Both stacks are checked, so a grabpack in either one enables the layer; with neither,
		// nothing is posed or drawn.
		if (!hasGrabpack(player.m_21205_()) && !hasGrabpack(player.m_21206_())) return;
		PlayerModel<AbstractClientPlayer> model = m_117386_();
		VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110458_(player.m_108560_()));
		int overlay = LivingEntityRenderer.m_115338_(player, 0.0f);
		poseArms(model, player, netHeadYaw, headPitch);
		model.f_102811_.m_104301_(poseStack, vertexConsumer, packedLight, overlay);
		model.f_102812_.m_104301_(poseStack, vertexConsumer, packedLight, overlay);
		model.f_103375_.m_104301_(poseStack, vertexConsumer, packedLight, overlay);
		model.f_103374_.m_104301_(poseStack, vertexConsumer, packedLight, overlay);
	}
	
	private static void poseArms(
		PlayerModel<AbstractClientPlayer> model,
		AbstractClientPlayer player,
		float netHeadYaw,
		float headPitch
	) {
		// Visibility is forced on for all four parts so they draw even if earlier rendering had
		// hidden them.
		model.f_102811_.f_104207_ = true;
		model.f_102812_.f_104207_ = true;
		model.f_103375_.f_104207_ = true;
		model.f_103374_.f_104207_ = true;
		poseArm(model.f_102811_, false, GrabpackItem.hasActiveHand(player, false), netHeadYaw, headPitch);
		poseArm(model.f_102812_, true, GrabpackItem.hasActiveHand(player, true), netHeadYaw, headPitch);
		// The second pair copies from the first pair, so this must follow the poseArm calls or
		// they would take stale angles.
		model.f_103375_.m_104315_(model.f_102811_);
		model.f_103374_.m_104315_(model.f_102812_);
	}
	
	/**
	 * Inactive arms get fixed angles mirrored by side. For active ones, headPitch 30 gives
	 * 30·π/180≈0.524, so the first angle becomes -π/2+0.524≈-1.047.
	 */
	private static void poseArm(ModelPart arm, boolean leftArm, boolean active, float netHeadYaw, float headPitch) {
		if (!active) {
			arm.f_104203_ = -0.8f;
			arm.f_104204_ = leftArm ? 0.08f : -0.08f;
			arm.f_104205_ = leftArm ? -0.32f : 0.32f;
			return;
		}
		// Clamping happens before conversion, so headPitch 100 is treated as 85 (≈1.484) and
		// netHeadYaw -90 as -70.
		float pitchRadians = Mth.m_14036_(headPitch, -85.0f, 85.0f) * ((float) Math.PI / 180.0f);
		float yawRadians = Mth.m_14036_(netHeadYaw, -70.0f, 70.0f) * ((float) Math.PI / 180.0f);
		float sideOffset = leftArm ? 0.08f : -0.08f;
		float roll = leftArm ? -0.12f : 0.12f;
		arm.f_104203_ = -(float) Math.PI / 2.0f + pitchRadians;
		arm.f_104204_ = yawRadians + sideOffset;
		arm.f_104205_ = roll;
	}
	
	private static boolean hasGrabpack(ItemStack stack) {
		return stack.m_41720_() instanceof GrabpackItem;
	}
}
