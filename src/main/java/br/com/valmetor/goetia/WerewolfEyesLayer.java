/*
 * Adds a glowing eye overlay to the werewolf model. It draws the parent model a second time with
 * the eyes render type, using a texture chosen from the entity's current form.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

public final class WerewolfEyesLayer extends RenderLayer<FeralWerewolfEntity, WerewolfModel> {
 public WerewolfEyesLayer(RenderLayerParent<FeralWerewolfEntity, WerewolfModel> parent) {
  super(parent);
 }

 @Override
 public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, FeralWerewolfEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
  // rendered at full brightness so the eyes glow regardless of the light level
  this.getParentModel().renderToBuffer(poseStack, buffer.getBuffer(RenderType.eyes(WerewolfRenderer.eyeTexture(entity.form()))), 15728880, OverlayTexture.NO_OVERLAY, -1);
 }
}
