// Stand-in for Minecraft's BushBlock: a small plant that needs soil below.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BushBlock extends Block {
    protected BushBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected abstract MapCodec<? extends BushBlock> codec();
    protected boolean mayPlaceOn(BlockState ground, Level level, BlockPos pos) {
        return ground.is(BlockTags.DIRT) || ground.is(Blocks.FARMLAND);
    }
    /**
     * Minecraft does this support check in updateShape; this stub does it here instead, destroying
     * the plant with drops.
     */
    @Override protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) {
        if (!mayPlaceOn(level.getBlockState(pos.below()), level, pos.below())) level.destroyBlock(pos, true);
    }
}
