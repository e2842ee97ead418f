// Stand-in for Minecraft's FurnaceScreen: the furnace menu's screen, with its flame and cooking arrow.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.FurnaceMenu;

/**
 * No recipe book button, unlike the game's furnace screen.
 */
public class FurnaceScreen extends AbstractContainerScreen<FurnaceMenu> {
    public FurnaceScreen(FurnaceMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        graphics.fill(leftPos + 57, topPos + 49 - menu.getLitProgress(), leftPos + 71, topPos + 49, 0xFFFF8000);
        graphics.fill(leftPos + 79, topPos + 34, leftPos + 80 + menu.getBurnProgress(), topPos + 50, 0xFFFFFFFF);
    }
}
