// Stand-in for Minecraft's StructureStart: one placed structure, its chunk and its box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, null, null);
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final BoundingBox box;

    public StructureStart(Structure structure, ChunkPos chunkPos, BoundingBox box) { this.structure = structure; this.chunkPos = chunkPos; this.box = box; }
    /**
     * Minecraft judges validity by whether the start has pieces; here it is by a non-null
     * structure and box.
     */
    public boolean isValid() { return structure != null && box != null; }
    public Structure getStructure() { return structure; }
    public ChunkPos getChunkPos() { return chunkPos; }
    public BoundingBox getBoundingBox() { return box; }
}
