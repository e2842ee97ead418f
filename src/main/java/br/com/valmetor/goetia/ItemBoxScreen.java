/*
 * Draws the item box screen on the client using only filled rectangles, with no texture. It is a
 * 176 by 324 panel with an upper area for storage and a lower area for the player inventory. A
 * title shows the slot count.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class ItemBoxScreen extends AbstractContainerScreen<ItemBoxMenu> {
    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 324;

    public ItemBoxScreen(ItemBoxMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = GUI_WIDTH;
        imageHeight = GUI_HEIGHT;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + GUI_WIDTH, topPos + GUI_HEIGHT, 0xED12091E);
        graphics.fill(leftPos + 2, topPos + 2, leftPos + GUI_WIDTH - 2, topPos + GUI_HEIGHT - 2, 0xC6351B48);
        // The storage area spans y 15 to 235; the inventory area starts at 239, below the
        // "Inventário" label at 229.
        graphics.fill(leftPos + 5, topPos + 15, leftPos + GUI_WIDTH - 5, topPos + 235, 0x8A120B20);
        graphics.fill(leftPos + 5, topPos + 239, leftPos + GUI_WIDTH - 5, topPos + GUI_HEIGHT - 5, 0x9120142A);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, "CAIXA DE ITENS — " + ItemBoxItem.SLOTS + " espaços", 8, 5, 0xFFFFE4A3);
        graphics.drawString(font, "Inventário", 8, 229, 0xFFD7BFE7);
    }

    /**
     * This replaces the inherited background pass, so renderBg must be called here after the
     * full-screen translucent tint, or the panel would not be drawn.
     */
    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xB0090610);
        renderBg(graphics, partialTick, mouseX, mouseY);
    }
}
