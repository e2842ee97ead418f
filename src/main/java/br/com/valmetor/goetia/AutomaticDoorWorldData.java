/*
 * Keeps a saved, server-wide record of at most one door of each type. It lives in the overworld's
 * data storage, so every dimension reads the same instance. set registers a door, target gives
 * travel the partner of a used door, and remove forgets a broken or orphaned one. Each change
 * calls setDirty, so save writes the pair and load restores it.
 */
package br.com.valmetor.goetia;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class AutomaticDoorWorldData extends SavedData {
    private static final String DATA_ID = "goetia_automatic_doors";
    /**
     * Each field is null until a door of that type is registered, and a newer door of the same
     * type replaces the older one.
     */
    private Endpoint doorOne;
    private Endpoint doorTwo;
    public record Endpoint(String dimension, BlockPos pos) {
    }
    public static AutomaticDoorWorldData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(
                        new Factory<>(
                                AutomaticDoorWorldData::new,
                                AutomaticDoorWorldData::load
                        ),
                        DATA_ID
                );
    }
    public boolean set(ServerLevel level, BlockPos pos, AutomaticDoorType type) {
        Endpoint endpoint = endpoint(level, pos);
        if (type == AutomaticDoorType.ONE) {
            doorOne = endpoint;
        } else {
            doorTwo = endpoint;
        }
        setDirty();
        // Returns true once both ends are known, meaning the pair is linked.
        return doorOne != null && doorTwo != null;
    }
    public Optional<Endpoint> target(
            ServerLevel level,
            BlockPos pos,
            AutomaticDoorType type
    ) {
        Endpoint endpoint = endpoint(level, pos);
        Endpoint self = type == AutomaticDoorType.ONE ? doorOne : doorTwo;
        Endpoint other = type == AutomaticDoorType.ONE ? doorTwo : doorOne;
        // A door has a partner only if it is the one registered for its type; another door of the
        // same type gets empty.
        return endpoint.equals(self) ? Optional.ofNullable(other) : Optional.empty();
    }
    public void remove(ServerLevel level, BlockPos pos, AutomaticDoorType type) {
        Endpoint endpoint = endpoint(level, pos);
        if (type == AutomaticDoorType.ONE && endpoint.equals(doorOne)) {
            doorOne = null;
        }
        if (type == AutomaticDoorType.TWO && endpoint.equals(doorTwo)) {
            doorTwo = null;
        }
        setDirty();
    }
    public static Endpoint endpoint(ServerLevel level, BlockPos pos) {
        // The record holds the dimension id string and an immutable position, so equality compares
        // both dimension and coordinates.
        return new Endpoint(level.dimension().location().toString(), pos.immutable());
    }
    private static AutomaticDoorWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        AutomaticDoorWorldData data = new AutomaticDoorWorldData();
        data.doorOne = read(tag, "door_one");
        data.doorTwo = read(tag, "door_two");
        return data;
    }
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        write(tag, "door_one", doorOne);
        write(tag, "door_two", doorTwo);
        return tag;
    }
    private static Endpoint read(CompoundTag tag, String key) {
        // Only a compound tag (NBT type 10) under the key is read. A missing key or an empty
        // dimension yields null, matching write, which stores nothing for a null endpoint.
        if (!tag.contains(key, 10)) return null;
        CompoundTag stored = tag.getCompound(key);
        String dimension = stored.getString("dimension");
        return dimension.isEmpty()
                ? null
                : new Endpoint(dimension, BlockPos.of(stored.getLong("position")));
    }
    private static void write(CompoundTag tag, String key, Endpoint endpoint) {
        if (endpoint == null) return;
        CompoundTag stored = new CompoundTag();
        stored.putString("dimension", endpoint.dimension());
        stored.putLong("position", endpoint.pos().asLong());
        tag.put(key, stored);
    }
}
