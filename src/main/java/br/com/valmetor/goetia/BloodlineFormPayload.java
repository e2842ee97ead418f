/*
 * Empty client-to-server message for the cycle-form key, sent when the client reports no learned
 * abilities.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BloodlineFormPayload() implements CustomPacketPayload {
    public static final BloodlineFormPayload INSTANCE = new BloodlineFormPayload();
    public static final Type<BloodlineFormPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "bloodline_form"));
    /**
     * The unit codec writes no bytes, and decoding always returns the shared INSTANCE.
     */
    public static final StreamCodec<ByteBuf, BloodlineFormPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
