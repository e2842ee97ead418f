/*
 * Carries one integer action code from one side to the other as a custom payload under the
 * goetia:research_table_action type. STREAM_CODEC writes and reads that code as a VarInt, so both
 * ends must agree on the numbers, such as BEGIN_LINK.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ResearchTableActionPayload(int action) implements CustomPacketPayload {
    /**
     * Action code 0, the only named code here; the codec passes any other int through as it is.
     */
    public static final int BEGIN_LINK = 0;
    public static final CustomPacketPayload.Type<ResearchTableActionPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("goetia", "research_table_action")
    );
    public static final StreamCodec<ByteBuf, ResearchTableActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            ResearchTableActionPayload::action,
            ResearchTableActionPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
