/*
 * A block that replies to an empty-hand click by passing the clicking player to
 * NocturnalMissions.whisper, on the server only.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Moon Statue. A click makes it whisper the player's nocturnal mission.
 */
public final class MoonStatueBlock extends Block {
    public MoonStatueBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the logical server has a ServerPlayer, so the whisper runs once per click rather
        // than once per side.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            NocturnalMissions.whisper(serverPlayer);
        }
        // SUCCESS on both sides consumes the click and swings the hand even on the client.
        return InteractionResult.SUCCESS;
    }
}
