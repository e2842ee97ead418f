// Stand-in for Minecraft's WolfModel: a four-legged wolf with head, body, mane, legs and tail.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

public class WolfModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart root, head, rightHindLeg, leftHindLeg, rightFrontLeg, leftFrontLeg;

    public WolfModel(ModelPart root) {
        this.root = root;
        head = root.getChild("head");
        rightHindLeg = root.getChild("right_hind_leg");
        leftHindLeg = root.getChild("left_hind_leg");
        rightFrontLeg = root.getChild("right_front_leg");
        leftFrontLeg = root.getChild("left_front_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Unlike Minecraft's wolf, the head holds its box directly, with no ears, nose or nested
        // head part, and the tail below likewise has no nested part.
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-2, -3, -2, 6, 6, 4), PartPose.offset(-1, 13.5F, -7));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(18, 14).addBox(-3, -2, -3, 6, 9, 6), PartPose.offsetAndRotation(0, 14, 2, (float) Math.PI / 2F, 0, 0));
        root.addOrReplaceChild("upper_body", CubeListBuilder.create().texOffs(21, 0).addBox(-3, -3, -3, 8, 6, 7), PartPose.offsetAndRotation(-1, 14, -3, (float) Math.PI / 2F, 0, 0));
        CubeListBuilder leg = CubeListBuilder.create().texOffs(0, 18).addBox(0, 0, -1, 2, 8, 2);
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-2.5F, 16, 7));
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(0.5F, 16, 7));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-2.5F, 16, -4));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(0.5F, 16, -4));
        root.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(9, 18).addBox(0, 0, -1, 2, 8, 2), PartPose.offsetAndRotation(-1, 12, 8, (float) Math.PI / 5F, 0, 0));
        return LayerDefinition.create(mesh, 64, 32);
    }

    /**
     * Unlike Minecraft, the tail is never moved and no sitting pose or tail wag is applied,
     * because neither this method nor prepareMobModel sets them.
     */
    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.xRot = headPitch * ((float) Math.PI / 180F);
        head.yRot = netHeadYaw * ((float) Math.PI / 180F);
        rightHindLeg.xRot = (float) Math.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        leftHindLeg.xRot = (float) Math.cos(limbSwing * 0.6662F + Math.PI) * 1.4F * limbSwingAmount;
        rightFrontLeg.xRot = leftHindLeg.xRot;
        leftFrontLeg.xRot = rightHindLeg.xRot;
    }

    @Override public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
