// Stand-in for Minecraft's RedStoneWireBlock: a flat wire with a power level: 15 next to a redstone block, else the strongest neighbouring wire's less one.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class RedStoneWireBlock extends Block {
    public static final MapCodec<RedStoneWireBlock> CODEC = simpleCodec(RedStoneWireBlock::new);
    public static final IntegerProperty POWER = BlockStateProperties.POWER;

    public RedStoneWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(POWER, 0));
    }
    @Override protected MapCodec<? extends RedStoneWireBlock> codec() { return CODEC; }
    @Override protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) { updatePower(state, level, pos); }
    @Override protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) { updatePower(state, level, pos); }
    /**
     * Only a redstone block, in any of the six directions, gives power here; Minecraft's wire
     * takes signal from any source, reaches wires up or down a slope and has side-connection
     * properties.
     */
    private static void updatePower(BlockState state, Level level, BlockPos pos) {
        int power = 0;
        for (Direction d : Direction.values()) {
            BlockState n = level.getBlockState(pos.relative(d));
            if (n.is(Blocks.REDSTONE_BLOCK)) power = 15;
            else if (n.getBlock() instanceof RedStoneWireBlock) power = Math.max(power, n.getValue(POWER) - 1);
        }
        if (power != state.getValue(POWER)) level.setBlock(pos, state.setValue(POWER, power), UPDATE_ALL);
    }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(POWER); }
}
