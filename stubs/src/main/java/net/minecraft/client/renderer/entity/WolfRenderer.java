// Stand-in for Minecraft's WolfRenderer: the wolf's renderer, with the wolf model and its textures.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.WolfModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;

public class WolfRenderer extends MobRenderer<Wolf, WolfModel<Wolf>> {
    private static final ResourceLocation WOLF = ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf.png");
    private static final ResourceLocation WOLF_TAME = ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf_tame.png");

    public WolfRenderer(EntityRendererProvider.Context context) {
        // Unlike Minecraft, no collar layer is added and there is no angry texture.
        super(context, new WolfModel<>(WolfModel.createBodyLayer().bakeRoot()), 0.5F);
    }

    @Override public ResourceLocation getTextureLocation(Wolf entity) { return entity.isTame() ? WOLF_TAME : WOLF; }
}
