// Stand-in for Minecraft's EntityModelSet: the registered layer definitions, baked into fresh model parts on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /** Registers a layer, baking it once so a broken definition fails at registration. */
    public void register(ModelLayerLocation location, LayerDefinition definition) {
        definition.bakeRoot();
        if (roots.put(location, definition) != null) throw new IllegalStateException("Duplicate layer registration for " + location);
    }

    public boolean has(ModelLayerLocation location) { return roots.containsKey(location); }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.bakeRoot();
    }
}
