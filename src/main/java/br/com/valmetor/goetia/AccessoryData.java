/*
 * Stores equipped accessories on the server as item-id strings in player persistent data, one key
 * per slot built from PREFIX and the lowercased slot name, plus a float protection pool. get turns
 * those strings back into items, and has and manaBonus query the equipped effects. equip,
 * equipCarried and unequip rewrite the keys and hand displaced items back. Each ends in sync,
 * which pushes both accessory and mana state to the client. setProtectionRemaining removes the
 * protection necklace once its pool reaches zero.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AccessoryData {
	private static final String PREFIX = "goetia_accessory_";
	private static final String PROTECTION = "goetia_protection_remaining";
	private AccessoryData() {}

	public static Item get(ServerPlayer player, AccessorySlot slot) {
		// A missing key reads as an empty string, which the blank check turns into null.
		String id = player.getPersistentData().getString(PREFIX + slot.name().toLowerCase());
		if (id.isBlank()) return null;
		ResourceLocation key = ResourceLocation.tryParse(id);
		Item item = key == null ? null : BuiltInRegistries.ITEM.get(key);
		// Ids that fail to parse or resolve to nothing or air are all treated as an empty slot.
		return item == null || item == Items.AIR ? null : item;
	}
	public static boolean has(ServerPlayer player, AccessoryEffect effect) {
		for (AccessorySlot slot : AccessorySlot.values()) {
			Item item = get(player, slot);
			if (item instanceof AccessoryItem accessory && accessory.effect() == effect) return true;
		}
		return false;
	}
	/**
	 * The bonus is a flat 500 even if more than one equipped item carries MANA.
	 */
	public static int manaBonus(ServerPlayer player) { return has(player, AccessoryEffect.MANA) ? 500 : 0; }
	public static void equip(ServerPlayer player, InteractionHand hand, AccessoryItem incoming) {
		AccessorySlot target = targetSlot(player, incoming.effect());
		Item existing = get(player, target);
		ItemStack held = player.getItemInHand(hand);
		// Equipping the same item already in the target slot only shows a message and consumes
		// nothing.
		if (existing == incoming) {
			player.displayClientMessage(Component.literal("Esta joia já está equipada.").withStyle(ChatFormatting.GRAY), true);
			return;
		}
		// The displaced item is returned before its key is overwritten, so it is not lost.
		if (existing != null) give(player, new ItemStack(existing));
		player.getPersistentData().putString(PREFIX + target.name().toLowerCase(), BuiltInRegistries.ITEM.getKey(incoming).toString());
		// In creative the held stack stays whole.
		if (!player.isCreative()) held.shrink(1);
		// Each protection equip refills the pool to 16, which is eight hearts.
		if (incoming.effect() == AccessoryEffect.PROTECTION) player.getPersistentData().putFloat(PROTECTION, 16F);
		sync(player);
		player.displayClientMessage(Component.literal(incoming.effect().isNecklace() ? "Colar equipado: " : "Anel equipado: ").append(incoming.getDescription()).withStyle(ChatFormatting.LIGHT_PURPLE), true);
	}
	private static AccessorySlot targetSlot(ServerPlayer player, AccessoryEffect effect) {
		if (effect.isNecklace()) return AccessorySlot.NECKLACE;
		// Rings fill the left slot first. Once both slots are taken, every new ring replaces the
		// right one.
		return get(player, AccessorySlot.LEFT_RING) == null ? AccessorySlot.LEFT_RING : AccessorySlot.RIGHT_RING;
	}
	public static void unequip(ServerPlayer player, int index) {
		if (index < 0 || index >= AccessorySlot.values().length) return;
		AccessorySlot slot = AccessorySlot.values()[index];
		Item item = get(player, slot);
		if (item == null) return;
		player.getPersistentData().remove(PREFIX + slot.name().toLowerCase());
		// The protection pool is dropped together with the necklace.
		if (item instanceof AccessoryItem accessory && accessory.effect() == AccessoryEffect.PROTECTION) player.getPersistentData().remove(PROTECTION);
		give(player, new ItemStack(item));
		sync(player);
	}
	public static void equipCarried(ServerPlayer player, int index) {
		if (index < 0 || index >= AccessorySlot.values().length) return;
		ItemStack carried = player.containerMenu.getCarried();
		if (!(carried.getItem() instanceof AccessoryItem accessory) || carried.isEmpty()) return;
		AccessorySlot target = AccessorySlot.values()[index];
		// Rejects a necklace aimed at a ring slot and a ring aimed at the necklace slot.
		if (accessory.effect().isNecklace() && target != AccessorySlot.NECKLACE || !accessory.effect().isNecklace() && target == AccessorySlot.NECKLACE) return;
		Item existing = get(player, target);
		if (existing != null) give(player, new ItemStack(existing));
		player.getPersistentData().putString(PREFIX + target.name().toLowerCase(), BuiltInRegistries.ITEM.getKey(accessory).toString());
		carried.shrink(1);
		if (accessory.effect() == AccessoryEffect.PROTECTION) player.getPersistentData().putFloat(PROTECTION, 16F);
		sync(player);
	}
	/**
	 * An absent key reads as 0, and negative values clamp to 0.
	 */
	public static float protectionRemaining(ServerPlayer player) { return Math.max(0F, player.getPersistentData().getFloat(PROTECTION)); }
	public static void setProtectionRemaining(ServerPlayer player, float amount) {
		// At zero or below the pool and the first protection item are removed without being
		// returned, so the necklace is used up.
		if (amount <= 0F) {
			player.getPersistentData().remove(PROTECTION);
			removeEffect(player, AccessoryEffect.PROTECTION);
			player.displayClientMessage(Component.literal("O Colar de Proteção se desfez ao absorver todo o dano.").withStyle(ChatFormatting.RED), true);
		} else player.getPersistentData().putFloat(PROTECTION, amount);
	}
	private static void removeEffect(ServerPlayer player, AccessoryEffect effect) {
		for (AccessorySlot slot : AccessorySlot.values()) {
			Item item = get(player, slot);
			if (item instanceof AccessoryItem accessory && accessory.effect() == effect) {
				player.getPersistentData().remove(PREFIX + slot.name().toLowerCase());
				// Only the first slot with the effect is cleared.
				break;
			}
		}
		sync(player);
	}
	public static int itemId(ServerPlayer player, AccessorySlot slot) { Item item = get(player, slot); return item == null ? -1 : BuiltInRegistries.ITEM.getId(item); }
	public static void sync(ServerPlayer player) { GoetiaNetwork.syncAccessories(player); GoetiaNetwork.syncMana(player); }
	/**
	 * Whatever does not fit in the inventory is dropped at the player.
	 */
	private static void give(ServerPlayer player, ItemStack stack) { if (!player.getInventory().add(stack)) player.drop(stack, false); }
}
