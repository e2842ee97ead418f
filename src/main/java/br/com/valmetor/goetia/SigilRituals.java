/*
 * Builds one summoning ritual per spirit, made of a list of item offerings and a mana cost, and
 * indexes the rituals by spirit id. Spirit 1 gets a fixed recipe. Every other spirit gets
 * obsidian, amethyst, three of a material chosen by its affinity and one catalyst picked by its
 * number, and its cost rises by 50 mana per number. All rituals are built once when the class
 * loads.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class SigilRituals {
    public record Offering(Item item, int amount) {}
    public record Ritual(Spirits.Spirit spirit, List<Offering> offerings, int manaCost) {}

    /**
     * The catalyst for spirit n is entry n - 1 of these 72 items. The first entry is never read,
     * because spirit 1 returns early in create, and a spirit numbered above 72 would index past
     * the end.
     */
    private static final Item[] CATALYSTS = {
            Items.DIAMOND, Items.EMERALD, Items.LAPIS_LAZULI, Items.REDSTONE, Items.GLOWSTONE_DUST,
            Items.QUARTZ, Items.BLAZE_POWDER, Items.ENDER_PEARL, Items.GHAST_TEAR, Items.MAGMA_CREAM,
            Items.SLIME_BALL, Items.SPIDER_EYE, Items.FERMENTED_SPIDER_EYE, Items.PHANTOM_MEMBRANE,
            Items.RABBIT_FOOT, Items.NAUTILUS_SHELL, Items.HEART_OF_THE_SEA, Items.PRISMARINE_CRYSTALS,
            Items.PRISMARINE_SHARD, Items.CRYING_OBSIDIAN, Items.ECHO_SHARD, Items.COAL, Items.CHARCOAL,
            Items.IRON_INGOT, Items.GOLD_INGOT, Items.COPPER_INGOT, Items.RAW_IRON, Items.RAW_GOLD, Items.RAW_COPPER,
            Items.BONE, Items.ROTTEN_FLESH, Items.GUNPOWDER, Items.STRING, Items.FEATHER, Items.LEATHER, Items.INK_SAC,
            Items.GLOW_INK_SAC, Items.HONEYCOMB, Items.HONEY_BOTTLE, Items.SWEET_BERRIES, Items.GLOW_BERRIES,
            Items.CHORUS_FRUIT, Items.POPPED_CHORUS_FRUIT, Items.NETHER_WART, Items.SOUL_SAND, Items.SOUL_SOIL,
            Items.BASALT, Items.BLACKSTONE, Items.GILDED_BLACKSTONE, Items.NETHER_BRICK, Items.SHROOMLIGHT,
            Items.WARPED_FUNGUS, Items.CRIMSON_FUNGUS, Items.WARPED_ROOTS, Items.CRIMSON_ROOTS, Items.LILY_PAD,
            Items.SEA_PICKLE, Items.CLAY_BALL, Items.BRICK, Items.FLINT, Items.CACTUS, Items.SUGAR_CANE, Items.KELP,
            Items.DRIED_KELP, Items.WHEAT, Items.PUMPKIN_SEEDS, Items.MELON_SEEDS, Items.BEETROOT_SEEDS,
            Items.COCOA_BEANS, Items.BAMBOO, Items.VINE, Items.GLOW_LICHEN
    };

    /**
     * Built from Spirits.ALL in the same order. It relies on CATALYSTS already being set, which
     * holds because static fields are initialised top to bottom.
     */
    public static final List<Ritual> ALL = Spirits.ALL.stream().map(SigilRituals::create).toList();

    /**
     * toUnmodifiableMap throws on duplicate keys, so two spirits sharing an id would make class
     * loading fail.
     */
    private static final java.util.Map<String, Ritual> BY_ID = ALL.stream().collect(java.util.stream.Collectors.toUnmodifiableMap(ritual -> ritual.spirit().id(), ritual -> ritual));

    private SigilRituals() {
    }

    /**
     * Returns null for a spirit whose id has no ritual.
     */
    public static Ritual forSpirit(Spirits.Spirit spirit) {
        return BY_ID.get(spirit.id());
    }

    private static Ritual create(Spirits.Spirit spirit) {
        // Spirit 1 skips the generated recipe and costs a flat 1000 mana.
        if (spirit.number() == 1) {
            return new Ritual(spirit, List.of(
                    new Offering(Items.DIAMOND, 5),
                    new Offering(Items.OBSIDIAN, 2),
                    new Offering(Items.COAL, 3)), 1000);
        }

        List<Offering> offerings = new ArrayList<>();
        offerings.add(new Offering(Items.OBSIDIAN, 2));
        offerings.add(new Offering(Items.AMETHYST_SHARD, 2));
        offerings.add(new Offering(affinityMaterial(spirit.affinity()), 3));
        // Example: spirit 2 gets EMERALD, entry 1, and costs 1000 + 1 * 50 = 1050 mana.
        offerings.add(new Offering(CATALYSTS[spirit.number() - 1], 1));

        // combine merges repeats: if spirit 15 had VELOCIDADE affinity, its RABBIT_FOOT catalyst
        // and its affinity material would become one offering of 4.
        return new Ritual(spirit, combine(offerings), 1000 + (spirit.number() - 1) * 50);
    }

    private static Item affinityMaterial(Spirits.Affinity affinity) {
        // This is a switch expression over the enum with no default, so adding an affinity without
        // a case here stops compilation.
        return switch (affinity) {
            case VELOCIDADE -> Items.RABBIT_FOOT;
            case FORÇA -> Items.BLAZE_POWDER;
            case VISÃO -> Items.ENDER_PEARL;
            case MINERAÇÃO -> Items.RAW_IRON;
            case GUARDA -> Items.IRON_INGOT;
            case VÉU -> Items.INK_SAC;
            case VITALIDADE -> Items.GLISTERING_MELON_SLICE;
            case FOGO -> Items.BLAZE_ROD;
            case FORTUNA -> Items.GOLD_INGOT;
            case CAÇA -> Items.BONE;
            case QUEDA -> Items.FEATHER;
            case ÁGUA -> Items.PRISMARINE_SHARD;
        };
    }

    /**
     * Sums the amounts per item, keeping the order in which each item first appears; an empty
     * source gives an empty list.
     */
    private static List<Offering> combine(List<Offering> source) {
        java.util.Map<Item, Integer> totals = new java.util.LinkedHashMap<>();
        for (Offering offering : source) totals.merge(offering.item(), offering.amount(), Integer::sum);
        return totals.entrySet().stream().map(entry -> new Offering(entry.getKey(), entry.getValue())).toList();
    }
}
