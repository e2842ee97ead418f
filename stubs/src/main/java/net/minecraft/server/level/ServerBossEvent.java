// Stand-in for Minecraft's ServerBossEvent: a boss bar with its players; live bars are listed in ACTIVE for the client side to show.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    /** Boss events that have at least one player and are visible; read by the client side (boss bar overlay). */
    public static final List<ServerBossEvent> ACTIVE = new CopyOnWriteArrayList<>();
    private static long nextId;

    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(new UUID(0x6B055EL, ++nextId), name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) { players.add(player); refresh(); }
    public void removePlayer(ServerPlayer player) { players.remove(player); refresh(); }
    public void removeAllPlayers() { players.clear(); refresh(); }
    public Collection<ServerPlayer> getPlayers() { return List.copyOf(players); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; refresh(); }
    @Override public void setProgress(float progress) { super.setProgress(Math.max(0.0F, Math.min(1.0F, progress))); }

    /** The bars a player currently sees. */
    public static List<ServerBossEvent> shownTo(ServerPlayer player) {
        List<ServerBossEvent> list = new ArrayList<>();
        for (ServerBossEvent e : ACTIVE) if (e.players.contains(player)) list.add(e);
        return list;
    }

    private void refresh() {
        boolean live = visible && !players.isEmpty();
        if (live && !ACTIVE.contains(this)) ACTIVE.add(this);
        else if (!live) ACTIVE.remove(this);
    }
}
