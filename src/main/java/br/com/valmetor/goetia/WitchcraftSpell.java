/*
 * Lists every castable spell with its id, display name, required tier, mana cost, cooldown in
 * ticks and reagent items. It also finds a spell from an id or from the items a player has placed.
 * Reagent matching ignores order and stack size but counts repeated items, and it only succeeds
 * when the caller's tier is high enough. Building the constants looks up mod items, so those
 * lookups run the first time the enum is loaded.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum WitchcraftSpell {
    /**
     * fromReagents returns the first match in declaration order, so no two spells list the same
     * reagents.
     */
    FIREBALL("bola_de_fogo", "Bola de Fogo", WitchcraftTier.NOVICE, 50, 400, flask(EssentiaAspect.FIRE), Items.FIRE_CHARGE, Items.PAPER, ModItems.MANA_NUGGET.get()),
    /**
     * After the tier come the mana cost, the cooldown in ticks and then the reagents. ICE_BALL,
     * for example, costs 50 mana and waits 400 ticks, which is 20 seconds at the normal 20 ticks
     * per second.
     */
    ICE_BALL("bola_de_gelo", "Bola de Gelo", WitchcraftTier.NOVICE, 50, 400, flask(EssentiaAspect.WATER), Items.SNOWBALL, Items.PAPER, ModItems.MANA_NUGGET.get()),
    LEVITATION("levitacao", "Levitação", WitchcraftTier.NOVICE, 50, 400, flask(EssentiaAspect.AIR), Items.FEATHER, Items.PAPER, ModItems.MANA_NUGGET.get()),
    GROWTH("crescimento", "Crescimento", WitchcraftTier.NOVICE, 50, 400, flask(EssentiaAspect.EARTH), Items.BONE_MEAL, Items.PAPER, ModItems.MANA_NUGGET.get()),
    WATERBALL("waterball", "Waterball", WitchcraftTier.NOVICE, 60, 320, flask(EssentiaAspect.WATER), Items.PRISMARINE_SHARD, Items.PAPER, ModItems.MANA_NUGGET.get()),
    ROCK_BULLET("rock_bullet", "Rock Bullet", WitchcraftTier.NOVICE, 70, 360, flask(EssentiaAspect.EARTH), Items.FLINT, Items.PAPER, ModItems.MANA_NUGGET.get()),
    WIND_CUTTER("wind_cutter", "Wind Cutter", WitchcraftTier.NOVICE, 75, 400, flask(EssentiaAspect.AIR), Items.WIND_CHARGE, Items.PAPER, ModItems.MANA_NUGGET.get()),
    FLIGHT("voar", "Voo Arcano", WitchcraftTier.NOVICE, 75, 500, flask(EssentiaAspect.AIR), Items.PHANTOM_MEMBRANE, Items.PAPER, ModItems.MANA_NUGGET.get()),
    SHIELD("escudo", "Escudo de Mana", WitchcraftTier.NOVICE, 80, 600, flask(EssentiaAspect.ENERGY), Items.SHIELD, Items.PAPER, ModItems.MANA_NUGGET.get()),
    ARRANCADA("arrancada", "Arrancada", WitchcraftTier.NOVICE, 90, 300, flask(EssentiaAspect.AIR), Items.SUGAR, Items.PAPER, ModItems.MANA_NUGGET.get()),
    LUMOS("lumos", "Lumos", WitchcraftTier.NOVICE, 35, 240, flask(EssentiaAspect.ENERGY), Items.GLOWSTONE_DUST, Items.PAPER, ModItems.MANA_NUGGET.get()),
    EXPELLIARMUS("expelliarmus", "Expelliarmus", WitchcraftTier.NOVICE, 65, 360, flask(EssentiaAspect.AIR), Items.STICK, Items.PAPER, ModItems.MANA_NUGGET.get()),
    STUPEFY("stupefy", "Stupefy", WitchcraftTier.NOVICE, 80, 440, flask(EssentiaAspect.ENERGY), Items.REDSTONE, Items.PAPER, ModItems.MANA_NUGGET.get()),
    ACCIO("accio", "Accio", WitchcraftTier.NOVICE, 70, 360, flask(EssentiaAspect.AIR), Items.IRON_INGOT, Items.PAPER, ModItems.MANA_NUGGET.get()),
    /**
     * Intermediate spells use a mana ingot where novice ones use a nugget, and professional ones
     * use a nether star. Together with the tier gate, this keeps look-alike recipes apart.
     */
    FIRE_METEOR("meteoro_de_fogo", "Meteoro de Fogo", WitchcraftTier.INTERMEDIATE, 150, 800, flask(EssentiaAspect.FIRE), Items.BLAZE_POWDER, Items.PAPER, ModItems.MANA_INGOT.get()),
    ICE_SPIKE("espinho_de_gelo", "Espinho de Gelo", WitchcraftTier.INTERMEDIATE, 150, 800, flask(EssentiaAspect.WATER), Items.PACKED_ICE, Items.PAPER, ModItems.MANA_INGOT.get()),
    LIGHTNING("relampago", "Relâmpago", WitchcraftTier.INTERMEDIATE, 150, 800, flask(EssentiaAspect.ENERGY), Items.LIGHTNING_ROD, Items.PAPER, ModItems.MANA_INGOT.get()),
    REPULSION("repulsao", "Repulsão", WitchcraftTier.INTERMEDIATE, 150, 800, flask(EssentiaAspect.AIR), Items.WIND_CHARGE, Items.PAPER, ModItems.MANA_INGOT.get()),
    STONE_CANNON("stone_cannon", "Stone Cannon", WitchcraftTier.INTERMEDIATE, 180, 840, flask(EssentiaAspect.STONE), Items.COBBLESTONE, Items.PAPER, ModItems.MANA_INGOT.get()),
    QUAGMIRE("quagmire", "Quagmire", WitchcraftTier.INTERMEDIATE, 150, 760, flask(EssentiaAspect.MUD), Items.SLIME_BALL, Items.PAPER, ModItems.MANA_INGOT.get()),
    FROST_NOVA("frost_nova", "Frost Nova", WitchcraftTier.INTERMEDIATE, 170, 800, flask(EssentiaAspect.WATER), Items.BLUE_ICE, Items.PAPER, ModItems.MANA_INGOT.get()),
    GHOST("fantasma", "Fantasma", WitchcraftTier.INTERMEDIATE, 150, 800, flask(EssentiaAspect.STEAM), Items.PHANTOM_MEMBRANE, Items.PAPER, ModItems.MANA_INGOT.get()),
    PETRIFICUS("petrificus", "Petrificus", WitchcraftTier.INTERMEDIATE, 170, 760, flask(EssentiaAspect.STONE), Items.CHAIN, Items.PAPER, ModItems.MANA_INGOT.get()),
    INCENDIO("incendio", "Incendio", WitchcraftTier.INTERMEDIATE, 185, 840, flask(EssentiaAspect.FIRE), Items.FLINT_AND_STEEL, Items.PAPER, ModItems.MANA_INGOT.get()),
    SANDSTORM("sandstorm", "Sandstorm", WitchcraftTier.PROFESSIONAL, 300, 1300, flask(EssentiaAspect.DUST), Items.SAND, Items.PAPER, Items.NETHER_STAR),
    CUMULONIMBUS("cumulonimbus", "Cumulonimbus", WitchcraftTier.PROFESSIONAL, 500, 2400, flask(EssentiaAspect.RAIN), Items.HEART_OF_THE_SEA, Items.PAPER, Items.NETHER_STAR),
    CLONE("clone", "Clone Arcano", WitchcraftTier.PROFESSIONAL, 250, 1200, flask(EssentiaAspect.ENERGY), Items.ENDER_PEARL, Items.PAPER, Items.NETHER_STAR),
    TAME("domar", "Domar", WitchcraftTier.PROFESSIONAL, 250, 1200, flask(EssentiaAspect.EARTH), Items.LEAD, Items.PAPER, Items.NETHER_STAR),
    PATRONUS("patronus", "Patrono Astral", WitchcraftTier.PROFESSIONAL, 320, 1400, flask(EssentiaAspect.ENERGY), Items.GHAST_TEAR, Items.PAPER, Items.NETHER_STAR);

    /**
     * fromId matches on this key; displayName is kept separately as the text shown to players.
     */
    private final String id;
    private final String displayName;
    private final WitchcraftTier requiredTier;
    private final int manaCost;
    private final int cooldownTicks;
    /**
     * Built with List.of, which rejects null entries, so a null item lookup fails while the enum
     * loads.
     */
    private final List<Item> reagents;

    WitchcraftSpell(String id, String displayName, WitchcraftTier requiredTier, int manaCost,
                    int cooldownTicks, Item... reagents) {
        this.id = id;
        this.displayName = displayName;
        this.requiredTier = requiredTier;
        this.manaCost = manaCost;
        this.cooldownTicks = cooldownTicks;
        this.reagents = List.of(reagents);
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public WitchcraftTier requiredTier() {
        return requiredTier;
    }

    public int manaCost() {
        return manaCost;
    }

    public int cooldownTicks() {
        return cooldownTicks;
    }

    /**
     * Returns the unmodifiable list itself, so callers cannot change a spell's recipe through it.
     */
    public List<Item> reagents() {
        return reagents;
    }

    /**
     * Compares positions in WitchcraftTier's declaration, so any tier declared at or after the
     * required one qualifies.
     */
    public boolean canBindTo(WitchcraftTier tier) {
        return tier.ordinal() >= requiredTier.ordinal();
    }

    /**
     * A linear scan over all constants; an unknown or null id gives an empty Optional.
     */
    public static Optional<WitchcraftSpell> fromId(String id) {
        return Arrays.stream(values()).filter(spell -> spell.id.equals(id)).findFirst();
    }

    /**
     * Treats the reagents as a multiset by removing one match per placed stack. For FIREBALL, the
     * fire flask, fire charge, paper and nugget placed in any order each find a match, so the
     * result is true. Two papers and no nugget has the right size, but the second paper finds
     * nothing left to remove, so the result is false. An empty stack also fails.
     */
    public boolean matchesReagents(WitchcraftTier tier, List<ItemStack> placed) {
        if (!canBindTo(tier) || placed.size() != reagents.size()) {
            return false;
        }
        List<Item> missing = new ArrayList<>(reagents);
        for (ItemStack stack : placed) {
            if (stack.isEmpty() || !missing.remove(stack.getItem())) {
                return false;
            }
        }
        return missing.isEmpty();
    }

    /**
     * A caster below a spell's tier cannot get that spell even with the exact reagents, so the
     * search moves on to later constants.
     */
    public static Optional<WitchcraftSpell> fromReagents(WitchcraftTier tier, List<ItemStack> placed) {
        return Arrays.stream(values()).filter(spell -> spell.matchesReagents(tier, placed)).findFirst();
    }

    /**
     * True for an item in any spell's list, regardless of tier, so shared items such as paper
     * count.
     */
    public static boolean isSpellReagent(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return Arrays.stream(values()).anyMatch(spell -> spell.reagents.contains(stack.getItem()));
    }

    /**
     * Called while each constant is built, so these lookups happen when the enum is first loaded.
     */
    private static Item flask(EssentiaAspect aspect) {
        return ModItems.ESSENTIA_FLASKS.get(aspect).get();
    }
}
