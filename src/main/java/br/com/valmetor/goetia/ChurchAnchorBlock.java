package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Invisible marker placed by the village church template. Its ticker records the church's
 * position, which the church locator and /goetia localizar igreja read.
 */
public final class ChurchAnchorBlock extends BaseEntityBlock {
    private static final MapCodec<ChurchAnchorBlock> CODEC = simpleCodec(ChurchAnchorBlock::new);

    public ChurchAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChurchAnchorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.CHURCH_ANCHOR.get(), ChurchAnchorBlockEntity::tick);
    }

    /**
     * An anchor that is removed or replaced takes its church out of the overworld's record.
     */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel serverLevel) {
            ChurchWorldData.get(serverLevel.getServer().overworld()).remove(pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
