/*
 * Network payload that carries three integers, one per accessory slot, under the type
 * goetia:accessory_sync. The codec writes and reads them as var ints in the order necklace, left
 * ring, right ring, so both ends must keep that order.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AccessorySyncPayload(int necklace, int leftRing, int rightRing) implements CustomPacketPayload {
    public static final Type<AccessorySyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "accessory_sync"));
    public static final StreamCodec<ByteBuf, AccessorySyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AccessorySyncPayload::necklace,
            ByteBufCodecs.VAR_INT, AccessorySyncPayload::leftRing,
            ByteBufCodecs.VAR_INT, AccessorySyncPayload::rightRing,
            AccessorySyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
