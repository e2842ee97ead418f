/*
 * Client-to-server style single-value payload under the id goetia:cycle_witchcraft_spell. The
 * composite codec writes direction as one VarInt and rebuilds the record from that value.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CycleWitchcraftSpellPayload(int direction) implements CustomPacketPayload {
    public static final Type<CycleWitchcraftSpellPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "cycle_witchcraft_spell"));
    /**
     * VAR_INT keeps small values such as -1 and 1 cheap to send. A negative value still encodes,
     * but as five bytes.
     */
    public static final StreamCodec<ByteBuf, CycleWitchcraftSpellPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            CycleWitchcraftSpellPayload::direction,
            CycleWitchcraftSpellPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
