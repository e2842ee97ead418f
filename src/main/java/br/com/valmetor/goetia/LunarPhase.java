/*
 * Lists the eight moon phases in cycle order, each with a display name and its phase number. Days
 * or raw phase numbers are wrapped into the eight entries with floorMod, so negative or large
 * inputs still land on a valid phase.
 */
package br.com.valmetor.goetia;

import java.util.Locale;

public enum LunarPhase {
    FULL(0, "Lua Cheia"),
    WANING_GIBBOUS(1, "Lua Gibosa Minguante"),
    LAST_QUARTER(2, "Quarto Minguante"),
    WANING_CRESCENT(3, "Lua Minguante"),
    NEW(4, "Lua Nova"),
    WAXING_CRESCENT(5, "Lua Crescente"),
    FIRST_QUARTER(6, "Quarto Crescente"),
    WAXING_GIBBOUS(7, "Lua Gibosa Crescente");

    private final int moonPhase;
    private final String displayName;

    LunarPhase(final int moonPhase, final String displayName) {
        this.moonPhase = moonPhase;
        this.displayName = displayName;
    }

    public String displayName() {
        return this.displayName;
    }

    public String textureId() {
        // The texture id is the constant name in lower case, for example "waning_gibbous".
        return this.name().toLowerCase(Locale.ROOT);
    }

    public static LunarPhase fromDay(final long day) {
        // The day is cast to int and then reduced modulo 8. For example, day 10 gives index 2,
        // LAST_QUARTER, and day -1 gives index 7.
        return values()[Math.floorMod((int) day, values().length)];
    }

    /**
     * This indexes by declaration order rather than by the moonPhase field. The two agree because
     * the constants are declared with phases 0 to 7 in order.
     */
    public static LunarPhase fromMoonPhase(final int phase) {
        return values()[Math.floorMod(phase, values().length)];
    }

    public int moonPhase() {
        return this.moonPhase;
    }
}
