/*
 * Keeps each player's lineage, level and selected werewolf form in the player's persistent data
 * under three string keys. Readers parse and clamp what they find, so an absent or unknown value
 * reads as NORMAL, level 0 or HOMINID. set and setForm write the data and, for server players,
 * push it to the client through GoetiaNetwork. set also clears the form and fury for lineages
 * without a werewolf side. copy moves all three values to a replacement player in the order that
 * setForm's guard requires.
 */
package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class BloodlineData {
    /**
     * Upper bound for every stored and synced level, here and in BloodlineClientData.
     */
    public static final int MAX_LEVEL = 10;
    private static final String LINEAGE_KEY = "goetia_bloodline";
    private static final String LEVEL_KEY = "goetia_bloodline_level";
    private static final String WEREWOLF_FORM_KEY = "goetia_werewolf_selected_form";

    public enum Lineage {
        /**
         * The first string is the id written to persistent data and sent to clients; the second is
         * the name shown to players.
         */
        NORMAL("normal", "Humano"),
        VAMPIRE("vampiro", "Vampiro"),
        WEREWOLF("lobisomem", "Lobisomem"),
        HYBRID("hibrido", "Híbrido"),
        MAGE("mago", "Mago"),
        VAMPIRE_PACT("vampiro_pacto", "Vampiro de Pacto"),
        WEREWOLF_PACT("lobisomem_pacto", "Lobisomem de Pacto");

        private final String id;
        private final String displayName;

        Lineage(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        public String id() {
            return id;
        }

        public String displayName() {
            return displayName;
        }

        /**
         * Matching ignores case; anything that matches no id, including the value read when the
         * key is absent, yields NORMAL.
         */
        public static Lineage byId(String id) {
            for (Lineage lineage : values()) {
                if (lineage.id.equalsIgnoreCase(id)) {
                    return lineage;
                }
            }
            return NORMAL;
        }
    }

    public enum WerewolfForm {
        HOMINID("hominidea", "Hominídea"),
        GLABRO("glabro", "Glabro"),
        CRINOS("crinos", "Crinos"),
        HISPO("hispo", "Hispo"),
        LUPINE("lupino", "Lupino");

        private final String id;
        private final String displayName;

        WerewolfForm(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        public String id() {
            return id;
        }

        public String displayName() {
            return displayName;
        }

        /**
         * Cycles in declaration order and wraps around; from LUPINE (ordinal 4), (4 + 1) % 5 = 0
         * gives HOMINID.
         */
        public WerewolfForm next() {
            WerewolfForm[] forms = values();
            return forms[(ordinal() + 1) % forms.length];
        }

        public static WerewolfForm byId(String id) {
            for (WerewolfForm form : values()) {
                if (form.id.equalsIgnoreCase(id)) {
                    return form;
                }
            }
            return HOMINID;
        }
    }

    private BloodlineData() {
    }

    public static Lineage lineage(Player player) {
        return Lineage.byId(player.getPersistentData().getString(LINEAGE_KEY));
    }

    public static int level(Player player) {
        // getInt reads 0 for an absent key, and stored values are clamped to 0..10.
        return Math.max(0, Math.min(MAX_LEVEL, player.getPersistentData().getInt(LEVEL_KEY)));
    }

    public static void set(Player player, Lineage lineage, int level) {
        player.getPersistentData().putString(LINEAGE_KEY, lineage.id());
        // NORMAL is always stored at level 0, while other lineages are clamped to 1..10; e.g.
        // set(player, VAMPIRE, 0) stores 1 and set(player, MAGE, 12) stores 10.
        player.getPersistentData().putInt(LEVEL_KEY, lineage == Lineage.NORMAL ? 0 : Math.max(1, Math.min(MAX_LEVEL, level)));
        // Lineages without a werewolf side get their form reset to HOMINID and fury zeroed, so a
        // lineage change leaves no form or fury behind.
        if (lineage != Lineage.WEREWOLF && lineage != Lineage.HYBRID && lineage != Lineage.WEREWOLF_PACT) {
            player.getPersistentData().putString(WEREWOLF_FORM_KEY, WerewolfForm.HOMINID.id());
            FuryData.set(player, 0);
        }
        // Only server players are synced, and fury is synced alongside the bloodline because it
        // may have just been zeroed.
        if (player instanceof ServerPlayer serverPlayer) {
            GoetiaNetwork.syncBloodline(serverPlayer);
            GoetiaNetwork.syncFury(serverPlayer);
        }
    }

    public static boolean canDrinkBlood(Player player) {
        Lineage lineage = lineage(player);
        return lineage == Lineage.VAMPIRE || lineage == Lineage.HYBRID || lineage == Lineage.VAMPIRE_PACT;
    }

    public static boolean isWerewolf(Player player) {
        Lineage lineage = lineage(player);
        return lineage == Lineage.WEREWOLF || lineage == Lineage.HYBRID || lineage == Lineage.WEREWOLF_PACT;
    }

    public static WerewolfForm form(Player player) {
        return WerewolfForm.byId(player.getPersistentData().getString(WEREWOLF_FORM_KEY));
    }

    /**
     * Does nothing unless the stored lineage is a werewolf one, so the lineage must be written
     * before the form.
     */
    public static void setForm(Player player, WerewolfForm form) {
        if (!isWerewolf(player)) {
            return;
        }
        player.getPersistentData().putString(WEREWOLF_FORM_KEY, form.id());
        if (player instanceof ServerPlayer serverPlayer) {
            GoetiaNetwork.syncBloodline(serverPlayer);
        }
    }

    /**
     * set must run before setForm: it writes the lineage that setForm's isWerewolf guard reads. In
     * the other order, a replacement still at NORMAL would silently keep HOMINID.
     */
    public static void copy(ServerPlayer original, ServerPlayer replacement) {
        set(replacement, lineage(original), level(original));
        setForm(replacement, form(original));
    }
}
