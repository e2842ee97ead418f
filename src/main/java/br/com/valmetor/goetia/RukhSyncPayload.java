/*
 * Carries one int value as a custom payload under the goetia:rukh_sync type; STREAM_CODEC is the
 * only encoding step.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RukhSyncPayload(int value) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RukhSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("goetia", "rukh_sync")
    );
    /**
     * VarInt encoding does not zigzag, so a negative value such as -100 takes the full five bytes.
     */
    public static final StreamCodec<ByteBuf, RukhSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            RukhSyncPayload::value,
            RukhSyncPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
