package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Block for the arcane node and the Nemeton node; both carry an ArcaneNodeBlockEntity. The aspect
 * lives in the block state, set by whoever places the node. The block has no use of its own, so a
 * Detective Lens click reaches the lens.
 */
public final class ArcaneNodeBlock extends BaseEntityBlock {
    public static final EnumProperty<NodeAspect> ASPECT = EnumProperty.create("aspect", NodeAspect.class);
    private static final MapCodec<ArcaneNodeBlock> CODEC = simpleCodec(ArcaneNodeBlock::new);

    public ArcaneNodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ASPECT, NodeAspect.MANA));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ArcaneNodeBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.ARCANE_NODE.get(), ArcaneNodeBlockEntity::serverTick);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ASPECT);
    }
}
