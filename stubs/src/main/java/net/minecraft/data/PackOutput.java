// Stand-in for Minecraft's PackOutput: the root folder data generation writes under.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    /** DIR/data/<namespace>/<kind>/<path>.json */
    public Path dataFile(String namespace, String kind, String path) {
        return outputFolder.resolve("data").resolve(namespace).resolve(kind).resolve(path + ".json");
    }
}
