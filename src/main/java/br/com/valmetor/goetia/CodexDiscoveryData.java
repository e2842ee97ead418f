/*
 * Tracks which Codex sections a player has unlocked, as boolean keys inside a compound in the
 * player's persistent NBT. knownFlags returns those flags in ENTRIES order, and indexOf and the
 * client snapshot rely on the same order. discoverRandom unlocks one locked entry chosen
 * uniformly, or returns empty when every entry is known.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class CodexDiscoveryData {
    private static final String ROOT = "goetia_codex_discoveries";

    public record Discovery(String id, String displayName) {
    }

    /**
     * List order defines the flag indices, so reordering entries changes what each index means.
     */
    private static final List<Discovery> ENTRIES = List.of(
            new Discovery("djins", "Compêndio dos Djins"),
            new Discovery("rituals", "Rituais da Goetia"),
            new Discovery("herbarium", "Herbarium Arcanum"),
            new Discovery("essentia", "Essências e Nodos"),
            new Discovery("lunar", "Calendário Lunar e Constelações"),
            new Discovery("node_locator", "Localizador de Nodes"),
            new Discovery("stats", "Atributos do Vínculo")
    );

    private CodexDiscoveryData() {
    }

    public static boolean knows(ServerPlayer player, String id) {
        // A missing compound or key reads as false.
        return player.getPersistentData().getCompound(ROOT).getBoolean(id);
    }

    public static boolean[] knownFlags(ServerPlayer player) {
        boolean[] flags = new boolean[ENTRIES.size()];
        for (int index = 0; index < flags.length; index++) {
            flags[index] = knows(player, ENTRIES.get(index).id());
        }
        return flags;
    }

    public static int indexOf(String id) {
        for (int index = 0; index < ENTRIES.size(); index++) {
            if (ENTRIES.get(index).id().equals(id)) {
                return index;
            }
        }
        // -1 is returned for an id that is not in ENTRIES.
        return -1;
    }

    public static int knownFlagsPlaceholderLength() {
        return ENTRIES.size();
    }

    public static Optional<Discovery> discoverRandom(ServerPlayer player) {
        List<Discovery> locked = new ArrayList<>();
        for (Discovery discovery : ENTRIES) {
            if (!knows(player, discovery.id())) {
                locked.add(discovery);
            }
        }
        if (locked.isEmpty()) {
            return Optional.empty();
        }
        Discovery unlocked = locked.get(player.getRandom().nextInt(locked.size()));
        // getCompound returns a new, detached tag when the key is absent, so the tag is put back
        // to make sure the flag is stored.
        CompoundTag saved = player.getPersistentData().getCompound(ROOT);
        saved.putBoolean(unlocked.id(), true);
        player.getPersistentData().put(ROOT, saved);
        return Optional.of(unlocked);
    }
}
