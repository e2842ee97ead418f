/*
 * Holds, on the client, the latest Codex state received in a sync payload. set replaces the whole
 * snapshot at once, and get returns the current one. Before any sync, empty supplies zero-valued
 * arrays sized from the current registries, so readers can index them without null checks.
 */
package br.com.valmetor.goetia;

public final class CodexClientData {
    public record Snapshot(
            String playerName,
            int experienceLevels,
            int statPoints,
            int[] stats,
            int[] essentia,
            boolean[] knownEssentia,
            boolean[] pactKnown,
            boolean[] activePacts,
            boolean[] fusedPacts,
            int[] days,
            int[] kills,
            int[] hits,
            int[] herbStages,
            boolean[] discoveries,
            boolean[] research,
            String zodiacPact
    ) {
    }

    private static Snapshot snapshot = empty();

    private CodexClientData() {
    }

    public static Snapshot get() {
        return snapshot;
    }

    public static void set(CodexSyncPayload payload) {
        snapshot = new Snapshot(
                payload.playerName(), payload.experienceLevels(), payload.statPoints(),
                payload.stats(), payload.essentia(), payload.knownEssentia(), payload.pactKnown(),
                payload.activePacts(), payload.fusedPacts(), payload.days(), payload.kills(),
                payload.hits(), payload.herbStages(), payload.discoveries(), payload.research(), payload.zodiacPact()
        );
    }

    /**
     * Array lengths follow the registries in use when the class loads. Research is zero-length
     * until a sync arrives, so code that indexes it must check its length first. Discoveries are
     * sized from CodexDiscoveryData's entry count, which keeps them aligned with knownFlags.
     */
    private static Snapshot empty() {
        return new Snapshot("", 0, 0, new int[RpgStatsData.Stat.values().length], new int[EssentiaAspect.values().length],
                new boolean[EssentiaAspect.values().length], new boolean[Spirits.ALL.size()], new boolean[Spirits.ALL.size()],
                new boolean[Spirits.ALL.size()], new int[Spirits.ALL.size()], new int[Spirits.ALL.size()], new int[Spirits.ALL.size()],
                new int[HerbologyDefinitions.plants().size()], new boolean[CodexDiscoveryData.knownFlagsPlaceholderLength()],
                new boolean[0], "");
    }
}
