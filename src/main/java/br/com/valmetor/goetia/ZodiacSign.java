/*
 * Thirteen signs, Ophiuchus included, each pairing a lowercase id, a Portuguese display name, a
 * blessing title and a vanilla mob effect. byId turns a stored id back into a sign, and
 * activeForDay picks a sign from a day number by declaration order.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

public enum ZodiacSign {
    ARIES("aries", "\u00c1ries", "Coragem estrelada", MobEffects.DAMAGE_BOOST),
    TAURUS("taurus", "Touro", "Pele de constela\u00e7\u00e3o", MobEffects.DAMAGE_RESISTANCE),
    GEMINI("gemini", "G\u00eameos", "M\u00e3os velozes", MobEffects.DIG_SPEED),
    CANCER("cancer", "C\u00e2ncer", "Mar\u00e9 protetora", MobEffects.WATER_BREATHING),
    LEO("leo", "Le\u00e3o", "Cora\u00e7\u00e3o solar", MobEffects.FIRE_RESISTANCE),
    VIRGO("virgo", "Virgem", "Cura das estrelas", MobEffects.REGENERATION),
    LIBRA("libra", "Libra", "Equil\u00edbrio celeste", MobEffects.LUCK),
    SCORPIO("scorpio", "Escorpi\u00e3o", "Olhos da noite", MobEffects.NIGHT_VISION),
    OPHIUCHUS("ophiuchus", "Ofi\u00faco", "Guardi\u00e3o serpentino", MobEffects.HEALTH_BOOST),
    SAGITTARIUS("sagittarius", "Sagit\u00e1rio", "Passo do cometa", MobEffects.MOVEMENT_SPEED),
    CAPRICORN("capricorn", "Capric\u00f3rnio", "Salto da montanha", MobEffects.JUMP),
    AQUARIUS("aquarius", "Aqu\u00e1rio", "Sopro das \u00e1guas", MobEffects.CONDUIT_POWER),
    PISCES("pisces", "Peixes", "Corrente astral", MobEffects.DOLPHINS_GRACE);

    private final String id;
    private final String displayName;
    private final String blessing;
    /**
     * Kept as the registry holder form in which the vanilla MobEffects constants are given.
     */
    private final Holder<MobEffect> effect;
    ZodiacSign(String id, String displayName, String blessing, Holder<MobEffect> effect) { this.id = id; this.displayName = displayName; this.blessing = blessing; this.effect = effect; }
    public String id() { return id; }
    public String displayName() { return displayName; }
    public String blessing() { return blessing; }
    public Holder<MobEffect> effect() { return effect; }
    /**
     * A linear scan of the constants; an id that matches none, null included, returns ARIES
     * instead of failing.
     */
    public static ZodiacSign byId(String id) { for (ZodiacSign sign : values()) if (sign.id.equals(id)) return sign; return ARIES; }
    /**
     * floorMod keeps the index within 0 to 12 even for negative days, so the order of the
     * constants sets the rotation. For example, day 14 gives index 1 (TAURUS) and day -1 gives
     * index 12 (PISCES).
     */
    public static ZodiacSign activeForDay(long day) { return values()[Math.floorMod((int) day, values().length)]; }
}
