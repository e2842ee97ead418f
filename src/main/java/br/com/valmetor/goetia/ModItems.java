/*
 * Declares the items of the "goetia" namespace as DeferredItem handles in one DeferredRegister,
 * ITEMS, which builds each item only when its supplier runs at registration time, not when this
 * class loads. Block items point at ModBlocks holders. Spawn eggs, tarot cards, essentia flasks,
 * elemental scrolls, zodiac sigils, runes and spirit sigils are produced by static loops and kept
 * in maps keyed by enum constant or id string. Private helpers share one Item.Properties recipe
 * per armor or tool family. Static initializers run in textual order, so any access to ITEMS first
 * adds every entry here and fills every map before other code can read them.
 */
package br.com.valmetor.goetia;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static handles; each DeferredItem resolves to its registered item once registration
 * has run, and calling get() before that point fails.
 */
public final class ModItems {
    /**
     * Every register call below adds an entry under the "goetia" namespace, so each id string must
     * be a valid lowercase resource path and unique within this register.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("goetia");

    /**
     * Passing the ModBlocks holder instead of calling get() keeps the block lookup deferred until
     * the item is built, which is after blocks are registered.
     */
    public static final DeferredItem<BlockItem> MANA_CONDENSER = ITEMS.registerSimpleBlockItem("mana_condenser", ModBlocks.MANA_CONDENSER);
    public static final DeferredItem<BlockItem> GOETIA_ALTAR = ITEMS.registerSimpleBlockItem("goetia_altar", ModBlocks.GOETIA_ALTAR);
    public static final DeferredItem<BlockItem> RITUAL_PEDESTAL = ITEMS.registerSimpleBlockItem("ritual_pedestal", ModBlocks.RITUAL_PEDESTAL);

    /**
     * registerSimpleItem builds a plain Item with default properties, so these entries have no
     * behaviour of their own beyond being stackable materials.
     */
    public static final DeferredItem<Item> MANA_INFUSED_IRON = ITEMS.registerSimpleItem("mana_infused_iron");
    public static final DeferredItem<Item> MANA_NUGGET = ITEMS.registerSimpleItem("mana_nugget");
    public static final DeferredItem<Item> MANA_INGOT = ITEMS.registerSimpleItem("mana_ingot");

    /**
     * Rarity only changes how the item name is coloured; the item itself is a plain Item.
     */
    public static final DeferredItem<Item> MAGIC_WOOL = ITEMS.register("magic_wool", () ->
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));

    public static final DeferredItem<Item> BLOOD_DIAMOND = ITEMS.register("blood_diamond", () ->
            new Item(new Item.Properties().rarity(Rarity.RARE)));
    /**
     * durability(256) also limits the stack to one and starts it undamaged, so the knife can take
     * 256 points of damage before it breaks.
     */
    public static final DeferredItem<Item> SACRIFICIAL_KNIFE = ITEMS.register("sacrificial_knife", () ->
            new Item(new Item.Properties().durability(256).rarity(Rarity.UNCOMMON)));
    /**
     * The get() call sits inside the supplier on purpose: evaluated in the field initializer it
     * would run at class load, before the block registry is filled, and fail.
     */
    public static final DeferredItem<BloodItem> RITUAL_BLOOD = ITEMS.register("ritual_blood", () ->
            new BloodItem(ModBlocks.SACRIFICIAL_BLOOD.get()));
    /**
     * The int and the label are handed unchanged to BloodVialItem, and the animal vial below
     * follows the same pattern with its own values; what they control lives in that class.
     */
    public static final DeferredItem<BloodVialItem> VILLAGER_BLOOD = ITEMS.register("villager_blood", () ->
            new BloodVialItem(3, "aldeão"));
    public static final DeferredItem<BloodVialItem> ANIMAL_BLOOD = ITEMS.register("animal_blood", () ->
            new BloodVialItem(1, "animal"));
    /**
     * A constructor reference works as the supplier only because TearsBucketItem has a no-argument
     * constructor; the same holds for every ClassName::new entry in this file.
     */
    public static final DeferredItem<TearsBucketItem> OBSIDIAN_TEARS_BUCKET = ITEMS.register(
            "obsidian_tears_bucket",
            TearsBucketItem::new);
    public static final DeferredItem<BlockItem> TEARS_CAULDRON = ITEMS.registerSimpleBlockItem("tears_cauldron", ModBlocks.TEARS_CAULDRON);
    public static final DeferredItem<BlockItem> ARCANE_CAULDRON = ITEMS.registerSimpleBlockItem("arcane_cauldron", ModBlocks.ARCANE_CAULDRON);

    public static final DeferredItem<BlockItem> EVENT_HORIZON = ITEMS.registerSimpleBlockItem("event_horizon", ModBlocks.EVENT_HORIZON);
    public static final DeferredItem<BlockItem> ABYSSALSTONE = ITEMS.registerSimpleBlockItem("abyssalstone", ModBlocks.ABYSSALSTONE);
    public static final DeferredItem<BlockItem> SHADOW_SAND = ITEMS.registerSimpleBlockItem("shadow_sand", ModBlocks.SHADOW_SAND);
    public static final DeferredItem<BlockItem> CORRUPTED_DIRT = ITEMS.registerSimpleBlockItem("corrupted_dirt", ModBlocks.CORRUPTED_DIRT);
    public static final DeferredItem<BlockItem> VOID_GRAVEL = ITEMS.registerSimpleBlockItem("void_gravel", ModBlocks.VOID_GRAVEL);
    public static final DeferredItem<BlockItem> UMBRITE_ORE = ITEMS.registerSimpleBlockItem("umbrite_ore", ModBlocks.UMBRITE_ORE);
    public static final DeferredItem<BlockItem> RUNIC_CRYSTAL_ORE = ITEMS.registerSimpleBlockItem("runic_crystal_ore", ModBlocks.RUNIC_CRYSTAL_ORE);
    public static final DeferredItem<BlockItem> VOIDSTEEL_ORE = ITEMS.registerSimpleBlockItem("voidsteel_ore", ModBlocks.VOIDSTEEL_ORE);
    public static final DeferredItem<BlockItem> GLOOMWOOD_LOG = ITEMS.registerSimpleBlockItem("gloomwood_log", ModBlocks.GLOOMWOOD_LOG);
    public static final DeferredItem<BlockItem> ABYSSAL_LEAVES = ITEMS.registerSimpleBlockItem("abyssal_leaves", ModBlocks.ABYSSAL_LEAVES);
    public static final DeferredItem<BlockItem> ECLIPSE_MUSHROOM = ITEMS.registerSimpleBlockItem("eclipse_mushroom", ModBlocks.ECLIPSE_MUSHROOM);
    public static final DeferredItem<BlockItem> AETHER_GRASS = ITEMS.registerSimpleBlockItem("aether_grass", ModBlocks.AETHER_GRASS);
    public static final DeferredItem<BlockItem> ABYSSAL_RUNE_BLOCK = ITEMS.registerSimpleBlockItem("abyssal_rune_block", ModBlocks.ABYSSAL_RUNE_BLOCK);
    public static final DeferredItem<BlockItem> SHADOW_ALTAR = ITEMS.registerSimpleBlockItem("shadow_altar", ModBlocks.SHADOW_ALTAR);
    public static final DeferredItem<BlockItem> SOUL_LANTERN_BLOCK = ITEMS.registerSimpleBlockItem("soul_lantern_block", ModBlocks.SOUL_LANTERN_BLOCK);
    public static final DeferredItem<BlockItem> RUNIC_OBSIDIAN = ITEMS.registerSimpleBlockItem("runic_obsidian", ModBlocks.RUNIC_OBSIDIAN);
    public static final DeferredItem<BlockItem> ABYSSAL_CORAL = ITEMS.registerSimpleBlockItem("abyssal_coral", ModBlocks.ABYSSAL_CORAL);
    public static final DeferredItem<BlockItem> GLOW_SHROOM_BLOCK = ITEMS.registerSimpleBlockItem("glow_shroom_block", ModBlocks.GLOW_SHROOM_BLOCK);
    public static final DeferredItem<BlockItem> VOID_ROOT_BLOCK = ITEMS.registerSimpleBlockItem("void_root_block", ModBlocks.VOID_ROOT_BLOCK);
    public static final DeferredItem<BlockItem> ABYSSAL_GEM_BLOCK = ITEMS.registerSimpleBlockItem("abyssal_gem_block", ModBlocks.ABYSSAL_GEM_BLOCK);
    public static final DeferredItem<BlockItem> RUNIC_PILLAR_BLOCK = ITEMS.registerSimpleBlockItem("runic_pillar_block", ModBlocks.RUNIC_PILLAR_BLOCK);
    public static final DeferredItem<BlockItem> WAILING_BLOCK = ITEMS.registerSimpleBlockItem("wailing_block", ModBlocks.WAILING_BLOCK);
    public static final DeferredItem<BlockItem> HAUNTED_GLASS = ITEMS.registerSimpleBlockItem("haunted_glass", ModBlocks.HAUNTED_GLASS);
    public static final DeferredItem<BlockItem> VOID_CRACKED_LICHEN = ITEMS.registerSimpleBlockItem("void_cracked_lichen", ModBlocks.VOID_CRACKED_LICHEN);
    public static final DeferredItem<BlockItem> RAW_ABYSSAL_IRON_BLOCK = ITEMS.registerSimpleBlockItem("raw_abyssal_iron_block", ModBlocks.RAW_ABYSSAL_IRON_BLOCK);
    public static final DeferredItem<BlockItem> GLOOMWOOD_PLANKS = ITEMS.registerSimpleBlockItem("gloomwood_planks", ModBlocks.GLOOMWOOD_PLANKS);
    public static final DeferredItem<BlockItem> RUNIC_BLOCK = ITEMS.registerSimpleBlockItem("runic_block", ModBlocks.RUNIC_BLOCK);
    public static final DeferredItem<Item> UMBRITE_FRAGMENT = ITEMS.registerSimpleItem("umbrite_fragment");
    public static final DeferredItem<Item> RUNIC_CRYSTAL = ITEMS.registerSimpleItem("runic_crystal");
    public static final DeferredItem<Item> VOIDSTEEL_FRAGMENT = ITEMS.registerSimpleItem("voidsteel_fragment");
    public static final DeferredItem<Item> RAW_ABYSSAL_IRON = ITEMS.registerSimpleItem("raw_abyssal_iron");
    public static final DeferredItem<Item> VOID_POWDER = ITEMS.registerSimpleItem("void_powder");
    public static final DeferredItem<Item> QUICKSILVER = ITEMS.registerSimpleItem("quicksilver");
    /**
     * Unlike the method-reference entries, this one passes a fresh Properties from here, so any
     * stack size or rarity VitalCoalItem uses must come from its own constructor.
     */
    public static final DeferredItem<VitalCoalItem> VITAL_COAL = ITEMS.register("vital_coal", () -> new VitalCoalItem(new Item.Properties()));
    public static final DeferredItem<Item> NIGHT_BUTCHER_PELT = ITEMS.registerSimpleItem("night_butcher_pelt");
    public static final DeferredItem<Item> MOONLIGHT_ORB = ITEMS.registerSimpleItem("moonlight_orb");
    /**
     * Each Lucifer piece goes through the armor helper, which fixes durability, fire resistance
     * and EPIC rarity for the slot, so only the material holder and slot type vary per line.
     */
    public static final DeferredItem<ArmorItem> LUCIFER_CELESTIAL_HELMET = armor("lucifer_celestial_helmet",
            ModArmorMaterials.LUCIFER_CELESTIAL, ArmorItem.Type.HELMET);
    /**
     * The chestplate of each Lucifer set goes through wingArmor, so its runtime class is
     * LuciferWingArmorItem even though the field is typed as DeferredItem<ArmorItem>.
     */
    public static final DeferredItem<ArmorItem> LUCIFER_CELESTIAL_CHESTPLATE = wingArmor("lucifer_celestial_chestplate",
            ModArmorMaterials.LUCIFER_CELESTIAL);
    public static final DeferredItem<ArmorItem> LUCIFER_CELESTIAL_LEGGINGS = armor("lucifer_celestial_leggings",
            ModArmorMaterials.LUCIFER_CELESTIAL, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> LUCIFER_CELESTIAL_BOOTS = armor("lucifer_celestial_boots",
            ModArmorMaterials.LUCIFER_CELESTIAL, ArmorItem.Type.BOOTS);
    public static final DeferredItem<ArmorItem> LUCIFER_INFERNAL_HELMET = armor("lucifer_infernal_helmet",
            ModArmorMaterials.LUCIFER_INFERNAL, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> LUCIFER_INFERNAL_CHESTPLATE = wingArmor("lucifer_infernal_chestplate",
            ModArmorMaterials.LUCIFER_INFERNAL);
    public static final DeferredItem<ArmorItem> LUCIFER_INFERNAL_LEGGINGS = armor("lucifer_infernal_leggings",
            ModArmorMaterials.LUCIFER_INFERNAL, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> LUCIFER_INFERNAL_BOOTS = armor("lucifer_infernal_boots",
            ModArmorMaterials.LUCIFER_INFERNAL, ArmorItem.Type.BOOTS);
    /**
     * The two hex ints are the egg's base and spot colours as 0xRRGGBB; the entity type is fetched
     * inside the supplier, so ModEntities must have the type bound by the time items are built.
     */
    public static final DeferredItem<SpawnEggItem> LYCAGON_SPAWN_EGG = ITEMS.register("lycagon_spawn_egg", () ->
            new SpawnEggItem(ModEntities.LYCAGON.get(), 0x111421, 0x43D8F5,
                    new Item.Properties()));
    public static final DeferredItem<SpawnEggItem> LUCIFER_SPAWN_EGG = ITEMS.register("lucifer_spawn_egg", () ->
            new SpawnEggItem(ModEntities.LUCIFER.get(), 0xEEE5D0, 0x371042,
                    new Item.Properties()));
    public static final DeferredItem<SpawnEggItem> WEREWOLF_HOMINID_SPAWN_EGG = ITEMS.register(
            "werewolf_hominid_spawn_egg", () ->
            new SpawnEggItem(ModEntities.WEREWOLF_HOMINID.get(), 0x17151B, 0x8B6B61,
                    new Item.Properties()));
    public static final DeferredItem<SpawnEggItem> WEREWOLF_GLABRO_SPAWN_EGG = ITEMS.register(
            "werewolf_glabro_spawn_egg", () ->
            new SpawnEggItem(ModEntities.WEREWOLF_GLABRO.get(), 0x41342D, 0xA88D78,
                    new Item.Properties()));
    public static final DeferredItem<SpawnEggItem> WEREWOLF_CRINOS_SPAWN_EGG = ITEMS.register(
            "werewolf_crinos_spawn_egg", () ->
            new SpawnEggItem(ModEntities.WEREWOLF_CRINOS.get(), 0x161A1D, 0xD9D9D6,
                    new Item.Properties()));
    public static final DeferredItem<SpawnEggItem> WEREWOLF_HISPO_SPAWN_EGG = ITEMS.register(
            "werewolf_hispo_spawn_egg", () ->
            new SpawnEggItem(ModEntities.WEREWOLF_HISPO.get(), 0x3B302D, 0x7C7068,
                    new Item.Properties()));
    public static final DeferredItem<SpawnEggItem> WEREWOLF_LUPINE_SPAWN_EGG = ITEMS.register(
            "werewolf_lupine_spawn_egg", () ->
            new SpawnEggItem(ModEntities.WEREWOLF_LUPINE.get(), 0x22252B, 0xBDBBB4,
                    new Item.Properties()));
    /**
     * EnumMap iterates in the Species declaration order, and the loop below gives each constant
     * exactly one egg, so a lookup never misses for a valid species.
     */
    public static final Map<ArcaneCreatureEntity.Species, DeferredItem<SpawnEggItem>> ARCANE_CREATURE_SPAWN_EGGS =
            new EnumMap<>(ArcaneCreatureEntity.Species.class);
    static {
        // Runs right after the field above is initialised and before any field declared later, so
        // the map is full by the time other static code in this class can see it.
        for (ArcaneCreatureEntity.Species species : ArcaneCreatureEntity.Species.values()) {
            // The enhanced-for variable is a new effectively final variable on each pass, so every
            // lambda captures its own species; the registry id is species.id() followed by
            // "_spawn_egg", and ModEntities.arcane(species) is evaluated only when the egg is
            // built.
            ARCANE_CREATURE_SPAWN_EGGS.put(species, ITEMS.register(species.id() + "_spawn_egg", () ->
                    new SpawnEggItem(ModEntities.arcane(species), species.primaryColor(), species.secondaryColor(),
                            new Item.Properties())));
        }
    }

    /**
     * TearsWandItem and the other method-reference items in this block get their properties,
     * rarity and stack size entirely from their own constructors.
     */
    public static final DeferredItem<TearsWandItem> TEARS_WAND = ITEMS.register("tears_wand", TearsWandItem::new);
    public static final DeferredItem<BlockItem> ABYSS_FURNACE = ITEMS.registerSimpleBlockItem("abyss_furnace", ModBlocks.ABYSS_FURNACE);

    public static final DeferredItem<BlockItem> VAMPIRE_COFFIN = ITEMS.registerSimpleBlockItem("vampire_coffin", ModBlocks.VAMPIRE_COFFIN);

    public static final DeferredItem<BlockItem> MOON_STATUE = ITEMS.registerSimpleBlockItem("moon_statue", ModBlocks.MOON_STATUE);

    public static final DeferredItem<BlockItem> ARCANE_NODE = ITEMS.registerSimpleBlockItem("arcane_node", ModBlocks.ARCANE_NODE);
    public static final DeferredItem<BlockItem> NEMETON_NODE = ITEMS.registerSimpleBlockItem("nemeton_node", ModBlocks.NEMETON_NODE);
    /**
     * SEAL is the handheld item and SEAL_CORE below is a separate block item; they are distinct
     * registry entries with their own ids.
     */
    public static final DeferredItem<SealItem> SEAL = ITEMS.register("seal", SealItem::new);
    public static final DeferredItem<BlockItem> SEAL_CORE = ITEMS.registerSimpleBlockItem("seal_core", ModBlocks.SEAL_CORE);
    public static final DeferredItem<RunicChalkItem> RUNIC_CHALK = ITEMS.register("runic_chalk", RunicChalkItem::new);
    public static final DeferredItem<BlockItem> MAGICAL_DOOR = ITEMS.registerSimpleBlockItem("magical_door", ModBlocks.MAGICAL_DOOR);
    public static final DeferredItem<BlockItem> PORTAL_DOOR_ONE = ITEMS.registerSimpleBlockItem("portal_door_one", ModBlocks.PORTAL_DOOR_ONE);
    public static final DeferredItem<BlockItem> PORTAL_DOOR_TWO = ITEMS.registerSimpleBlockItem("portal_door_two", ModBlocks.PORTAL_DOOR_TWO);
    public static final DeferredItem<BlockItem> MASTER_SIGIL = ITEMS.registerSimpleBlockItem("master_sigil", ModBlocks.MASTER_SIGIL);
    public static final DeferredItem<BlockItem> EQUIVALENT_EXCHANGE_CIRCLE = ITEMS.registerSimpleBlockItem("equivalent_exchange_circle", ModBlocks.EQUIVALENT_EXCHANGE_CIRCLE);
    public static final DeferredItem<RitualSyringeItem> RITUAL_SYRINGE = ITEMS.register("ritual_syringe", RitualSyringeItem::new);
    /**
     * The registry id is "nemeton", not "nemeton_heart", so recipes, models and lang keys must use
     * "nemeton" even though the field and block are named NEMETON_HEART.
     */
    public static final DeferredItem<BlockItem> NEMETON_HEART = ITEMS.registerSimpleBlockItem("nemeton", ModBlocks.NEMETON_HEART);
    public static final DeferredItem<BlockItem> NEMETON_ROOT = ITEMS.registerSimpleBlockItem("nemeton_root", ModBlocks.NEMETON_ROOT);
    public static final DeferredItem<NemetonCompassItem> NEMETON_COMPASS = ITEMS.register("nemeton_compass", NemetonCompassItem::new);
    public static final DeferredItem<NodeLocatorItem> NODE_LOCATOR = ITEMS.register("node_locator", NodeLocatorItem::new);
    public static final DeferredItem<ChurchLocatorItem> CHURCH_LOCATOR = ITEMS.register("church_locator", ChurchLocatorItem::new);
    public static final DeferredItem<ArcaneSeedItem> ARCANE_SEED = ITEMS.register("arcane_seed", ArcaneSeedItem::new);
    public static final DeferredItem<BotanicalSampleItem> BOTANICAL_SAMPLE = ITEMS.register("botanical_sample", BotanicalSampleItem::new);
    public static final DeferredItem<PlantIngredientItem> PLANT_INGREDIENT = ITEMS.register("plant_ingredient", PlantIngredientItem::new);
    public static final DeferredItem<BlockItem> HYBRIDIZATION_TABLE = ITEMS.registerSimpleBlockItem("hybridization_table", ModBlocks.HYBRIDIZATION_TABLE);
    public static final DeferredItem<BlockItem> BOTANICAL_RESEARCH_TABLE = ITEMS.registerSimpleBlockItem("botanical_research_table", ModBlocks.BOTANICAL_RESEARCH_TABLE);
    public static final DeferredItem<BlockItem> ARCANE_RESEARCH_TABLE = ITEMS.registerSimpleBlockItem("arcane_research_table", ModBlocks.ARCANE_RESEARCH_TABLE);
    public static final DeferredItem<BlockItem> UNIVERSAL_TANK = ITEMS.registerSimpleBlockItem("universal_tank", ModBlocks.UNIVERSAL_TANK);
    public static final DeferredItem<BlockItem> BOTANICAL_BARREL = ITEMS.registerSimpleBlockItem("botanical_barrel", ModBlocks.BOTANICAL_BARREL);
    public static final DeferredItem<BlockItem> WITCHCRAFT_TABLE = ITEMS.registerSimpleBlockItem("witchcraft_table", ModBlocks.WITCHCRAFT_TABLE);
    public static final DeferredItem<BlockItem> SPELLCRAFT_TABLE = ITEMS.registerSimpleBlockItem("spellcraft_table", ModBlocks.SPELLCRAFT_TABLE);
    public static final DeferredItem<Item> ARCANE_WAND_CORE = ITEMS.registerSimpleItem("arcane_wand_core");
    public static final DeferredItem<Item> MANA_WAND_CORE = ITEMS.registerSimpleItem("mana_wand_core");
    public static final DeferredItem<Item> VOID_WAND_CORE = ITEMS.registerSimpleItem("void_wand_core");
    public static final DeferredItem<Item> PHOENIX_FEATHER = ITEMS.registerSimpleItem("phoenix_feather");
    public static final DeferredItem<Item> BLACK_IRON_INGOT = ITEMS.registerSimpleItem("black_iron_ingot");
    public static final DeferredItem<Item> PURE_IRON_INGOT = ITEMS.registerSimpleItem("pure_iron_ingot");
    public static final DeferredItem<Item> FORGED_IRON_INGOT = ITEMS.registerSimpleItem("forged_iron_ingot");

    // Acessórios arcanos (colar/anel).
    public static final DeferredItem<AccessoryItem> MANA_NECKLACE = accessory("mana_necklace", AccessoryEffect.MANA);
    /**
     * The accessory helper builds AccessoryItem from the effect alone, so each necklace or ring
     * differs only by the AccessoryEffect constant it is given.
     */
    public static final DeferredItem<AccessoryItem> CHANNELER_NECKLACE = accessory("channeler_necklace", AccessoryEffect.CHANNELER);
    public static final DeferredItem<AccessoryItem> HUNGER_NECKLACE = accessory("hunger_necklace", AccessoryEffect.HUNGER);
    public static final DeferredItem<AccessoryItem> PROTECTION_NECKLACE = accessory("protection_necklace", AccessoryEffect.PROTECTION);
    public static final DeferredItem<AccessoryItem> SUNWARD_NECKLACE = accessory("sunward_necklace", AccessoryEffect.SUNWARD);
    public static final DeferredItem<AccessoryItem> WISDOM_RING = accessory("wisdom_ring", AccessoryEffect.WISDOM);
    public static final DeferredItem<AccessoryItem> WRATH_RING = accessory("wrath_ring", AccessoryEffect.WRATH);
    /**
     * ITEM_BOX, KNIGHT_BLADE, ARCANE_STAFF, THE_FOOL_SPELLBOOK and DESTINY each have their own
     * class, so their behaviour is defined entirely there rather than by arguments here.
     */
    public static final DeferredItem<ItemBoxItem> ITEM_BOX = ITEMS.register("item_box", ItemBoxItem::new);
    public static final DeferredItem<KnightBladeItem> KNIGHT_BLADE = ITEMS.register("knight_blade", KnightBladeItem::new);
    public static final DeferredItem<ArcaneStaffItem> ARCANE_STAFF = ITEMS.register("arcane_staff", ArcaneStaffItem::new);
    public static final DeferredItem<TheFoolSpellbookItem> THE_FOOL_SPELLBOOK = ITEMS.register("the_fool_spellbook", TheFoolSpellbookItem::new);
    public static final DeferredItem<DestinyItem> DESTINY = ITEMS.register("destiny", DestinyItem::new);
    /**
     * LinkedHashMap keeps insertion order, and the loop inserts in TarotArcana.values() order, so
     * iterating the map follows the enum declaration order.
     */
    public static final Map<TarotArcana, DeferredItem<TarotCardItem>> TAROT_CARDS = new LinkedHashMap<>();
    static {
        for (TarotArcana arcana : TarotArcana.values()) {
            // Each card's id is arcana.id() followed by "_tarot", and the lambda captures that
            // iteration's arcana so every card is bound to its own constant.
            TAROT_CARDS.put(arcana, ITEMS.register(arcana.id() + "_tarot", () -> new TarotCardItem(arcana)));
        }
    }

    /**
     * The three wands share one class and differ only in the WitchcraftTier passed in, so a new
     * tier needs its own register line with a unique id.
     */
    public static final DeferredItem<WitchcraftWandItem> WITCHCRAFT_WAND_NOVICE =
            ITEMS.register("witchcraft_wand_novice", () -> new WitchcraftWandItem(WitchcraftTier.NOVICE));
    public static final DeferredItem<WitchcraftWandItem> WITCHCRAFT_WAND_INTERMEDIATE =
            ITEMS.register("witchcraft_wand_intermediate", () -> new WitchcraftWandItem(WitchcraftTier.INTERMEDIATE));
    public static final DeferredItem<WitchcraftWandItem> WITCHCRAFT_WAND_PROFESSIONAL =
            ITEMS.register("witchcraft_wand_professional", () -> new WitchcraftWandItem(WitchcraftTier.PROFESSIONAL));
    /**
     * The three mana blocks below follow the same pattern as the earlier block items: the holder
     * is passed, not the resolved block.
     */
    public static final DeferredItem<BlockItem> MANA_BATTERY =
            ITEMS.registerSimpleBlockItem("mana_battery", ModBlocks.MANA_BATTERY);
    public static final DeferredItem<BlockItem> MANA_COLLECTOR =
            ITEMS.registerSimpleBlockItem("mana_collector", ModBlocks.MANA_COLLECTOR);
    public static final DeferredItem<BlockItem> MANA_DISTRIBUTOR =
            ITEMS.registerSimpleBlockItem("mana_distributor", ModBlocks.MANA_DISTRIBUTOR);
    public static final DeferredItem<PlantExtractBucketItem> PLANT_EXTRACT_BUCKET =
            ITEMS.register("plant_extract_bucket", PlantExtractBucketItem::new);
    public static final DeferredItem<PlantExtractVialItem> PLANT_EXTRACT_VIAL =
            ITEMS.register("plant_extract_vial", PlantExtractVialItem::new);
    /**
     * The five potions are one class distinguished by ArcanePotionItem.Kind; adding a Kind does
     * not create an item unless a matching line is added here.
     */
    public static final DeferredItem<ArcanePotionItem> BOTANICAL_INFUSION_POTION =
            ITEMS.register("botanical_infusion_potion", () -> new ArcanePotionItem(ArcanePotionItem.Kind.BOTANICAL));
    public static final DeferredItem<ArcanePotionItem> MANA_REGENERATION_POTION =
            ITEMS.register("mana_regeneration_potion", () -> new ArcanePotionItem(ArcanePotionItem.Kind.MANA_REGENERATION));
    public static final DeferredItem<ArcanePotionItem> PURIFICATION_POTION =
            ITEMS.register("purification_potion", () -> new ArcanePotionItem(ArcanePotionItem.Kind.PURIFICATION));
    public static final DeferredItem<ArcanePotionItem> VAMPIRE_POTION =
            ITEMS.register("vampire_potion", () -> new ArcanePotionItem(ArcanePotionItem.Kind.VAMPIRE));
    public static final DeferredItem<ArcanePotionItem> WEREWOLF_POTION =
            ITEMS.register("werewolf_potion", () -> new ArcanePotionItem(ArcanePotionItem.Kind.WEREWOLF));
    public static final DeferredItem<Item> MANA_FLASK = ITEMS.registerSimpleItem("mana_flask");
    public static final DeferredItem<Item> ABYSS_FLASK = ITEMS.registerSimpleItem("abyss_flask");
    public static final DeferredItem<ArcaneParchmentItem> ARCANE_PARCHMENT = ITEMS.register("arcane_parchment", ArcaneParchmentItem::new);
    /**
     * Only aspects listed in EssentiaAspect.FLASK_ASPECTS get a flask, so get() with any other
     * aspect returns null rather than failing.
     */
    public static final Map<EssentiaAspect, DeferredItem<EssentiaFlaskItem>> ESSENTIA_FLASKS = new LinkedHashMap<>();
    static {
        // Registry id is aspect.id() followed by "_essentia_flask", and map order follows the
        // order of FLASK_ASPECTS.
        for (EssentiaAspect aspect : EssentiaAspect.FLASK_ASPECTS) {
            ESSENTIA_FLASKS.put(aspect, ITEMS.register(aspect.id() + "_essentia_flask", () -> new EssentiaFlaskItem(aspect)));
        }
    }
    /**
     * Keyed like the flask map but filled from ELEMENTAL_SCROLL_ASPECTS, so the two maps can cover
     * different aspects and each may return null for an aspect outside its own list.
     */
    public static final Map<EssentiaAspect, DeferredItem<ElementalScrollItem>> ELEMENTAL_SCROLLS = new LinkedHashMap<>();
    static {
        for (EssentiaAspect aspect : EssentiaAspect.ELEMENTAL_SCROLL_ASPECTS) {
            ELEMENTAL_SCROLLS.put(aspect, ITEMS.register(aspect.id() + "_elemental_scroll", () -> new ElementalScrollItem(aspect)));
        }
    }
    /**
     * The ids "tolo_bow" and "forger_hammer" differ from the class names ManaBowItem and
     * ForgedHammerItem; data files and lookups must use the id strings.
     */
    public static final DeferredItem<ManaBowItem> TOLO_BOW = ITEMS.register("tolo_bow", ManaBowItem::new);
    public static final DeferredItem<ForgedHammerItem> FORGER_HAMMER = ITEMS.register("forger_hammer", ForgedHammerItem::new);
    /**
     * Each metal tier gets a sword, pickaxe, axe, shovel and hoe through the tool helpers, which
     * pass only the ArcaneMetalTier, so tool stats come from that tier inside each item class.
     */
    public static final DeferredItem<ManaSwordItem> BLACK_IRON_SWORD = manaSword("black_iron_sword", ArcaneMetalTier.BLACK_IRON);
    public static final DeferredItem<ManaPickaxeItem> BLACK_IRON_PICKAXE = manaPickaxe("black_iron_pickaxe", ArcaneMetalTier.BLACK_IRON);
    public static final DeferredItem<ManaAxeItem> BLACK_IRON_AXE = manaAxe("black_iron_axe", ArcaneMetalTier.BLACK_IRON);
    public static final DeferredItem<ManaShovelItem> BLACK_IRON_SHOVEL = manaShovel("black_iron_shovel", ArcaneMetalTier.BLACK_IRON);
    public static final DeferredItem<ManaHoeItem> BLACK_IRON_HOE = manaHoe("black_iron_hoe", ArcaneMetalTier.BLACK_IRON);
    /**
     * manaArmor builds ManaArmorItem with a durability multiplier ten times the one used for the
     * Lucifer sets, so these pieces outlast the Lucifer armor in the same slot.
     */
    public static final DeferredItem<ArmorItem> BLACK_IRON_HELMET = manaArmor("black_iron_helmet",
            ModArmorMaterials.BLACK_IRON, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> BLACK_IRON_CHESTPLATE = manaArmor("black_iron_chestplate",
            ModArmorMaterials.BLACK_IRON, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> BLACK_IRON_LEGGINGS = manaArmor("black_iron_leggings",
            ModArmorMaterials.BLACK_IRON, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> BLACK_IRON_BOOTS = manaArmor("black_iron_boots",
            ModArmorMaterials.BLACK_IRON, ArmorItem.Type.BOOTS);
    /**
     * The pure-iron and forged-iron families below repeat the black-iron pattern exactly; only the
     * tier, the material holder and the id prefix change.
     */
    public static final DeferredItem<ManaSwordItem> PURE_IRON_SWORD = manaSword("pure_iron_sword", ArcaneMetalTier.PURE_IRON);
    public static final DeferredItem<ManaPickaxeItem> PURE_IRON_PICKAXE = manaPickaxe("pure_iron_pickaxe", ArcaneMetalTier.PURE_IRON);
    public static final DeferredItem<ManaAxeItem> PURE_IRON_AXE = manaAxe("pure_iron_axe", ArcaneMetalTier.PURE_IRON);
    public static final DeferredItem<ManaShovelItem> PURE_IRON_SHOVEL = manaShovel("pure_iron_shovel", ArcaneMetalTier.PURE_IRON);
    public static final DeferredItem<ManaHoeItem> PURE_IRON_HOE = manaHoe("pure_iron_hoe", ArcaneMetalTier.PURE_IRON);
    public static final DeferredItem<ArmorItem> PURE_IRON_HELMET = manaArmor("pure_iron_helmet",
            ModArmorMaterials.PURE_IRON, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> PURE_IRON_CHESTPLATE = manaArmor("pure_iron_chestplate",
            ModArmorMaterials.PURE_IRON, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> PURE_IRON_LEGGINGS = manaArmor("pure_iron_leggings",
            ModArmorMaterials.PURE_IRON, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> PURE_IRON_BOOTS = manaArmor("pure_iron_boots",
            ModArmorMaterials.PURE_IRON, ArmorItem.Type.BOOTS);
    public static final DeferredItem<ManaSwordItem> FORGED_IRON_SWORD = manaSword("forged_iron_sword", ArcaneMetalTier.FORGED_IRON);
    public static final DeferredItem<ManaPickaxeItem> FORGED_IRON_PICKAXE = manaPickaxe("forged_iron_pickaxe", ArcaneMetalTier.FORGED_IRON);
    public static final DeferredItem<ManaAxeItem> FORGED_IRON_AXE = manaAxe("forged_iron_axe", ArcaneMetalTier.FORGED_IRON);
    public static final DeferredItem<ManaShovelItem> FORGED_IRON_SHOVEL = manaShovel("forged_iron_shovel", ArcaneMetalTier.FORGED_IRON);
    public static final DeferredItem<ManaHoeItem> FORGED_IRON_HOE = manaHoe("forged_iron_hoe", ArcaneMetalTier.FORGED_IRON);
    public static final DeferredItem<ArmorItem> FORGED_IRON_HELMET = manaArmor("forged_iron_helmet",
            ModArmorMaterials.FORGED_IRON, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> FORGED_IRON_CHESTPLATE = manaArmor("forged_iron_chestplate",
            ModArmorMaterials.FORGED_IRON, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> FORGED_IRON_LEGGINGS = manaArmor("forged_iron_leggings",
            ModArmorMaterials.FORGED_IRON, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> FORGED_IRON_BOOTS = manaArmor("forged_iron_boots",
            ModArmorMaterials.FORGED_IRON, ArmorItem.Type.BOOTS);
    /**
     * These items carry no constructor arguments here, so any state such as stored notes or
     * tracked positions must live in their stack data or their own classes.
     */
    public static final DeferredItem<DetectiveLensItem> DETECTIVE_LENS = ITEMS.register("detective_lens", DetectiveLensItem::new);
    public static final DeferredItem<GoetiaCodexItem> GOETIA_CODEX = ITEMS.register("goetia_codex", GoetiaCodexItem::new);
    public static final DeferredItem<KnowledgeNoteItem> KNOWLEDGE_NOTE = ITEMS.register("knowledge_note", KnowledgeNoteItem::new);
    public static final DeferredItem<ForgottenScrollItem> FORGOTTEN_SCROLL = ITEMS.register("forgotten_scroll", ForgottenScrollItem::new);
    public static final DeferredItem<LunarCalendarItem> LUNAR_CALENDAR = ITEMS.register("lunar_calendar", LunarCalendarItem::new);
    public static final DeferredItem<CelestialTracerItem> CELESTIAL_TRACER = ITEMS.register("celestial_tracer", CelestialTracerItem::new);
    /**
     * Each sign's id is sign.id() followed by "_zodiac_sigil", and iteration follows ZodiacSign
     * declaration order through the LinkedHashMap.
     */
    public static final Map<ZodiacSign, DeferredItem<ZodiacSigilItem>> ZODIAC_SIGILS = new LinkedHashMap<>();
    static {
        for (ZodiacSign sign : ZodiacSign.values()) {
            ZODIAC_SIGILS.put(sign, ITEMS.register(sign.id() + "_zodiac_sigil", () -> new ZodiacSigilItem(sign)));
        }
    }
    /**
     * Keyed by the full registry id, so a lookup needs "fehu_protection_rune", not just the rune's
     * short name.
     */
    public static final Map<String, DeferredItem<Item>> RUNES = new LinkedHashMap<>();
    static {
        // The literal array fixes both the nine ids and the map order; adding a rune here
        // registers it as a plain Item with no extra behaviour.
        for (String rune : new String[] {
                "fehu_protection_rune", "uruz_strength_rune", "ansuz_wisdom_rune",
                "raidho_journey_rune", "kano_light_rune", "jera_harvest_rune",
                "wunjo_destiny_rune", "othala_heritage_rune", "tiwaz_war_rune"
        }) {
            // registerSimpleItem returns a DeferredItem<Item>, which matches the map's value type
            // without a cast.
            RUNES.put(rune, ITEMS.registerSimpleItem(rune));
        }
    }
    /**
     * Keyed by spirit.id() without the suffix, while the registry id gets "_sigil" appended: a
     * spirit with id "bael" is stored under "bael" and registered as "bael_sigil".
     */
    public static final Map<String, DeferredItem<SigilItem>> SIGILS = new LinkedHashMap<>();
    static {
        for (Spirits.Spirit spirit : Spirits.ALL) {
            // The lambda captures this iteration's spirit, so each SigilItem is bound to its own
            // entry from Spirits.ALL.
            SIGILS.put(spirit.id(), ITEMS.register(spirit.id() + "_sigil", () -> new SigilItem(spirit)));
        }
    }
    /**
     * These three reads depend on the static block above having already filled SIGILS; they must
     * stay below it, and if Spirits.ALL has no spirit with the given id the field is null.
     */
    public static final DeferredItem<SigilItem> BAEL_SIGIL = SIGILS.get("bael");
    public static final DeferredItem<SigilItem> AGARES_SIGIL = SIGILS.get("agares");
    public static final DeferredItem<SigilItem> VASSAGO_SIGIL = SIGILS.get("vassago");
    /**
     * The first argument is the same spirit id used as a SIGILS key, and the two ints are passed
     * through unchanged to SpiritBladeItem, whose code gives them meaning.
     */
    public static final DeferredItem<SpiritBladeItem> BAEL_BLADE =
            ITEMS.register("bael_bound_blade", () -> new SpiritBladeItem("bael", 6, 420));
    public static final DeferredItem<SpiritBladeItem> AGARES_BLADE =
            ITEMS.register("agares_bound_blade", () -> new SpiritBladeItem("agares", 5, 350));
    public static final DeferredItem<SpiritBladeItem> VASSAGO_BLADE =
            ITEMS.register("vassago_bound_blade", () -> new SpiritBladeItem("vassago", 5, 300));

    /**
     * The private constructor keeps the class a holder of static handles; nothing ever needs an
     * instance.
     */
    private ModItems() {
    }

    /**
     * Durability is the slot's base value times 42, using vanilla bases of 11, 16, 15 and 13: a
     * helmet gets 11 × 42 = 462, leggings 630 and boots 546; the same registry id must not be
     * passed twice.
     */
    private static DeferredItem<ArmorItem> armor(String id, Holder<ArmorMaterial> material, ArmorItem.Type type) {
        // The material holder is captured by the lambda and handed to ArmorItem only when the
        // supplier runs, so it is not read while this class loads.
        return ITEMS.register(id, () -> new ArmorItem(material, type, new Item.Properties()
                .durability(type.getDurability(42))
                .fireResistant()
                .rarity(Rarity.EPIC)));
    }

    /**
     * Always uses the chestplate base, so both wing chestplates get 16 × 42 = 672, the same as a
     * plain chestplate from armor(); no slot type is passed to LuciferWingArmorItem.
     */
    private static DeferredItem<ArmorItem> wingArmor(String id, Holder<ArmorMaterial> material) {
        return ITEMS.register(id, () -> new LuciferWingArmorItem(material, new Item.Properties()
                .durability(ArmorItem.Type.CHESTPLATE.getDurability(42))
                .fireResistant()
                .rarity(Rarity.EPIC)));
    }

    /**
     * Like the other tool helpers, this only wraps the tier in a supplier so each tool is built at
     * registration time with the tier fixed here.
     */
    private static DeferredItem<ManaSwordItem> manaSword(String id, ArcaneMetalTier tier) {
        return ITEMS.register(id, () -> new ManaSwordItem(tier));
    }

    /**
     * Gives every accessory the same construction path; AccessoryItem sets its own properties from
     * the effect.
     */
    private static DeferredItem<AccessoryItem> accessory(String id, AccessoryEffect effect) {
        return ITEMS.register(id, () -> new AccessoryItem(effect));
    }

    /**
     * Same pattern as manaSword; the return type keeps the concrete tool class so callers need no
     * cast.
     */
    private static DeferredItem<ManaPickaxeItem> manaPickaxe(String id, ArcaneMetalTier tier) {
        return ITEMS.register(id, () -> new ManaPickaxeItem(tier));
    }

    private static DeferredItem<ManaAxeItem> manaAxe(String id, ArcaneMetalTier tier) {
        return ITEMS.register(id, () -> new ManaAxeItem(tier));
    }

    private static DeferredItem<ManaShovelItem> manaShovel(String id, ArcaneMetalTier tier) {
        return ITEMS.register(id, () -> new ManaShovelItem(tier));
    }

    private static DeferredItem<ManaHoeItem> manaHoe(String id, ArcaneMetalTier tier) {
        return ITEMS.register(id, () -> new ManaHoeItem(tier));
    }

    /**
     * Multiplier 420 gives each metal armor piece 10 times the Lucifer value: 11 × 420 = 4620 for
     * a helmet, 6720 for a chestplate, 6300 for leggings and 5460 for boots, all fire resistant
     * and EPIC.
     */
    private static DeferredItem<ArmorItem> manaArmor(String id, Holder<ArmorMaterial> material, ArmorItem.Type type) {
        return ITEMS.register(id, () -> new ManaArmorItem(material, type, new Item.Properties()
                .durability(type.getDurability(420))
                .fireResistant()
                .rarity(Rarity.EPIC)));
    }
}
