/*
 * Draws a growing herb block entity as two crossed, textured quads whose texture, width and height
 * follow the block's growth age. render reads the age from the block state and the species from
 * the block entity, then picks a per-species, per-stage texture or the fixed fallback. drawCross,
 * quad and vertex turn that size into eight vertices centred in the block.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ArcaneHerbRenderer implements BlockEntityRenderer<ArcaneHerbBlockEntity> {
    /**
     * Texture used whenever the species string fails validSpecies, including when it is null.
     */
    private static final ResourceLocation FALLBACK = ResourceLocation.fromNamespaceAndPath("goetia", "textures/block/arcane_herb_stage3.png");

    public ArcaneHerbRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(ArcaneHerbBlockEntity herb, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = herb.getBlockState();
        // Blocks without the AGE property draw as stage 3, matching the fallback texture's stage.
        int age = state.hasProperty(ArcaneHerbBlock.AGE) ? state.getValue(ArcaneHerbBlock.AGE) : 3;
        String species = herb.species();
        // The species is placed straight into the texture path, so only lowercase letters, digits,
        // underscore, slash and hyphen are let through.
        ResourceLocation texture = validSpecies(species)
                ? ResourceLocation.fromNamespaceAndPath("goetia", "textures/block/herbs/" + species + "_stage" + age + ".png")
                : FALLBACK;
        // Age 0 gives a half-width of 0.42 and a height of 0.48; age 3 gives 0.78 and 0.87, so the
        // plant widens and grows taller each stage.
        float scale = 0.42F + age * 0.12F;
        float height = 0.48F + age * 0.13F;
        // The no-cull cutout type keeps both faces of each single-sided quad visible and treats
        // transparent texels as holes.
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
        // Push and pop keep the centring translation from leaking into whatever the caller draws
        // next.
        poseStack.pushPose();
        poseStack.translate(0.5F, 0.0F, 0.5F);
        drawCross(consumer, poseStack.last(), scale, height, packedLight, packedOverlay);
        poseStack.popPose();
    }

    private static boolean validSpecies(String species) {
        return species != null && species.matches("[a-z0-9_/-]+") && !species.isEmpty();
    }

    /**
     * The two quads run along opposite diagonals of the block footprint, forming an X seen from
     * above.
     */
    private static void drawCross(VertexConsumer consumer, PoseStack.Pose pose, float halfWidth, float height, int light, int overlay) {
        quad(consumer, pose, -halfWidth, 0.0F, -halfWidth, halfWidth, height, halfWidth, light, overlay);
        quad(consumer, pose, -halfWidth, 0.0F, halfWidth, halfWidth, height, -halfWidth, light, overlay);
    }

    /**
     * The corners go bottom-left, bottom-right, top-right, top-left; v is 1 at the bottom and 0 at
     * the top, so the texture stands upright.
     */
    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, float x1, float y1, float z1, float x2, float y2, float z2, int light, int overlay) {
        vertex(consumer, pose, x1, y1, z1, 0.0F, 1.0F, light, overlay);
        vertex(consumer, pose, x2, y1, z2, 1.0F, 1.0F, light, overlay);
        vertex(consumer, pose, x2, y2, z2, 1.0F, 0.0F, light, overlay);
        vertex(consumer, pose, x1, y2, z1, 0.0F, 0.0F, light, overlay);
    }

    /**
     * Every vertex gets white, opaque colour and an upward normal, so lighting comes only from the
     * packed light value.
     */
    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, float u, float v, int light, int overlay) {
        consumer.addVertex(pose, x, y, z)
                .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }
}
