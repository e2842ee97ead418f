/*
 * An empty network payload with the id goetia:cast_element; it has no fields, so the packet
 * arriving is itself the whole message.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CastElementPayload() implements CustomPacketPayload {
    public static final CastElementPayload INSTANCE = new CastElementPayload();
    public static final Type<CastElementPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "cast_element"));
    /**
     * The unit codec writes no bytes and decodes to INSTANCE; because the record has no
     * components, every instance equals INSTANCE.
     */
    public static final StreamCodec<ByteBuf, CastElementPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
