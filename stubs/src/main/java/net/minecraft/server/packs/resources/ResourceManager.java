// Stand-in for Minecraft's ResourceManager: finds files under data/<namespace>/<path> on the classpath.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final ClassLoader loader;
    public ResourceManager() { this(Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : ResourceManager.class.getClassLoader()); }
    public ResourceManager(ClassLoader loader) { this.loader = loader; }

    /** The file data/<namespace>/<path>, when present. */
    public Optional<Resource> getResource(ResourceLocation id) {
        // Only the first match the class loader finds is used; no pack priority applies.
        URL url = loader.getResource("data/" + id.getNamespace() + "/" + id.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
    public Resource getResourceOrThrow(ResourceLocation id) throws java.io.FileNotFoundException {
        return getResource(id).orElseThrow(() -> new java.io.FileNotFoundException(id.toString()));
    }
}
