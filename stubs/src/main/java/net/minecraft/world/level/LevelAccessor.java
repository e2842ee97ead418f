// Stand-in for Minecraft's LevelAccessor: a level that can be changed (blocks, sounds, scheduled ticks).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    boolean removeBlock(BlockPos pos, boolean moving);
    boolean destroyBlock(BlockPos pos, boolean drop);
    RandomSource getRandom();
    MinecraftServer getServer();
    void scheduleTick(BlockPos pos, Block block, int delay);
    long dayTime();
    boolean addFreshEntity(net.minecraft.world.entity.Entity entity);
}
