// Stand-in for Minecraft's DimensionDataStorage: a level's SavedData by name; saving writes each to NBT and loading reads it back.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) { this.registries = registries; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null && stored.containsKey(name)) {
            data = factory.deserializer().apply(stored.get(name).getCompound("data"), registries);
            cache.put(name, data);
        }
        return (T) data;
    }
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            cache.put(name, data);
        }
        return data;
    }
    public void set(String name, SavedData data) { cache.put(name, data); }
    /** Writes every dirty entry to its NBT form (kept in memory; a fresh cache reloads from it). */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty() && stored.containsKey(name)) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), registries));
            stored.put(name, root);
            data.setDirty(false);
        });
    }
    /** Saves, then forgets the live objects so the next lookup loads them from NBT (as after a restart). */
    public void reload() { save(); cache.clear(); }
    public CompoundTag getStoredTag(String name) { return stored.get(name); }
}
