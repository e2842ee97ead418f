// Stand-in for Minecraft's PointedDripstoneBlock: a dripstone spike pointing up or down.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class PointedDripstoneBlock extends Block {
    public static final MapCodec<PointedDripstoneBlock> CODEC = simpleCodec(PointedDripstoneBlock::new);
    public static final DirectionProperty TIP_DIRECTION = BlockStateProperties.VERTICAL_DIRECTION;

    public PointedDripstoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(TIP_DIRECTION, Direction.UP));
    }
    @Override protected MapCodec<? extends PointedDripstoneBlock> codec() { return CODEC; }
    /** Placed against a block's underside it hangs with its tip down; anywhere else it points up. */
    @Override public BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext context) {
        // Unlike Minecraft, placement here never fails for lack of support and sets no thickness
        // or waterlogging, two properties the real block also has.
        return defaultBlockState().setValue(TIP_DIRECTION, context.getClickedFace() == Direction.DOWN ? Direction.DOWN : Direction.UP);
    }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(TIP_DIRECTION); }
}
