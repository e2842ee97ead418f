/*
 * A network payload with the id goetia:celestial_sync that carries one celestial event id as a
 * UTF-8 string.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CelestialSyncPayload(String eventId) implements CustomPacketPayload {
    public static final Type<CelestialSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "celestial_sync"));
    public static final StreamCodec<ByteBuf, CelestialSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, CelestialSyncPayload::eventId, CelestialSyncPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
