/*
 * Block entity renderer that draws the pedestal's offering through the game's item renderer. It
 * uses world game time plus partialTick, so the motion is the same for every viewer and smooth
 * between ticks. The item is moved, turned and halved in size inside its own pose push and pop.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Draws the pedestal's offering with the game's item renderer, slowly turning and bobbing above
 * the block.
 */
@OnlyIn(Dist.CLIENT)
public final class RitualPedestalRenderer implements BlockEntityRenderer<RitualPedestalBlockEntity> {
    public RitualPedestalRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(RitualPedestalBlockEntity pedestal, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack offering = pedestal.getOffering();
        // An empty pedestal draws nothing and skips the pose work.
        if (offering.isEmpty()) return;
        // One turn every 180 ticks (9 seconds); the bob is ±0.05 blocks on a 63-tick cycle.
        float time = (pedestal.getLevel() == null ? 0 : pedestal.getLevel().getGameTime()) + partialTick;
        float bob = (float) Math.sin(time * 0.1F) * 0.05F;
        // pushPose and the later popPose keep these transforms from leaking into other renderers.
        poseStack.pushPose();
        // Centres the item horizontally and lifts it a quarter block above the pedestal's top,
        // plus the bob.
        poseStack.translate(0.5F, 1.25F + bob, 0.5F);
        // The angle is time × 2π / 180; for example, at time 90 the item has made half a turn (π
        // radians).
        poseStack.mulPose(new Quaternionf().rotationY(time * (float) (2 * Math.PI / 180.0)));
        poseStack.scale(0.5F, 0.5F, 0.5F);
        // FIXED is the display context used by item frames; the block's own light and overlay are
        // passed through.
        Minecraft.getInstance().getItemRenderer().renderStatic(offering, ItemDisplayContext.FIXED, packedLight, packedOverlay, poseStack, buffer, pedestal.getLevel(), 0);
        poseStack.popPose();
    }
}
