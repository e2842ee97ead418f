/*
 * Tracks which catalog research a server player knows. Unlocked ids are saved as true flags in a
 * compound under the player's persistent data, and three starter ids count as known without being
 * saved. The index helpers pass straight to the catalog, so knownFlags follows the catalog's
 * order.
 */
package br.com.valmetor.goetia;

import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Vinculo fino entre as persistencias do jogador e o catalogo central.
 */
public final class ResearchData {
    private static final String ROOT = "goetia_research_entries";
    /**
     * These three are known to every player from the start, so unlock never writes them.
     */
    private static final Set<String> STARTER_RESEARCH = Set.of(
            "recipe:tears_wand",
            "recipe:equivalent_exchange_circle",
            "recipe:research_table");

    private ResearchData() {
    }

    /**
     * An id missing from the catalog is never known, even when a saved flag for it remains.
     */
    public static boolean knows(ServerPlayer player, String id) {
        return ResearchCatalog.byId(id).isPresent()
                && (STARTER_RESEARCH.contains(id)
                        || player.getPersistentData().getCompound(ROOT)
                                .getBoolean(id));
    }

    public static boolean unlock(ServerPlayer player, String id) {
        // Returns false for unknown, starter or already unlocked ids, so true means a new flag was
        // just written.
        if (ResearchCatalog.byId(id).isEmpty() || knows(player, id)) {
            return false;
        }
        // The compound is put back because a missing tag can come back as a new tag that is not
        // attached to the player data.
        CompoundTag saved = player.getPersistentData().getCompound(ROOT);
        saved.putBoolean(id, true);
        player.getPersistentData().put(ROOT, saved);
        return true;
    }

    /**
     * flags[i] matches catalog index i, because byIndex is never out of range inside this loop.
     */
    public static boolean[] knownFlags(ServerPlayer player) {
        boolean[] flags = new boolean[ResearchCatalog.count()];
        for (int index = 0; index < flags.length; index++) {
            flags[index] = ResearchCatalog.byIndex(index)
                    .map(entry -> knows(player, entry.id()))
                    .orElse(false);
        }
        return flags;
    }

    public static int indexOf(String id) {
        return ResearchCatalog.indexOf(id);
    }

    /**
     * Returns "" when the index is out of range.
     */
    public static String id(int index) {
        return ResearchCatalog.byIndex(index).map(ResearchCatalog.Entry::id)
                .orElse("");
    }

    public static Optional<ResearchCatalog.Entry> entry(int index) {
        return ResearchCatalog.byIndex(index);
    }

    public static int count() {
        return ResearchCatalog.count();
    }
}
