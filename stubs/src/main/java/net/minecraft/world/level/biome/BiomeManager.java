// Stand-in for Minecraft's BiomeManager: answers the biome at a position from its level.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelReader;

public class BiomeManager {
    private final LevelReader level;
    public BiomeManager(LevelReader level) { this.level = level; }
    public Holder<Biome> getBiome(BlockPos pos) { return level.getBiome(pos); }
    public Holder<Biome> getNoiseBiomeAtPosition(BlockPos pos) { return level.getBiome(pos); }
}
