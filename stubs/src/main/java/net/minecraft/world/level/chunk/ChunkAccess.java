// Stand-in for Minecraft's ChunkAccess: a 16x16 column view of a level, with the structure starts recorded in it.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ChunkAccess {
    protected final ChunkPos pos;
    protected final Level level;

    public ChunkAccess(ChunkPos pos, Level level) { this.pos = pos; this.level = level; }

    public ChunkPos getPos() { return pos; }
    public Level getLevel() { return level; }
    public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    public int getMaxBuildHeight() { return level.getMaxBuildHeight(); }
    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
    /** Writes the state straight into the level's storage: no neighbour updates, no hooks. */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean moved) { return level.setBlockRaw(pos, state); }
    public Map<Structure, StructureStart> getAllStarts() { return level.structureStarts(pos); }
    public StructureStart getStartForStructure(Structure structure) { return getAllStarts().get(structure); }
    public void setStartForStructure(Structure structure, StructureStart start) { getAllStarts().put(structure, start); }
    /**
     * Does nothing here; in Minecraft it marks the chunk as needing to be saved.
     */
    public void setUnsaved(boolean unsaved) {}
}
