package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Carries an ability action: 0 up to Skill count - 1 buys that skill, 10 uses the current one.
 * Receivers must bounds-check it, as the handler in GoetiaNetwork does.
 */
public record AbilityActionPayload(int action) implements CustomPacketPayload {
	public static final Type<AbilityActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "ability_action"));
	public static final StreamCodec<ByteBuf, AbilityActionPayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, AbilityActionPayload::action, AbilityActionPayload::new);

	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
