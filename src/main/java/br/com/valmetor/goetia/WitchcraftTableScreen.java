/*
 * Client screen for the witchcraft table that reuses RunicTableScreen with its own texture and
 * replaces the labels with fixed Portuguese captions for the title, the three input slots and the
 * result.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class WitchcraftTableScreen extends RunicTableScreen<WitchcraftTableMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("goetia", "textures/gui/witchcraft_table.png");

    public WitchcraftTableScreen(WitchcraftTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // The coordinates are relative to the GUI's top-left corner, the colours are ARGB with
        // full alpha, and false turns off the text shadow.
        graphics.drawString(font, "BANCADA DE FEITIÇARIA", 69, 7, 0xFFF2D6FF, false);
        graphics.drawString(font, "Madeira", 59, 49, 0xFFDDC49B, false);
        graphics.drawString(font, "Núcleo", 108, 49, 0xFF8BDFFF, false);
        graphics.drawString(font, "Cristal", 160, 49, 0xFFE5B4FF, false);
        graphics.drawString(font, "Resultado", 169, 104, 0xFFFFE29B, false);
    }
}
