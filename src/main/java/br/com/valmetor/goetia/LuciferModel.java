/*
 * Builds and animates the client model for the Lucifer entity as three sibling part trees under
 * one root: a robed disguise, a celestial form with a halo and four feathered wings, and an
 * infernal form with horns and two bat wings. createBodyLayer builds the mesh for a 128x128
 * texture, and the constructor caches the three form roots from the baked part. On every frame,
 * setupAnim resets every pose, makes only the entity's current form visible, and then poses that
 * form's head, limbs and wings. renderToBuffer draws the whole root and relies on the visibility
 * flags to hide the inactive forms.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Holds a separate part tree for each form; only the tree of the active form is visible.
 */
public final class LuciferModel extends EntityModel<LuciferEntity> {
	/**
	 * The renderer bakes its part tree from this key under the goetia namespace.
	 */
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("goetia", "lucifer"), "main");

	/**
	 * Parent of all three form trees, so the pose reset in setupAnim and renderToBuffer both walk
	 * every form through this one part.
	 */
	private final ModelPart root;
	/**
	 * Cached roots of the three forms; showOnly switches their visible flags, and the animate
	 * methods look up named children under them.
	 */
	private final ModelPart disguise;
	private final ModelPart celestial;
	private final ModelPart infernal;

	/**
	 * The baked root must have children named disguise, celestial and infernal, as createBodyLayer
	 * builds them, because ModelPart.getChild throws on a missing name.
	 */
	public LuciferModel(ModelPart root) {
		this.root = root;
		this.disguise = root.getChild("disguise");
		this.celestial = root.getChild("celestial");
		this.infernal = root.getChild("infernal");
		// Starts in the disguise form, so only one tree is visible even if the model is drawn
		// before setupAnim runs.
		showOnly(LuciferEntity.Form.DISGUISE);
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		buildDisguise(root);
		buildCelestial(root);
		buildInfernal(root);
		// Texture offsets in the builders reach as far as u 96 and v 80, so every form's texture
		// must use this 128x128 layout.
		return LayerDefinition.create(mesh, 128, 128);
	}

	/**
	 * Every part uses PartPose.ZERO, so the box coordinates are absolute within the form. The robe
	 * spans y 10.5 to 21 and the feet span y 21 to 24, so the feet sit directly under the robe.
	 * There are no separate arms or legs, which is why animateDisguise only swings the feet.
	 */
	private static void buildDisguise(PartDefinition root) {
		PartDefinition form = root.addOrReplaceChild("disguise", CubeListBuilder.create(), PartPose.ZERO);
		PartDefinition head = form.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.ZERO);
		head.addOrReplaceChild("nose", CubeListBuilder.create()
				.texOffs(32, 0).addBox(-1.0F, -4.0F, -6.0F, 2.0F, 4.0F, 2.0F), PartPose.ZERO);
		head.addOrReplaceChild("hair", CubeListBuilder.create()
				.texOffs(34, 48).addBox(-4.25F, -8.45F, -4.25F, 8.5F, 2.5F, 8.5F), PartPose.ZERO);

		form.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F), PartPose.ZERO);
		form.addOrReplaceChild("crossed_arms", CubeListBuilder.create()
				.texOffs(0, 32).addBox(-4.0F, 2.0F, -3.8F, 8.0F, 4.0F, 4.0F), PartPose.ZERO);
		form.addOrReplaceChild("robe", CubeListBuilder.create()
				.texOffs(40, 16).addBox(-4.5F, 10.5F, -2.5F, 9.0F, 10.5F, 5.0F), PartPose.ZERO);
		form.addOrReplaceChild("right_foot", CubeListBuilder.create()
				.texOffs(0, 40).addBox(-4.0F, 21.0F, -2.0F, 4.0F, 3.0F, 4.0F), PartPose.ZERO);
		form.addOrReplaceChild("left_foot", CubeListBuilder.create()
				.texOffs(16, 40).addBox(0.0F, 21.0F, -2.0F, 4.0F, 3.0F, 4.0F), PartPose.ZERO);
	}

	/**
	 * The arms pivot at the shoulders (x ±5, y 1) and the legs at the hips (x ±2, y 12), so the
	 * xRot values set in animateRevealed swing them around those joints. The left limbs mirror the
	 * same texture regions as the right ones.
	 */
	private static void buildCelestial(PartDefinition root) {
		PartDefinition form = root.addOrReplaceChild("celestial", CubeListBuilder.create(), PartPose.ZERO);
		PartDefinition head = addHumanoidHead(form, "head", 0.0F, 0.0F, 0.0F, 0.0F);
		head.addOrReplaceChild("hair", CubeListBuilder.create()
				.texOffs(0, 48).addBox(-4.25F, -8.4F, -4.25F, 8.5F, 3.0F, 8.5F), PartPose.ZERO);

		form.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F), PartPose.ZERO);
		form.addOrReplaceChild("right_arm", CubeListBuilder.create()
				.texOffs(40, 16).addBox(-3.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(-5.0F, 1.0F, 0.0F));
		form.addOrReplaceChild("left_arm", CubeListBuilder.create()
				.texOffs(40, 16).mirror().addBox(-1.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(5.0F, 1.0F, 0.0F));
		form.addOrReplaceChild("right_leg", CubeListBuilder.create()
				.texOffs(0, 32).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(-2.0F, 12.0F, 0.0F));
		form.addOrReplaceChild("left_leg", CubeListBuilder.create()
				.texOffs(0, 32).mirror().addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(2.0F, 12.0F, 0.0F));

		// The roll angle of the upper wings and the lower wings has opposite signs on each side
		// (left -0.18 upper, 0.34 lower), so the two pairs fan apart.
		addHalo(form);
		addFeatherWing(form, "left_upper_wing", -4.0F, 2.0F, 2.1F, true, -0.18F);
		addFeatherWing(form, "right_upper_wing", 4.0F, 2.0F, 2.1F, false, 0.18F);
		addFeatherWing(form, "left_lower_wing", -3.8F, 6.0F, 2.4F, true, 0.34F);
		addFeatherWing(form, "right_lower_wing", 3.8F, 6.0F, 2.4F, false, -0.34F);
	}

	/**
	 * Uses the texture area from v 64 downward, apart from the celestial parts. The horns are
	 * children of the head, so they follow the head's yaw and pitch.
	 */
	private static void buildInfernal(PartDefinition root) {
		PartDefinition form = root.addOrReplaceChild("infernal", CubeListBuilder.create(), PartPose.ZERO);
		PartDefinition head = addHumanoidHead(form, "head", 0.0F, 0.0F, 0.0F, 0.0F);
		head.addOrReplaceChild("hair", CubeListBuilder.create()
				.texOffs(88, 64).addBox(-4.35F, -8.45F, -4.35F, 8.7F, 3.2F, 8.7F), PartPose.ZERO);
		addHorn(head, "left_horn", -3.3F, -8.1F, 0.0F, -0.48F);
		addHorn(head, "right_horn", 3.3F, -8.1F, 0.0F, 0.48F);

		form.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(16, 64).addBox(-4.2F, 0.0F, -2.2F, 8.4F, 12.0F, 4.4F), PartPose.ZERO);
		form.addOrReplaceChild("right_arm", CubeListBuilder.create()
				.texOffs(48, 64).addBox(-3.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(-5.0F, 1.0F, 0.0F));
		form.addOrReplaceChild("left_arm", CubeListBuilder.create()
				.texOffs(48, 64).mirror().addBox(-1.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(5.0F, 1.0F, 0.0F));
		form.addOrReplaceChild("right_leg", CubeListBuilder.create()
				.texOffs(0, 80).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(-2.0F, 12.0F, 0.0F));
		form.addOrReplaceChild("left_leg", CubeListBuilder.create()
				.texOffs(0, 80).mirror().addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(2.0F, 12.0F, 0.0F));
		form.addOrReplaceChild("tattered_skirt", CubeListBuilder.create()
				.texOffs(16, 80).addBox(-4.5F, 10.0F, -2.7F, 9.0F, 6.0F, 5.4F), PartPose.ZERO);

		addBatWing(form, "left_wing", -4.0F, 2.2F, 2.2F, true);
		addBatWing(form, "right_wing", 4.0F, 2.2F, 2.2F, false);
	}

	/**
	 * Rotation is applied as yaw only. Both callers pass zeros, so the head pivots at the form
	 * origin, like the disguise head.
	 */
	private static PartDefinition addHumanoidHead(PartDefinition parent, String name,
			float x, float y, float z, float rotation) {
		return parent.addOrReplaceChild(name, CubeListBuilder.create()
				.texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
				PartPose.offsetAndRotation(x, y, z, 0.0F, rotation, 0.0F));
	}

	/**
	 * The group sits 10 units above the form origin, 2 above the head top at y -8. The four bars
	 * close a 9x9 square ring centred on the group origin: north and south cover z ±3.5 to ±4.5,
	 * and west and east fill z -3.5 to 3.5 in between. Because of this, the yRot set in
	 * animateRevealed spins the ring in place.
	 */
	private static void addHalo(PartDefinition form) {
		PartDefinition halo = form.addOrReplaceChild("halo", CubeListBuilder.create(),
				PartPose.offset(0.0F, -10.0F, 0.0F));
		halo.addOrReplaceChild("north", CubeListBuilder.create()
				.texOffs(64, 0).addBox(-4.5F, -0.5F, -4.5F, 9.0F, 1.0F, 1.0F), PartPose.ZERO);
		halo.addOrReplaceChild("south", CubeListBuilder.create()
				.texOffs(64, 2).addBox(-4.5F, -0.5F, 3.5F, 9.0F, 1.0F, 1.0F), PartPose.ZERO);
		halo.addOrReplaceChild("west", CubeListBuilder.create()
				.texOffs(64, 4).addBox(-4.5F, -0.5F, -3.5F, 1.0F, 1.0F, 7.0F), PartPose.ZERO);
		halo.addOrReplaceChild("east", CubeListBuilder.create()
				.texOffs(64, 6).addBox(3.5F, -0.5F, -3.5F, 1.0F, 1.0F, 7.0F), PartPose.ZERO);
	}

	private static void addFeatherWing(PartDefinition form, String name,
			float x, float y, float z, boolean left, float protectiveAngle) {
		// side is -1 for the left wing and +1 for the right. Each box and offset is chosen by
		// left, so the left wing extends toward negative x and the right toward positive x.
		float side = left ? -1.0F : 1.0F;
		// Base pose: pitch 0.18, a yaw of side*0.4 that sweeps each wing backward symmetrically,
		// and a roll set by protectiveAngle. flap later adds to this roll.
		PartDefinition wing = form.addOrReplaceChild(name, CubeListBuilder.create()
				.texOffs(64, 16).addBox(left ? -7.0F : 0.0F, -1.5F, -1.0F, 7.0F, 3.0F, 2.0F),
				PartPose.offsetAndRotation(x, y, z, 0.18F, side * 0.4F, protectiveAngle));

		// Each child is pivoted near the end of the piece before it (6 into the 7-long base, then
		// 10.5 and 10), so the segments chain outward.
		wing.addOrReplaceChild("middle", CubeListBuilder.create()
				.texOffs(64, 21).addBox(left ? -6.5F : -0.5F, -0.5F, 0.0F, 7.0F, 2.0F, 2.0F),
				PartPose.offsetAndRotation(left ? -6.0F : 6.0F, 0.0F, 0.0F, 0.0F, side * 0.25F, side * 0.18F));

		wing.addOrReplaceChild("feather_a", CubeListBuilder.create()
				.texOffs(64, 26).addBox(left ? -5.0F : 0.0F, 0.0F, 0.0F, 5.0F, 2.0F, 1.5F),
				PartPose.offsetAndRotation(left ? -10.5F : 10.5F, 1.0F, 0.0F, 0.0F, side * 0.15F, side * 0.22F));
		wing.addOrReplaceChild("feather_b", CubeListBuilder.create()
				.texOffs(64, 30).addBox(left ? -4.0F : 0.0F, 0.0F, 0.0F, 4.0F, 2.0F, 1.5F),
				PartPose.offsetAndRotation(left ? -10.0F : 10.0F, 3.0F, 0.15F, 0.0F, side * 0.12F, side * 0.3F));
	}

	/**
	 * The horn box runs from y -4 to 1, so it pivots near its base. The tip is pivoted 3.5 up and
	 * rolled by 72% of the horn's roll, so it curls further the same way: for the left horn, -0.48
	 * then -0.3456.
	 */
	private static void addHorn(PartDefinition head, String name,
			float x, float y, float z, float zRotation) {
		PartDefinition horn = head.addOrReplaceChild(name, CubeListBuilder.create()
				.texOffs(96, 0).addBox(-1.0F, -4.0F, -1.0F, 2.0F, 5.0F, 2.0F),
				PartPose.offsetAndRotation(x, y, z, 0.0F, 0.0F, zRotation));
		horn.addOrReplaceChild("tip", CubeListBuilder.create()
				.texOffs(96, 8).addBox(-0.75F, -3.5F, -0.75F, 1.5F, 4.0F, 1.5F),
				PartPose.offsetAndRotation(0.0F, -3.5F, 0.0F, 0.0F, 0.0F, zRotation * 0.72F));
	}

	/**
	 * The 7-long bone carries its membranes and the claw at increasing distances (6.5, 10.5,
	 * 15.5). The yaw and the roll of each piece are multiplied by side, so both wings stay mirror
	 * images.
	 */
	private static void addBatWing(PartDefinition form, String name,
			float x, float y, float z, boolean left) {
		float side = left ? -1.0F : 1.0F;
		PartDefinition wing = form.addOrReplaceChild(name, CubeListBuilder.create()
				.texOffs(80, 48).addBox(left ? -7.0F : 0.0F, -1.0F, -1.0F, 7.0F, 2.0F, 2.0F),
				PartPose.offsetAndRotation(x, y, z, 0.0F, side * 0.35F, 0.0F));

		wing.addOrReplaceChild("membrane_top", CubeListBuilder.create()
				.texOffs(80, 52).addBox(left ? -7.0F : 0.0F, 0.0F, -0.5F, 7.0F, 5.0F, 1.0F),
				PartPose.offsetAndRotation(left ? -6.5F : 6.5F, 0.0F, 0.0F, 0.0F, side * 0.22F, side * 0.28F));
		wing.addOrReplaceChild("membrane_low", CubeListBuilder.create()
				.texOffs(80, 58).addBox(left ? -6.0F : 0.0F, 0.0F, -0.5F, 6.0F, 5.0F, 1.0F),
				PartPose.offsetAndRotation(left ? -10.5F : 10.5F, 4.0F, 0.0F, 0.0F, side * 0.18F, side * 0.42F));
		wing.addOrReplaceChild("claw", CubeListBuilder.create()
				.texOffs(80, 64).addBox(left ? -1.0F : 0.0F, 0.0F, -0.8F, 1.0F, 7.0F, 1.0F),
				PartPose.offsetAndRotation(left ? -15.5F : 15.5F, 5.0F, 0.0F, 0.0F, 0.0F, side * 0.35F));
	}

	@Override
	public void setupAnim(LuciferEntity entity, float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch) {
		// resetPose restores each part to the pose it was built with. Without this reset, the +=
		// and -= in flap, and any rotation left over from a previous form, would build up across
		// frames.
		root.getAllParts().forEach(ModelPart::resetPose);
		// The form is read again on every frame, so a change of form takes effect at the next
		// render.
		LuciferEntity.Form form = entity.form();
		showOnly(form);

		switch (form) {
			case DISGUISE -> animateDisguise(limbSwing, limbSwingAmount, netHeadYaw, headPitch);
			case CELESTIAL -> animateRevealed(celestial, limbSwing, limbSwingAmount, ageInTicks,
					netHeadYaw, headPitch, true);
			case INFERNAL -> animateRevealed(infernal, limbSwing, limbSwingAmount, ageInTicks,
					netHeadYaw, headPitch, false);
		}
	}

	/**
	 * Head angles arrive in degrees and are converted to radians. The feet swing half a cycle
	 * apart with an amplitude of 0.32 rad scaled by limbSwingAmount: with limbSwing 0 and
	 * limbSwingAmount 1, the right foot is at 0.32 and the left at -0.32.
	 */
	private void animateDisguise(float limbSwing, float limbSwingAmount, float netHeadYaw, float headPitch) {
		ModelPart head = disguise.getChild("head");
		head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
		head.xRot = headPitch * Mth.DEG_TO_RAD;
		disguise.getChild("right_foot").xRot = Mth.cos(limbSwing * 0.6662F) * 0.32F * limbSwingAmount;
		disguise.getChild("left_foot").xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 0.32F * limbSwingAmount;
	}

	/**
	 * good picks which wing set to animate, and each branch looks up children that exist only in
	 * that form's tree. The flag must therefore match the part passed as form, or getChild will
	 * throw.
	 */
	private void animateRevealed(ModelPart form, float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch, boolean good) {
		ModelPart head = form.getChild("head");
		head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
		head.xRot = headPitch * Mth.DEG_TO_RAD;
		// Each arm runs in phase with the opposite leg, so the stride alternates. At
		// limbSwingAmount 1 the arms peak at 1.1 rad and the legs at 1.05.
		form.getChild("right_arm").xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 1.1F * limbSwingAmount;
		form.getChild("left_arm").xRot = Mth.cos(limbSwing * 0.6662F) * 1.1F * limbSwingAmount;
		form.getChild("right_leg").xRot = Mth.cos(limbSwing * 0.6662F) * 1.05F * limbSwingAmount;
		form.getChild("left_leg").xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 1.05F * limbSwingAmount;

		if (good) {
			// The halo yaw grows by 0.045 rad per tick without a bound, which is one full turn
			// about every 140 ticks (2π / 0.045 ≈ 139.6).
			form.getChild("halo").yRot = ageInTicks * 0.045F;
			flap(form.getChild("left_upper_wing"), form.getChild("right_upper_wing"), ageInTicks, 0.14F, 0.15F);
			// The lower pair is shifted 5 ticks in phase and has a smaller amplitude, so it does
			// not beat in step with the upper pair.
			flap(form.getChild("left_lower_wing"), form.getChild("right_lower_wing"), ageInTicks + 5.0F, 0.1F, 0.11F);
		} else {
			flap(form.getChild("left_wing"), form.getChild("right_wing"), ageInTicks, 0.3F, 0.23F);
		}
	}

	/**
	 * Adds to zRot rather than setting it, so each wing oscillates around the roll it was built
	 * with. The right wing gets the opposite sign so the pair stays mirrored. For the bat wings
	 * this gives ±0.3 rad over a period of 2π / 0.23 ≈ 27.3 ticks.
	 */
	private static void flap(ModelPart left, ModelPart right, float ageInTicks, float amplitude, float speed) {
		float flap = Mth.sin(ageInTicks * speed) * amplitude;
		left.zRot += flap;
		right.zRot -= flap;
	}

	/**
	 * Each flag compares against a different constant, so at most one form tree is visible at a
	 * time.
	 */
	private void showOnly(LuciferEntity.Form active) {
		disguise.visible = active == LuciferEntity.Form.DISGUISE;
		celestial.visible = active == LuciferEntity.Form.CELESTIAL;
		infernal.visible = active == LuciferEntity.Form.INFERNAL;
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int packedLight,
			int packedOverlay, int color) {
		// Renders the whole root. The trees of the inactive forms are skipped because their
		// visible flag is false.
		root.render(poseStack, consumer, packedLight, packedOverlay, color);
	}
}
