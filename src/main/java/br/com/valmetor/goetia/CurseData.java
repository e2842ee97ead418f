/*
 * Records curses as boolean flags in the player's persistent data, each under PREFIX plus the
 * curse id. has reads a flag, and add sets one. For server players, add then calls
 * GoetiaNetwork.syncMana. clear removes every curse key and does not sync.
 */
package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class CurseData {
    private static final String PREFIX = "goetia_master_curse_";

    /**
     * The id forms the suffix of the stored key, while displayName is the text shown to players.
     * Renaming an id leaves existing saves holding a key that is no longer read.
     */
    public enum Curse {
        HUNGER("fome", "Fome Permanente"),
        WEAKNESS("fraqueza", "Fraqueza Permanente"),
        NAUSEA("nausea", "Náusea Permanente"),
        MANA_DRAIN("dreno_mana", "Dreno de Mana"),
        XP_DRAIN("dreno_xp", "Dreno de Experiência");

        private final String id;
        private final String displayName;

        Curse(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        public String id() {
            return id;
        }

        public String displayName() {
            return displayName;
        }
    }

    private CurseData() {
    }

    public static boolean has(Player player, Curse curse) {
        // A missing key reads as false, so a player who was never cursed has no curse.
        return player.getPersistentData().getBoolean(PREFIX + curse.id());
    }

    public static void add(Player player, Curse curse) {
        player.getPersistentData().putBoolean(PREFIX + curse.id(), true);
        // The sync call runs only on the server side. On a client-side Player, only the flag is
        // set.
        if (player instanceof ServerPlayer serverPlayer) {
            GoetiaNetwork.syncMana(serverPlayer);
        }
    }

    public static void clear(Player player) {
        for (Curse curse : Curse.values()) {
            player.getPersistentData().remove(PREFIX + curse.id());
        }
    }
}
