/*
 * Draws the hybridization table screen on the client. It shows a textured background and a mana
 * bar filled from the mana the menu syncs. It also draws fixed Portuguese labels for the slots and
 * a line with current mana, capacity and crossing cost.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HybridizationTableScreen extends AbstractContainerScreen<HybridizationTableMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("goetia", "textures/gui/hybridization_table.png");

    public HybridizationTableScreen(HybridizationTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 205;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
        // Fill width is 146 * mana / CAPACITY, so 250 mana gives 73 px.
        int mana = menu.mana();
        int x = leftPos + 15, y = topPos + 103;
        // The dark track is drawn across the full width first, so the purple fill drawn next
        // covers it. The bar is 6 px tall, at offset 15,103 in the GUI.
        graphics.fill(x, y, x + 146, y + 6, 0xFF21152C);
        // The cast to int cuts off the fraction, so 1 mana gives 0.292 px and shows no fill.
        graphics.fill(x, y, x + (int) (146f * mana / HybridizationTableBlockEntity.CAPACITY), y + 6, 0xFFE14CFF);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // In renderLabels the coordinates are relative to the GUI's top-left corner.
        graphics.drawString(font, "MESA DE HIBRIDIZAÇÃO", 12, 10, 0xFFFFFFFF);
        graphics.drawString(font, "A", 40, 18, 0xFFFFD2FA);
        graphics.drawString(font, "B", 93, 18, 0xFFFFD2FA);
        graphics.drawString(font, "Catalisador", 120, 18, 0xFFFFD2FA);
        graphics.drawString(font, "Resultado", 72, 70, 0xFFFFD2FA);
        graphics.drawString(font, "Frasco", 132, 70, 0xFFFFD2FA);
        graphics.drawString(font, "Mana " + menu.mana() + "/" + HybridizationTableBlockEntity.CAPACITY + "  •  Custo "
                + HerbologyEngine.HYBRIDIZATION_MANA_COST, 15, 112, 0xFFE9CFF2);
        graphics.drawString(font, "Inventário", 8, 114, 0xFFE9CFF2);
    }
}
