/*
 * Block that removes itself when its tick fires, so a placed shield lasts only until the tick
 * scheduled for it. Its codec is built from the properties constructor for block serialization.
 */
package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class ManaShieldBlock extends Block
{
    private static final MapCodec<ManaShieldBlock> CODEC = simpleCodec(ManaShieldBlock::new);

    public ManaShieldBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec()
    {
        return CODEC;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random)
    {
        // The shield expires when its scheduled tick fires.
        if (state.is(this))
        {
            // The state check removes only this block; any other block now at the position stays.
            // Passing false means the removal is not treated as a piston move.
            level.removeBlock(pos, false);
        }
    }
}
