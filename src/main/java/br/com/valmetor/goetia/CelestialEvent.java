/*
 * Lists the celestial events, each with an id for storage and sync, a display name, a chat colour,
 * whether it appears by day and whether it has its own sky texture. activeAt decides from the
 * world's day time whether an event is visible now. byId maps an id string back to a constant.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;

public enum CelestialEvent {
    NORMAL("normal", "Noite Serena", ChatFormatting.GRAY, false, false),
    FULL_MOON("lua_cheia", "Lua Cheia", ChatFormatting.GOLD, false, false),
    BLOOD_MOON("lua_de_sangue", "Lua de Sangue", ChatFormatting.DARK_RED, false, true),
    BLUE_MOON("lua_azul", "Lua Azul", ChatFormatting.AQUA, false, true),
    LUNAR_ECLIPSE("eclipse_lunar", "Eclipse Lunar", ChatFormatting.DARK_PURPLE, false, true),
    SOLAR_ECLIPSE("eclipse_solar", "Eclipse Solar", ChatFormatting.YELLOW, true, true);

    private final String id;
    private final String displayName;
    private final ChatFormatting color;
    private final boolean daytime;
    private final boolean customSkyTexture;

    CelestialEvent(String id, String displayName, ChatFormatting color, boolean daytime, boolean customSkyTexture) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
        this.daytime = daytime;
        this.customSkyTexture = customSkyTexture;
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public ChatFormatting color() { return color; }
    public boolean daytime() { return daytime; }

    /**
     * Indica se o evento usa uma textura de céu própria.
     */
    public boolean hasCustomSkyTexture() { return customSkyTexture; }

    public boolean activeAt(long dayTime) {
        // floorMod keeps the time-of-day in 0..23999, even for negative input; the second half,
        // 12000..23999, counts as night. For example, 30000 maps to 6000, which is day.
        boolean night = Math.floorMod(dayTime, 24000L) >= 12_000L;
        // NORMAL is never active. SOLAR_ECLIPSE, the only event flagged daytime, is active by day,
        // and all the others are active at night.
        return this != NORMAL && (daytime ? !night : night);
    }

    public static CelestialEvent byId(String id) {
        // The scan compares against each id in turn; an unknown or null id matches nothing and
        // yields NORMAL.
        for (CelestialEvent event : values()) if (event.id.equals(id)) return event;
        return NORMAL;
    }
}
