/*
 * Network payload carrying one fury value, identified as goetia:fury_sync.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record FurySyncPayload(int value) implements CustomPacketPayload {
    public static final Type<FurySyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "fury_sync"));
    /**
     * Writes and reads the single field as a variable-length int, then rebuilds the record from it
     * through the canonical constructor.
     */
    public static final StreamCodec<ByteBuf, FurySyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    FurySyncPayload::value,
                    FurySyncPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
