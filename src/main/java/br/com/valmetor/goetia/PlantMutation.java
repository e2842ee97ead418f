/*
 * Rarity tiers in ascending order. Code compares their ordinals, so reordering the constants
 * changes which rarities count as higher.
 */
package br.com.valmetor.goetia;

/** Raridade persistida numa semente. */
public enum PlantMutation {
    COMUM("Comum"),
    INCOMUM("Incomum"),
    RARA("Rara"),
    EPICA("Épica"),
    ARCANA("Arcana"),
    GOETICA("Goética"),
    PROIBIDA("Proibida");

    private final String displayName;

    PlantMutation(String displayName) { this.displayName = displayName; }

    public String displayName() { return displayName; }

    /**
     * Matches constant names ignoring case, e.g. rara gives RARA. Any unmatched id, null included,
     * falls back to COMUM.
     */
    public static PlantMutation byId(String id) {
        for (PlantMutation value : values()) {
            if (value.name().equalsIgnoreCase(id)) return value;
        }
        return COMUM;
    }
}
