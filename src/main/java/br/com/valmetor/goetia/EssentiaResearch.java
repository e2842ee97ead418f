package br.com.valmetor.goetia;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Answers which Essentia aspect a block carries for the Detective Lens. The table matches words
 * of the block's registry path, in insertion order, and the first match wins.
 */
public final class EssentiaResearch {
    /**
     * More specific words come first: "redstone_ore" must hit ENERGY before "ore" gives METAL, and
     * "sandstone" must hit DUST before "stone" gives STONE.
     */
    private static final Map<String, EssentiaAspect> BY_WORD = new LinkedHashMap<>();

    static {
        // grass_block is ground, not a plant; the later "grass" word would give PLANT.
        put(EssentiaAspect.EARTH, "grass_block");
        // sea_lantern is light and crying obsidian is chaos; the later "sea_" and "obsidian" words would win.
        put(EssentiaAspect.LIGHT, "sea_lantern");
        put(EssentiaAspect.CHAOS, "crying");
        put(EssentiaAspect.ENERGY, "redstone", "lightning_rod", "beacon");
        put(EssentiaAspect.LAVA, "lava", "magma");
        put(EssentiaAspect.FIRE, "fire", "netherrack", "campfire", "furnace", "blaze");
        put(EssentiaAspect.STEAM, "bubble_column");
        put(EssentiaAspect.OCEAN, "prismarine", "sea_", "coral", "kelp");
        put(EssentiaAspect.WATER, "water", "sponge");
        put(EssentiaAspect.FROST, "ice", "snow", "powder_snow");
        put(EssentiaAspect.MUD, "mud");
        put(EssentiaAspect.CLAY, "clay", "terracotta");
        put(EssentiaAspect.BRICK, "brick");
        put(EssentiaAspect.DUST, "sandstone", "sand", "gravel", "concrete_powder");
        put(EssentiaAspect.METAL, "iron", "gold", "copper", "netherite", "anvil", "chain", "_ore", "raw_");
        put(EssentiaAspect.MAGIC, "amethyst", "enchanting", "end_portal", "end_stone");
        put(EssentiaAspect.BOOK, "bookshelf", "lectern");
        put(EssentiaAspect.CAULDRON, "cauldron");
        put(EssentiaAspect.POTION, "brewing_stand");
        put(EssentiaAspect.DARKNESS, "obsidian", "sculk", "blackstone", "basalt");
        put(EssentiaAspect.DEATH, "soul", "skull", "wither");
        put(EssentiaAspect.CORPSE, "bone");
        put(EssentiaAspect.LIGHT, "glowstone", "torch", "lantern", "lamp", "shroomlight", "froglight", "sea_lantern");
        put(EssentiaAspect.ORDER, "glass", "quartz");
        put(EssentiaAspect.CHAOS, "tnt", "crying");
        put(EssentiaAspect.WOOD, "log", "planks", "wood", "stem", "hyphae", "bamboo");
        put(EssentiaAspect.FOREST, "leaves", "sapling", "vine");
        put(EssentiaAspect.PLANT, "flower", "grass", "fern", "wheat", "carrot", "potato", "beetroot", "melon", "pumpkin",
                "cactus", "sugar_cane", "moss", "lily", "tulip", "dandelion", "poppy", "orchid", "allium", "daisy", "rose", "mushroom");
        put(EssentiaAspect.EGG, "egg");
        put(EssentiaAspect.LIFE, "hay", "honey", "bee", "slime");
        put(EssentiaAspect.TOOL, "crafting_table", "smithing", "stonecutter", "grindstone", "loom", "fletching");
        put(EssentiaAspect.STONE, "stone", "cobble", "deepslate", "andesite", "diorite", "granite", "tuff", "calcite", "bedrock");
        put(EssentiaAspect.EARTH, "dirt", "farmland", "podzol", "mycelium", "path", "root");
        put(EssentiaAspect.PAPER, "wool", "carpet", "banner");
    }

    private EssentiaResearch() {
    }

    private static void put(EssentiaAspect aspect, String... words) {
        for (String word : words) BY_WORD.putIfAbsent(word, aspect);
    }

    /**
     * Returns null for air and for any block no word matches: the lens then finds no Essentia.
     * Blocks of the "goetia" namespace that match no word carry MANA.
     */
    public static EssentiaAspect aspectOf(BlockState state) {
        if (state == null || state.isAir()) return null;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (id == null) return null;
        String path = id.getPath();
        for (Map.Entry<String, EssentiaAspect> entry : BY_WORD.entrySet()) {
            if (path.contains(entry.getKey())) return entry.getValue();
        }
        return "goetia".equals(id.getNamespace()) ? EssentiaAspect.MANA : null;
    }

    /**
     * The block's registry id as text, for example "minecraft:stone". EssentiaData turns it into
     * the per-player scan key.
     */
    public static String blockId(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return id == null ? "minecraft:air" : id.toString();
    }
}
