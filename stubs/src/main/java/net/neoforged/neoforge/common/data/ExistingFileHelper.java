// Stand-in for NeoForge's ExistingFileHelper: checks that referenced resources exist on the classpath (mod resources).
package net.neoforged.neoforge.common.data;

import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    /** kind: e.g. "textures", suffix: e.g. ".png"; looks under assets/ and data/ on the classpath. */
    public boolean exists(ResourceLocation location, String kind, String suffix) {
        String rel = location.getNamespace() + "/" + kind + "/" + location.getPath() + suffix;
        ClassLoader loader = ExistingFileHelper.class.getClassLoader();
        return loader.getResource("assets/" + rel) != null || loader.getResource("data/" + rel) != null;
    }
}
