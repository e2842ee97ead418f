/*
 * Defines the fixed set of essentia aspects, each with a stored id, a name shown to players and a
 * chat color, and the table that turns two aspects into a third. EssentiaData builds its
 * persistent keys from the id and shows amounts with the name and color. EssentiaFlaskItem shows
 * the same name and color on flasks. combine runs one fixed chain of pair checks, using matches
 * for pairs that work in either order, and returns the first result. Because the first result
 * wins, the order of its branches is part of the recipe data.
 */
package br.com.valmetor.goetia;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;

/**
 * values() returns the constants in the order written below. That order fixes FLASK_ASPECTS, the
 * order in which EssentiaData.summary lists amounts, and the order in which EssentiaData.selected
 * searches.
 */
public enum EssentiaAspect {
    /**
     * The first argument is the id that EssentiaData adds to its stored keys, so changing one
     * means amounts, known flags and a selection saved under the old id are no longer read. The
     * ids are distinct lowercase words, which lets selected map a stored id back to exactly one
     * constant.
     */
    FIRE("fire", "Fogo", ChatFormatting.RED),
    AIR("air", "Ar", ChatFormatting.YELLOW),
    WATER("water", "Água", ChatFormatting.AQUA),
    EARTH("earth", "Terra", ChatFormatting.GREEN),
    MANA("mana", "Mana", ChatFormatting.LIGHT_PURPLE),
    DARKNESS("darkness", "Trevas", ChatFormatting.DARK_PURPLE),
    ORDER("order", "Ordem", ChatFormatting.WHITE),
    CHAOS("chaos", "Caos", ChatFormatting.DARK_PURPLE),
    MUD("mud", "Lama", ChatFormatting.GOLD),
    LAVA("lava", "Lava", ChatFormatting.DARK_RED),
    STEAM("steam", "Vapor", ChatFormatting.GRAY),
    DUST("dust", "Poeira", ChatFormatting.YELLOW),
    ENERGY("energy", "Energia", ChatFormatting.GOLD),
    RAIN("rain", "Chuva", ChatFormatting.BLUE),
    PRESSURE("pressure", "Pressão", ChatFormatting.DARK_BLUE),
    STONE("stone", "Pedra", ChatFormatting.DARK_GRAY),
    OCEAN("ocean", "Oceano", ChatFormatting.DARK_AQUA),
    PLANT("plant", "Planta", ChatFormatting.GREEN),
    FOREST("forest", "Floresta", ChatFormatting.DARK_GREEN),
    CLAY("clay", "Argila", ChatFormatting.GOLD),
    LIFE("life", "Vida", ChatFormatting.LIGHT_PURPLE),
    BACTERIA("bacteria", "Bactéria", ChatFormatting.DARK_GREEN),
    EGG("egg", "Ovo", ChatFormatting.WHITE),
    BIRD("bird", "Pássaro", ChatFormatting.AQUA),
    FISH("fish", "Peixe", ChatFormatting.BLUE),
    LIZARD("lizard", "Lagarto", ChatFormatting.DARK_GREEN),
    METAL("metal", "Metal", ChatFormatting.GRAY),
    BRICK("brick", "Tijolo", ChatFormatting.RED),
    CORPSE("corpse", "Cadáver", ChatFormatting.DARK_GRAY),
    HUMAN("human", "Humano", ChatFormatting.GOLD),
    TOOL("tool", "Ferramenta", ChatFormatting.DARK_GRAY),
    PAPER("paper", "Papel", ChatFormatting.WHITE),
    BOOK("book", "Livro", ChatFormatting.GOLD),
    ELECTRICITY("electricity", "Eletricidade", ChatFormatting.YELLOW),
    MAGIC("magic", "Magia", ChatFormatting.LIGHT_PURPLE),
    TIME("time", "Tempo", ChatFormatting.DARK_AQUA),
    DEATH("death", "Morte", ChatFormatting.DARK_GRAY),
    SPELL("spell", "Feitiço", ChatFormatting.DARK_PURPLE),
    CAULDRON("cauldron", "Caldeirão", ChatFormatting.DARK_GRAY),
    POTION("potion", "Poção", ChatFormatting.LIGHT_PURPLE),
    WOOD("wood", "Madeira", ChatFormatting.GOLD),
    WAND("wand", "Varinha", ChatFormatting.LIGHT_PURPLE),
    BLOOD("blood", "Sangue", ChatFormatting.DARK_RED),
    VAMPIRE("vampire", "Vampiro", ChatFormatting.DARK_RED),
    WEREWOLF("werewolf", "Lobisomem", ChatFormatting.GRAY),
    ZOMBIE("zombie", "Zumbi", ChatFormatting.DARK_GREEN),
    MUMMY("mummy", "Múmia", ChatFormatting.GOLD),
    FRANKENSTEIN("frankenstein", "Frankenstein", ChatFormatting.GREEN),
    GOLEM("golem", "Golem", ChatFormatting.DARK_GRAY),
    MAGE("mage", "Mago", ChatFormatting.LIGHT_PURPLE),
    WITCH("witch", "Bruxa", ChatFormatting.DARK_PURPLE),
    GHOST("ghost", "Fantasma", ChatFormatting.WHITE),
    MERMAID("mermaid", "Sereia", ChatFormatting.AQUA),
    DRAGON("dragon", "Dragão", ChatFormatting.DARK_RED),
    PHOENIX("phoenix", "Fênix", ChatFormatting.GOLD),
    UNICORN("unicorn", "Unicórnio", ChatFormatting.LIGHT_PURPLE),
    PEGASUS("pegasus", "Pégaso", ChatFormatting.WHITE),
    GARGOYLE("gargoyle", "Gárgula", ChatFormatting.DARK_GRAY),
    ANIMAL("animal", "Animal", ChatFormatting.GRAY),
    BEAST("beast", "Fera", ChatFormatting.RED),
    LIGHT("light", "Luz", ChatFormatting.YELLOW),
    SHADOW("shadow", "Sombra", ChatFormatting.DARK_PURPLE),
    HEALING("healing", "Cura", ChatFormatting.AQUA),
    POISON("poison", "Veneno", ChatFormatting.DARK_GREEN),
    FROST("frost", "Gelo", ChatFormatting.AQUA),
    LIGHTNING("lightning", "Relâmpago", ChatFormatting.YELLOW),
    SOUND("sound", "Som", ChatFormatting.WHITE),
    MOTION("motion", "Movimento", ChatFormatting.YELLOW),
    GRAVITY("gravity", "Gravidade", ChatFormatting.DARK_BLUE),
    PROTECTION("protection", "Proteção", ChatFormatting.BLUE),
    KNOWLEDGE("knowledge", "Conhecimento", ChatFormatting.AQUA),
    MEMORY("memory", "Memória", ChatFormatting.LIGHT_PURPLE),
    DREAM("dream", "Sonho", ChatFormatting.LIGHT_PURPLE),
    LUCK("luck", "Sorte", ChatFormatting.GREEN),
    LOVE("love", "Amor", ChatFormatting.LIGHT_PURPLE),
    FEAR("fear", "Medo", ChatFormatting.DARK_PURPLE),
    RAGE("rage", "Fúria", ChatFormatting.RED),
    PURITY("purity", "Pureza", ChatFormatting.WHITE),
    GOODNESS("goodness", "Bondade", ChatFormatting.GOLD),
    CORRUPTION("corruption", "Corrupção", ChatFormatting.DARK_PURPLE),
    REBIRTH("rebirth", "Renascimento", ChatFormatting.GOLD);

    /**
     * Holds every constant in declaration order, 81 in all, the same set as values(). List.of
     * makes the list unmodifiable.
     */
    public static final List<EssentiaAspect> FLASK_ASPECTS = List.of(values());
    /**
     * The four base elements, then nine aspects that combine makes from those four alone. For
     * example, EARTH with WATER gives MUD, and LAVA with AIR gives STONE.
     */
    public static final List<EssentiaAspect> ELEMENTAL_SCROLL_ASPECTS = List.of(
            WATER, FIRE, EARTH, AIR, MUD, LAVA, STEAM, DUST,
            ENERGY, RAIN, PRESSURE, STONE, OCEAN
    );

    /**
     * Key fragment: EssentiaData stores amounts under goetia_essentia_ plus this id and the known
     * flag under goetia_essentia_known_ plus it.
     */
    private final String id;
    /**
     * Shown to players in the chat summary and in flask names and tooltips, while stored data uses
     * id instead.
     */
    private final String displayName;
    private final ChatFormatting color;

    EssentiaAspect(String id, String displayName, ChatFormatting color) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public ChatFormatting color() { return color; }

    /**
     * Returns the aspect made by mixing two aspects. Argument order does not matter where matches
     * tests both orders, so combine(WATER, EARTH) and combine(EARTH, WATER) both give MUD.
     * Branches are tested top to bottom and the first matching pair wins. Five pairs make one
     * aspect in each order: the higher branch takes its written order alone, so AIR then WATER
     * gives RAIN and WATER then AIR gives FROST. A pair that is listed nowhere, such as FIRE with
     * FIRE, gives an empty Optional. A null argument never equals a listed constant, so it also
     * gives empty rather than throwing.
     */
    public static Optional<EssentiaAspect> combine(EssentiaAspect first, EssentiaAspect second) {
        if (matches(first, second, EARTH, WATER)) {
            return Optional.of(MUD);
        } else if (matches(first, second, EARTH, FIRE)) {
            return Optional.of(LAVA);
        } else if (matches(first, second, WATER, FIRE)) {
            return Optional.of(STEAM);
        } else if (matches(first, second, AIR, EARTH)) {
            return Optional.of(DUST);
        } else if (matches(first, second, AIR, FIRE)) {
            return Optional.of(ENERGY);
        } else if (first == AIR && second == WATER) {
            return Optional.of(RAIN);
        } else if (matches(first, second, AIR, AIR)) {
            return Optional.of(PRESSURE);
        } else if (matches(first, second, LAVA, AIR)) {
            return Optional.of(STONE);
        } else if (matches(first, second, WATER, WATER)) {
            return Optional.of(OCEAN);
        } else if (matches(first, second, RAIN, EARTH)) {
            return Optional.of(PLANT);
        } else if (matches(first, second, PLANT, PLANT)) {
            return Optional.of(FOREST);
        } else if (matches(first, second, MUD, STONE)) {
            return Optional.of(CLAY);
        } else if (matches(first, second, ENERGY, MUD)) {
            return Optional.of(LIFE);
        } else if (matches(first, second, LIFE, MUD)) {
            return Optional.of(BACTERIA);
        } else if (matches(first, second, LIFE, STONE)) {
            return Optional.of(EGG);
        } else if (matches(first, second, EGG, AIR)) {
            return Optional.of(BIRD);
        } else if (matches(first, second, LIFE, OCEAN)) {
            return Optional.of(FISH);
        } else if (matches(first, second, EGG, MUD)) {
            return Optional.of(LIZARD);
        } else if (matches(first, second, STONE, FIRE)) {
            return Optional.of(METAL);
        } else if (matches(first, second, CLAY, FIRE)) {
            return Optional.of(BRICK);
        } else if (first == LIFE && second == CLAY) {
            return Optional.of(HUMAN);
        } else if (matches(first, second, HUMAN, METAL)) {
            return Optional.of(TOOL);
        } else if (matches(first, second, DUST, PRESSURE)) {
            return Optional.of(TIME);
        } else if (matches(first, second, HUMAN, TIME)) {
            return Optional.of(DEATH);
        } else if (matches(first, second, HUMAN, TOOL)) {
            return Optional.of(BLOOD);
        } else if (matches(first, second, ENERGY, LIFE)) {
            return Optional.of(MAGIC);
        } else if (matches(first, second, MAGIC, BOOK)) {
            return Optional.of(SPELL);
        } else if (matches(first, second, METAL, MAGIC)) {
            return Optional.of(CAULDRON);
        } else if (matches(first, second, WATER, CAULDRON)) {
            return Optional.of(POTION);
        } else if (matches(first, second, LIFE, EARTH)) {
            return Optional.of(ANIMAL);
        } else if (matches(first, second, ANIMAL, RAGE)) {
            return Optional.of(BEAST);
        } else if (matches(first, second, HUMAN, BLOOD)) {
            return Optional.of(VAMPIRE);
        } else if (matches(first, second, HUMAN, BEAST)) {
            return Optional.of(WEREWOLF);
        } else if (matches(first, second, CORPSE, LIFE)) {
            return Optional.of(ZOMBIE);
        } else if (matches(first, second, CORPSE, PAPER)) {
            return Optional.of(MUMMY);
        } else if (matches(first, second, CORPSE, ELECTRICITY)) {
            return Optional.of(FRANKENSTEIN);
        } else if (matches(first, second, CLAY, LIFE)) {
            return Optional.of(GOLEM);
        } else if (matches(first, second, HUMAN, MAGIC)) {
            return Optional.of(MAGE);
        } else if (matches(first, second, HUMAN, CAULDRON)) {
            return Optional.of(WITCH);
        } else if (matches(first, second, HUMAN, DEATH)) {
            return Optional.of(GHOST);
        } else if (matches(first, second, HUMAN, FISH)) {
            return Optional.of(MERMAID);
        } else if (matches(first, second, LIZARD, FIRE)) {
            return Optional.of(DRAGON);
        } else if (matches(first, second, BIRD, FIRE)) {
            return Optional.of(PHOENIX);
        } else if (matches(first, second, ANIMAL, MAGIC)) {
            return Optional.of(UNICORN);
        } else if (matches(first, second, ANIMAL, BIRD)) {
            return Optional.of(PEGASUS);
        } else if (matches(first, second, STONE, BEAST)) {
            return Optional.of(GARGOYLE);
        } else if (matches(first, second, ENERGY, ORDER)) {
            return Optional.of(LIGHT);
        } else if (matches(first, second, DARKNESS, AIR)) {
            return Optional.of(SHADOW);
        } else if (matches(first, second, LIFE, WATER)) {
            return Optional.of(HEALING);
        } else if (first == LIFE && second == DARKNESS) {
            return Optional.of(POISON);
        } else if (matches(first, second, WATER, AIR)) {
            return Optional.of(FROST);
        } else if (first == ENERGY && second == AIR) {
            return Optional.of(LIGHTNING);
        } else if (matches(first, second, AIR, ENERGY)) {
            return Optional.of(SOUND);
        } else if (matches(first, second, AIR, PRESSURE)) {
            return Optional.of(MOTION);
        } else if (matches(first, second, EARTH, PRESSURE)) {
            return Optional.of(GRAVITY);
        } else if (matches(first, second, ORDER, EARTH)) {
            return Optional.of(PROTECTION);
        } else if (matches(first, second, MAGIC, TIME)) {
            return Optional.of(MEMORY);
        } else if (matches(first, second, MAGIC, DARKNESS)) {
            return Optional.of(DREAM);
        } else if (matches(first, second, ORDER, CHAOS)) {
            return Optional.of(LUCK);
        } else if (matches(first, second, LIFE, GOODNESS)) {
            return Optional.of(LOVE);
        } else if (matches(first, second, DARKNESS, LIFE)) {
            return Optional.of(FEAR);
        } else if (first == FIRE && second == LIFE) {
            return Optional.of(RAGE);
        } else if (matches(first, second, WATER, ORDER)) {
            return Optional.of(PURITY);
        } else if (matches(first, second, PURITY, LIFE)) {
            return Optional.of(GOODNESS);
        } else if (matches(first, second, DARKNESS, CHAOS)) {
            return Optional.of(CORRUPTION);
        } else if (matches(first, second, LIFE, FIRE)) {
            return Optional.of(REBIRTH);
        }
        // Also reached for any pair containing MANA, WOOD, WAND or KNOWLEDGE, since none of them
        // appears in a branch. No branch returns FIRE, AIR, WATER, EARTH, MANA, DARKNESS, ORDER,
        // CHAOS, CORPSE, PAPER, BOOK, ELECTRICITY, WOOD, WAND or KNOWLEDGE, so combine cannot
        // produce them.
        return Optional.empty();
    }

    private static boolean matches(
            EssentiaAspect first,
            EssentiaAspect second,
            EssentiaAspect a,
            EssentiaAspect b
    ) {
        // && binds tighter than ||, so this reads as (first is a and second is b) or (first is b
        // and second is a). When a equals b, as with AIR and AIR, both halves test the same thing
        // and only the doubled pair matches. Comparing with == keeps a null argument from
        // throwing.
        return first == a && second == b || first == b && second == a;
    }
}
