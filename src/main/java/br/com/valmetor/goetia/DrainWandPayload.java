/*
 * An empty network payload registered as goetia:drain_wand_mana. It has no fields, so its codec
 * writes nothing and decodes to the shared INSTANCE; the arrival of the message is the whole
 * signal.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record DrainWandPayload() implements CustomPacketPayload {
    public static final DrainWandPayload INSTANCE = new DrainWandPayload();
    public static final Type<DrainWandPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "drain_wand_mana"));
    public static final StreamCodec<ByteBuf, DrainWandPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
