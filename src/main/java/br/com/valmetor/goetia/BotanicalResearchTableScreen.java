/*
 * Client window for the research table: it blits a 176×205 background and overlays a green bar
 * whose width follows the synced analysis progress, then draws fixed labels.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class BotanicalResearchTableScreen extends AbstractContainerScreen<BotanicalResearchTableMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("goetia", "textures/gui/botanical_research_table.png");

    public BotanicalResearchTableScreen(BotanicalResearchTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        // Set before init so the superclass centres the 205-pixel-tall texture.
        imageHeight = 205;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
        // Width is 106·progress/40, truncated: 20 ticks gives 53 pixels, and 40 gives the full
        // 106.
        int filled = (int)(106.0F * menu.progress() / BotanicalResearchTableBlockEntity.ANALYSIS_TICKS);
        graphics.fill(leftPos + 35, topPos + 86, leftPos + 35 + filled, topPos + 91, 0xFF78E09A);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, "MESA DE PESQUISA BOTÂNICA", 13, 10, 0xFFF5E8C9);
        graphics.drawString(font, "Semente ou colheita", 48, 30, 0xFFDBC9B5);
        // This text is drawn on every frame whatever the progress value is.
        graphics.drawString(font, "Analisando...", 62, 74, 0xFFB8FFD0);
        graphics.drawString(font, "Inventário", 8, 114, 0xFFF0DFC8);
    }
}
