// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from the client's context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * This context holds only the renderers, models and font, while Minecraft's context also
     * carries the item renderer and the resource manager.
     */
    class Context {
        private final EntityRenderers renderers;
        private final EntityModelSet modelSet;
        private final Font font;

        public Context(EntityRenderers renderers, EntityModelSet modelSet, Font font) {
            this.renderers = renderers;
            this.modelSet = modelSet;
            this.font = font;
        }

        public EntityRenderers getEntityRenderDispatcher() { return renderers; }
        public EntityModelSet getModelSet() { return modelSet; }
        public ModelPart bakeLayer(ModelLayerLocation location) { return modelSet.bakeLayer(location); }
        public Font getFont() { return font; }
    }
}
