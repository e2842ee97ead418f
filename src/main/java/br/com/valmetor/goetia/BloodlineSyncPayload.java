/*
 * Server-to-client message carrying a bloodline's lineage name, level and werewolf form name as
 * plain values.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BloodlineSyncPayload(String lineage, int level, String form) implements CustomPacketPayload {
    public static final Type<BloodlineSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "bloodline_sync"));
    /**
     * Fields are written and read in this order (string, var-int, string), so the order here is
     * the wire format.
     */
    public static final StreamCodec<ByteBuf, BloodlineSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, BloodlineSyncPayload::lineage,
            ByteBufCodecs.VAR_INT, BloodlineSyncPayload::level,
            ByteBufCodecs.STRING_UTF8, BloodlineSyncPayload::form,
            BloodlineSyncPayload::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
