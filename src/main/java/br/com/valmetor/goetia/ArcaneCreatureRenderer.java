/*
 * Client-only renderer that draws every arcane creature with one shared ArcaneCreatureModel baked
 * from its layer. It chooses a texture file per species and scales the pose uniformly by size
 * class before the model draws.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ArcaneCreatureRenderer extends MobRenderer<ArcaneCreatureEntity, ArcaneCreatureModel> {
    public ArcaneCreatureRenderer(EntityRendererProvider.Context context) {
        // The final argument, 0.55, is the shadow radius passed to MobRenderer.
        super(context, new ArcaneCreatureModel(context.bakeLayer(ArcaneCreatureModel.LAYER)), 0.55F);
    }

    @Override
    public ResourceLocation getTextureLocation(ArcaneCreatureEntity entity) {
        // Each species id needs a matching PNG under this folder, laid out to its family's
        // texOffs.
        return ResourceLocation.fromNamespaceAndPath("goetia", "textures/entity/arcane_creatures/" + entity.species().id() + ".png");
    }

    @Override
    protected void scale(ArcaneCreatureEntity entity, PoseStack pose, float partialTick) {
        // Any species not listed here falls back to 1.0.
        float scale = switch (entity.species()) {
            case HERB_RABBIT, MANA_FISH, HEALER_SLIME -> 0.72F;
            case CELESTIAL_DRAGON, WYVERN, CHIMERA, MOUNTAIN_OGRE -> 1.18F;
            case RED_DRAGON, ICE_DRAGON, BLACK_DRAGON -> 1.32F;
            case ELDER_DRAGON -> 1.65F;
            case KRAKEN -> 1.45F;
            case GIANT_VENOM_COBRA -> 1.1F;
            case GIANT_CONSTRICTOR, SEA_SERPENT -> 1.22F;
            default -> 1.0F;
        };
        pose.scale(scale, scale, scale);
    }
}
