// Stand-in for Minecraft's StructurePlaceSettings: options for placing a structure template.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    private boolean ignoreEntities;
    public StructurePlaceSettings setIgnoreEntities(boolean ignore) { this.ignoreEntities = ignore; return this; }
    public boolean isIgnoreEntities() { return ignoreEntities; }
}
