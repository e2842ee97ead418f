/*
 * Builds one constellation ritual per ZodiacSign once, when the class is initialised, and stores
 * them in an unmodifiable map that forSign reads. ALL lists them in enum order. Every ritual asks
 * for one nether star, four amethyst shards and a sign-specific catalyst, and its mana cost rises
 * by 100 with each step of the sign's enum ordinal.
 */
package br.com.valmetor.goetia;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Rituais de constelação, um para cada signo. */
public final class ZodiacRituals {
    public record Ritual(ZodiacSign sign, List<SigilRituals.Offering> offerings, int manaCost) {}

    /**
     * The switch in create covers each sign without a default, so adding a ZodiacSign constant
     * will not compile until a catalyst is chosen for it.
     */
    private static final Map<ZodiacSign, Ritual> BY_SIGN = Arrays.stream(ZodiacSign.values())
            .collect(Collectors.toUnmodifiableMap(Function.identity(), ZodiacRituals::create));
    public static final List<Ritual> ALL = Arrays.stream(ZodiacSign.values())
            .map(BY_SIGN::get).toList();

    private ZodiacRituals() {}

    public static Ritual forSign(ZodiacSign sign) { return BY_SIGN.get(sign); }

    private static Ritual create(ZodiacSign sign) {
        // Elemento simbólico de cada signo; a estrela do Nether e a ametista são comuns a todos os rituais.
        Item catalyst = switch (sign) {
            case ARIES -> Items.BLAZE_POWDER;
            case TAURUS -> Items.IRON_INGOT;
            case GEMINI -> Items.RABBIT_FOOT;
            case CANCER -> Items.PRISMARINE_CRYSTALS;
            case LEO -> Items.SUNFLOWER;
            case VIRGO -> Items.GLISTERING_MELON_SLICE;
            case LIBRA -> Items.GOLD_INGOT;
            case SCORPIO -> Items.SPIDER_EYE;
            case OPHIUCHUS -> Items.SLIME_BALL;
            case SAGITTARIUS -> Items.ARROW;
            case CAPRICORN -> Items.GOAT_HORN;
            case AQUARIUS -> Items.NAUTILUS_SHELL;
            case PISCES -> Items.TROPICAL_FISH;
        };
        // Sagittarius needs 16 arrows and Capricorn a single goat horn, while every other sign
        // needs 3 of its catalyst.
        int catalystAmount = sign == ZodiacSign.SAGITTARIUS ? 16
                : sign == ZodiacSign.CAPRICORN ? 1 : 3;
        // The cost depends on the ordinal, so a sign with ordinal 3 costs 1500 + 300 = 1800, and
        // reordering ZodiacSign changes every cost.
        return new Ritual(sign, List.of(
                new SigilRituals.Offering(Items.NETHER_STAR, 1),
                new SigilRituals.Offering(Items.AMETHYST_SHARD, 4),
                new SigilRituals.Offering(catalyst, catalystAmount)),
                1500 + sign.ordinal() * 100);
    }
}
