/*
 * Draws the first grabpack stack found in the two checked stacks on the player's back. The render
 * entry aligns a pushed pose to a part of the parent model, shifts it by (0, 0.62, 0.26), turns
 * and scales it by 1.45, hands the stack to the item renderer in the FIXED display context, then
 * pops the pose.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;

public final class GrabpackBackLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	public GrabpackBackLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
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
		ItemStack stack = getGrabpackStack(player);
		if (stack.m_41619_()) return;
		// This push is matched by the pop after drawing, so the translate, turns and scale do not
		// carry into later layers.
		poseStack.m_85836_();
		m_117386_().f_102810_.m_104299_(poseStack);
		poseStack.m_85837_(0.0, 0.62, 0.26);
		// Both turns are half turns about perpendicular axes, so their order does not change the
		// result.
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
		poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0f));
		poseStack.m_85841_(1.45f, 1.45f, 1.45f);
		Minecraft.m_91087_().m_91291_().m_269491_(
				player,
				stack,
				ItemDisplayContext.FIXED,
				false,
				poseStack,
				bufferSource,
				player.m_9236_(),
				packedLight,
				OverlayTexture.f_118083_,
				player.m_19879_()
		);
		poseStack.m_85849_();
	}
	
	private static ItemStack getGrabpackStack(AbstractClientPlayer player) {
		// If both stacks hold a grabpack the first one checked wins; the empty stack returned
		// otherwise makes the caller skip drawing.
		if (player.m_21205_().m_41720_() instanceof GrabpackItem) return player.m_21205_();
		if (player.m_21206_().m_41720_() instanceof GrabpackItem) return player.m_21206_();
		return ItemStack.f_41583_;
	}
}
