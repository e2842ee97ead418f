// Stand-in for Minecraft's Biomes: vanilla biome keys, each registered with a plain Biome.
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    private Biomes() {}
    /**
     * Only part of Minecraft's biome keys are declared in this stub.
     */
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> DARK_FOREST = key("dark_forest");
    public static final ResourceKey<Biome> BIRCH_FOREST = key("birch_forest");
    public static final ResourceKey<Biome> TAIGA = key("taiga");
    public static final ResourceKey<Biome> JUNGLE = key("jungle");
    public static final ResourceKey<Biome> DESERT = key("desert");
    public static final ResourceKey<Biome> SAVANNA = key("savanna");
    public static final ResourceKey<Biome> SWAMP = key("swamp");
    public static final ResourceKey<Biome> SNOWY_PLAINS = key("snowy_plains");
    public static final ResourceKey<Biome> OCEAN = key("ocean");
    public static final ResourceKey<Biome> RIVER = key("river");
    public static final ResourceKey<Biome> BEACH = key("beach");
    public static final ResourceKey<Biome> CHERRY_GROVE = key("cherry_grove");
    public static final ResourceKey<Biome> MANGROVE_SWAMP = key("mangrove_swamp");
    public static final ResourceKey<Biome> NETHER_WASTES = key("nether_wastes");
    public static final ResourceKey<Biome> BASALT_DELTAS = key("basalt_deltas");
    public static final ResourceKey<Biome> SOUL_SAND_VALLEY = key("soul_sand_valley");
    public static final ResourceKey<Biome> CRIMSON_FOREST = key("crimson_forest");
    public static final ResourceKey<Biome> WARPED_FOREST = key("warped_forest");
    public static final ResourceKey<Biome> THE_END = key("the_end");
    public static final ResourceKey<Biome> THE_VOID = key("the_void");
    public static final ResourceKey<Biome> MEADOW = key("meadow");

    static {
        // Minecraft's Biomes class only declares keys, and biomes come from data-driven worldgen
        // registries; this stub instead registers fixed Biome objects, with just a temperature and
        // a precipitation flag, into a built-in registry when the class first loads, so only these
        // listed biomes resolve.
        Registry.register(BuiltInRegistries.BIOME, PLAINS.location(), new Biome(0.8F, true));
        Registry.register(BuiltInRegistries.BIOME, FOREST.location(), new Biome(0.7F, true));
        Registry.register(BuiltInRegistries.BIOME, DARK_FOREST.location(), new Biome(0.7F, true));
        Registry.register(BuiltInRegistries.BIOME, BIRCH_FOREST.location(), new Biome(0.6F, true));
        Registry.register(BuiltInRegistries.BIOME, TAIGA.location(), new Biome(0.25F, true));
        Registry.register(BuiltInRegistries.BIOME, JUNGLE.location(), new Biome(0.95F, true));
        Registry.register(BuiltInRegistries.BIOME, DESERT.location(), new Biome(2.0F, false));
        Registry.register(BuiltInRegistries.BIOME, SAVANNA.location(), new Biome(2.0F, false));
        Registry.register(BuiltInRegistries.BIOME, SWAMP.location(), new Biome(0.8F, true));
        Registry.register(BuiltInRegistries.BIOME, SNOWY_PLAINS.location(), new Biome(0.0F, true));
        Registry.register(BuiltInRegistries.BIOME, OCEAN.location(), new Biome(0.5F, true));
        Registry.register(BuiltInRegistries.BIOME, RIVER.location(), new Biome(0.5F, true));
        Registry.register(BuiltInRegistries.BIOME, BEACH.location(), new Biome(0.8F, true));
        Registry.register(BuiltInRegistries.BIOME, CHERRY_GROVE.location(), new Biome(0.5F, true));
        Registry.register(BuiltInRegistries.BIOME, MANGROVE_SWAMP.location(), new Biome(0.8F, true));
        Registry.register(BuiltInRegistries.BIOME, NETHER_WASTES.location(), new Biome(2.0F, false));
        Registry.register(BuiltInRegistries.BIOME, BASALT_DELTAS.location(), new Biome(2.0F, false));
        Registry.register(BuiltInRegistries.BIOME, SOUL_SAND_VALLEY.location(), new Biome(2.0F, false));
        Registry.register(BuiltInRegistries.BIOME, CRIMSON_FOREST.location(), new Biome(2.0F, false));
        Registry.register(BuiltInRegistries.BIOME, WARPED_FOREST.location(), new Biome(2.0F, false));
        Registry.register(BuiltInRegistries.BIOME, THE_END.location(), new Biome(0.5F, false));
        Registry.register(BuiltInRegistries.BIOME, THE_VOID.location(), new Biome(0.5F, false));
        Registry.register(BuiltInRegistries.BIOME, MEADOW.location(), new Biome(0.5F, true));
    }

    private static ResourceKey<Biome> key(String id) { return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(id)); }
}
