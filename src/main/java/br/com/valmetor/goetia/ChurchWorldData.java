/*
 * Saves, in overworld storage, the list of known church positions and the set of village start
 * chunks that have already been handled. Anchors add positions, the locator queries nearest, and
 * the two village methods let callers skip villages that were handled before.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

public final class ChurchWorldData extends SavedData {
    private static final String DATA_ID = "goetia_village_churches_v3";

    /**
     * A list with linear contains checks. Duplicates are prevented by add, not by the collection.
     */
    private final List<BlockPos> churches = new ArrayList<>();
    /**
     * Chunks are stored as ChunkPos.toLong values so they save as a single long array.
     */
    private final Set<Long> processedVillageStarts = new HashSet<>();

    public static ChurchWorldData get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ChurchWorldData::new, ChurchWorldData::load),
                DATA_ID
        );
    }

    private static ChurchWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        ChurchWorldData data = new ChurchWorldData();
        for (long value : tag.getLongArray("churches")) {
            data.churches.add(BlockPos.of(value));
        }
        for (long value : tag.getLongArray("processed_villages")) {
            data.processedVillageStarts.add(value);
        }
        return data;
    }

    public void add(BlockPos pos) {
        // A mutable position passed in could change after insertion, so an immutable copy is
        // stored.
        BlockPos immutable = pos.immutable();
        if (!churches.contains(immutable)) {
            churches.add(immutable);
            setDirty();
        }
    }

    public void remove(BlockPos pos) {
        if (churches.remove(pos)) {
            setDirty();
        }
    }

    public Optional<BlockPos> nearest(BlockPos origin) {
        // Distances are compared squared, and the result is empty when no church is stored.
        return churches.stream().min(Comparator.comparingDouble(church -> church.distSqr(origin)));
    }

    public boolean hasProcessedVillage(ChunkPos start) {
        return processedVillageStarts.contains(start.toLong());
    }

    public void markVillageProcessed(ChunkPos start) {
        if (processedVillageStarts.add(start.toLong())) {
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        long[] churchValues = new long[churches.size()];
        for (int i = 0; i < churches.size(); i++) {
            churchValues[i] = churches.get(i).asLong();
        }
        tag.putLongArray("churches", churchValues);

        // HashSet iteration order is arbitrary, so the saved order may differ between saves.
        // Loading puts the values back into a set, so the order does not matter.
        long[] processed = new long[processedVillageStarts.size()];
        int index = 0;
        for (Long value : processedVillageStarts) {
            processed[index++] = value;
        }
        tag.putLongArray("processed_villages", processed);
        return tag;
    }
}
