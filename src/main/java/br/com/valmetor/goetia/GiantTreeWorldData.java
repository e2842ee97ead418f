/*
 * Persists, per level, the set of biome ids that have already been assessed for a giant tree. get
 * loads or creates the instance in the level's data storage, and claimBiome records an id the
 * first time it is seen. load and save convert the set to and from a string list in NBT.
 */
package br.com.valmetor.goetia;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-level record of biomes already assessed for a giant tree, so each biome
 * is evaluated only once.
 */
public final class GiantTreeWorldData extends SavedData {

    /**
     * Storage key under which the level's data storage files this data.
     */
    private static final String DATA_ID = "goetia_giant_trees_v2";

    /**
     * Insertion-ordered, so save writes ids in the order they were claimed.
     */
    private final Set<String> assessedBiomes = new LinkedHashSet<>();

    public static GiantTreeWorldData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(GiantTreeWorldData::new, GiantTreeWorldData::load),
                DATA_ID);
    }

    /**
     * Returns true only for an id not yet present; a repeat leaves the data unchanged and returns
     * false.
     */
    public boolean claimBiome(String biomeId) {
        if (!assessedBiomes.add(biomeId)) {
            return false;
        }
        // Marks the data for writing on the next save; without this a new claim could be lost on
        // restart.
        setDirty();
        return true;
    }

    private static GiantTreeWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        GiantTreeWorldData data = new GiantTreeWorldData();
        // A missing key or a list of another type yields an empty list, so the set simply starts
        // empty.
        ListTag biomes = tag.getList("assessed_biomes", Tag.TAG_STRING);
        for (int index = 0; index < biomes.size(); index++) {
            data.assessedBiomes.add(biomes.getString(index));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag biomes = new ListTag();
        for (String biome : assessedBiomes) {
            biomes.add(StringTag.valueOf(biome));
        }
        tag.put("assessed_biomes", biomes);
        return tag;
    }
}
