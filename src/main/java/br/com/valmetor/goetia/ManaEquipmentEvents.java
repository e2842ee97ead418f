/*
 * Server-side event handlers for mana-bound equipment. Breaking a block with a ManaBoundEquipment
 * item in the main hand costs 1 mana. Worn ManaArmorItem pieces trade mana for damage reduction.
 * Every player tick clears damage on mana-bound items in the inventory, offhand and armor slots.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class ManaEquipmentEvents {
	private ManaEquipmentEvents() {
	}

	@SubscribeEvent
	public static void mine(BlockEvent.BreakEvent event) {
		Player player = event.getPlayer();
		if (player.level().isClientSide || !(player.getMainHandItem().getItem() instanceof ManaBoundEquipment)) {
			return;
		}

		// Creative players break blocks for free; otherwise a player without 1 mana has the break
		// cancelled.
		if (!player.isCreative() && !ManaData.spend(player, 1)) {
			event.setCanceled(true);
			player.displayClientMessage(Component.literal("Sua ferramenta arcana precisa de mana.").withStyle(ChatFormatting.RED), true);
		}
	}

	@SubscribeEvent
	public static void protect(LivingIncomingDamageEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player) || player.level().isClientSide) {
			return;
		}

		int arcaneArmor = 0;
		for (ItemStack armor : player.getArmorSlots()) {
			if (armor.getItem() instanceof ManaArmorItem) {
				arcaneArmor++;
			}
		}

		if (arcaneArmor <= 0) {
			return;
		}

		// The cost is the damage rounded up, at least 1, times the number of mana armor pieces:
		// 3.2 damage with two pieces costs 8.
		int manaCost = Math.max(1, (int) Math.ceil(event.getAmount())) * arcaneArmor;
		if (!ManaData.spend(player, manaCost)) {
			return;
		}

		// With enough mana the hit is cut to 10%; without it, spend takes nothing and the damage
		// passes through unchanged.
		event.setAmount(event.getAmount() * 0.10F);
	}

	@SubscribeEvent
	public static void restoreDurability(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		for (ItemStack stack : player.getInventory().items) repair(stack);
		for (ItemStack stack : player.getInventory().offhand) repair(stack);
		for (ItemStack stack : player.getArmorSlots()) repair(stack);
	}

	private static void repair(ItemStack stack) {
		// Only damageable ManaBoundEquipment that is actually damaged is reset, so other stacks
		// are left untouched.
		if (stack.getItem() instanceof ManaBoundEquipment && stack.isDamageableItem() && stack.getDamageValue() > 0) {
			stack.setDamageValue(0);
		}
	}
}
