/*
 * Network payload that carries a player's UUID together with lineage and form ids as strings,
 * registered under the goetia:player_werewolf_appearance type.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PlayerWerewolfAppearancePayload(
        UUID playerId,
        String lineage,
        String form) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PlayerWerewolfAppearancePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "goetia",
                    "player_werewolf_appearance"));

    /**
     * The codec writes the UUID, lineage and form in this order, then reads them back in the same
     * order to build the record. Fields and codec entries must change together, or encoding and
     * decoding will disagree.
     */
    public static final StreamCodec<ByteBuf, PlayerWerewolfAppearancePayload> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC,
                    PlayerWerewolfAppearancePayload::playerId,
                    ByteBufCodecs.STRING_UTF8,
                    PlayerWerewolfAppearancePayload::lineage,
                    ByteBufCodecs.STRING_UTF8,
                    PlayerWerewolfAppearancePayload::form,
                    PlayerWerewolfAppearancePayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
