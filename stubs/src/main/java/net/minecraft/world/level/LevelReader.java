// Stand-in for Minecraft's LevelReader: a block getter that also knows heights, biomes and bounds.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * isInWorldBounds checks only the height in this stub; Minecraft's Level version also rejects x or
 * z beyond its horizontal world limit.
 */
public interface LevelReader extends BlockGetter {
    int getHeight(Heightmap.Types type, int x, int z);
    Holder<Biome> getBiome(BlockPos pos);
    int getMinBuildHeight();
    int getMaxBuildHeight();
    int getSeaLevel();
    boolean isClientSide();
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default boolean isInWorldBounds(BlockPos pos) { return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight(); }
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
}
