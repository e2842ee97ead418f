package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Armour model of Lucifer's sets: the usual humanoid armour boxes plus a pair of wings on the
 * body. The celestial style adds a halo above the head and feathered wings; the infernal style
 * adds horns and bat wings.
 */
@OnlyIn(Dist.CLIENT)
final class LuciferArmorModel extends HumanoidModel<LivingEntity> {
    public static final ModelLayerLocation CELESTIAL_LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("goetia", "lucifer_armor_celestial"), "main");
    public static final ModelLayerLocation INFERNAL_LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("goetia", "lucifer_armor_infernal"), "main");

    private final LuciferArmorClientExtensions.Style style;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    /** The halo or the horns: the parts on the head that only need their pose reset. */
    private final List<ModelPart> headAccessories;

    LuciferArmorModel(ModelPart root, LuciferArmorClientExtensions.Style style) {
        super(root);
        this.style = style;
        this.leftWing = body.getChild("left_wing");
        this.rightWing = body.getChild("right_wing");
        this.headAccessories = style == LuciferArmorClientExtensions.Style.CELESTIAL
                ? List.of(head.getChild("halo"))
                : List.of(head.getChild("left_horn"), head.getChild("right_horn"));
    }

    public static ModelLayerLocation layer(LuciferArmorClientExtensions.Style style) {
        return style == LuciferArmorClientExtensions.Style.CELESTIAL ? CELESTIAL_LAYER : INFERNAL_LAYER;
    }

    /**
     * The armour boxes grow by 1 pixel, like an outer armour layer. The accessories use the right
     * half of a 64×64 sheet, from u 32, v 32.
     */
    public static LayerDefinition createLayer(LuciferArmorClientExtensions.Style style) {
        MeshDefinition mesh = HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F);
        PartDefinition root = mesh.getRoot();
        PartDefinition head = root.getChild("head");
        PartDefinition body = root.getChild("body");
        if (style == LuciferArmorClientExtensions.Style.CELESTIAL) {
            // A flat 8×8 ring 3 pixels above the helmet.
            head.addOrReplaceChild("halo", CubeListBuilder.create()
                    .texOffs(32, 32).addBox(-4.0F, -0.5F, -4.0F, 8.0F, 1.0F, 8.0F), PartPose.offset(0.0F, -12.0F, 0.0F));
            addWing(body, "left_wing", true, 32, 42);
            addWing(body, "right_wing", false, 32, 42);
        } else {
            head.addOrReplaceChild("left_horn", CubeListBuilder.create()
                    .texOffs(32, 32).addBox(-1.0F, -5.0F, -1.0F, 2.0F, 5.0F, 2.0F), PartPose.offsetAndRotation(-3.5F, -9.0F, -1.0F, 0.0F, 0.0F, -0.45F));
            head.addOrReplaceChild("right_horn", CubeListBuilder.create()
                    .texOffs(40, 32).addBox(-1.0F, -5.0F, -1.0F, 2.0F, 5.0F, 2.0F), PartPose.offsetAndRotation(3.5F, -9.0F, -1.0F, 0.0F, 0.0F, 0.45F));
            addWing(body, "left_wing", true, 32, 52);
            addWing(body, "right_wing", false, 32, 52);
        }
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * A 12×10 pixel panel hinged at the shoulder blade. The left wing grows towards −x.
     */
    private static void addWing(PartDefinition body, String name, boolean left, int u, int v) {
        float side = left ? -1.0F : 1.0F;
        body.addOrReplaceChild(name, CubeListBuilder.create()
                .texOffs(u, v).addBox(left ? -12.0F : 0.0F, 0.0F, 0.0F, 12.0F, 10.0F, 1.0F),
                PartPose.offsetAndRotation(side * 1.5F, 1.0F, 3.0F, 0.0F, side * 0.45F, 0.0F));
    }

    /**
     * Called after the wearer's pose is copied in. Gliding spreads the wings wide, crouching folds
     * them against the back; otherwise they beat slowly, faster while walking. The halo turns.
     */
    void animateAccessories(float ageInTicks, float limbSwingAmount, boolean crouching, boolean fallFlying) {
        leftWing.resetPose();
        rightWing.resetPose();
        headAccessories.forEach(ModelPart::resetPose);
        float spread;
        float flap;
        if (fallFlying) {
            spread = 1.2F;
            flap = Mth.sin(ageInTicks * 0.1F) * 0.05F;
        } else if (crouching) {
            spread = 0.1F;
            flap = 0.0F;
        } else {
            spread = 0.45F;
            flap = Mth.sin(ageInTicks * (0.12F + limbSwingAmount * 0.2F)) * (0.12F + limbSwingAmount * 0.15F);
        }
        leftWing.yRot = -spread - flap;
        rightWing.yRot = spread + flap;
        // Infernal wings droop a little lower when folded.
        if (style == LuciferArmorClientExtensions.Style.INFERNAL && crouching) {
            leftWing.zRot = 0.2F;
            rightWing.zRot = -0.2F;
        }
        if (style == LuciferArmorClientExtensions.Style.CELESTIAL) headAccessories.get(0).yRot = ageInTicks * 0.05F;
    }
}
