// Stand-in for NeoForge's PacketDistributor: encodes a payload with its codec, decodes it and runs the other side's handler in this process.
package net.neoforged.neoforge.network;

import java.util.UUID;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The server player whose client is this process, when the host sets it explicitly (else the client player's source). */
    private static ServerPlayer connected;

    private PacketDistributor() {
    }

    /** Host side: the server player that this process's client plays as. */
    public static void connect(ServerPlayer player) {
        connected = player;
    }

    /** The server player that this process's client plays as: the client player's server counterpart, else the one set by connect. */
    public static ServerPlayer connectedPlayer() {
        LocalPlayer client = Minecraft.getInstance().player;
        return client != null && client.source() != null ? client.source() : connected;
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = connectedPlayer();
        if (sender == null) throw new IllegalStateException("No connection to a server: no client player and PacketDistributor.connect was not called");
        deliver(payload, false, sender);
        for (CustomPacketPayload p : payloads) deliver(p, false, sender);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!isLocal(player)) return;
        deliver(payload, true, null);
        for (CustomPacketPayload p : payloads) deliver(p, true, null);
    }

    /** Sends to the players tracking the entity and, if it is a player, to that player: here the local player if it is near. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (entity instanceof ServerPlayer self && isLocal(self)) {
            sendToPlayer(self, payload, payloads);
        } else {
            sendToPlayersTrackingEntity(entity, payload, payloads);
        }
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer local = connectedPlayer();
        if (local != null && local != entity && local.level() == entity.level() && local.distanceToSqr(entity) <= 128 * 128) {
            sendToPlayer(local, payload, payloads);
        }
    }

    private static boolean isLocal(ServerPlayer player) {
        ServerPlayer local = connectedPlayer();
        if (local == null) return true;
        UUID id = local.getUUID();
        return player == local || (player != null && id != null && id.equals(player.getUUID()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toClient, ServerPlayer sender) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.find(payload.type().id(), toClient);
        if (registration == null) {
            throw new IllegalStateException("No " + (toClient ? "client" : "server") + " handler registered for payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        StreamCodec codec = registration.codec();
        codec.encode(buffer, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) codec.decode(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        Player receiver = toClient ? Minecraft.getInstance().player : sender;
        IPayloadContext context = new IPayloadContext() {
            @Override public Player player() { return receiver; }
            @Override public boolean isClientSide() { return toClient; }
        };
        registration.handler().handle(decoded, context);
    }
}
