/*
 * Holds all five werewolf body shapes as sibling groups under one root and shows only the active
 * one. createBodyLayer builds one group per form, named after the lowercased form constant, and
 * the constructor finds those groups by the same names, so the two must stay in step. Each frame,
 * setupAnim resets every part to its baked pose, hides every group except the active form, then
 * runs either the biped or the quadruped animation on that group. renderToBuffer draws the whole
 * root and relies on the visibility flags to skip the inactive forms.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

class WerewolfFormModel<T extends LivingEntity> extends EntityModel<T> {
    private final ModelPart root;
    /**
     * Filled once in the constructor with one group per form constant; showOnly walks it to set
     * the visible flags.
     */
    private final Map<FeralWerewolfEntity.Form, ModelPart> forms = new EnumMap<>(FeralWerewolfEntity.Form.class);
    private FeralWerewolfEntity.Form activeForm;

    /**
     * Each form constant needs a child group whose name is its lowercased constant name, which
     * createBodyLayer provides. showOnly runs here so the model shows only the right form even
     * before the first setupAnim.
     */
    protected WerewolfFormModel(ModelPart root, FeralWerewolfEntity.Form initialForm) {
        super();
        this.root = root;
        for (FeralWerewolfEntity.Form form : FeralWerewolfEntity.Form.values()) {
            this.forms.put(form, root.getChild(form.name().toLowerCase(Locale.ROOT)));
        }
        this.activeForm = initialForm;
        this.showOnly(initialForm);
    }

    /**
     * Only records the form; visibility and pose change on the next setupAnim, which calls
     * showOnly with it.
     */
    protected final void setActiveForm(FeralWerewolfEntity.Form activeForm) {
        this.activeForm = activeForm;
    }

    protected final FeralWerewolfEntity.Form activeForm() {
        return this.activeForm;
    }

    /**
     * Each builder adds "head", "tail" and limb children that the animate methods later fetch by
     * name, so renaming a child here breaks the matching getChild call.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        buildHominid(root);
        buildGlabro(root);
        buildCrinos(root);
        buildHispo(root);
        buildLupine(root);

        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * An empty container at the origin, so that each form's parts are hidden or shown together
     * through the one group.
     */
    private static PartDefinition group(PartDefinition root, String id) {
        return root.addOrReplaceChild(id, CubeListBuilder.create(), PartPose.ZERO);
    }

    /**
     * The head box spans from -headHeight up to its pivot, so it sits above the form origin, on
     * top of a body that starts at y 0. The snout, jaw, ears and fangs are children of the head,
     * so they follow its rotation. The snout sits in front of the head's front face by its own
     * depth; for hominid (head depth 8, snout depth 2) it spans z -6 to -4.
     */
    private static PartDefinition addBipedHead(PartDefinition parent, float headWidth, float headHeight, float headDepth, float snoutWidth, float snoutHeight, float snoutDepth) {
        PartDefinition head = parent.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-headWidth / 2.0F, -headHeight, -headDepth / 2.0F, headWidth, headHeight, headDepth), PartPose.ZERO);

        head.addOrReplaceChild("snout", CubeListBuilder.create().texOffs(0, 16).addBox(-snoutWidth / 2.0F, -headHeight * 0.62F, -headDepth / 2.0F - snoutDepth, snoutWidth, snoutHeight, snoutDepth), PartPose.ZERO);

        // The jaw starts 0.35 behind the snout tip and is 0.35 shorter, so its back still meets
        // the head front. For hominid it runs from z -5.65 to -4.
        head.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(0, 22).addBox(-snoutWidth / 2.0F, -headHeight * 0.22F, -headDepth / 2.0F - snoutDepth + 0.35F, snoutWidth, 1.4F, snoutDepth - 0.35F), PartPose.ZERO);

        // The left ear ends 0.2 inside the head's right edge, and the mirrored right ear starts
        // 0.2 inside its left edge, keeping the pair symmetric.
        head.addOrReplaceChild("left_ear", CubeListBuilder.create().texOffs(0, 27).addBox(headWidth / 2.0F - 2.2F, -headHeight - 3.0F, -1.0F, 2.0F, 3.0F, 2.0F), PartPose.ZERO);

        head.addOrReplaceChild("right_ear", CubeListBuilder.create().texOffs(0, 27).mirror().addBox(-headWidth / 2.0F + 0.2F, -headHeight - 3.0F, -1.0F, 2.0F, 3.0F, 2.0F), PartPose.ZERO);

        // The two fang boxes, at x -1.8 to -0.8 and 0.8 to 1.8, sit symmetrically about the
        // centre, 0.25 behind the snout tip.
        head.addOrReplaceChild("fangs", CubeListBuilder.create().texOffs(48, 32).addBox(-1.8F, -headHeight * 0.08F, -headDepth / 2.0F - snoutDepth + 0.25F, 1.0F, 1.8F, 1.0F).addBox(0.8F, -headHeight * 0.08F, -headDepth / 2.0F - snoutDepth + 0.25F, 1.0F, 1.8F, 1.0F), PartPose.ZERO);
        return head;
    }

    /**
     * Unlike the biped head, this box is centred on its pivot, and the pivot is offset to (0, y,
     * z), so yaw and pitch turn the head about its middle, in front of the horizontal body.
     */
    private static PartDefinition addWolfHead(PartDefinition parent, float headWidth, float headHeight, float headDepth, float snoutWidth, float snoutHeight, float snoutDepth, float y, float z) {
        PartDefinition head = parent.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-headWidth / 2.0F, -headHeight / 2.0F, -headDepth / 2.0F, headWidth, headHeight, headDepth), PartPose.offset(0.0F, y, z));

        head.addOrReplaceChild("snout", CubeListBuilder.create().texOffs(0, 16).addBox(-snoutWidth / 2.0F, -snoutHeight / 2.0F + 0.5F, -headDepth / 2.0F - snoutDepth, snoutWidth, snoutHeight, snoutDepth), PartPose.ZERO);
        head.addOrReplaceChild("left_ear", CubeListBuilder.create().texOffs(0, 27).addBox(headWidth / 2.0F - 2.0F, -headHeight / 2.0F - 2.5F, -0.5F, 2.0F, 3.0F, 2.0F), PartPose.ZERO);
        head.addOrReplaceChild("right_ear", CubeListBuilder.create().texOffs(0, 27).mirror().addBox(-headWidth / 2.0F, -headHeight / 2.0F - 2.5F, -0.5F, 2.0F, 3.0F, 2.0F), PartPose.ZERO);
        return head;
    }

    private static void buildHominid(PartDefinition root) {
        PartDefinition form = group(root, "hominid");
        addBipedHead(form, 8.0F, 8.0F, 8.0F, 4.0F, 3.0F, 2.0F);
        // The body runs from y 0 to 11, so the legs pivot at y 11 under it and the arms at y 1,
        // 5.5 to each side.
        form.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 11.0F, 4.0F), PartPose.ZERO);
        addBipedLimb(form, "right_arm", -5.5F, 1.0F, 3.0F, 11.0F, 3.0F);
        addBipedLimb(form, "left_arm", 5.5F, 1.0F, 3.0F, 11.0F, 3.0F);
        addBipedLimb(form, "right_leg", -2.0F, 11.0F, 4.0F, 12.0F, 4.0F);
        addBipedLimb(form, "left_leg", 2.0F, 11.0F, 4.0F, 12.0F, 4.0F);
        // The tail pivot at z 2 lies on the body's back face, which spans z -2 to 2.
        addTail(form, 0.0F, 7.0F, 2.0F, 2.0F, 5.0F, 2.0F, 0.55F);
    }

    private static void buildGlabro(PartDefinition root) {
        PartDefinition form = group(root, "glabro");
        addBipedHead(form, 9.0F, 8.0F, 8.0F, 5.0F, 3.0F, 4.0F);
        form.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4.5F, 0.0F, -2.5F, 9.0F, 13.0F, 5.0F), PartPose.ZERO);
        form.addOrReplaceChild("shoulders", CubeListBuilder.create().texOffs(32, 32).addBox(-5.5F, 1.0F, -3.0F, 11.0F, 4.0F, 6.0F), PartPose.ZERO);
        addLongArm(form, "right_arm", -6.5F, 1.5F, 3.0F, 15.0F, 3.0F);
        addLongArm(form, "left_arm", 6.5F, 1.5F, 3.0F, 15.0F, 3.0F);
        // The leg tops at y 12 overlap the 13-tall body by one unit; the paw sits 1.5 above the
        // leg end and is 3 tall, so it reaches y 22.5.
        addPawedLeg(form, "right_leg", -2.25F, 12.0F, 4.0F, 9.0F, 4.0F, 4.0F);
        addPawedLeg(form, "left_leg", 2.25F, 12.0F, 4.0F, 9.0F, 4.0F, 4.0F);
        addTail(form, 0.0F, 8.0F, 2.5F, 2.0F, 6.0F, 2.0F, 0.68F);
    }

    private static void buildCrinos(PartDefinition root) {
        PartDefinition form = group(root, "crinos");
        addBipedHead(form, 10.0F, 9.0F, 9.0F, 6.0F, 4.0F, 5.0F);
        form.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-5.0F, 0.0F, -3.0F, 10.0F, 13.0F, 6.0F), PartPose.ZERO);
        form.addOrReplaceChild("shoulders", CubeListBuilder.create().texOffs(32, 32).addBox(-6.0F, 1.0F, -3.5F, 12.0F, 4.0F, 7.0F), PartPose.ZERO);
        // The mane spans z 1.5 to 3.5, reaching 0.5 past the body's back face at z 3.
        form.addOrReplaceChild("mane", CubeListBuilder.create().texOffs(48, 0).addBox(-6.0F, -1.0F, 1.5F, 12.0F, 3.0F, 2.0F), PartPose.ZERO);
        form.addOrReplaceChild("loincloth", CubeListBuilder.create().texOffs(32, 32).addBox(-4.0F, 10.0F, -3.25F, 8.0F, 5.0F, 1.0F), PartPose.ZERO);
        addLongArm(form, "right_arm", -7.0F, 1.5F, 5.0F, 13.0F, 5.0F);
        addLongArm(form, "left_arm", 7.0F, 1.5F, 5.0F, 13.0F, 5.0F);
        addPawedLeg(form, "right_leg", -2.75F, 12.0F, 5.0F, 9.0F, 5.0F, 5.0F);
        addPawedLeg(form, "left_leg", 2.75F, 12.0F, 5.0F, 9.0F, 5.0F, 5.0F);
        addTail(form, 0.0F, 8.0F, 3.0F, 3.0F, 7.0F, 3.0F, 0.6F);
    }

    private static void buildHispo(PartDefinition root) {
        PartDefinition form = group(root, "hispo");
        addWolfHead(form, 9.0F, 8.0F, 8.0F, 6.0F, 4.0F, 5.0F, 12.0F, -8.0F);
        // The body box is built upright and then turned a quarter turn about x, which lays its
        // 18-unit height along z. The head, legs and tail are placed in model space around that
        // horizontal trunk.
        form.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-5.0F, -4.0F, -9.0F, 10.0F, 18.0F, 8.0F), PartPose.offsetAndRotation(0.0F, 14.0F, 2.0F, Mth.HALF_PI, 0.0F, 0.0F));
        form.addOrReplaceChild("upper_body", CubeListBuilder.create().texOffs(32, 32).addBox(-5.0F, -4.0F, -4.5F, 10.0F, 9.0F, 8.0F), PartPose.offsetAndRotation(0.0F, 14.0F, -5.0F, Mth.HALF_PI, 0.0F, 0.0F));
        // Each leg hangs from y 16 and is 8 tall, so it ends at y 24, with its paw reaching 0.5
        // lower.
        addWolfLeg(form, "right_front_leg", -4.0F, 16.0F, -5.0F, 4.0F, 8.0F, 4.0F);
        addWolfLeg(form, "left_front_leg", 4.0F, 16.0F, -5.0F, 4.0F, 8.0F, 4.0F);
        addWolfLeg(form, "right_rear_leg", -4.0F, 16.0F, 7.0F, 4.0F, 8.0F, 4.0F);
        addWolfLeg(form, "left_rear_leg", 4.0F, 16.0F, 7.0F, 4.0F, 8.0F, 4.0F);
        addTail(form, 0.0F, 12.0F, 10.0F, 3.0F, 8.0F, 3.0F, 0.62F);
    }

    private static void buildLupine(PartDefinition root) {
        PartDefinition form = group(root, "lupine");
        // This is a smaller copy of the hispo layout; the 7-tall legs from y 17 also end at y 24.
        addWolfHead(form, 6.0F, 6.0F, 6.0F, 3.0F, 3.0F, 3.0F, 14.0F, -6.5F);
        form.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-3.0F, -3.5F, -6.0F, 6.0F, 12.0F, 7.0F), PartPose.offsetAndRotation(0.0F, 15.0F, 1.0F, Mth.HALF_PI, 0.0F, 0.0F));
        form.addOrReplaceChild("upper_body", CubeListBuilder.create().texOffs(32, 32).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F), PartPose.offsetAndRotation(0.0F, 15.0F, -4.0F, Mth.HALF_PI, 0.0F, 0.0F));
        addWolfLeg(form, "right_front_leg", -2.5F, 17.0F, -4.0F, 2.5F, 7.0F, 2.5F);
        addWolfLeg(form, "left_front_leg", 2.5F, 17.0F, -4.0F, 2.5F, 7.0F, 2.5F);
        addWolfLeg(form, "right_rear_leg", -2.5F, 17.0F, 6.0F, 2.5F, 7.0F, 2.5F);
        addWolfLeg(form, "left_rear_leg", 2.5F, 17.0F, 6.0F, 2.5F, 7.0F, 2.5F);
        addTail(form, 0.0F, 13.5F, 8.0F, 2.0F, 6.0F, 2.0F, 0.58F);
    }

    private static void addBipedLimb(PartDefinition parent, String id, float x, float y, float width, float height, float depth) {
        // The box hangs down from its pivot at (x, y), so an xRot swings the limb about the
        // shoulder or hip.
        parent.addOrReplaceChild(id, CubeListBuilder.create().texOffs(0, 32).addBox(-width / 2.0F, 0.0F, -depth / 2.0F, width, height, depth), PartPose.offset(x, y, 0.0F));
    }

    private static void addLongArm(PartDefinition parent, String id, float x, float y, float width, float height, float depth) {
        PartDefinition arm = parent.addOrReplaceChild(id, CubeListBuilder.create().texOffs(0, 32).addBox(-width / 2.0F, 0.0F, -depth / 2.0F, width, height, depth), PartPose.offset(x, y, 0.0F));
        // The paw is 1 wider and 1 deeper than the arm and starts 2 above the arm's end, so it
        // sticks out 1 below it. For a glabro arm of height 15, the paw spans y 13 to 16.
        arm.addOrReplaceChild("paw", CubeListBuilder.create().texOffs(48, 32).addBox(-width / 2.0F - 0.5F, height - 2.0F, -depth / 2.0F - 0.5F, width + 1.0F, 3.0F, depth + 1.0F), PartPose.ZERO);
    }

    private static void addPawedLeg(PartDefinition parent, String id, float x, float y, float width, float height, float depth, float pawWidth) {
        PartDefinition leg = parent.addOrReplaceChild(id, CubeListBuilder.create().texOffs(0, 32).addBox(-width / 2.0F, 0.0F, -depth / 2.0F, width, height, depth), PartPose.offset(x, y, 0.0F));
        // The paw starts 1.5 above the leg end and is 3 deep beyond the leg's own depth: 2.5 in
        // front and 0.5 behind. For a glabro leg of depth 4, it spans z -4.5 to 2.5.
        leg.addOrReplaceChild("paw", CubeListBuilder.create().texOffs(48, 32).addBox(-pawWidth / 2.0F, height - 1.5F, -depth / 2.0F - 2.5F, pawWidth, 3.0F, depth + 3.0F), PartPose.ZERO);
    }

    private static void addWolfLeg(PartDefinition parent, String id, float x, float y, float z, float width, float height, float depth) {
        PartDefinition leg = parent.addOrReplaceChild(id, CubeListBuilder.create().texOffs(0, 32).addBox(-width / 2.0F, 0.0F, -depth / 2.0F, width, height, depth), PartPose.offset(x, y, z));
        // This paw is 0.35 wider on each side, 1.4 longer in front and 0.4 behind, and reaches 0.5
        // below the leg.
        leg.addOrReplaceChild("paw", CubeListBuilder.create().texOffs(48, 32).addBox(-width / 2.0F - 0.35F, height - 2.0F, -depth / 2.0F - 1.4F, width + 0.7F, 2.5F, depth + 1.8F), PartPose.ZERO);
    }

    private static void addTail(PartDefinition parent, float x, float y, float z, float width, float length, float depth, float rotation) {
        // The rotation, in radians about x, is part of the baked pose that resetPose restores, so
        // the quadruped animation's added xRot bobs the tail around this rest angle.
        parent.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(48, 0).addBox(-width / 2.0F, 0.0F, -depth / 2.0F, width, length, depth), PartPose.offsetAndRotation(x, y, z, rotation, 0.0F, 0.0F));
    }

    @Override
    public final void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Restoring every baked pose first is what stops the += and *= adjustments below from
        // building up frame after frame. It also puts back the tail's rest rotation and the
        // rotated bodies.
        this.root.getAllParts().forEach(ModelPart::resetPose);
        this.showOnly(this.activeForm);
        ModelPart form = this.forms.get(this.activeForm);
        if (this.activeForm.quadruped()) {
            animateQuadruped(form, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        } else {
            animateBiped(form, this.activeForm, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
    }

    /**
     * The right arm and left leg share one phase and the other pair runs half a turn behind. With
     * limbSwingAmount 1 and limbSwing 0, the right arm gets cos(π)·1.1 = -1.1 and the left arm
     * gets 1.1.
     */
    private void animateBiped(ModelPart form, FeralWerewolfEntity.Form kind, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        ModelPart head = form.getChild("head");
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        ModelPart rightArm = form.getChild("right_arm");
        ModelPart leftArm = form.getChild("left_arm");
        ModelPart rightLeg = form.getChild("right_leg");
        ModelPart leftLeg = form.getChild("left_leg");
        rightArm.xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 1.1F * limbSwingAmount;
        leftArm.xRot = Mth.cos(limbSwing * 0.6662F) * 1.1F * limbSwingAmount;
        rightLeg.xRot = Mth.cos(limbSwing * 0.6662F) * 1.1F * limbSwingAmount;
        leftLeg.xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 1.1F * limbSwingAmount;
        // This sway depends only on ageInTicks, so it runs between -0.28 and 0.28 radians even
        // when the form stands still.
        form.getChild("tail").yRot = Mth.cos(ageInTicks * 0.22F) * 0.28F;
        // The form tweaks must come after the base gait because they add to or scale the values
        // just set. Glabro leans its body by -0.12 and adds a forward offset to the arms and head.
        if (kind == FeralWerewolfEntity.Form.GLABRO) {
            form.getChild("body").xRot = -0.12F;
            head.xRot += 0.1F;
            rightArm.xRot += 0.18F;
            leftArm.xRot += 0.18F;
        } else if (kind == FeralWerewolfEntity.Form.CRINOS) {
            // Crinos scales its arm swing, so -1.1 becomes -0.792, while its legs keep the full
            // stride.
            rightArm.xRot *= 0.72F;
            leftArm.xRot *= 0.72F;
        }
    }

    /**
     * The legs move in diagonal pairs, right front with left rear, with the same phase formula as
     * the biped but a 1.15 amplitude.
     */
    private void animateQuadruped(ModelPart form, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        ModelPart head = form.getChild("head");
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        form.getChild("right_front_leg").xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 1.15F * limbSwingAmount;
        form.getChild("left_front_leg").xRot = Mth.cos(limbSwing * 0.6662F) * 1.15F * limbSwingAmount;
        form.getChild("right_rear_leg").xRot = Mth.cos(limbSwing * 0.6662F) * 1.15F * limbSwingAmount;
        form.getChild("left_rear_leg").xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 1.15F * limbSwingAmount;
        // The tail's yaw follows the stride and is zero when the form stands still. Its pitch adds
        // a small sine bob of at most 0.03 to the rest angle from addTail.
        form.getChild("tail").yRot = Mth.cos(limbSwing * 0.6662F) * 0.55F * limbSwingAmount;
        form.getChild("tail").xRot += Mth.sin(ageInTicks * 0.12F) * 0.03F;
    }

    /**
     * The forms map covers every constant, so exactly one group is left visible when the argument
     * is non-null.
     */
    private void showOnly(FeralWerewolfEntity.Form form) {
        for (Map.Entry<FeralWerewolfEntity.Form, ModelPart> entry : this.forms.entrySet()) {
            entry.getValue().visible = entry.getKey() == form;
        }
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int color) {
        // The whole tree is rendered, and groups marked invisible are skipped with their children.
        this.root.render(poseStack, consumer, packedLight, packedOverlay, color);
    }
}
