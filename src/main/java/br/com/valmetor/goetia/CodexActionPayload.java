/*
 * A network payload that carries an action code and two integer arguments, encoded as three
 * VarInts in the order action, first, second. The constants name the action codes. What first and
 * second mean depends on how each action is handled.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CodexActionPayload(int action, int first, int second) implements CustomPacketPayload {
    public static final int BUY_STAT_POINT = 0;
    public static final int SPEND_STAT_POINT = 1;
    public static final int FUSE_ESSENTIA = 2;
    public static final int REQUEST_RESEARCH = 3;

    public static final CustomPacketPayload.Type<CodexActionPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("goetia", "codex_action")
    );

    /**
     * The codec reads and writes fields in this listed order, and the order must match the
     * record's constructor parameters.
     */
    public static final StreamCodec<ByteBuf, CodexActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CodexActionPayload::action,
            ByteBufCodecs.VAR_INT, CodexActionPayload::first,
            ByteBufCodecs.VAR_INT, CodexActionPayload::second,
            CodexActionPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
