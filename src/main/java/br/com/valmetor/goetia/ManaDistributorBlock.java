package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block for the mana distributor. It has no use of its own, so an awakened Tears Wand click
 * reaches TearsWandItem.useOn, which selects the distributor and links its target.
 */
public final class ManaDistributorBlock extends BaseEntityBlock {
    private static final MapCodec<ManaDistributorBlock> CODEC = simpleCodec(ManaDistributorBlock::new);

    public ManaDistributorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ManaDistributorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.MANA_DISTRIBUTOR.get(), ManaDistributorBlockEntity::serverTick);
    }
}
