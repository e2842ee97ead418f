package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Block for the abyss furnace, made from a furnace by the awakened Tears Wand. The block entity
 * smelts with vital coal; a click opens its menu.
 */
public final class AbyssFurnaceBlock extends BaseEntityBlock {
    private static final MapCodec<AbyssFurnaceBlock> CODEC = simpleCodec(AbyssFurnaceBlock::new);

    public AbyssFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AbyssFurnaceBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.ABYSS_FURNACE.get(), AbyssFurnaceBlockEntity::tick);
    }

    /**
     * A click with an item that the block does not use falls through to here, so any click opens
     * the furnace.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof AbyssFurnaceBlockEntity furnace) {
            serverPlayer.openMenu(furnace, pos);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * The slots' contents drop when the block is broken or replaced by another block.
     */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        Containers.dropContentsOnDestroy(state, newState, level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
