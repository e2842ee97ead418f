// Stand-in for Minecraft's InventoryScreen: the player's own inventory screen (its 36 slots, armour and offhand).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class InventoryScreen extends AbstractContainerScreen<InventoryScreen.PlayerMenu> {
    public InventoryScreen(Player player) {
        super(linkedMenu(player), player.getInventory(), Component.translatable("container.crafting"));
        titleLabelX = 97;
        player.containerMenu = menu;
    }

    /** The client player's inventory menu, linked to one over the server player's inventory that clicks go to. */
    private static PlayerMenu linkedMenu(Player player) {
        PlayerMenu client = new PlayerMenu(player.getInventory());
        if (player instanceof LocalPlayer local) {
            PlayerMenu server = new PlayerMenu(local.source().getInventory());
            server.clientCopy = client;
            client.serverMenu = server;
            client.serverPlayer = local.source();
            // With no other menu open, the server player's menu is its inventory menu (where the carried stack lives).
            if (local.source().containerMenu == null) local.source().containerMenu = server;
        }
        return client;
    }

    @Override protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
    }

    /** The inventory's slots laid out as the game's inventory menu: armour 5-8, main 9-35, hotbar 36-44, offhand 45. */
    public static class PlayerMenu extends AbstractContainerMenu {
        public PlayerMenu(Inventory inventory) {
            super(null, 0);
            for (int i = 0; i < 5; i++) addSlot(new Slot(new net.minecraft.world.SimpleContainer(1), 0, 0, 0) { @Override public boolean isActive() { return false; } });
            for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
            for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
            addSlot(new Slot(inventory, 40, 77, 62));
        }

        @Override public ItemStack quickMoveStack(Player player, int index) {
            Slot slot = slots.get(index);
            if (!slot.hasItem()) return ItemStack.EMPTY;
            ItemStack stack = slot.getItem(), original = stack.copy();
            boolean moved = index >= 9 && index < 36 ? moveItemStackTo(stack, 36, 45, false) : moveItemStackTo(stack, 9, 36, false);
            if (!moved) return ItemStack.EMPTY;
            slot.setChanged();
            return original;
        }

        @Override public boolean stillValid(Player player) { return true; }
    }
}
