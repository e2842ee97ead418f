/*
 * Keeps a player's mana in persistent data on the server and mirrors it on the client in static
 * fields filled by setClient. On the server, get lazily grants a new player 100 mana, and set
 * clamps to the computed maximum and syncs to the client. spend and add are built from get and
 * set.
 */
package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class ManaData {
	public static final int INITIAL_MANA = 100;
	public static final int HARD_MAX_MANA = 10_000;
	private static final String MANA = "goetia_mana";
	/**
	 * Marks that the starting mana was granted, so a stored 0 is not mistaken for a new player.
	 */
	private static final String INITIALIZED = "goetia_mana_initial_100";
	private static int clientMana = INITIAL_MANA;
	private static int clientMaxMana = INITIAL_MANA;

	private ManaData() {
	}

	public static int get(Player player) {
		if (player.level().isClientSide) {
			return clientMana;
		}

		if (!player.getPersistentData().getBoolean(INITIALIZED)) {
			player.getPersistentData().putInt(MANA, INITIAL_MANA);
			player.getPersistentData().putBoolean(INITIALIZED, true);
		}

		return player.getPersistentData().getInt(MANA);
	}

	public static void set(Player player, int amount) {
		// Clamping makes add saturate: 95 + 10 with a maximum of 100 stores 100, and a negative
		// result stores 0.
		int clamped = Math.max(0, Math.min(max(player), amount));
		player.getPersistentData().putInt(MANA, clamped);
		player.getPersistentData().putBoolean(INITIALIZED, true);
		if (player instanceof ServerPlayer serverPlayer) {
			GoetiaNetwork.syncMana(serverPlayer);
		}
	}

	public static boolean spend(Player player, int amount) {
		if (get(player) < amount) {
			return false;
		}

		set(player, get(player) - amount);
		return true;
	}

	public static void add(Player player, int amount) {
		set(player, get(player) + amount);
	}

	public static int getClient() {
		return clientMana;
	}

	public static int max(Player player) {
		if (player instanceof ServerPlayer serverPlayer) {
			// Each MANA_MAXIMA point adds 100 on top of the base 100 plus the accessory bonus,
			// capped at 10,000; 5 points and a 200 bonus give 800.
			return Math.min(HARD_MAX_MANA, INITIAL_MANA + RpgStatsData.get(serverPlayer, RpgStatsData.Stat.MANA_MAXIMA) * 100
					+ AccessoryData.manaBonus(serverPlayer));
		}

		return clientMaxMana;
	}

	public static int getClientMax() {
		return clientMaxMana;
	}

	public static void setClient(int amount, int maximum) {
		// The client maximum is kept within 100..10,000, and client mana is clamped into
		// 0..maximum.
		clientMaxMana = Math.max(INITIAL_MANA, Math.min(HARD_MAX_MANA, maximum));
		clientMana = Math.max(0, Math.min(clientMaxMana, amount));
	}
}
