/*
 * Registers the mana collector as a block that carries its own block entity. newBlockEntity gives
 * each placed collector a ManaCollectorBlockEntity. getTicker hooks that entity's serverTick into
 * the server's tick loop, so the collector's work runs there and never on the client.
 */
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
 * Block for the mana collector, which draws mana from a nearby arcane node into a battery.
 */
public final class ManaCollectorBlock extends BaseEntityBlock {
    /**
     * BaseEntityBlock requires a codec; simpleCodec rebuilds the block from its Properties alone.
     */
    private static final MapCodec<ManaCollectorBlock> CODEC = simpleCodec(ManaCollectorBlock::new);

    public ManaCollectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ManaCollectorBlockEntity(pos, state);
    }

    /**
     * BaseEntityBlock draws nothing by default; MODEL makes the block's baked model render.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * createTickerHelper returns null unless the type asked for is MANA_COLLECTOR, so no other
     * entity type gets this ticker.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.MANA_COLLECTOR.get(), ManaCollectorBlockEntity::serverTick);
    }
}
