// Stand-in for Minecraft's EntityRenderer: an entity's renderer (texture, shadow); draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderers entityRenderDispatcher;
    private final Font font;
    protected float shadowRadius;
    protected float shadowStrength = 1.0F;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
        this.font = context.getFont();
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    /**
     * This is empty here, while Minecraft's base renderer draws the name tag, and shouldRender
     * below skips Minecraft's distance and frustum check.
     */
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {}

    public boolean shouldRender(T entity, net.minecraft.client.renderer.culling.Frustum camera, double camX, double camY, double camZ) { return true; }

    public Font getFont() { return font; }

    public float shadowRadius() { return shadowRadius; }
}
