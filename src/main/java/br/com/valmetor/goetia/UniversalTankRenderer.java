package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.ContainerData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Draws the tank's content as a tinted column inside the glass, as high as the tank is full.
 * The block itself uses the translucent layer, so the column shows through it.
 */
@OnlyIn(Dist.CLIENT)
public final class UniversalTankRenderer implements BlockEntityRenderer<UniversalTankBlockEntity> {
    private static final ResourceLocation STILL = ResourceLocation.withDefaultNamespace("textures/block/water_still.png");
    /** The glass walls are 2 px thick, so the column spans 2/16 to 14/16 on each axis. */
    private static final float MIN = 2.0F / 16.0F;
    private static final float MAX = 14.0F / 16.0F;

    public UniversalTankRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(UniversalTankBlockEntity tank, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The menu data is the one place that reports both amounts: 0 fluid, 1 extract, 2
        // capacity, 3 extract kind.
        ContainerData data = tank.menuData();
        int amount = Math.max(data.get(0), data.get(1));
        if (amount <= 0 || data.get(2) <= 0) return;
        float top = MIN + (MAX - MIN) * Math.min(1.0F, (float) amount / data.get(2));
        // Purple for essence, orange for oil or another extract, blue for a fluid.
        int color = data.get(3) == 2 ? 0xCC9B5BE2 : data.get(3) == 1 ? 0xCCD89A34 : 0xB03E97DD;
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucent(STILL));
        PoseStack.Pose pose = poseStack.last();
        // The still texture is an animation strip; v 0 to 1/32 is its first frame.
        float v = 1.0F / 32.0F;
        // Top face, then the four sides, each wound so its front faces outwards.
        quad(consumer, pose, color, packedLight, packedOverlay, v, 0, 1, 0,
                MIN, top, MIN, MIN, top, MAX, MAX, top, MAX, MAX, top, MIN);
        quad(consumer, pose, color, packedLight, packedOverlay, v, 0, 0, -1,
                MIN, MIN, MIN, MIN, top, MIN, MAX, top, MIN, MAX, MIN, MIN);
        quad(consumer, pose, color, packedLight, packedOverlay, v, 0, 0, 1,
                MAX, MIN, MAX, MAX, top, MAX, MIN, top, MAX, MIN, MIN, MAX);
        quad(consumer, pose, color, packedLight, packedOverlay, v, -1, 0, 0,
                MIN, MIN, MAX, MIN, top, MAX, MIN, top, MIN, MIN, MIN, MIN);
        quad(consumer, pose, color, packedLight, packedOverlay, v, 1, 0, 0,
                MAX, MIN, MIN, MAX, top, MIN, MAX, top, MAX, MAX, MIN, MAX);
    }

    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, int color, int light, int overlay, float v,
                             float nx, float ny, float nz, float... corners) {
        float[] us = {0.0F, 0.0F, 1.0F, 1.0F};
        float[] vs = {v, 0.0F, 0.0F, v};
        for (int i = 0; i < 4; i++) {
            consumer.addVertex(pose, corners[i * 3], corners[i * 3 + 1], corners[i * 3 + 2])
                    .setColor(color)
                    .setUv(us[i], vs[i])
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, nx, ny, nz);
        }
    }
}
