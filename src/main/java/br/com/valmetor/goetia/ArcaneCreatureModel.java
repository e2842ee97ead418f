/*
 * Builds one baked mesh that holds nine creature body plans as sibling groups under a shared root,
 * and at animation time shows only the group that matches the entity's species family.
 * createBodyLayer is the static half: each build method adds a named group with its cubes. The
 * constructor later looks those groups up by the same names, so the names must stay in step. Each
 * frame, setupAnim hides every group, picks the active one by family and makes it visible, then
 * writes rotations onto that group's children by name. renderToBuffer draws the whole root and
 * relies on the visibility flags to emit a single plan.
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

public final class ArcaneCreatureModel extends EntityModel<ArcaneCreatureEntity> {
    /**
     * context.bakeLayer in the renderer looks the mesh up by this location, so the definition from
     * createBodyLayer must be registered under the same location.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("goetia", "arcane_creatures"), "main");

    /**
     * Kept so renderToBuffer can draw every group through one call; groups with visible set to
     * false contribute nothing.
     */
    private final ModelPart root;
    private final ModelPart slime;
    private final ModelPart quadruped;
    private final ModelPart bird;
    private final ModelPart fish;
    private final ModelPart naga;
    private final ModelPart spider;
    private final ModelPart humanoid;
    private final ModelPart dragon;
    private final ModelPart kraken;

    /**
     * Each getChild name must match a group created in createBodyLayer. The trailing hideAll
     * ensures that no group renders before the first setupAnim picks one.
     */
    public ArcaneCreatureModel(ModelPart root) {
        this.root = root;
        this.slime = root.getChild("slime");
        this.quadruped = root.getChild("quadruped");
        this.bird = root.getChild("bird");
        this.fish = root.getChild("fish");
        this.naga = root.getChild("naga");
        this.spider = root.getChild("spider");
        this.humanoid = root.getChild("humanoid");
        this.dragon = root.getChild("dragon");
        this.kraken = root.getChild("kraken");
        hideAll();
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        buildSlime(root);
        buildQuadruped(root);
        buildBird(root);
        buildFish(root);
        buildNaga(root);
        buildSpider(root);
        buildHumanoid(root);
        buildDragon(root);
        buildKraken(root);
        // All families share one 128x128 texture layout, so each species texture must follow its
        // family's texOffs.
        return LayerDefinition.create(mesh, 128, 128);
    }

    /**
     * An empty cube list at PartPose.ZERO makes the group a pure container. Its children therefore
     * keep offsets expressed in root coordinates. addOrReplaceChild silently replaces an existing
     * child with the same name.
     */
    private static PartDefinition group(PartDefinition root, String name) {
        return root.addOrReplaceChild(name, CubeListBuilder.create(), PartPose.ZERO);
    }

    private static void buildSlime(PartDefinition root) {
        PartDefinition g = group(root, "slime");
        // All three parts pivot at y 24 and their boxes extend upward with negative y. The core
        // spans z -5.5 to -4.5, so it straddles the body's front face at z -5.
        g.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -8.0F, -5.0F, 10.0F, 8.0F, 10.0F), PartPose.offset(0.0F, 24.0F, 0.0F));
        g.addOrReplaceChild("core", CubeListBuilder.create().texOffs(0, 18).addBox(-3.0F, -5.0F, -5.5F, 6.0F, 3.0F, 1.0F), PartPose.offset(0.0F, 24.0F, 0.0F));
        g.addOrReplaceChild("crest", CubeListBuilder.create().texOffs(32, 0).addBox(-2.0F, -12.0F, -2.0F, 4.0F, 4.0F, 4.0F), PartPose.offset(0.0F, 24.0F, 0.0F));
    }

    private static void buildQuadruped(PartDefinition root) {
        PartDefinition g = group(root, "quadruped");
        g.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -4.0F, -8.0F, 10.0F, 8.0F, 16.0F), PartPose.offset(0.0F, 15.0F, 1.0F));
        g.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 24).addBox(-4.0F, -5.0F, -6.0F, 8.0F, 8.0F, 7.0F), PartPose.offset(0.0F, 13.0F, -8.0F));
        g.addOrReplaceChild("snout", CubeListBuilder.create().texOffs(30, 24).addBox(-2.5F, -2.0F, -9.0F, 5.0F, 3.0F, 4.0F), PartPose.offset(0.0F, 13.0F, -8.0F));
        // Leg pivots sit at the hip. Front and back pairs are 11.5 units apart along z, and the
        // two sides are 7 apart along x.
        addLeg(g, "front_right", -3.5F, 17.0F, -5.5F);
        addLeg(g, "front_left", 3.5F, 17.0F, -5.5F);
        addLeg(g, "back_right", -3.5F, 17.0F, 6.0F);
        addLeg(g, "back_left", 3.5F, 17.0F, 6.0F);
        // The x rotation of -0.35 rad tilts the tail away from horizontal, and setupAnim never
        // changes it.
        g.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 40).addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 9.0F), PartPose.offsetAndRotation(0.0F, 13.0F, 9.0F, -0.35F, 0.0F, 0.0F));
    }

    /**
     * Shared by the quadruped and the dragon, so all eight legs read the same texture region at
     * 34,0. The box starts at y 0 below the pivot, so an xRot set in setupAnim swings the leg from
     * its top like a pendulum.
     */
    private static void addLeg(PartDefinition group, String name, float x, float y, float z) {
        group.addOrReplaceChild(name, CubeListBuilder.create().texOffs(34, 0).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F), PartPose.offset(x, y, z));
    }

    private static void buildBird(PartDefinition root) {
        PartDefinition g = group(root, "bird");
        g.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -7.0F, -4.0F, 8.0F, 10.0F, 8.0F), PartPose.offset(0.0F, 17.0F, 0.0F));
        g.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 20).addBox(-3.5F, -6.0F, -4.0F, 7.0F, 7.0F, 7.0F), PartPose.offset(0.0F, 10.0F, -2.0F));
        g.addOrReplaceChild("beak", CubeListBuilder.create().texOffs(28, 20).addBox(-1.5F, -2.5F, -8.0F, 3.0F, 3.0F, 5.0F), PartPose.offset(0.0F, 10.0F, -2.0F));
        g.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(32, 0).addBox(0.0F, -2.0F, -3.0F, 11.0F, 3.0F, 10.0F), PartPose.offset(4.0F, 14.0F, 0.0F));
        // mirror() flips the UVs, so the right wing reuses the left wing's texture region
        // reversed. The box runs toward negative x from a pivot 8 units from its twin.
        g.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(32, 0).mirror().addBox(-11.0F, -2.0F, -3.0F, 11.0F, 3.0F, 10.0F), PartPose.offset(-4.0F, 14.0F, 0.0F));
        g.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 35).addBox(-3.0F, -1.0F, 0.0F, 6.0F, 3.0F, 12.0F), PartPose.offsetAndRotation(0.0F, 17.0F, 4.0F, 0.25F, 0.0F, 0.0F));
        // Both legs are boxes of a single part, so they can't be posed separately; setupAnim
        // doesn't touch this part.
        g.addOrReplaceChild("legs", CubeListBuilder.create().texOffs(38, 35).addBox(-3.0F, 0.0F, -1.0F, 2.0F, 7.0F, 2.0F).addBox(1.0F, 0.0F, -1.0F, 2.0F, 7.0F, 2.0F), PartPose.offset(0.0F, 19.0F, 0.0F));
    }

    private static void buildFish(PartDefinition root) {
        PartDefinition g = group(root, "fish");
        g.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-6.0F, -4.0F, -8.0F, 12.0F, 8.0F, 16.0F), PartPose.offset(0.0F, 16.0F, 0.0F));
        // The pivot sits on the body's rear face at z 8, so the yRot from setupAnim wags the fin
        // about that face instead of the body's centre.
        g.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 25).addBox(-1.0F, -7.0F, 0.0F, 2.0F, 14.0F, 2.0F), PartPose.offset(0.0F, 16.0F, 8.0F));
        g.addOrReplaceChild("fin_left", CubeListBuilder.create().texOffs(8, 25).addBox(0.0F, 0.0F, -3.0F, 7.0F, 1.0F, 7.0F), PartPose.offset(6.0F, 16.0F, 0.0F));
        g.addOrReplaceChild("fin_right", CubeListBuilder.create().texOffs(8, 25).mirror().addBox(-7.0F, 0.0F, -3.0F, 7.0F, 1.0F, 7.0F), PartPose.offset(-6.0F, 16.0F, 0.0F));
        g.addOrReplaceChild("mouth", CubeListBuilder.create().texOffs(36, 25).addBox(-3.0F, -2.0F, -10.0F, 6.0F, 4.0F, 3.0F), PartPose.offset(0.0F, 16.0F, 0.0F));
    }

    private static void buildNaga(PartDefinition root) {
        PartDefinition g = group(root, "naga");
        // Parts run from tail to head, stepping forward along z from 15 to -19 and rising from y
        // 21 to 9. The head, jaw and crest share the pivot 0, 9, -19, which lets setupAnim copy
        // the head's rotation onto the other two.
        g.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 0).addBox(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 12.0F), PartPose.offsetAndRotation(0.0F, 21.0F, 15.0F, -0.22F, 0.0F, 0.0F));
        g.addOrReplaceChild("segment_3", CubeListBuilder.create().texOffs(0, 16).addBox(-3.0F, -3.0F, -6.0F, 6.0F, 6.0F, 12.0F), PartPose.offset(0.0F, 21.0F, 9.0F));
        g.addOrReplaceChild("segment_2", CubeListBuilder.create().texOffs(0, 34).addBox(-4.0F, -3.0F, -6.0F, 8.0F, 6.0F, 12.0F), PartPose.offset(0.0F, 20.0F, 1.0F));
        g.addOrReplaceChild("segment_1", CubeListBuilder.create().texOffs(32, 0).addBox(-4.5F, -3.5F, -6.0F, 9.0F, 7.0F, 12.0F), PartPose.offset(0.0F, 19.0F, -9.0F));
        g.addOrReplaceChild("neck", CubeListBuilder.create().texOffs(32, 20).addBox(-3.5F, -8.0F, -4.0F, 7.0F, 11.0F, 8.0F), PartPose.offsetAndRotation(0.0F, 16.0F, -15.0F, -0.32F, 0.0F, 0.0F));
        g.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 52).addBox(-5.0F, -5.0F, -7.0F, 10.0F, 8.0F, 9.0F), PartPose.offset(0.0F, 9.0F, -19.0F));
        g.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(38, 52).addBox(-4.0F, 1.0F, -9.0F, 8.0F, 3.0F, 6.0F), PartPose.offset(0.0F, 9.0F, -19.0F));
        g.addOrReplaceChild("crest", CubeListBuilder.create().texOffs(42, 40).addBox(-1.0F, -7.0F, -2.0F, 2.0F, 5.0F, 5.0F), PartPose.offset(0.0F, 9.0F, -19.0F));
        // The hoods pivot separately at x ±4 and setupAnim never rotates them, so they stay fixed
        // while the head turns.
        g.addOrReplaceChild("hood_left", CubeListBuilder.create().texOffs(50, 40).addBox(0.0F, -3.0F, -2.0F, 6.0F, 6.0F, 3.0F), PartPose.offset(4.0F, 10.0F, -18.0F));
        g.addOrReplaceChild("hood_right", CubeListBuilder.create().texOffs(50, 40).mirror().addBox(-6.0F, -3.0F, -2.0F, 6.0F, 6.0F, 3.0F), PartPose.offset(-4.0F, 10.0F, -18.0F));
    }

    private static void buildSpider(PartDefinition root) {
        PartDefinition g = group(root, "spider");
        g.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -4.0F, -5.0F, 10.0F, 8.0F, 10.0F), PartPose.offset(0.0F, 18.0F, 2.0F));
        g.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 20).addBox(-5.0F, -4.0F, -5.0F, 10.0F, 7.0F, 7.0F), PartPose.offset(0.0F, 18.0F, -7.0F));
        // Indices 0 to 3 sit on the negative-x side and 4 to 7 on the positive-x side. Their z
        // values step -6, -2, 2, 6. For i = 0 the leg gets side -4.5, z -6, yaw -0.65 and a box
        // starting at x -10. For i = 5 it gets side 4.5, z -2, yaw 0.65 - 0.42 = 0.23 and a box
        // starting at x 0. The yaw therefore fans the legs out symmetrically.
        for (int i = 0; i < 8; i++) {
            float side = i < 4 ? -4.5F : 4.5F;
            float z = -6.0F + (i % 4) * 4.0F;
            float yaw = i < 4 ? -0.65F + (i % 4) * 0.42F : 0.65F - (i % 4) * 0.42F;
            g.addOrReplaceChild("leg_" + i, CubeListBuilder.create().texOffs(34, 20).addBox(i < 4 ? -10.0F : 0.0F, -1.0F, -1.0F, 10.0F, 2.0F, 2.0F), PartPose.offsetAndRotation(side, 20.0F, z, 0.28F, yaw, 0.0F));
        }
    }

    private static void buildHumanoid(PartDefinition root) {
        PartDefinition g = group(root, "humanoid");
        g.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.offset(0.0F, 6.0F, 0.0F));
        g.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F), PartPose.offset(0.0F, 6.0F, 0.0F));
        addHumanoidLimb(g, "right_arm", -6.0F, 7.0F);
        addHumanoidLimb(g, "left_arm", 6.0F, 7.0F);
        addHumanoidLimb(g, "right_leg", -2.0F, 18.0F);
        addHumanoidLimb(g, "left_leg", 2.0F, 18.0F);
    }

    private static void addHumanoidLimb(PartDefinition group, String name, float x, float y) {
        group.addOrReplaceChild(name, CubeListBuilder.create().texOffs(40, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(x, y, 0.0F));
    }

    private static void buildDragon(PartDefinition root) {
        PartDefinition g = group(root, "dragon");
        g.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-7.0F, -5.0F, -10.0F, 14.0F, 10.0F, 20.0F), PartPose.offset(0.0F, 14.0F, 1.0F));
        g.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 30).addBox(-6.0F, -6.0F, -8.0F, 12.0F, 10.0F, 10.0F), PartPose.offset(0.0F, 11.0F, -10.0F));
        g.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(44, 30).addBox(-5.0F, 1.0F, -10.0F, 10.0F, 3.0F, 7.0F), PartPose.offset(0.0F, 11.0F, -10.0F));
        g.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(0, 52).addBox(0.0F, -1.0F, -5.0F, 23.0F, 2.0F, 16.0F), PartPose.offset(7.0F, 11.0F, 0.0F));
        g.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 52).mirror().addBox(-23.0F, -1.0F, -5.0F, 23.0F, 2.0F, 16.0F), PartPose.offset(-7.0F, 11.0F, 0.0F));
        g.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(50, 0).addBox(-3.0F, -3.0F, 0.0F, 6.0F, 6.0F, 24.0F), PartPose.offsetAndRotation(0.0F, 14.0F, 10.0F, -0.25F, 0.0F, 0.0F));
        addLeg(g, "front_right", -5.0F, 17.0F, -5.0F);
        addLeg(g, "front_left", 5.0F, 17.0F, -5.0F);
        addLeg(g, "back_right", -5.0F, 17.0F, 7.0F);
        addLeg(g, "back_left", 5.0F, 17.0F, 7.0F);
    }

    private static void buildKraken(PartDefinition root) {
        PartDefinition g = group(root, "kraken");
        g.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-7.0F, -10.0F, -7.0F, 14.0F, 14.0F, 14.0F), PartPose.offset(0.0F, 13.0F, 0.0F));
        for (int i = 0; i < 6; i++) {
            // The six tentacles are spaced 60 degrees apart on a ring of radius 6. For i = 1 the
            // angle is about 1.047, giving an offset of (3.0, 16, 5.2). The yaw equals the angle,
            // so each tentacle faces outward from the ring.
            float angle = (float) (Math.PI * 2.0 * i / 6.0);
            g.addOrReplaceChild("tentacle_" + i, CubeListBuilder.create().texOffs(0, 30).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 15.0F, 4.0F), PartPose.offsetAndRotation((float) Math.cos(angle) * 6.0F, 16.0F, (float) Math.sin(angle) * 6.0F, 0.25F, angle, 0.0F));
        }
    }

    @Override
    public void setupAnim(ArcaneCreatureEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        hideAll();
        ModelPart active = switch (entity.species().family()) {
            case SLIME -> slime;
            case QUADRUPED -> quadruped;
            case BIRD -> bird;
            case FISH -> fish;
            case NAGA -> naga;
            case SPIDER -> spider;
            case HUMANOID -> humanoid;
            case DRAGON -> dragon;
            case KRAKEN -> kraken;
        };
        active.visible = true;
        // This is a standard walk cycle. The amplitude is 1.25 times limbSwingAmount in radians,
        // so a standing mob with amount 0 settles at xRot 0. For example, a cosine of 1 with
        // amount 0.5 gives 0.625 rad.
        float animation = Mth.cos(limbSwing * 0.6662F) * 1.25F * limbSwingAmount;
        // Diagonal legs share a sign, so front_right moves with back_left against the other pair,
        // giving a trot. The dragon reuses this because addLeg gives it the same leg names.
        if (active == quadruped || active == dragon) {
            active.getChild("front_right").xRot = animation;
            active.getChild("back_left").xRot = animation;
            active.getChild("front_left").xRot = -animation;
            active.getChild("back_right").xRot = -animation;
        } else if (active == humanoid) {
            active.getChild("right_arm").xRot = -animation;
            active.getChild("left_arm").xRot = animation;
            active.getChild("right_leg").xRot = animation;
            active.getChild("left_leg").xRot = -animation;
        } else if (active == bird) {
            // Wing flaps follow ageInTicks rather than movement, so birds flap even when standing
            // still. The opposite signs on the two wings make the motion mirror-symmetric, peaking
            // at ±0.55 rad.
            active.getChild("left_wing").zRot = Mth.sin(ageInTicks * 0.45F) * 0.55F;
            active.getChild("right_wing").zRot = -Mth.sin(ageInTicks * 0.45F) * 0.55F;
        } else if (active == fish) {
            active.getChild("tail").yRot = Mth.sin(ageInTicks * 0.55F) * 0.65F;
        } else if (active == naga) {
            // The amplitudes grow from 0.22 at the front segment to 0.42 at the tail, and their
            // signs alternate, so the body bends in an S that widens toward the tail. The head
            // values arrive in degrees, and 0.017453292 (π/180) converts them to radians before
            // damping. For example, a netHeadYaw of 40 becomes about 0.244 rad.
            active.getChild("segment_1").yRot = Mth.sin(ageInTicks * 0.2F) * 0.22F;
            active.getChild("segment_2").yRot = -Mth.sin(ageInTicks * 0.2F) * 0.28F;
            active.getChild("segment_3").yRot = Mth.sin(ageInTicks * 0.2F) * 0.34F;
            active.getChild("tail").yRot = -Mth.sin(ageInTicks * 0.2F) * 0.42F;
            active.getChild("head").yRot = netHeadYaw * 0.017453292F * 0.35F;
            active.getChild("head").xRot = headPitch * 0.017453292F * 0.2F;
            // The chained assignments copy the head's rotation onto the jaw and the crest, which
            // share its pivot, so the three turn as one piece.
            active.getChild("jaw").yRot = active.getChild("crest").yRot = active.getChild("head").yRot;
            active.getChild("jaw").xRot = active.getChild("crest").xRot = active.getChild("head").xRot;
        } else if (active == spider) {
            for (int i = 0; i < 8; i++) {
                // The base of 0.28 equals the xRot used at build time, so legs return to their
                // modelled pose when limbSwingAmount is 0. Adding i times 0.85 to the phase makes
                // the legs ripple in sequence instead of moving together.
                active.getChild("leg_" + i).xRot = 0.28F + Mth.sin(limbSwing * 0.62F + i * 0.85F) * 0.34F * limbSwingAmount;
            }
        } else if (active == kraken) {
            for (int i = 0; i < 6; i++) {
                // The base of 0.25 matches the build-time xRot. Each tentacle is one radian of
                // phase behind the previous one, so the tentacles never all curl at once.
                active.getChild("tentacle_" + i).xRot = 0.25F + Mth.sin(ageInTicks * 0.25F + i) * 0.3F;
            }
        }
        // This check stands apart from the chain above because the dragon was already handled
        // there for its legs; this block adds a slower, smaller wing flap.
        if (active == dragon) {
            active.getChild("left_wing").zRot = Mth.sin(ageInTicks * 0.34F) * 0.42F;
            active.getChild("right_wing").zRot = -Mth.sin(ageInTicks * 0.34F) * 0.42F;
        }
    }

    /**
     * Only the nine group flags are cleared, and the children's own flags are left as built. A
     * hidden parent skips its whole subtree when rendering.
     */
    private void hideAll() {
        slime.visible = quadruped.visible = bird.visible = fish.visible = naga.visible = spider.visible = humanoid.visible = dragon.visible = kraken.visible = false;
    }

    /**
     * Renders the entire root. Only the single group that setupAnim made visible emits vertices.
     */
    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int packedLight, int packedOverlay, int color) {
        root.render(pose, consumer, packedLight, packedOverlay, color);
    }
}
