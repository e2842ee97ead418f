/*
 * Network payload carrying one int slot index under the goetia:accessory_action type, encoded as a
 * variable-length int. The index is of the kind AccessoryData.unequip and equipCarried take and
 * bounds-check against the AccessorySlot values.
 */
package br.com.valmetor.goetia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AccessoryActionPayload(int slot) implements CustomPacketPayload {
	public static final Type<AccessoryActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("goetia", "accessory_action"));
	public static final StreamCodec<ByteBuf, AccessoryActionPayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, AccessoryActionPayload::slot, AccessoryActionPayload::new);

	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
