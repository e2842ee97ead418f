/*
 * Stores door links as a map from an endpoint's string key to the endpoint it leads to. Each link
 * is written in both directions so either side finds the other. One instance, kept in the
 * overworld's data storage, serves every dimension. link clears any existing links of both ends
 * before writing, unlink removes both directions, and each of these changes marks the data for
 * saving. load and save turn each map entry into a tag of dimension strings and packed positions.
 */
package br.com.valmetor.goetia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Mapa bidirecional das Portas Mágicas vinculadas com a Varinha das Lágrimas. */
public final class MagicalDoorWorldData extends SavedData {
    private static final String DATA_ID = "goetia_magical_doors";

    public record Endpoint(String dimension, BlockPos pos) {
        /**
         * The key joins the dimension id and the packed position with "@"; save splits it back at
         * the first "@", so the dimension part must come first.
         */
        String key() {
            return dimension + "@" + pos.asLong();
        }
    }

    private final Map<String, Endpoint> links = new LinkedHashMap<>();

    public static MagicalDoorWorldData get(ServerLevel level) {
        // Always read from the overworld's storage, so calls from any dimension share the same
        // map.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(MagicalDoorWorldData::new, MagicalDoorWorldData::load),
            DATA_ID);
    }

    public static Endpoint endpoint(ServerLevel level, BlockPos pos) {
        // Stores an immutable copy of the position, so later changes to a mutable position cannot
        // alter the endpoint.
        return new Endpoint(level.dimension().location().toString(), pos.immutable());
    }

    public Optional<Endpoint> target(Endpoint from) {
        return Optional.ofNullable(links.get(from.key()));
    }

    /**
     * Returns the link of the first block, in iteration order, that has one.
     */
    public Optional<Endpoint> target(ServerLevel level, Iterable<BlockPos> blocks) {
        for (BlockPos pos : blocks) {
            Optional<Endpoint> target = target(endpoint(level, pos));
            if (target.isPresent()) return target;
        }
        return Optional.empty();
    }

    public void link(Endpoint first, Endpoint second) {
        // Clearing both ends first removes stale reverse entries: if A led to B and A is now
        // linked to C, B's entry pointing back to A is deleted.
        unlink(first);
        unlink(second);
        links.put(first.key(), second);
        links.put(second.key(), first);
        setDirty();
    }

    public void unlink(Endpoint endpoint) {
        Endpoint other = links.remove(endpoint.key());
        if (other != null) links.remove(other.key());
        // Marks the data dirty even when nothing was linked.
        setDirty();
    }

    public void unlink(ServerLevel level, Iterable<BlockPos> blocks) {
        for (BlockPos pos : blocks) {
            Endpoint endpoint = endpoint(level, pos);
            // Stops at the first linked block; because unlink removes both directions, one cluster
            // loses exactly one link.
            if (links.containsKey(endpoint.key())) {
                unlink(endpoint);
                return;
            }
        }
    }

    private static MagicalDoorWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        MagicalDoorWorldData data = new MagicalDoorWorldData();
        ListTag entries = tag.getList("links", Tag.TAG_COMPOUND);
        for (int index = 0; index < entries.size(); index++) {
            CompoundTag entry = entries.getCompound(index);
            String fromDimension = entry.getString("from_dimension");
            String toDimension = entry.getString("to_dimension");
            // Entries with a missing dimension are skipped; a missing position reads as 0 and is
            // kept.
            if (fromDimension.isEmpty() || toDimension.isEmpty()) continue;
            data.links.put(new Endpoint(fromDimension, BlockPos.of(entry.getLong("from_pos"))).key(),
                new Endpoint(toDimension, BlockPos.of(entry.getLong("to_pos"))));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag entries = new ListTag();
        for (Map.Entry<String, Endpoint> entry : links.entrySet()) {
            String[] split = entry.getKey().split("@", 2);
            // Keys without "@" or with a non-numeric position part are left out of the saved list
            // without any error.
            if (split.length != 2) continue;
            CompoundTag stored = new CompoundTag();
            stored.putString("from_dimension", split[0]);
            try { stored.putLong("from_pos", Long.parseLong(split[1])); }
            catch (NumberFormatException ignored) { continue; }
            stored.putString("to_dimension", entry.getValue().dimension());
            stored.putLong("to_pos", entry.getValue().pos().asLong());
            entries.add(stored);
        }
        tag.put("links", entries);
        return tag;
    }
}
