/*
 * Client-only renderer for the elemental projectile: it inherits all drawing from the base entity
 * renderer and only supplies a plain white texture path under the default namespace.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ElementalProjectileRenderer extends EntityRenderer<ElementalProjectileEntity> {
    public ElementalProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(ElementalProjectileEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    }
}
