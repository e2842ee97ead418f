/*
 * Declares every block of the "goetia" namespace in one deferred block register, so each block
 * gets the id goetia:<name> once the register is attached to the mod event bus and block
 * registration fires. Each field pairs a registry name with a BlockBehaviour.Properties chain;
 * entries made with register build a custom block class from a supplier, while registerSimpleBlock
 * entries become plain Block instances. Most natural blocks of the abyss set start from
 * abyssProperties, which copies a vanilla block and adds the tool requirement for drops. No
 * DeferredBlock may be resolved with get() before registration has run.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holder of static registry entries only; it keeps no state besides the register and the handles
 * it returns.
 */
public final class ModBlocks {
    /**
     * Every entry below is added to this register, and the namespace string here becomes the
     * prefix of every block id, so changing it renames every block and breaks existing worlds that
     * store the old ids.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("goetia");

    /**
     * The supplier runs only at registration time, so the Properties chain is built lazily;
     * ofFullCopy takes everything from the iron block, then strength(4, 8) sets destroy time 4 and
     * explosion resistance 8, and the sound is set to metal.
     */
    public static final DeferredBlock<ManaCondenserBlock> MANA_CONDENSER = BLOCKS.register("mana_condenser",
            () -> new ManaCondenserBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .strength(4.0F, 8.0F)
                    .sound(SoundType.METAL)));

    /**
     * registerSimpleBlock builds its Properties argument now, during class initialization, and
     * only the Block construction is deferred; light level is the constant 5 for every state.
     */
    public static final DeferredBlock<Block> GOETIA_ALTAR = BLOCKS.registerSimpleBlock("goetia_altar",
            BlockBehaviour.Properties.ofFullCopy(Blocks.OBSIDIAN)
                    .strength(8.0F, 1200.0F)
                    .lightLevel(state -> 5));

    /**
     * Copying bedrock would also copy its unbreakable destroy time, so strength(2, 1200) restores
     * a breakable time of 2 while keeping a high blast resistance.
     */
    public static final DeferredBlock<RitualPedestalBlock> RITUAL_PEDESTAL = BLOCKS.register("ritual_pedestal",
            () -> new RitualPedestalBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BEDROCK)
                    .strength(2.0F, 1200.0F)));

    /**
     * Starts from empty Properties rather than a copy: entities pass through it, placing another
     * block over it replaces it, it drops nothing, and strength(100) sets destroy time and
     * resistance both to 100.
     */
    public static final DeferredBlock<Block> OBSIDIAN_TEARS = BLOCKS.registerSimpleBlock("obsidian_tears",
            BlockBehaviour.Properties.of()
                    .noCollission()
                    .replaceable()
                    .noLootTable()
                    .strength(100.0F)
                    .sound(SoundType.SLIME_BLOCK)
                    .lightLevel(state -> 2));

    /**
     * Shares all cauldron properties but noOcclusion stops it from hiding neighbouring faces,
     * which the cauldron's open shape needs.
     */
    public static final DeferredBlock<Block> TEARS_CAULDRON = BLOCKS.registerSimpleBlock("tears_cauldron",
            BlockBehaviour.Properties.ofFullCopy(Blocks.CAULDRON)
                    .noOcclusion());

    /**
     * The light function reads WATER_LEVEL from the state, so every state of ArcaneCauldronBlock
     * must carry that property or getValue throws; for example level 0 gives light 0 and any level
     * above 0, such as 1 or 3, gives light 5.
     */
    public static final DeferredBlock<ArcaneCauldronBlock> ARCANE_CAULDRON = BLOCKS.register("arcane_cauldron",
            () -> new ArcaneCauldronBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CAULDRON)
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(ArcaneCauldronBlock.WATER_LEVEL) > 0 ? 5 : 0)));

    /**
     * Takes the full redstone wire behaviour, so its collision, hardness and sound match that
     * block unless SacrificialBloodBlock overrides them.
     */
    public static final DeferredBlock<SacrificialBloodBlock> SACRIFICIAL_BLOOD = BLOCKS.register("sacrificial_blood",
            () -> new SacrificialBloodBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.REDSTONE_WIRE)));

    /**
     * strength(-1) makes the block unbreakable by players; with no collision and no loot table it
     * neither blocks movement nor drops anything if removed.
     */
    public static final DeferredBlock<AbyssPortalBlock> ABYSS_PORTAL = BLOCKS.register("abyss_portal",
            () -> new AbyssPortalBlock(BlockBehaviour.Properties.of()
                    .noCollission()
                    .noLootTable()
                    .strength(-1.0F)
                    .lightLevel(state -> 4)));

    /**
     * Same unbreakable, passable, lootless base as the abyss portal, differing in light 9 and the
     * amethyst sound.
     */
    public static final DeferredBlock<ArcaneDungeonPortalBlock> ARCANE_DUNGEON_PORTAL = BLOCKS.register("arcane_dungeon_portal",
            () -> new ArcaneDungeonPortalBlock(BlockBehaviour.Properties.of()
                    .noCollission()
                    .noLootTable()
                    .strength(-1.0F)
                    .lightLevel(state -> 9)
                    .sound(SoundType.AMETHYST)));

    /**
     * Obsidian copy with destroy time lowered from obsidian's to 3 while keeping resistance 1200,
     * and a constant light of 3.
     */
    public static final DeferredBlock<Block> EVENT_HORIZON = BLOCKS.registerSimpleBlock("event_horizon",
            BlockBehaviour.Properties.ofFullCopy(Blocks.OBSIDIAN)
                    .strength(3.0F, 1200.0F)
                    .lightLevel(state -> 3));

    /**
     * abyssProperties is a static method, so it can be called here even though it is declared at
     * the end of the class; the strength call after it overrides the copied deepslate values.
     */
    public static final DeferredBlock<Block> ABYSSALSTONE = BLOCKS.registerSimpleBlock("abyssalstone",
            abyssProperties(Blocks.DEEPSLATE).strength(2.2F, 8.0F));

    /**
     * speedFactor 0.4 scales the speed of entities walking on it, slowing them to forty percent;
     * AbyssFallingBlock is used so the sand keeps falling behaviour.
     */
    public static final DeferredBlock<AbyssFallingBlock> SHADOW_SAND = BLOCKS.register("shadow_sand",
            () -> new AbyssFallingBlock(abyssProperties(Blocks.SOUL_SAND).speedFactor(0.4F)));

    /**
     * Takes dirt's values unchanged apart from needing the correct tool to drop.
     */
    public static final DeferredBlock<Block> CORRUPTED_DIRT = BLOCKS.registerSimpleBlock("corrupted_dirt",
            abyssProperties(Blocks.DIRT));

    public static final DeferredBlock<AbyssFallingBlock> VOID_GRAVEL = BLOCKS.register("void_gravel",
            () -> new AbyssFallingBlock(abyssProperties(Blocks.GRAVEL)));

    /**
     * Ore hardness 3 and resistance 8 replace the copied deepslate values; drops still require the
     * correct tool.
     */
    public static final DeferredBlock<Block> UMBRITE_ORE = BLOCKS.registerSimpleBlock("umbrite_ore",
            abyssProperties(Blocks.DEEPSLATE).strength(3.0F, 8.0F));

    public static final DeferredBlock<Block> RUNIC_CRYSTAL_ORE = BLOCKS.registerSimpleBlock("runic_crystal_ore",
            abyssProperties(Blocks.DEEPSLATE).lightLevel(state -> 6));

    /**
     * Hardest of the three ores here, with destroy time 4 and resistance 12.
     */
    public static final DeferredBlock<Block> VOIDSTEEL_ORE = BLOCKS.registerSimpleBlock("voidsteel_ore",
            abyssProperties(Blocks.DEEPSLATE).strength(4.0F, 12.0F));

    /**
     * The log copies oak planks, so it has plank hardness and sound rather than a log's.
     */
    public static final DeferredBlock<Block> GLOOMWOOD_LOG = BLOCKS.registerSimpleBlock("gloomwood_log",
            abyssProperties(Blocks.OAK_PLANKS));

    /**
     * Leaves copy the moss block, so they are a full solid cube with moss hardness and sound, plus
     * light 2.
     */
    public static final DeferredBlock<Block> ABYSSAL_LEAVES = BLOCKS.registerSimpleBlock("abyssal_leaves",
            abyssProperties(Blocks.MOSS_BLOCK).lightLevel(state -> 2));

    public static final DeferredBlock<Block> ECLIPSE_MUSHROOM = BLOCKS.registerSimpleBlock("eclipse_mushroom",
            abyssProperties(Blocks.MOSS_BLOCK).lightLevel(state -> 3));

    public static final DeferredBlock<Block> AETHER_GRASS = BLOCKS.registerSimpleBlock("aether_grass",
            abyssProperties(Blocks.MOSS_BLOCK).lightLevel(state -> 1));

    public static final DeferredBlock<Block> ABYSSAL_RUNE_BLOCK = BLOCKS.registerSimpleBlock("abyssal_rune_block",
            abyssProperties(Blocks.DEEPSLATE_TILES).lightLevel(state -> 5));

    public static final DeferredBlock<Block> SHADOW_ALTAR = BLOCKS.registerSimpleBlock("shadow_altar",
            abyssProperties(Blocks.OBSIDIAN).lightLevel(state -> 3));

    /**
     * Light 12 makes this the brightest block in the register; the rest comes from crying obsidian
     * plus the tool requirement.
     */
    public static final DeferredBlock<Block> SOUL_LANTERN_BLOCK = BLOCKS.registerSimpleBlock("soul_lantern_block",
            abyssProperties(Blocks.CRYING_OBSIDIAN).lightLevel(state -> 12));

    /**
     * Resistance 1200 matches the obsidian copy's high blast resistance, while destroy time is
     * raised to 12.
     */
    public static final DeferredBlock<Block> RUNIC_OBSIDIAN = BLOCKS.registerSimpleBlock("runic_obsidian",
            abyssProperties(Blocks.OBSIDIAN).strength(12.0F, 1200.0F).lightLevel(state -> 3));

    public static final DeferredBlock<Block> ABYSSAL_CORAL = BLOCKS.registerSimpleBlock("abyssal_coral",
            abyssProperties(Blocks.PRISMARINE).lightLevel(state -> 3));

    public static final DeferredBlock<Block> GLOW_SHROOM_BLOCK = BLOCKS.registerSimpleBlock("glow_shroom_block",
            abyssProperties(Blocks.MOSS_BLOCK).lightLevel(state -> 9));

    public static final DeferredBlock<Block> VOID_ROOT_BLOCK = BLOCKS.registerSimpleBlock("void_root_block",
            abyssProperties(Blocks.MOSS_BLOCK));

    public static final DeferredBlock<Block> ABYSSAL_GEM_BLOCK = BLOCKS.registerSimpleBlock("abyssal_gem_block",
            abyssProperties(Blocks.AMETHYST_BLOCK).lightLevel(state -> 5));

    public static final DeferredBlock<Block> RUNIC_PILLAR_BLOCK = BLOCKS.registerSimpleBlock("runic_pillar_block",
            abyssProperties(Blocks.DEEPSLATE_TILES).lightLevel(state -> 5));

    public static final DeferredBlock<Block> WAILING_BLOCK = BLOCKS.registerSimpleBlock("wailing_block",
            abyssProperties(Blocks.DEEPSLATE).lightLevel(state -> 2));

    /**
     * noOcclusion is added on top of the glass copy so neighbouring faces stay visible through it.
     */
    public static final DeferredBlock<Block> HAUNTED_GLASS = BLOCKS.registerSimpleBlock("haunted_glass",
            abyssProperties(Blocks.GLASS).noOcclusion().lightLevel(state -> 1));

    public static final DeferredBlock<Block> VOID_CRACKED_LICHEN = BLOCKS.registerSimpleBlock("void_cracked_lichen",
            abyssProperties(Blocks.DEEPSLATE).lightLevel(state -> 2));

    /**
     * Uses the same strength values as the mana condenser, 4 and 8, on a raw iron block copy.
     */
    public static final DeferredBlock<Block> RAW_ABYSSAL_IRON_BLOCK = BLOCKS.registerSimpleBlock("raw_abyssal_iron_block",
            abyssProperties(Blocks.RAW_IRON_BLOCK).strength(4.0F, 8.0F));

    public static final DeferredBlock<Block> GLOOMWOOD_PLANKS = BLOCKS.registerSimpleBlock("gloomwood_planks",
            abyssProperties(Blocks.OAK_PLANKS));

    public static final DeferredBlock<Block> RUNIC_BLOCK = BLOCKS.registerSimpleBlock("runic_block",
            abyssProperties(Blocks.DEEPSLATE_TILES).lightLevel(state -> 6));

    /**
     * Built lazily like other custom blocks; light 8 is constant and does not depend on the
     * furnace state.
     */
    public static final DeferredBlock<AbyssFurnaceBlock> ABYSS_FURNACE = BLOCKS.register("abyss_furnace",
            () -> new AbyssFurnaceBlock(abyssProperties(Blocks.OBSIDIAN).lightLevel(state -> 8)));

    /**
     * Dark oak plank copy made non-occluding so the coffin's model does not cull faces of adjacent
     * blocks.
     */
    public static final DeferredBlock<CoffinBedBlock> VAMPIRE_COFFIN = BLOCKS.register("vampire_coffin",
            () -> new CoffinBedBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DARK_OAK_PLANKS)
                    .strength(2.5F, 6.0F)
                    .noOcclusion()
                    .sound(SoundType.WOOD)));

    public static final DeferredBlock<MoonStatueBlock> MOON_STATUE = BLOCKS.register("moon_statue",
            () -> new MoonStatueBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SMOOTH_QUARTZ)
                    .strength(3.5F, 10.0F)
                    .noOcclusion()
                    .lightLevel(state -> 4)
                    .sound(SoundType.AMETHYST)));

    /**
     * Destroy time -1 makes it unbreakable and resistance 3600000 keeps explosions from removing
     * it; it starts from empty Properties, so nothing is inherited from a vanilla block.
     */
    public static final DeferredBlock<ArcaneNodeBlock> ARCANE_NODE = BLOCKS.register("arcane_node",
            () -> new ArcaneNodeBlock(BlockBehaviour.Properties.of()
                    .strength(-1.0F, 3_600_000.0F)
                    .noOcclusion()
                    .lightLevel(state -> 8)
                    .sound(SoundType.AMETHYST)));

    /**
     * Same ArcaneNodeBlock class and values as the arcane node, registered under a separate id;
     * only the light level differs, 11 instead of 8.
     */
    public static final DeferredBlock<ArcaneNodeBlock> NEMETON_NODE = BLOCKS.register("nemeton_node",
            () -> new ArcaneNodeBlock(BlockBehaviour.Properties.of()
                    .strength(-1.0F, 3_600_000.0F)
                    .noOcclusion()
                    .lightLevel(state -> 11)
                    .sound(SoundType.AMETHYST)));

    /**
     * Plain block with amethyst values, destroy time 3.5, resistance 9, constant light 4.
     */
    public static final DeferredBlock<Block> SEAL_CORE = BLOCKS.registerSimpleBlock("seal_core",
            BlockBehaviour.Properties.ofFullCopy(Blocks.AMETHYST_BLOCK)
                    .strength(3.5F, 9.0F)
                    .noOcclusion()
                    .lightLevel(state -> 4)
                    .sound(SoundType.AMETHYST));

    /**
     * Instabreak sets destroy time 0, so the mark breaks in one hit; being replaceable and
     * passable, placing any block on it overwrites it.
     */
    public static final DeferredBlock<RunicChalkMarkBlock> RUNIC_CHALK_MARK = BLOCKS.register("runic_chalk_mark",
            () -> new RunicChalkMarkBlock(BlockBehaviour.Properties.of()
                    .noCollission()
                    .replaceable()
                    .instabreak()
                    .sound(SoundType.WOOL)));

    /**
     * The crying obsidian copy is made passable and non-occluding, so entities walk through it
     * regardless of its state unless MagicalDoorBlock supplies its own collision.
     */
    public static final DeferredBlock<MagicalDoorBlock> MAGICAL_DOOR = BLOCKS.register("magical_door",
            () -> new MagicalDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CRYING_OBSIDIAN)
                    .strength(3.5F, 12.0F)
                    .noCollission()
                    .noOcclusion()
                    .lightLevel(state -> 8)
                    .sound(SoundType.AMETHYST)));

    /**
     * Both portal doors use the same Properties and differ only in the AutomaticDoorType passed to
     * the constructor, ONE here.
     */
    public static final DeferredBlock<AutomaticDoorBlock> PORTAL_DOOR_ONE = BLOCKS.register("portal_door_one",
            () -> new AutomaticDoorBlock(AutomaticDoorType.ONE,
                    BlockBehaviour.Properties.ofFullCopy(Blocks.CRYING_OBSIDIAN)
                            .strength(3.5F, 12.0F)
                            .noCollission()
                            .noOcclusion()
                            .lightLevel(state -> 7)
                            .sound(SoundType.AMETHYST)));

    /**
     * Twin of the previous door with AutomaticDoorType.TWO; changing one door's Properties without
     * the other makes them behave differently.
     */
    public static final DeferredBlock<AutomaticDoorBlock> PORTAL_DOOR_TWO = BLOCKS.register("portal_door_two",
            () -> new AutomaticDoorBlock(AutomaticDoorType.TWO,
                    BlockBehaviour.Properties.ofFullCopy(Blocks.CRYING_OBSIDIAN)
                            .strength(3.5F, 12.0F)
                            .noCollission()
                            .noOcclusion()
                            .lightLevel(state -> 7)
                            .sound(SoundType.AMETHYST)));

    /**
     * Like the chalk mark it is passable, replaceable and broken in one hit, and it also emits
     * light 5.
     */
    public static final DeferredBlock<MasterSigilBlock> MASTER_SIGIL = BLOCKS.register("master_sigil",
            () -> new MasterSigilBlock(BlockBehaviour.Properties.of()
                    .noCollission()
                    .replaceable()
                    .instabreak()
                    .sound(SoundType.AMETHYST)
                    .lightLevel(state -> 5)));

    /**
     * Obsidian copy keeps resistance 1200 but sets destroy time 4 and amethyst sound.
     */
    public static final DeferredBlock<EquivalentExchangeBlock> EQUIVALENT_EXCHANGE_CIRCLE = BLOCKS.register("equivalent_exchange_circle",
            () -> new EquivalentExchangeBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OBSIDIAN)
                    .strength(4.0F, 1200.0F)
                    .noOcclusion()
                    .sound(SoundType.AMETHYST)));

    /**
     * The registry id is "nemeton", not the field name, so lookups, models and loot tables use
     * goetia:nemeton.
     */
    public static final DeferredBlock<NemetonBlock> NEMETON_HEART = BLOCKS.register("nemeton",
            () -> new NemetonBlock(BlockBehaviour.Properties.of()
                    .strength(-1.0F, 3_600_000.0F)
                    .sound(SoundType.WOOD)
                    .lightLevel(state -> 3)));

    /**
     * Unbreakable and explosion proof like the nemeton heart, but without light and with
     * noOcclusion for its non-cube shape.
     */
    public static final DeferredBlock<NemetonRootBlock> NEMETON_ROOT = BLOCKS.register("nemeton_root",
            () -> new NemetonRootBlock(BlockBehaviour.Properties.of()
                    .strength(-1.0F, 3_600_000.0F)
                    .sound(SoundType.WOOD)
                    .noOcclusion()));

    /**
     * randomTicks is required for the block to receive random ticks; without it any growth logic
     * driven by those ticks in ArcaneHerbBlock never runs.
     */
    public static final DeferredBlock<ArcaneHerbBlock> ARCANE_HERB = BLOCKS.register("arcane_herb",
            () -> new ArcaneHerbBlock(BlockBehaviour.Properties.of()
                    .noCollission()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)));

    /**
     * Enchanting table copy with destroy time 3 and resistance 8 overriding the copied values.
     */
    public static final DeferredBlock<HybridizationTableBlock> HYBRIDIZATION_TABLE = BLOCKS.register("hybridization_table",
            () -> new HybridizationTableBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ENCHANTING_TABLE)
                    .strength(3.0F, 8.0F)
                    .lightLevel(state -> 4)));

    public static final DeferredBlock<BotanicalResearchTableBlock> BOTANICAL_RESEARCH_TABLE = BLOCKS.register("botanical_research_table",
            () -> new BotanicalResearchTableBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CRAFTING_TABLE)
                    .strength(2.5F, 6.0F)
                    .lightLevel(state -> 2)));

    public static final DeferredBlock<ArcaneResearchTableBlock> ARCANE_RESEARCH_TABLE = BLOCKS.register("arcane_research_table",
            () -> new ArcaneResearchTableBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ENCHANTING_TABLE)
                    .strength(3.2F, 8.0F)
                    .lightLevel(state -> 5)
                    .sound(SoundType.AMETHYST)));

    /**
     * noOcclusion lets the tank's contents and neighbours render through its faces.
     */
    public static final DeferredBlock<UniversalTankBlock> UNIVERSAL_TANK = BLOCKS.register("universal_tank",
            () -> new UniversalTankBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .strength(3.5F, 9.0F)
                    .noOcclusion()
                    .sound(SoundType.METAL)));

    public static final DeferredBlock<BotanicalBarrelBlock> BOTANICAL_BARREL = BLOCKS.register("botanical_barrel",
            () -> new BotanicalBarrelBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BARREL)
                    .strength(2.8F, 7.0F)
                    .noOcclusion()
                    .sound(SoundType.WOOD)));

    public static final DeferredBlock<WitchcraftTableBlock> WITCHCRAFT_TABLE = BLOCKS.register("witchcraft_table",
            () -> new WitchcraftTableBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ENCHANTING_TABLE)
                    .strength(3.2F, 8.0F)
                    .lightLevel(state -> 4)
                    .sound(SoundType.WOOD)));

    public static final DeferredBlock<SpellcraftTableBlock> SPELLCRAFT_TABLE = BLOCKS.register("spellcraft_table",
            () -> new SpellcraftTableBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ENCHANTING_TABLE)
                    .strength(3.4F, 8.0F)
                    .lightLevel(state -> 5)
                    .sound(SoundType.WOOD)));

    /**
     * Copies amethyst then replaces its sound with metal; light is the constant 5 regardless of
     * stored state.
     */
    public static final DeferredBlock<ManaBatteryBlock> MANA_BATTERY = BLOCKS.register("mana_battery",
            () -> new ManaBatteryBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.AMETHYST_BLOCK)
                    .strength(3.5F, 8.0F)
                    .noOcclusion()
                    .lightLevel(state -> 5)
                    .sound(SoundType.METAL)));

    public static final DeferredBlock<ManaCollectorBlock> MANA_COLLECTOR = BLOCKS.register("mana_collector",
            () -> new ManaCollectorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.COPPER_BLOCK)
                    .strength(3.5F, 8.0F)
                    .noOcclusion()
                    .lightLevel(state -> 4)
                    .sound(SoundType.METAL)));

    public static final DeferredBlock<ManaDistributorBlock> MANA_DISTRIBUTOR = BLOCKS.register("mana_distributor",
            () -> new ManaDistributorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CRYING_OBSIDIAN)
                    .strength(3.5F, 8.0F)
                    .noOcclusion()
                    .lightLevel(state -> 5)
                    .sound(SoundType.METAL)));

    /**
     * Unbreakable, explosion proof and lootless, so once placed it can only be removed by code;
     * light 11 in every state.
     */
    public static final DeferredBlock<ManaShieldBlock> MANA_SHIELD = BLOCKS.register("mana_shield",
            () -> new ManaShieldBlock(BlockBehaviour.Properties.of()
                    .noLootTable()
                    .strength(-1.0F, 3_600_000.0F)
                    .noOcclusion()
                    .lightLevel(state -> 11)
                    .sound(SoundType.AMETHYST)));

    /**
     * Has no collision, occlusion or loot and cannot be broken or blown up, so it acts only as an
     * invisible marker in the world.
     */
    public static final DeferredBlock<ChurchAnchorBlock> CHURCH_ANCHOR = BLOCKS.register("church_anchor",
            () -> new ChurchAnchorBlock(BlockBehaviour.Properties.of()
                    .noCollission()
                    .noOcclusion()
                    .noLootTable()
                    .strength(-1.0F, 3_600_000.0F)));

    /**
     * Private constructor keeps the class from being instantiated; all access goes through the
     * static fields.
     */
    private ModBlocks() {
    }

    /**
     * Shared base for the abyss blocks: full copy of the given vanilla block with drops gated on
     * the correct tool. Callers may chain further setters because the returned Properties is a
     * fresh object per call.
     */
    private static BlockBehaviour.Properties abyssProperties(Block source) {
        return BlockBehaviour.Properties.ofFullCopy(source).requiresCorrectToolForDrops();
    }
}
