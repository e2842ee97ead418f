/*
 * A block that turns one iron ingot into mana-infused iron when the using player pays a full
 * 10,000 mana. With any other item in hand, it only shows the player's current mana against that
 * cap. The mana check, item change and messages all run on the server.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class ManaCondenserBlock extends Block {
	public ManaCondenserBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hit) {
		// The client returns success without acting.
		if (level.isClientSide) {
			return ItemInteractionResult.SUCCESS;
		}

		if (!held.is(Items.IRON_INGOT)) {
			player.displayClientMessage(Component.literal("Condensador de Mana: " + ManaData.get(player) + " / " + ManaData.HARD_MAX_MANA
					+ ". Use uma barra de ferro com a reserva cheia.").withStyle(ChatFormatting.AQUA), true);
			return ItemInteractionResult.SUCCESS;
		}

		// spend changes nothing and returns false when the player has less than 10,000. ManaData
		// clamps mana to the player's maximum, which is itself capped at 10,000, so only a player
		// whose maximum reaches that cap can pass.
		if (!ManaData.spend(player, ManaData.HARD_MAX_MANA)) {
			player.displayClientMessage(Component.literal("O Condensador requer 10.000 / 10.000 de mana.")
					.withStyle(ChatFormatting.AQUA), true);
			return ItemInteractionResult.SUCCESS;
		}

		held.shrink(1);
		ItemStack result = new ItemStack(ModItems.MANA_INFUSED_IRON.get());
		// If the inventory cannot take the result, it is dropped at the player instead.
		if (!player.getInventory().add(result)) {
			player.drop(result, false);
		}
		level.playSound(null, pos, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 1.0F, 1.1F);
		player.displayClientMessage(Component.literal("Ferro Imbuído com Mana criado.").withStyle(ChatFormatting.GOLD), true);
		return ItemInteractionResult.SUCCESS;
	}
}
