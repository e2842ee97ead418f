package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Draws the pedestal's offering as a flat, slowly turning and bobbing picture above the block.
 * The picture is the item's own texture: textures/item/<id>.png, or textures/block/<id>.png for
 * a block item.
 */
@OnlyIn(Dist.CLIENT)
public final class RitualPedestalRenderer implements BlockEntityRenderer<RitualPedestalBlockEntity> {
    public RitualPedestalRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(RitualPedestalBlockEntity pedestal, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack offering = pedestal.getOffering();
        if (offering.isEmpty()) return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(offering.getItem());
        String folder = offering.getItem() instanceof BlockItem ? "textures/block/" : "textures/item/";
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), folder + id.getPath() + ".png");
        // One turn every 180 ticks (9 seconds); the bob is ±0.05 blocks on a 63-tick cycle.
        float time = (pedestal.getLevel() == null ? 0 : pedestal.getLevel().getGameTime()) + partialTick;
        float bob = (float) Math.sin(time * 0.1F) * 0.05F;
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
        poseStack.pushPose();
        poseStack.translate(0.5F, 1.25F + bob, 0.5F);
        poseStack.mulPose(new Quaternionf().rotationY(time * (float) (2 * Math.PI / 180.0)));
        poseStack.scale(0.5F, 0.5F, 0.5F);
        PoseStack.Pose pose = poseStack.last();
        // A square from -0.5 to 0.5, seen from both sides because the render type does not cull.
        vertex(consumer, pose, -0.5F, -0.5F, 0.0F, 1.0F, packedLight, packedOverlay);
        vertex(consumer, pose, 0.5F, -0.5F, 1.0F, 1.0F, packedLight, packedOverlay);
        vertex(consumer, pose, 0.5F, 0.5F, 1.0F, 0.0F, packedLight, packedOverlay);
        vertex(consumer, pose, -0.5F, 0.5F, 0.0F, 0.0F, packedLight, packedOverlay);
        poseStack.popPose();
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float u, float v, int light, int overlay) {
        consumer.addVertex(pose, x, y, 0.0F)
                .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, 0.0F, 0.0F, 1.0F);
    }
}
