/*
 * Keeps a signed value, clamped to -100..100, in the player's persistent data; addGood and addBad
 * shift it through set, which clamps it again. clientRukh is a separate static copy, one value for
 * the whole process and not one per player.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.entity.player.Player;

public final class RukhData {
    public static final int MAX_RUKH = 100;
    private static final String RUKH = "goetia_rukh";
    private static int clientRukh;

    private RukhData() {}

    public static int get(Player player) {
        // Clamps on read too, so a stored 150 reads as 100.
        return Math.max(-MAX_RUKH, Math.min(MAX_RUKH, player.getPersistentData().getInt(RUKH)));
    }

    public static void addGood(Player player, int amount) {
        set(player, get(player) + amount);
    }

    public static void addBad(Player player, int amount) {
        set(player, get(player) - amount);
    }

    public static void set(Player player, int amount) {
        player.getPersistentData().putInt(RUKH, Math.max(-MAX_RUKH, Math.min(MAX_RUKH, amount)));
    }

    public static int getClient() {
        return clientRukh;
    }

    public static void setClient(int amount) {
        clientRukh = Math.max(-MAX_RUKH, Math.min(MAX_RUKH, amount));
    }
}
