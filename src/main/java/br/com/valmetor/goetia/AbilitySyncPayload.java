/*
 * Network payload that carries the learned ability id from server to client, registered under
 * goetia:ability_sync.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AbilitySyncPayload(String id) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<AbilitySyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("goetia", "ability_sync"));

    /**
     * Encodes only the id, as a UTF-8 string, and rebuilds the record through its constructor when
     * decoding.
     */
    public static final StreamCodec<ByteBuf, AbilitySyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, AbilitySyncPayload::id, AbilitySyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
