/*
 * An empty network payload with the id goetia:cast_witchcraft; it carries no data, so receiving it
 * is the entire signal.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CastWitchcraftPayload() implements CustomPacketPayload {
    public static final CastWitchcraftPayload INSTANCE = new CastWitchcraftPayload();
    public static final Type<CastWitchcraftPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "cast_witchcraft"));
    /**
     * The unit codec sends nothing and always decodes to the shared INSTANCE, which every
     * field-less instance equals.
     */
    public static final StreamCodec<ByteBuf, CastWitchcraftPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
