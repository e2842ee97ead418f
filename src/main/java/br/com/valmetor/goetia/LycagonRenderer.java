/*
 * Draws this wolf-based entity with its own texture at twenty times normal size, with a wide
 * 12-block shadow to match; the constructor sets the shadow, and the two overrides fix texture and
 * scale for every wolf this renderer draws.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class LycagonRenderer extends WolfRenderer {
    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("goetia", "textures/entity/lycagon.png");

    public LycagonRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 12.0F;
    }

    @Override
    public ResourceLocation getTextureLocation(Wolf entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(Wolf entity, PoseStack poseStack, float partialTick) {
        // Uniform on all three axes, so the model keeps the wolf's proportions while growing
        // twentyfold.
        poseStack.scale(20.0F, 20.0F, 20.0F);
    }
}
