package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Screen for the abyss furnace. The five furnace slots sit in a cross; each gets a frame and a
 * short label beside it.
 */
public final class AbyssFurnaceScreen extends AbstractContainerScreen<AbyssFurnaceMenu> {
    public AbyssFurnaceScreen(AbyssFurnaceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 166;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        UniversalTankScreen.panel(graphics, leftPos, topPos, imageWidth, imageHeight, 0xFF2A1A2E, 0xFF0E0812, 0xFF5A3D63);
        // Frames every slot of the menu, furnace and inventory alike, where the menu placed it.
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x, y = topPos + slot.y;
            graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF120A16);
            graphics.fill(x, y, x + 16, y + 16, 0xFF3B2842);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, "FORNALHA DO ABISMO", 8, 6, 0xFFE7C8F0, false);
        graphics.drawString(font, "Frasco", 100, 20, 0xFFBFA6C9, false);
        graphics.drawString(font, "Carvão Vital", 100, 60, 0xFFBFA6C9, false);
        graphics.drawString(font, "Inventário", 8, 73, 0xFFE7C8F0, false);
    }
}
