// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under their vanilla ids, with vanilla block tags.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block ACACIA_LEAVES = register("acacia_leaves", new LeavesBlock(Properties.of().strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion()));
    public static final Block ACACIA_LOG = register("acacia_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(Properties.of().strength(1.5F).sound(SoundType.AMETHYST)));
    public static final Block BARREL = register("barrel", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F).noLootTable()));
    public static final Block BIRCH_LEAVES = register("birch_leaves", new LeavesBlock(Properties.of().strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion()));
    public static final Block BIRCH_LOG = register("birch_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block BLUE_ICE = register("blue_ice", new Block(Properties.of().strength(0.5F).sound(SoundType.GLASS).friction(0.98F)));
    public static final Block CAULDRON = register("cauldron", new Block(Properties.of().strength(2.0F).requiresCorrectToolForDrops().noOcclusion()));
    public static final Block CHERRY_LEAVES = register("cherry_leaves", new LeavesBlock(Properties.of().strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion()));
    public static final Block CHERRY_LOG = register("cherry_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    /**
     * Chest, like barrel, crafting table and enchanting table, is a plain block in this stub with
     * no block entity, inventory or menu, unlike Minecraft.
     */
    public static final Block CHEST = register("chest", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    /**
     * Hardness 1.5 here, where Minecraft gives cobblestone and mossy cobblestone 2.0.
     */
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    /**
     * Hardness 5.0 here; Minecraft's copper block has 3.0.
     */
    public static final Block COPPER_BLOCK = register("copper_block", new Block(Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.METAL)));
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(Properties.of().strength(50.0F, 1200.0F).lightLevel(s -> 10)));
    /**
     * The anonymous subclasses in this stub return a null codec, whereas every Minecraft block has
     * a codec.
     */
    public static final Block DANDELION = register("dandelion", new BushBlock(Properties.of().noCollission().instabreak().replaceable().sound(SoundType.GRASS)) { @Override protected MapCodec<? extends BushBlock> codec() { return null; } });
    public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", new LeavesBlock(Properties.of().strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion()));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of().strength(3.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", new Block(Properties.of().strength(3.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(Properties.of().strength(3.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.METAL)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().strength(3.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.METAL)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block ENCHANTING_TABLE = register("enchanting_table", new Block(Properties.of().strength(5.0F, 1200.0F).lightLevel(s -> 7)));
    public static final Block END_STONE = register("end_stone", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    /**
     * A plain block with hardness 0.5, unlike Minecraft's farmland, which has hardness 0.6 and
     * turns to dirt when trampled.
     */
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block FURNACE = register("furnace", new FurnaceBlock(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F).sound(SoundType.GRASS).randomTicks()));
    /**
     * Hardness 0.5 with the sand sound here; Minecraft's gravel has 0.6 and its own gravel sound.
     */
    public static final Block GRAVEL = register("gravel", new FallingBlock(Properties.of().strength(0.5F).sound(SoundType.SAND)) { @Override protected MapCodec<? extends FallingBlock> codec() { return null; } });
    /**
     * No friction is set, so ice keeps the default friction, unlike Minecraft's 0.98; Minecraft's
     * blue ice also has 0.989 rather than the 0.98 given above.
     */
    public static final Block ICE = register("ice", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.METAL)));
    public static final Block IRON_ORE = register("iron_ore", new Block(Properties.of().strength(3.0F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", new LeavesBlock(Properties.of().strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion()));
    public static final Block JUNGLE_LOG = register("jungle_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    /**
     * Lava and water are plain blocks that only report a fluid state, not Minecraft's liquid block
     * class.
     */
    public static final Block LAVA = register("lava", fluid(Fluids.LAVA, Properties.of().noCollission().replaceable().strength(100.0F).noLootTable().lightLevel(s -> 15)));
    /**
     * Hardness 5.0 with the metal sound here; Minecraft's lodestone has 3.5 and its own sound.
     */
    public static final Block LODESTONE = register("lodestone", new Block(Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.METAL)));
    /**
     * A plain block that needs no tool for drops and does not hurt entities standing on it, unlike
     * Minecraft's magma block.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().strength(0.5F).lightLevel(s -> 3)));
    public static final Block MANGROVE_LEAVES = register("mangrove_leaves", new LeavesBlock(Properties.of().strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion()));
    public static final Block MANGROVE_LOG = register("mangrove_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion()));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50.0F, 1200.0F)));
    public static final Block OCHRE_FROGLIGHT = register("ochre_froglight", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).lightLevel(s -> 15)));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of().strength(0.5F).sound(SoundType.GLASS).friction(0.98F)));
    public static final Block PODZOL = register("podzol", new Block(Properties.of().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new PointedDripstoneBlock(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", new Block(Properties.of().strength(3.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)));
    public static final Block POPPY = register("poppy", new BushBlock(Properties.of().noCollission().instabreak().replaceable().sound(SoundType.GRASS)) { @Override protected MapCodec<? extends BushBlock> codec() { return null; } });
    public static final Block PRISMARINE = register("prismarine", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block RAW_IRON_BLOCK = register("raw_iron_block", new Block(Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.METAL)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.METAL)));
    public static final Block REDSTONE_WIRE = register("redstone_wire", new RedStoneWireBlock(Properties.of().noCollission().instabreak()));
    public static final Block RED_SAND = register("red_sand", new FallingBlock(Properties.of().strength(0.5F).sound(SoundType.SAND)) { @Override protected MapCodec<? extends FallingBlock> codec() { return null; } });
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block SAND = register("sand", new FallingBlock(Properties.of().strength(0.5F).sound(SoundType.SAND)) { @Override protected MapCodec<? extends FallingBlock> codec() { return null; } });
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).lightLevel(s -> 15)));
    public static final Block SHORT_GRASS = register("short_grass", new BushBlock(Properties.of().noCollission().instabreak().replaceable().sound(SoundType.GRASS)) { @Override protected MapCodec<? extends BushBlock> codec() { return null; } });
    public static final Block SHROOMLIGHT = register("shroomlight", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).lightLevel(s -> 15)));
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().strength(0.2F).sound(SoundType.WOOL)));
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND).speedFactor(0.4F)));
    public static final Block SOUL_TORCH = register("soul_torch", new BaseTorchBlock(Properties.of().noCollission().instabreak().sound(SoundType.WOOD).lightLevel(s -> 10)) { @Override protected MapCodec<? extends BaseTorchBlock> codec() { return null; } });
    public static final Block SOUL_WALL_TORCH = register("soul_wall_torch", new BaseTorchBlock(Properties.of().noCollission().instabreak().sound(SoundType.WOOD).lightLevel(s -> 10)) { @Override protected MapCodec<? extends BaseTorchBlock> codec() { return null; } });
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", new LeavesBlock(Properties.of().strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion()));
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block TORCH = register("torch", new BaseTorchBlock(Properties.of().noCollission().instabreak().sound(SoundType.WOOD).lightLevel(s -> 14)) { @Override protected MapCodec<? extends BaseTorchBlock> codec() { return null; } });
    public static final Block TUFF = register("tuff", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block STRUCTURE_VOID = register("structure_void", new Block(Properties.of().noCollission().replaceable().noLootTable()));
    public static final Block BOOKSHELF = register("bookshelf", new Block(Properties.of().strength(1.5F).sound(SoundType.WOOD)));
    public static final Block COBBLESTONE_SLAB = register("cobblestone_slab", new SlabBlock(Properties.of().strength(2.0F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block WALL_TORCH = register("wall_torch", new BaseTorchBlock(Properties.of().noCollission().instabreak().sound(SoundType.WOOD).lightLevel(s -> 14)) { @Override protected MapCodec<? extends BaseTorchBlock> codec() { return null; } });
    public static final Block WATER = register("water", fluid(Fluids.WATER, Properties.of().noCollission().replaceable().strength(100.0F).noLootTable()));
    public static final Block WATER_CAULDRON = register("water_cauldron", new LayeredCauldronBlock(Properties.of().strength(2.0F).requiresCorrectToolForDrops().noOcclusion()));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission().instabreak().replaceable().sound(SoundType.GRASS).randomTicks()));

    static {
        // Each tag holds only the blocks listed here, far fewer than Minecraft's tags: its logs
        // tag also has wood and stripped logs, and its flowers tag many more flowers.
        BlockTags.LOGS.add(ACACIA_LOG, BIRCH_LOG, CHERRY_LOG, DARK_OAK_LOG, JUNGLE_LOG, MANGROVE_LOG, OAK_LOG, SPRUCE_LOG);
        BlockTags.LEAVES.add(ACACIA_LEAVES, BIRCH_LEAVES, CHERRY_LEAVES, DARK_OAK_LEAVES, JUNGLE_LEAVES, MANGROVE_LEAVES, OAK_LEAVES, SPRUCE_LEAVES);
        BlockTags.DIRT.add(DIRT, GRASS_BLOCK, PODZOL, COARSE_DIRT, ROOTED_DIRT, MOSS_BLOCK);
        BlockTags.FLOWERS.add(POPPY, DANDELION);
        BlockTags.CROPS.add(WHEAT);
        BlockTags.PLANKS.add(OAK_PLANKS, DARK_OAK_PLANKS);
        BlockTags.SAND.add(SAND, RED_SAND);
        BlockTags.MINEABLE_WITH_AXE.add(BOOKSHELF, ACACIA_LOG, BIRCH_LOG, CHERRY_LOG, DARK_OAK_LOG, DARK_OAK_PLANKS, JUNGLE_LOG, MANGROVE_LOG, OAK_LOG, OAK_PLANKS, SPRUCE_LOG, BARREL, CRAFTING_TABLE, CHEST);
        BlockTags.MINEABLE_WITH_SHOVEL.add(DIRT, GRASS_BLOCK, PODZOL, COARSE_DIRT, ROOTED_DIRT, SAND, RED_SAND, GRAVEL, SOUL_SAND, FARMLAND, SNOW_BLOCK);
        BlockTags.MINEABLE_WITH_PICKAXE.add(COBBLESTONE_SLAB, STONE, COBBLESTONE, MOSSY_COBBLESTONE, DEEPSLATE, DEEPSLATE_BRICKS, DEEPSLATE_TILES, POLISHED_DEEPSLATE, TUFF, OBSIDIAN, CRYING_OBSIDIAN, IRON_BLOCK, COPPER_BLOCK, DIAMOND_BLOCK, GOLD_BLOCK, LODESTONE, REDSTONE_BLOCK, RAW_IRON_BLOCK, IRON_ORE, CAULDRON, WATER_CAULDRON, FURNACE, END_STONE, NETHERRACK, PRISMARINE, SMOOTH_QUARTZ, DRIPSTONE_BLOCK, POINTED_DRIPSTONE, MAGMA_BLOCK, AMETHYST_BLOCK, ENCHANTING_TABLE, ICE, PACKED_ICE, BLUE_ICE);
        BlockTags.NEEDS_DIAMOND_TOOL.add(OBSIDIAN, CRYING_OBSIDIAN);
        BlockTags.NEEDS_IRON_TOOL.add(DIAMOND_BLOCK);
        // Iron ore is not in the stone tier and gold block is not in the iron tier, though
        // Minecraft puts both there.
        BlockTags.NEEDS_STONE_TOOL.add(IRON_BLOCK, COPPER_BLOCK, LODESTONE, RAW_IRON_BLOCK);
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
    private static Block fluid(Fluid fluid, Properties properties) {
        return new Block(properties) {
            @Override protected FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
        };
    }
    public static boolean isInTag(TagKey<Block> tag, Block block) { return tag.contains(block); }
}
