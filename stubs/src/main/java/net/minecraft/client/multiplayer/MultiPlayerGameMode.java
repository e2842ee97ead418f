// Stand-in for Minecraft's MultiPlayerGameMode: the client's game mode and its menu clicks, sent to the server menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    public GameType getPlayerMode() { return minecraft.player == null ? GameType.SURVIVAL : minecraft.player.gameMode(); }

    /** Runs the click on the server's menu (or the client menu when it has none), then syncs the client copy. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        if (menu.serverMenu != null) {
            menu.serverMenu.clicked(slotId, button, type, menu.serverPlayer);
            menu.serverMenu.broadcastChanges();
        } else {
            menu.clicked(slotId, button, type, player);
        }
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = minecraft.player == null ? null : minecraft.player.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.serverMenu != null) {
            menu.serverMenu.clickMenuButton(menu.serverPlayer, buttonId);
            menu.serverMenu.broadcastChanges();
        }
    }
}
