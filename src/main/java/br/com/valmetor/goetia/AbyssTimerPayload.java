/*
 * Network payload carrying a whole number of seconds under the goetia:abyss_timer type. The codec
 * writes and reads that single field as a variable-length int. It matches the seconds value that
 * AbyssTimerData stores and AbyssTimerHud draws.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AbyssTimerPayload(int seconds) implements CustomPacketPayload {
	public static final Type<AbyssTimerPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "abyss_timer"));
	public static final StreamCodec<ByteBuf, AbyssTimerPayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, AbyssTimerPayload::seconds, AbyssTimerPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
