// Stand-in for Minecraft's RegistryFriendlyByteBuf: the FriendlyByteBuf used for play payloads (registry access not needed here).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) { super(source); }
}
