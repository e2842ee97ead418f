/*
 * Renders the Lucifer entity with LuciferModel and picks the texture, size and shadow from the
 * entity's current form, read again on each call. The disguise uses normal size and a small
 * shadow. The two revealed forms are drawn about an eighth larger, with a wider shadow.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class LuciferRenderer extends MobRenderer<LuciferEntity, LuciferModel> {
	private static final ResourceLocation DISGUISE_TEXTURE =
			ResourceLocation.fromNamespaceAndPath("goetia", "textures/entity/lucifer_disguise.png");
	private static final ResourceLocation CELESTIAL_TEXTURE =
			ResourceLocation.fromNamespaceAndPath("goetia", "textures/entity/lucifer_celestial.png");
	private static final ResourceLocation INFERNAL_TEXTURE =
			ResourceLocation.fromNamespaceAndPath("goetia", "textures/entity/lucifer_infernal.png");

	public LuciferRenderer(EntityRendererProvider.Context context) {
		// 0.55 is the starting shadow radius, the same value scale assigns to the disguise form.
		super(context, new LuciferModel(context.bakeLayer(LuciferModel.LAYER)), 0.55F);
	}

	@Override
	public ResourceLocation getTextureLocation(LuciferEntity entity) {
		return switch (entity.form()) {
			case DISGUISE -> DISGUISE_TEXTURE;
			case CELESTIAL -> CELESTIAL_TEXTURE;
			case INFERNAL -> INFERNAL_TEXTURE;
		};
	}

	@Override
	protected void scale(LuciferEntity entity, PoseStack poseStack, float partialTick) {
		// The revealed forms are drawn 14% (celestial) and 12% (infernal) larger than the
		// disguise.
		float scale = switch (entity.form()) {
			case DISGUISE -> 1.0F;
			case CELESTIAL -> 1.14F;
			case INFERNAL -> 1.12F;
		};
		poseStack.scale(scale, scale, scale);
		// shadowRadius is a field shared by every entity this renderer draws, so it is rewritten
		// on each call to match the form being drawn.
		this.shadowRadius = entity.form() == LuciferEntity.Form.DISGUISE ? 0.55F : 0.85F;
	}
}
