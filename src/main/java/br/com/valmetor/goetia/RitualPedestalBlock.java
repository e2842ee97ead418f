/*
 * Registers the ritual pedestal as a block that carries a RitualPedestalBlockEntity and renders as
 * its normal model. It adds one piece of behaviour of its own: when the block is removed, any
 * offering still on the pedestal is dropped into the world.
 */
package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block for the ritual pedestal. Right-clicks and left-clicks are handled by RitualPedestalEvents,
 * and breaking is guarded by MagicWandEvents.
 */
public final class RitualPedestalBlock extends BaseEntityBlock {
    /**
     * BaseEntityBlock requires a codec; simpleCodec rebuilds the block from its Properties alone.
     */
    private static final MapCodec<RitualPedestalBlock> CODEC = simpleCodec(RitualPedestalBlock::new);

    public RitualPedestalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RitualPedestalBlockEntity(pos, state);
    }

    /**
     * BaseEntityBlock draws nothing by default; MODEL makes the block's baked model render.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * A pedestal that is broken or replaced drops its offering.
     */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change to the same block keeps the pedestal, so nothing drops. takeOffering
        // empties the entity, and the item appears at the top centre of the block.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof RitualPedestalBlockEntity pedestal && !pedestal.isEmpty()) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, pedestal.takeOffering());
        }
        // super runs last because it removes the block entity, which the lines above still read.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
