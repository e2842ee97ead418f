/*
 * Keeps per-level saved state for arcane nodes: an ordered list of packed block positions, an
 * aspect for each position, the biome ids already visited, a counter of natural nodes, and a flag
 * for whether initial generation has run. Static helpers fetch or create the instance from the
 * level's data storage and scan the node list for the closest node, either within a spherical
 * radius or within a square window of chunks. Every mutator calls setDirty so that save writes the
 * state back, and load reads the same tag keys, restoring aspects only for positions present in
 * the node array.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class ArcaneNodeWorldData extends SavedData {
    private static final String DATA_ID = "goetia_arcane_nodes";
    private boolean generated;
    /**
     * Holds BlockPos.asLong values in insertion order; add keeps the list free of duplicates, so
     * each position appears at most once.
     */
    private final List<Long> nodes = new ArrayList<>();
    /**
     * Keyed by the same packed longs as nodes, so a position must be added or removed from both
     * together.
     */
    private final Map<Long, NodeAspect> nodeAspects = new LinkedHashMap<>();
    private final Set<String> visitedBiomes = new LinkedHashSet<>();
    private int naturalNodesCreated;
    public record Aura(BlockPos node, NodeAspect aspect) {}

    public static ArcaneNodeWorldData get(ServerLevel level) {
        // computeIfAbsent returns the stored instance, building it from disk through load or as an
        // empty object through the constructor on first access.
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(ArcaneNodeWorldData::new, ArcaneNodeWorldData::load), DATA_ID);
    }

    public static java.util.Optional<BlockPos> nearest(ServerLevel level, BlockPos origin, int radius) {
        // Squared distances are compared to avoid square roots; radius 4 gives a limit of 16, so a
        // node exactly 4 blocks away still qualifies.
        double max = (double) radius * radius;
        BlockPos best = null; double bestDistance = Double.MAX_VALUE;
        for (long packed : get(level).nodes) {
            BlockPos candidate = BlockPos.of(packed);
            double distance = candidate.distSqr(origin);
            // The strict less-than keeps the earlier node in the list when two candidates are
            // equally close.
            if (distance <= max && distance < bestDistance) { best = candidate; bestDistance = distance; }
        }
        return java.util.Optional.ofNullable(best);
    }

    public static java.util.Optional<Aura> auraAt(ServerLevel level, BlockPos origin) {
        // Shifting right by 4 gives the chunk coordinate and floors negative values, so x = -1
        // lands in chunk -1 rather than chunk 0.
        int originChunkX = origin.getX() >> 4, originChunkZ = origin.getZ() >> 4;
        Aura nearest = null; double nearestDistance = Double.MAX_VALUE;
        ArcaneNodeWorldData data = get(level);
        for (long packed : data.nodes) {
            BlockPos node = BlockPos.of(packed);
            // Accepts nodes within 8 chunks on each axis, a 17 by 17 chunk square around the
            // origin, with no further distance limit inside it.
            if (Math.abs((node.getX() >> 4) - originChunkX) <= 8 && Math.abs((node.getZ() >> 4) - originChunkZ) <= 8) {
                double distance = node.distSqr(origin);
                // Nodes with no recorded aspect report MANA.
                if (distance < nearestDistance) { nearestDistance = distance; nearest = new Aura(node, data.nodeAspects.getOrDefault(packed, NodeAspect.MANA)); }
            }
        }
        return java.util.Optional.ofNullable(nearest);
    }

    private static ArcaneNodeWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        ArcaneNodeWorldData data = new ArcaneNodeWorldData();
        data.generated = tag.getBoolean("generated");
        for (long node : tag.getLongArray("nodes")) {
            data.nodes.add(node);
        }
        CompoundTag aspects = tag.getCompound("node_aspects");
        // Aspects are keyed by the decimal string of the packed position, the same format save
        // uses.
        for (long node : data.nodes) data.nodeAspects.put(node, NodeAspect.byId(aspects.getString(Long.toString(node))));
        ListTag biomes = tag.getList("visited_biomes", Tag.TAG_STRING);
        for (int index = 0; index < biomes.size(); index++) data.visitedBiomes.add(biomes.getString(index));
        data.naturalNodesCreated = tag.getInt("natural_nodes_created");
        return data;
    }

    public boolean generated() { return generated; }
    /**
     * Adding an existing position only replaces its aspect; the contains check scans the whole
     * list.
     */
    public void add(BlockPos pos, NodeAspect aspect) { if (!nodes.contains(pos.asLong())) nodes.add(pos.asLong()); nodeAspects.put(pos.asLong(), aspect); setDirty(); }
    public void remove(BlockPos pos) { nodes.remove(pos.asLong()); nodeAspects.remove(pos.asLong()); setDirty(); }
    public boolean hasNodeWithAspect(NodeAspect aspect) { return nodeAspects.containsValue(aspect); }
    /**
     * Returns true only when a newly seen biome brings the count to a multiple of five, such as
     * the 5th or 10th distinct biome; a repeated biome returns false without marking the data
     * dirty.
     */
    public boolean visitBiome(String biomeId) { if (!visitedBiomes.add(biomeId)) return false; setDirty(); return visitedBiomes.size() % 5 == 0; }
    /**
     * The counter advances on every call, DARKNESS included; any other aspect is turned into MANA
     * on the 5th, 10th and later multiples of five.
     */
    public NodeAspect nextNaturalAspect(NodeAspect biomeAspect) { naturalNodesCreated++; setDirty(); return biomeAspect == NodeAspect.DARKNESS ? NodeAspect.DARKNESS : naturalNodesCreated % 5 == 0 ? NodeAspect.MANA : biomeAspect; }
    public void generated(boolean value) { this.generated = value; setDirty(); }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("generated", generated);
        long[] stored = new long[nodes.size()];
        for (int index = 0; index < nodes.size(); index++) stored[index] = nodes.get(index);
        tag.putLongArray("nodes", stored);
        CompoundTag aspects = new CompoundTag();
        // Aspects are written by their serialized name so that load can read them back through
        // NodeAspect.byId.
        for (Map.Entry<Long, NodeAspect> entry : nodeAspects.entrySet()) aspects.putString(Long.toString(entry.getKey()), entry.getValue().getSerializedName());
        tag.put("node_aspects", aspects);
        ListTag biomes = new ListTag();
        for (String biome : visitedBiomes) biomes.add(StringTag.valueOf(biome));
        tag.put("visited_biomes", biomes);
        tag.putInt("natural_nodes_created", naturalNodesCreated);
        return tag;
    }
}
