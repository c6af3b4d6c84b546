/*
 * Renders the grabpack hand projectile through GeckoLib and draws a cable between it and an anchor
 * point the entity computes for its owner when that owner is a Player. Each frame the cable is
 * drawn first, then the model: applyRotations faces the model along its flight direction unless it
 * is scanning, preRender offsets and shrinks it while scanning, and renderRecursively keeps only
 * the shared bone and the bone for the entity's hand. resolveRenderDirection feeds both the
 * rotation and the cable start, so both fall back the same way when the projectile is not moving.
 */
package pp.time.poppyplaytimeremastered.grabpack.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import pp.time.poppyplaytimeremastered.grabpack.client.model.GrabpackHandProjectileModel;
import pp.time.poppyplaytimeremastered.grabpack.entity.GrabpackHandProjectileEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class GrabpackHandProjectileRenderer extends GeoEntityRenderer<GrabpackHandProjectileEntity> {
	/**
	 * A bone is drawn only if its name is in SHARED_BONES or in the set for the entity's hand; a
	 * rejected bone is skipped together with its children.
	 */
	private static final Set<String> SHARED_BONES = Set.of(
		"root"
	);
	private static final Set<String> RIGHT_HAND_BONES = Set.of(
		"hand_right"
	);
	private static final Set<String> LEFT_HAND_BONES = Set.of(
		"hand_left"
	);
	private static final float DEFAULT_SCALE = 1.4f;
	/**
	 * Extra yaw in degrees, applied in the model's own frame after it is aligned to the flight
	 * direction.
	 */
	private static final float FLYING_YAW_OFFSET = 90.0f;
	private static final float FLYING_PITCH_OFFSET = 0.0f;
	private static final float FLYING_ROLL_OFFSET = 0.0f;
	private static final float SCANNER_SCALE = 0.76f;
	private static final double LEFT_SCANNER_X_OFFSET = -0.12;
	private static final double RIGHT_SCANNER_X_OFFSET = 0.0;
	private static final double SCANNER_Y_OFFSET = -0.17;
	private static final double SCANNER_Z_OFFSET = -0.03;
	/**
	 * Number of straight pieces in the cable; the point list always holds one more point than
	 * this.
	 */
	private static final int CABLE_SEGMENTS = 14;
	private static final double CABLE_HAND_FORWARD_OFFSET = 0.16;
	private static final double CABLE_HAND_SIDE_OFFSET = 0.08;
	private static final double CABLE_HAND_VERTICAL_OFFSET = -0.02;
	public GrabpackHandProjectileRenderer(EntityRendererProvider.Context context) {
		super(context, new GrabpackHandProjectileModel());
		f_114477_ = 0.0f;
		withScale(DEFAULT_SCALE);
	}
	
	@Override
	protected void applyRotations(
		GrabpackHandProjectileEntity entity,
		PoseStack poseStack,
		float ageInTicks,
		float rotationYaw,
		float partialTick
	) {
		// While scanning the method returns before any turn, so the model keeps the pose stack as
		// it arrived.
		if (entity.isScanning()) return;
		Vec3 flightDirection = resolveRenderDirection(entity, partialTick);
		if (flightDirection.m_82556_() < 1.0E-6) return;
		double horizontalDistance = Math.sqrt(
			flightDirection.f_82479_ * flightDirection.f_82479_ +
			flightDirection.f_82481_ * flightDirection.f_82481_
		);
		// Yaw comes from the x and z components and pitch from y against the horizontal length,
		// each scaled from radians to degrees.
		float yaw = (float) (Mth.m_14136_(flightDirection.f_82479_, flightDirection.f_82481_) * (180.0 / Math.PI));
		float pitch = (float) (Mth.m_14136_(flightDirection.f_82480_, horizontalDistance) * (180.0 / Math.PI));
		// Order matters: the yaw turn first, then pitch about the already turned X axis, then the
		// fixed FLYING_YAW_OFFSET.
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f + yaw));
		poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
		poseStack.m_252781_(Axis.f_252436_.m_252977_(FLYING_YAW_OFFSET));
	}
	
	@Override
	public void preRender(
		PoseStack poseStack,
		GrabpackHandProjectileEntity animatable,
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
		// Left hands shift 0.12 further along -X than right hands; this offset and the 0.76 scale
		// are applied before the base preRender, so that call works inside the shifted, smaller
		// frame.
		if (animatable.isScanning()) {
			poseStack.m_85837_(
				animatable.isLeftHand() ? LEFT_SCANNER_X_OFFSET : RIGHT_SCANNER_X_OFFSET,
				SCANNER_Y_OFFSET,
				SCANNER_Z_OFFSET
			);
			poseStack.m_85841_(SCANNER_SCALE, SCANNER_SCALE, SCANNER_SCALE);
		}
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
	}
	@Override
	public void m_7392_(
		GrabpackHandProjectileEntity entity,
		float entityYaw,
		float partialTick,
		PoseStack poseStack,
		MultiBufferSource bufferSource,
		int packedLight
	) {
		// The cable is drawn before the model's rotations are applied, so they cannot tilt it.
		renderCable(entity, partialTick, poseStack, bufferSource);
		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
	}

	@Override
	public void renderRecursively(
		PoseStack poseStack,
		GrabpackHandProjectileEntity animatable,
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
			// Returning without calling super drops this bone and everything under it.
			if (!isAllowedBone(animatable, bone.getName())) return;
			// The right-hand bone gets an extra half turn about Y before it and its children are
			// drawn.
			if ("hand_right".equals(bone.getName())) {
				poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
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
	private static boolean isAllowedBone(GrabpackHandProjectileEntity entity, String boneName) {
		if (SHARED_BONES.contains(boneName)) return true;
		return entity.isLeftHand() ? LEFT_HAND_BONES.contains(boneName) : RIGHT_HAND_BONES.contains(boneName);
	}
	
	private void renderCable(GrabpackHandProjectileEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
		Entity owner = entity.m_19749_();
// No cable is drawn unless the owner is a Player, since the anchor and the side fallback need one.
if (!(owner instanceof Player player)) return;
		Vec3 anchor = entity.getAnchorPosition(player, partialTick);
// Cable vertices are written relative to the entity position, where the pose stack starts.
Vec3 handPos = getCableStartPosition(entity, player, partialTick, anchor);
List<Vec3> cablePoints = buildCablePoints(entity, handPos, anchor);
		poseStack.m_85836_();
		VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110504_());
		Matrix4f pose = poseStack.m_85850_().m_252922_();
		Matrix3f normalMatrix = poseStack.m_85850_().m_252943_();
		// Each neighbouring pair of points becomes one segment, so the 15 points built for 14
		// CABLE_SEGMENTS give 14 segments.
		for (int index = 0; index < cablePoints.size() - 1; index++) {
			Vec3 start = cablePoints.get(index);
			Vec3 end = cablePoints.get(index + 1);
addCableSegment(buffer, pose, normalMatrix, entity.m_20318_(partialTick), start, end);
		}
		poseStack.m_85849_();
	}

	/**
	 * Produces CABLE_SEGMENTS + 1 points: the hand position followed by CABLE_SEGMENTS points
	 * ending at the anchor.
	 */
	private List<Vec3> buildCablePoints(GrabpackHandProjectileEntity entity, Vec3 handPos, Vec3 anchor) {
List<Vec3> cablePoints = new ArrayList<>();
cablePoints.add(handPos);
appendStraightCable(cablePoints, handPos, anchor);
return cablePoints;
	}

	private static void appendStraightCable(List<Vec3> cablePoints, Vec3 start, Vec3 end) {
for (int segment = 1; segment <= CABLE_SEGMENTS; segment++) {
// progress runs from 1/14 up to exactly 1, so start is not added twice and the last point is built
// with progress 1.
double progress = segment / (double) CABLE_SEGMENTS;
cablePoints.add(start.m_165921_(end, progress));
}
	}

	/**
	 * Offsets the interpolated entity position forward, sideways and slightly down, with forward
	 * taken from the anchor toward the entity. If forward is near zero it falls back to
	 * resolveRenderDirection; if the side vector built from forward and the up axis is near zero,
	 * the owner's view is tried in its place, and then the fixed X axis.
	 */
	private static Vec3 getCableStartPosition(GrabpackHandProjectileEntity entity, Player player, float partialTick, Vec3 anchor) {
		Vec3 basePos = entity.m_20318_(partialTick);
		Vec3 forward = basePos.m_82546_(anchor);
		if (forward.m_82556_() < 1.0E-6) forward = resolveRenderDirection(entity, partialTick);
		else forward = forward.m_82541_();
		Vec3 side = forward.m_82537_(new Vec3(0.0, 1.0, 0.0));
		if (side.m_82556_() < 1.0E-4) {
			Vec3 playerForward = player.m_20252_(partialTick);
			side = playerForward.m_82537_(new Vec3(0.0, 1.0, 0.0));
			if (side.m_82556_() < 1.0E-4) side = new Vec3(1.0, 0.0, 0.0);
			else side = side.m_82541_();
		} else side = side.m_82541_();
		// Left hands move 0.08 against side, right hands 0.08 along it; the vertical shift is
		// always -0.02.
		double sideOffset = entity.isLeftHand() ? -CABLE_HAND_SIDE_OFFSET : CABLE_HAND_SIDE_OFFSET;
		return basePos
			.m_82549_(forward.m_82490_(CABLE_HAND_FORWARD_OFFSET))
			.m_82549_(side.m_82490_(sideOffset))
			.m_82520_(0.0, CABLE_HAND_VERTICAL_OFFSET, 0.0);
	}

	/**
	 * Candidates in order: the entity's movement vector, a direction built from partialTick and
	 * the stored yaw and pitch values, the owner player's view, then +Z. A candidate is used only
	 * if it passes the 1.0E-6 check, and each returned candidate except +Z is normalised first.
	 */
	private static Vec3 resolveRenderDirection(GrabpackHandProjectileEntity entity, float partialTick) {
		Vec3 movement = entity.m_20184_();
		if (movement.m_82556_() >= 1.0E-6) return movement.m_82541_();
		float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
		float pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
		Vec3 rotationDirection = Vec3.m_82498_(pitch, yaw);
		if (rotationDirection.m_82556_() >= 1.0E-6) return rotationDirection.m_82541_();
		Entity owner = entity.m_19749_();
		if (owner instanceof Player player) {
			Vec3 ownerView = player.m_20252_(partialTick);
			if (ownerView.m_82556_() >= 1.0E-6) return ownerView.m_82541_();
		}
		// This fixed fallback means callers never get a zero direction.
		return new Vec3(0.0, 0.0, 1.0);
	}
	
	private static void addCableSegment(
		VertexConsumer buffer,
		Matrix4f pose,
		Matrix3f normalMatrix,
		Vec3 origin,
		Vec3 start,
		Vec3 end
	) {
		// The ends are made relative to origin, but the direction uses the untranslated points;
		// zero-length pieces are dropped so no degenerate line is emitted.
		Vec3 relativeStart = start.m_82546_(origin);
		Vec3 relativeEnd = end.m_82546_(origin);
		Vec3 segment = end.m_82546_(start);
		if (segment.m_82556_() < 1.0E-6) return;
		addCableLine(buffer, pose, normalMatrix, relativeStart, relativeEnd, segment);
	}
	
	private static void addCableLine(
		VertexConsumer buffer,
		Matrix4f pose,
		Matrix3f normalMatrix,
		Vec3 start,
		Vec3 end,
		Vec3 segment
	) {
		// The normal is the segment direction scaled to unit length; a segment shorter than 1.0E-4
		// falls back to straight up (0, 1, 0).
		float nx = (float) segment.f_82479_;
		float ny = (float) segment.f_82480_;
		float nz = (float) segment.f_82481_;
		float length = Mth.m_14116_(nx * nx + ny * ny + nz * nz);
		if (length > 1.0E-4F) {
			nx /= length;
			ny /= length;
			nz /= length;
		} else {
			nx = 0.0F;
			ny = 1.0F;
			nz = 0.0F;
		}
		// Each segment emits exactly two vertices that share one normal.
		addCableVertex(buffer, pose, normalMatrix, start, nx, ny, nz);
		addCableVertex(buffer, pose, normalMatrix, end, nx, ny, nz);
	}
	
	private static void addCableVertex(
		VertexConsumer buffer,
		Matrix4f pose,
		Matrix3f normalMatrix,
		Vec3 point,
		float nx,
		float ny,
		float nz
	) {
		// Every cable vertex uses the same fixed dark grey, slightly bluer than red or green, at
		// full alpha 255.
		int red = 48;
		int green = 48;
		int blue = 52;
		buffer.m_252986_(pose, (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
			.m_6122_(red, green, blue, 255)
			.m_252939_(normalMatrix, nx, ny, nz)
			.m_5752_();
	}
}
