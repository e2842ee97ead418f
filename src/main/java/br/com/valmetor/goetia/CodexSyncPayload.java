/*
 * Carries a snapshot of a player's codex state as one custom network payload: a name, two
 * counters, a series of int and boolean arrays, and a trailing string. The hand-written
 * STREAM_CODEC writes the fields in a fixed order. Each array goes out as a VarInt length followed
 * by its elements, and decode reads them back in the identical order. Encode and decode must
 * therefore change together. If one side adds, drops or reorders a field, every later field is
 * misread.
 */
package br.com.valmetor.goetia;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CodexSyncPayload(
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
        String zodiacPact)
        implements CustomPacketPayload {
    /**
     * The receiving side matches the payload to this codec by the goetia:codex_sync id, so both
     * sides must register the same id.
     */
    public static final Type<CodexSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "codex_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CodexSyncPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public CodexSyncPayload decode(RegistryFriendlyByteBuf buffer) {
                    // The arguments are read in the same order that encode writes them. That order
                    // also has to follow the record's component order, because the constructor
                    // binds its arguments by position.
                    return new CodexSyncPayload(
                            buffer.readUtf(),
                            buffer.readVarInt(),
                            buffer.readVarInt(),
                            readInts(buffer),
                            readInts(buffer),
                            readBooleans(buffer),
                            readBooleans(buffer),
                            readBooleans(buffer),
                            readBooleans(buffer),
                            readInts(buffer),
                            readInts(buffer),
                            readInts(buffer),
                            readInts(buffer),
                            readBooleans(buffer),
                            readBooleans(buffer),
                            buffer.readUtf());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, CodexSyncPayload value) {
                    buffer.writeUtf(value.playerName());
                    buffer.writeVarInt(value.experienceLevels());
                    buffer.writeVarInt(value.statPoints());
                    // Each array is self-describing through its length prefix, so the arrays may
                    // differ in length from one packet to the next.
                    writeInts(buffer, value.stats());
                    writeInts(buffer, value.essentia());
                    writeBooleans(buffer, value.knownEssentia());
                    writeBooleans(buffer, value.pactKnown());
                    writeBooleans(buffer, value.activePacts());
                    writeBooleans(buffer, value.fusedPacts());
                    writeInts(buffer, value.days());
                    writeInts(buffer, value.kills());
                    writeInts(buffer, value.hits());
                    writeInts(buffer, value.herbStages());
                    writeBooleans(buffer, value.discoveries());
                    writeBooleans(buffer, value.research());
                    buffer.writeUtf(value.zodiacPact());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static int[] readInts(RegistryFriendlyByteBuf buffer) {
        // The length is read first and sizes the array. An empty array is written as a single
        // VarInt 0 and comes back as a zero-length array. For example, {3, 7} is written as 2, 3,
        // 7.
        int[] values = new int[buffer.readVarInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = buffer.readVarInt();
        }
        return values;
    }

    private static boolean[] readBooleans(RegistryFriendlyByteBuf buffer) {
        boolean[] values = new boolean[buffer.readVarInt()];
        for (int i = 0; i < values.length; i++) {
            // Each boolean takes one byte on the wire. There is no bit packing.
            values[i] = buffer.readBoolean();
        }
        return values;
    }

    private static void writeInts(RegistryFriendlyByteBuf buffer, int[] values) {
        // The array must be non-null, because reading values.length on null throws a
        // NullPointerException.
        buffer.writeVarInt(values.length);
        for (int value : values) {
            buffer.writeVarInt(value);
        }
    }

    private static void writeBooleans(RegistryFriendlyByteBuf buffer, boolean[] values) {
        buffer.writeVarInt(values.length);
        for (boolean value : values) {
            buffer.writeBoolean(value);
        }
    }
}
