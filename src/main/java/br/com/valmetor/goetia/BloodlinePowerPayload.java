/*
 * Empty client-to-server message sent by the bloodline power key.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BloodlinePowerPayload() implements CustomPacketPayload {
    public static final BloodlinePowerPayload INSTANCE = new BloodlinePowerPayload();
    public static final Type<BloodlinePowerPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "bloodline_power"));
    /**
     * The unit codec carries no data, so the packet type alone is the request.
     */
    public static final StreamCodec<ByteBuf, BloodlinePowerPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
