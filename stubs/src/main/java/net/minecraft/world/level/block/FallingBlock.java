// Stand-in for Minecraft's FallingBlock: a block that falls down to the first solid block when nothing holds it.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FallingBlock extends Block {
    protected FallingBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected abstract MapCodec<? extends FallingBlock> codec();
    protected int getDelayAfterPlace() { return 2; }
    public static boolean isFree(BlockState state) { return state.isAir() || state.canBeReplaced(); }
    @Override protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        level.scheduleTick(pos, this, getDelayAfterPlace());
    }
    @Override protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) {
        level.scheduleTick(pos, this, getDelayAfterPlace());
    }
    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (pos.getY() <= level.getMinBuildHeight() || !isFree(level.getBlockState(pos.below()))) return;
        BlockPos to = pos.below();
        while (to.getY() > level.getMinBuildHeight() && isFree(level.getBlockState(to.below()))) to = to.below();
        // Moves the block at once to its landing spot, unlike Minecraft, which spawns a falling
        // block entity that drops over several ticks.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(to, state, 3);
    }
}
