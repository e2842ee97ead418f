/*
 * Fixed order of the three accessory slots, each with its on-screen label; the ordinals index the
 * overlay socket positions.
 */
package br.com.valmetor.goetia;

public enum AccessorySlot {
    NECKLACE("Colar"),
    LEFT_RING("Anel esquerdo"),
    RIGHT_RING("Anel direito");

    private final String displayName;

    AccessorySlot(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }
}
