// Stand-in for Minecraft's Items: the vanilla items the mod and the stand-in name, registered under their ids (block items for every vanilla block).
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /** Blocks are created first, so the block items below find them. */
    private static final Block BLOCKS_FIRST = Blocks.AIR;
    private static final Holder<ArmorMaterial> DIAMOND_MATERIAL = diamondMaterial();

    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    /**
     * The bucket, glass bottle, filled buckets, honey bottle, books, ender pearl, ender eye,
     * snowball, wind charge, end crystal, experience bottle, goat horn and shield are plain Item
     * instances in this stub, with no use behaviour; vanilla gives each its own item class. Flint
     * and steel, fire charge, bone meal, arrow and lead below are likewise plain Item instances.
     */
    public static final Item BUCKET = reg("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item GLASS_BOTTLE = reg("glass_bottle", new Item(new Item.Properties()));
    public static final Item WATER_BUCKET = reg("water_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item LAVA_BUCKET = reg("lava_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item MILK_BUCKET = reg("milk_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item HONEY_BOTTLE = reg("honey_bottle", new Item(new Item.Properties().craftRemainder(GLASS_BOTTLE).food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.1F).build()).stacksTo(16)));
    public static final Item GOLDEN_APPLE = reg("golden_apple", new Item(new Item.Properties().rarity(Rarity.RARE).food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().effect(() -> new MobEffectInstance(MobEffects.REGENERATION, 100, 1), 1.0F).effect(() -> new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0), 1.0F).build())));
    public static final Item BOOK = reg("book", new Item(new Item.Properties()));
    public static final Item ENCHANTED_BOOK = reg("enchanted_book", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final Item KNOWLEDGE_BOOK = reg("knowledge_book", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));
    public static final Item COMPASS = reg("compass", new CompassItem(new Item.Properties()));
    public static final Item ENDER_PEARL = reg("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    public static final Item ENDER_EYE = reg("ender_eye", new Item(new Item.Properties()));
    public static final Item SNOWBALL = reg("snowball", new Item(new Item.Properties().stacksTo(16)));
    public static final Item WIND_CHARGE = reg("wind_charge", new Item(new Item.Properties()));
    public static final Item END_CRYSTAL = reg("end_crystal", new Item(new Item.Properties().rarity(Rarity.RARE)));
    public static final Item EXPERIENCE_BOTTLE = reg("experience_bottle", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item GOAT_HORN = reg("goat_horn", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final Item HEART_OF_THE_SEA = reg("heart_of_the_sea", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item NETHER_STAR = reg("nether_star", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item TOTEM_OF_UNDYING = reg("totem_of_undying", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final Item SHIELD = reg("shield", new Item(new Item.Properties().durability(336)));
    public static final Item BOW = reg("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item IRON_SWORD = reg("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties().attributes(SwordItem.createAttributes(Tiers.IRON, 3, -2.4F))));
    public static final Item DIAMOND_SWORD = reg("diamond_sword", new SwordItem(Tiers.DIAMOND, new Item.Properties().attributes(SwordItem.createAttributes(Tiers.DIAMOND, 3, -2.4F))));
    public static final Item NETHERITE_SWORD = reg("netherite_sword", new SwordItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(SwordItem.createAttributes(Tiers.NETHERITE, 3, -2.4F))));
    public static final Item NETHERITE_PICKAXE = reg("netherite_pickaxe", new PickaxeItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(PickaxeItem.defaultAttributes(Tiers.NETHERITE))));
    public static final Item NETHERITE_AXE = reg("netherite_axe", new AxeItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(AxeItem.defaultAttributes(Tiers.NETHERITE))));
    public static final Item NETHERITE_SHOVEL = reg("netherite_shovel", new ShovelItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(ShovelItem.defaultAttributes(Tiers.NETHERITE))));
    public static final Item NETHERITE_HOE = reg("netherite_hoe", new HoeItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(HoeItem.defaultAttributes(Tiers.NETHERITE))));
    public static final Item DIAMOND_HELMET = armor("diamond_helmet", ArmorItem.Type.HELMET);
    public static final Item DIAMOND_CHESTPLATE = armor("diamond_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final Item DIAMOND_LEGGINGS = armor("diamond_leggings", ArmorItem.Type.LEGGINGS);
    public static final Item DIAMOND_BOOTS = armor("diamond_boots", ArmorItem.Type.BOOTS);
    public static final Item ACACIA_LOG = block("acacia_log");
    public static final Item ACACIA_PLANKS = block("acacia_planks");
    public static final Item AMETHYST_CLUSTER = block("amethyst_cluster");
    public static final Item AZALEA = block("azalea");
    public static final Item BAMBOO = block("bamboo");
    public static final Item BASALT = block("basalt");
    public static final Item BIRCH_LOG = block("birch_log");
    public static final Item BIRCH_PLANKS = block("birch_planks");
    public static final Item BLACKSTONE = block("blackstone");
    public static final Item BLUE_ICE = block("blue_ice");
    public static final Item CACTUS = block("cactus");
    public static final Item CANDLE = block("candle");
    public static final Item CHAIN = block("chain");
    public static final Item CHERRY_LOG = block("cherry_log");
    public static final Item CHERRY_PLANKS = block("cherry_planks");
    public static final Item COBBLESTONE = block("cobblestone");
    public static final Item COBBLESTONE_SLAB = block("cobblestone_slab");
    public static final Item COPPER_BLOCK = block("copper_block");
    public static final Item CRAFTING_TABLE = block("crafting_table");
    public static final Item CRIMSON_FUNGUS = block("crimson_fungus");
    public static final Item CRIMSON_ROOTS = block("crimson_roots");
    public static final Item CRYING_OBSIDIAN = block("crying_obsidian");
    public static final Item DARK_OAK_LOG = block("dark_oak_log");
    public static final Item DARK_OAK_PLANKS = block("dark_oak_planks");
    public static final Item DEEPSLATE_IRON_ORE = block("deepslate_iron_ore");
    public static final Item GILDED_BLACKSTONE = block("gilded_blackstone");
    public static final Item GLASS = block("glass");
    public static final Item GLOW_LICHEN = block("glow_lichen");
    public static final Item GOLD_BLOCK = block("gold_block");
    public static final Item GRASS_BLOCK = block("grass_block");
    public static final Item IRON_BLOCK = block("iron_block");
    public static final Item IRON_ORE = block("iron_ore");
    public static final Item JUNGLE_LOG = block("jungle_log");
    public static final Item JUNGLE_PLANKS = block("jungle_planks");
    public static final Item KELP = block("kelp");
    public static final Item LIGHTNING_ROD = block("lightning_rod");
    public static final Item LILAC = block("lilac");
    public static final Item LILY_PAD = block("lily_pad");
    public static final Item MANGROVE_LOG = block("mangrove_log");
    public static final Item MANGROVE_PLANKS = block("mangrove_planks");
    public static final Item MOSS_BLOCK = block("moss_block");
    public static final Item OAK_LEAVES = block("oak_leaves");
    public static final Item OAK_LOG = block("oak_log");
    public static final Item OAK_PLANKS = block("oak_planks");
    public static final Item OBSIDIAN = block("obsidian");
    public static final Item PACKED_ICE = block("packed_ice");
    public static final Item SAND = block("sand");
    public static final Item SEA_PICKLE = block("sea_pickle");
    public static final Item SHROOMLIGHT = block("shroomlight");
    public static final Item SOUL_SAND = block("soul_sand");
    public static final Item SOUL_SOIL = block("soul_soil");
    public static final Item SPORE_BLOSSOM = block("spore_blossom");
    public static final Item SPRUCE_LOG = block("spruce_log");
    public static final Item SPRUCE_PLANKS = block("spruce_planks");
    public static final Item STONE = block("stone");
    public static final Item STONE_BRICKS = block("stone_bricks");
    public static final Item SUGAR_CANE = block("sugar_cane");
    public static final Item SUNFLOWER = block("sunflower");
    public static final Item VINE = block("vine");
    public static final Item WARPED_FUNGUS = block("warped_fungus");
    public static final Item WARPED_ROOTS = block("warped_roots");
    public static final Item WITHER_ROSE = block("wither_rose");
    public static final Item DIRT = block("dirt");
    public static final Item BEDROCK = block("bedrock");
    public static final Item GRAVEL = block("gravel");
    public static final Item COAL_ORE = block("coal_ore");
    public static final Item GOLD_ORE = block("gold_ore");
    public static final Item DIAMOND_ORE = block("diamond_ore");
    public static final Item TORCH = block("torch");
    public static final Item FURNACE = block("furnace");
    public static final Item CHEST = block("chest");
    public static final Item CAULDRON = block("cauldron");
    public static final Item BARREL = block("barrel");
    public static final Item DISPENSER = block("dispenser");
    public static final Item SMOOTH_STONE = block("smooth_stone");
    public static final Item WHEAT_SEEDS = named("wheat_seeds", "wheat", new Item.Properties());
    public static final Item BEETROOT_SEEDS = named("beetroot_seeds", "beetroots", new Item.Properties());
    public static final Item MELON_SEEDS = named("melon_seeds", "melon_stem", new Item.Properties());
    public static final Item PUMPKIN_SEEDS = named("pumpkin_seeds", "pumpkin_stem", new Item.Properties());
    public static final Item COCOA_BEANS = named("cocoa_beans", "cocoa", new Item.Properties());
    public static final Item NETHER_WART = named("nether_wart", "nether_wart", new Item.Properties());
    public static final Item STRING = named("string", "tripwire", new Item.Properties());
    public static final Item REDSTONE = named("redstone", "redstone_wire", new Item.Properties());
    public static final Item BAKED_POTATO = reg("baked_potato", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6F).build())));
    public static final Item BEEF = reg("beef", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.3F).build())));
    /**
     * Vanilla raw chicken also has a 30% chance of giving hunger when eaten; this stub gives no
     * effect.
     */
    public static final Item CHICKEN = reg("chicken", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build())));
    public static final Item COD = reg("cod", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1F).build())));
    public static final Item COOKED_BEEF = reg("cooked_beef", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).build())));
    public static final Item COOKED_CHICKEN = reg("cooked_chicken", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6F).build())));
    public static final Item COOKED_PORKCHOP = reg("cooked_porkchop", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).build())));
    public static final Item DRIED_KELP = reg("dried_kelp", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.3F).fast().build())));
    public static final Item MUTTON = reg("mutton", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build())));
    public static final Item PORKCHOP = reg("porkchop", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.3F).build())));
    /**
     * Vanilla pufferfish also gives poison, hunger and nausea when eaten; this stub gives no
     * effect.
     */
    public static final Item PUFFERFISH = reg("pufferfish", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1F).build())));
    public static final Item RABBIT = reg("rabbit", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.3F).build())));
    public static final Item ROTTEN_FLESH = reg("rotten_flesh", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.1F).effect(() -> new MobEffectInstance(MobEffects.HUNGER, 600, 0), 0.8F).build())));
    public static final Item SALMON = reg("salmon", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1F).build())));
    public static final Item SPIDER_EYE = reg("spider_eye", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.8F).effect(() -> new MobEffectInstance(MobEffects.POISON, 100, 0), 1.0F).build())));
    public static final Item TROPICAL_FISH = reg("tropical_fish", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1F).build())));
    /**
     * Plain food in this stub; vanilla chorus fruit also teleports whoever eats it.
     */
    public static final Item CHORUS_FRUIT = reg("chorus_fruit", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3F).alwaysEdible().build())));
    public static final Item APPLE = reg("apple", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3F).build())));
    public static final Item BREAD = reg("bread", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6F).build())));
    public static final Item CARROT = reg("carrot", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.6F).build())));
    public static final Item POTATO = named("potato", "potatoes", new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.3F).build()));
    public static final Item SWEET_BERRIES = named("sweet_berries", "sweet_berry_bush", new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1F).build()));
    public static final Item GLOW_BERRIES = named("glow_berries", "cave_vines", new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1F).build()));
    public static final Item AMETHYST_SHARD = reg("amethyst_shard", new Item(new Item.Properties()));
    public static final Item ARROW = reg("arrow", new Item(new Item.Properties()));
    public static final Item BLAZE_POWDER = reg("blaze_powder", new Item(new Item.Properties()));
    public static final Item BLAZE_ROD = reg("blaze_rod", new Item(new Item.Properties()));
    public static final Item BONE = reg("bone", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = reg("bone_meal", new Item(new Item.Properties()));
    public static final Item BRICK = reg("brick", new Item(new Item.Properties()));
    public static final Item CHARCOAL = reg("charcoal", new Item(new Item.Properties()));
    public static final Item CLAY_BALL = reg("clay_ball", new Item(new Item.Properties()));
    public static final Item CLOCK = reg("clock", new Item(new Item.Properties()));
    public static final Item COAL = reg("coal", new Item(new Item.Properties()));
    public static final Item COPPER_INGOT = reg("copper_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = reg("diamond", new Item(new Item.Properties()));
    public static final Item ECHO_SHARD = reg("echo_shard", new Item(new Item.Properties()));
    public static final Item EMERALD = reg("emerald", new Item(new Item.Properties()));
    public static final Item FEATHER = reg("feather", new Item(new Item.Properties()));
    public static final Item FERMENTED_SPIDER_EYE = reg("fermented_spider_eye", new Item(new Item.Properties()));
    public static final Item FIRE_CHARGE = reg("fire_charge", new Item(new Item.Properties()));
    public static final Item FLINT = reg("flint", new Item(new Item.Properties()));
    public static final Item FLINT_AND_STEEL = reg("flint_and_steel", new Item(new Item.Properties().stacksTo(1)));
    public static final Item SUGAR = reg("sugar", new Item(new Item.Properties()));
    public static final Item GHAST_TEAR = reg("ghast_tear", new Item(new Item.Properties()));
    public static final Item GLISTERING_MELON_SLICE = reg("glistering_melon_slice", new Item(new Item.Properties()));
    public static final Item GLOWSTONE_DUST = reg("glowstone_dust", new Item(new Item.Properties()));
    public static final Item GLOW_INK_SAC = reg("glow_ink_sac", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = reg("gold_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_NUGGET = reg("gold_nugget", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = reg("gunpowder", new Item(new Item.Properties()));
    public static final Item HONEYCOMB = reg("honeycomb", new Item(new Item.Properties()));
    public static final Item INK_SAC = reg("ink_sac", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = reg("iron_ingot", new Item(new Item.Properties()));
    public static final Item IRON_NUGGET = reg("iron_nugget", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = reg("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item LEAD = reg("lead", new Item(new Item.Properties()));
    public static final Item LEATHER = reg("leather", new Item(new Item.Properties()));
    public static final Item MAGMA_CREAM = reg("magma_cream", new Item(new Item.Properties()));
    public static final Item NAUTILUS_SHELL = reg("nautilus_shell", new Item(new Item.Properties()));
    public static final Item NETHER_BRICK = reg("nether_brick", new Item(new Item.Properties()));
    public static final Item PAPER = reg("paper", new Item(new Item.Properties()));
    public static final Item PHANTOM_MEMBRANE = reg("phantom_membrane", new Item(new Item.Properties()));
    public static final Item POPPED_CHORUS_FRUIT = reg("popped_chorus_fruit", new Item(new Item.Properties()));
    public static final Item PRISMARINE_CRYSTALS = reg("prismarine_crystals", new Item(new Item.Properties()));
    public static final Item PRISMARINE_SHARD = reg("prismarine_shard", new Item(new Item.Properties()));
    public static final Item QUARTZ = reg("quartz", new Item(new Item.Properties()));
    public static final Item RABBIT_FOOT = reg("rabbit_foot", new Item(new Item.Properties()));
    public static final Item RAW_COPPER = reg("raw_copper", new Item(new Item.Properties()));
    public static final Item RAW_GOLD = reg("raw_gold", new Item(new Item.Properties()));
    public static final Item RAW_IRON = reg("raw_iron", new Item(new Item.Properties()));
    public static final Item SLIME_BALL = reg("slime_ball", new Item(new Item.Properties()));
    public static final Item STICK = reg("stick", new Item(new Item.Properties()));
    public static final Item WHEAT = reg("wheat", new Item(new Item.Properties()));
    public static final Item WHITE_DYE = reg("white_dye", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = reg("netherite_ingot", new Item(new Item.Properties()));
    public static final Item NETHERITE_SCRAP = reg("netherite_scrap", new Item(new Item.Properties()));

    static {
        // Every vanilla block that has no item yet gets a plain block item under its own id.
        for (ResourceLocation id : List.copyOf(BuiltInRegistries.BLOCK.keySet())) {
            Block block = BuiltInRegistries.BLOCK.get(id);
            // Every block except air ends up with an item here, unlike vanilla, where some blocks,
            // such as wall torches and fire, have no item at all.
            if (block != Blocks.AIR && !Item.BY_BLOCK.containsKey(block) && !BuiltInRegistries.ITEM.containsKey(id)) {
                Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
            }
        }
        // Vanilla fills item tags from data packs, not here; these suffix and id checks give much
        // smaller tags, for example no crimson_stem in logs and no dandelion in flowers.
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            Item item = BuiltInRegistries.ITEM.get(id);
            String path = id.getPath();
            if (path.endsWith("_log")) ItemTags.LOGS.add(item);
            if (path.endsWith("_planks")) ItemTags.PLANKS.add(item);
            if (path.endsWith("_wool")) ItemTags.WOOL.add(item);
            if (path.endsWith("_sapling") || path.equals("azalea")) ItemTags.SAPLINGS.add(item);
            if (path.equals("wither_rose") || path.equals("lilac") || path.equals("sunflower") || path.equals("spore_blossom")) ItemTags.FLOWERS.add(item);
        }
        Enchantments.bootstrap();
    }

    private static Item reg(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }

    /** The block item of the vanilla block with this id; a plain item when the stand-in has no such block. */
    private static Item block(String id) {
        ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
        // Without the block this registers a plain Item that places nothing, whereas vanilla
        // always makes this a BlockItem.
        if (!BuiltInRegistries.BLOCK.containsKey(rl)) return reg(id, new Item(new Item.Properties()));
        return reg(id, new BlockItem(BuiltInRegistries.BLOCK.get(rl), new Item.Properties()));
    }

    private static Item named(String id, String blockId, Item.Properties properties) {
        ResourceLocation rl = ResourceLocation.withDefaultNamespace(blockId);
        // Without the block this registers a plain Item that places nothing, whereas vanilla
        // always makes this an ItemNameBlockItem.
        if (!BuiltInRegistries.BLOCK.containsKey(rl)) return reg(id, new Item(properties));
        return reg(id, new ItemNameBlockItem(BuiltInRegistries.BLOCK.get(rl), properties));
    }

    private static Item armor(String id, ArmorItem.Type type) {
        return reg(id, new ArmorItem(DIAMOND_MATERIAL, type, new Item.Properties().durability(type.getDurability(33))));
    }

    private static Holder<ArmorMaterial> diamondMaterial() {
        EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.BOOTS, 3);
        defense.put(ArmorItem.Type.LEGGINGS, 6);
        defense.put(ArmorItem.Type.CHESTPLATE, 8);
        defense.put(ArmorItem.Type.HELMET, 3);
        defense.put(ArmorItem.Type.BODY, 11);
        ResourceLocation id = ResourceLocation.withDefaultNamespace("diamond");
        return Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL, id, new ArmorMaterial(defense, 10, SoundEvents.ARMOR_EQUIP_DIAMOND,
                () -> Ingredient.of(DIAMOND), List.of(new ArmorMaterial.Layer(id)), 2.0F, 0.0F));
    }

    private Items() {}
}
