// Stand-in for Minecraft's PlayerList: the server's connected players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
    public List<ServerPlayer> getPlayers() { return players; }
    public int getPlayerCount() { return players.size(); }
    public void addPlayer(ServerPlayer player) { if (!players.contains(player)) players.add(player); }
    public void remove(ServerPlayer player) { players.remove(player); }
    /** Swaps a player object for its replacement (respawn), keeping its place in the list. */
    public void replace(ServerPlayer old, ServerPlayer replacement) {
        int i = players.indexOf(old);
        if (i >= 0) players.set(i, replacement); else players.add(replacement);
    }
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
    public String[] getPlayerNamesArray() { return players.stream().map(p -> p.getGameProfile().getName()).toArray(String[]::new); }
    public void broadcastSystemMessage(Component message, boolean actionBar) {
        // Delivery goes through each player's displayClientMessage, which in this stub prints only
        // for the client's own player, instead of a packet to every connection as Minecraft sends.
        for (ServerPlayer p : List.copyOf(players)) p.displayClientMessage(message, actionBar);
    }
}
