/*
 * Network payload carrying a player's current mana and its maximum under the id goetia:mana_sync.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ManaSyncPayload(int value, int maximum) implements CustomPacketPayload
{
    public static final Type<ManaSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "mana_sync"));
    /**
     * Both ints are written as variable-length ints, value first and then maximum, and read back
     * in that order into the constructor.
     */
    public static final StreamCodec<ByteBuf, ManaSyncPayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, ManaSyncPayload::value, ByteBufCodecs.VAR_INT, ManaSyncPayload::maximum, ManaSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }
}
