/*
 * Client-side cache of each player's werewolf appearance, keyed by UUID and held in a concurrent
 * map. set derives it from lineage and form ids, and get falls back to a default for players never
 * set.
 */
package br.com.valmetor.goetia;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayerWerewolfAppearanceClientData {
    public record Appearance(boolean werewolf, BloodlineData.WerewolfForm form) {}
    private static final Map<UUID, Appearance> APPEARANCES = new ConcurrentHashMap<>();
    private PlayerWerewolfAppearanceClientData() {}

    public static void set(UUID playerId, String lineageId, String formId) {
        BloodlineData.Lineage lineage = BloodlineData.Lineage.byId(lineageId);
        // Werewolf, hybrid and werewolf-pact lineages show as werewolf; every other lineage does
        // not.
        boolean werewolf = lineage == BloodlineData.Lineage.WEREWOLF
                || lineage == BloodlineData.Lineage.HYBRID
                || lineage == BloodlineData.Lineage.WEREWOLF_PACT;
        APPEARANCES.put(playerId, new Appearance(
                werewolf,
                BloodlineData.WerewolfForm.byId(formId)));
    }

    public static Appearance get(UUID playerId) {
        // A player never set reads as not a werewolf, in HOMINID form. That default is not stored
        // in the map.
        return APPEARANCES.getOrDefault(
                playerId,
                new Appearance(false, BloodlineData.WerewolfForm.HOMINID));
    }

    public static void clear() {
        APPEARANCES.clear();
    }
}
