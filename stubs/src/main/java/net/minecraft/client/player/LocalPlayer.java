// Stand-in for Minecraft's LocalPlayer: the client's player, a mirror of the server player (position, inventory, health, data).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer source;

    public LocalPlayer(Level level, ServerPlayer source) {
        super(level, source.getGameProfile());
        this.source = source;
        mirror();
    }

    /** The server player this one mirrors. */
    public ServerPlayer source() { return source; }

    /** Copies the server player's state into this client copy (called by the client each tick). */
    public void mirror() {
        if (level() != source.level()) setLevel(source.level());
        copyStateFrom(source);
        tickCount = source.tickCount;
    }

    @Override public boolean isLocalPlayer() { return true; }

    /** Closing a screen closes the server's menu too (as the game's close packet does). */
    public void closeContainer() {
        if (source.containerMenu != null) source.closeContainer();
        else Minecraft.getInstance().clientSideCloseContainer();
    }
}
