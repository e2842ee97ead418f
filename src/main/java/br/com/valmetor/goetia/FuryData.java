/*
 * Stores each player's fury in their persistent data, always clamped to 0..MAX_FURY. It also keeps
 * a single static value, with the same clamp, for the local client.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.entity.player.Player;

public final class FuryData {
    public static final int MAX_FURY = 100;
    private static final String FURY_KEY = "goetia_werewolf_fury";
    private static int clientFury;

    private FuryData() {
    }

    public static int get(Player player) {
        // Clamps on read too, so a stored value outside 0..100 is still reported within range.
        return Math.max(0, Math.min(MAX_FURY, player.getPersistentData().getInt(FURY_KEY)));
    }

    public static void set(Player player, int amount) {
        player.getPersistentData().putInt(FURY_KEY, Math.max(0, Math.min(MAX_FURY, amount)));
    }

    public static int add(Player player, int amount) {
        // Example: at 95 fury, add(10) stores and returns 100. At 5 fury, add(-20) gives 0.
        int result = Math.max(0, Math.min(MAX_FURY, get(player) + amount));
        set(player, result);
        return result;
    }

    public static int getClient() {
        return clientFury;
    }

    /**
     * One shared value, not per player, written only through this setter.
     */
    public static void setClient(int amount) {
        clientFury = Math.max(0, Math.min(MAX_FURY, amount));
    }
}
