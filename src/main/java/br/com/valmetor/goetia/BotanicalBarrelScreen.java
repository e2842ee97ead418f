/*
 * Draws the barrel's client-side window from values the menu exposes: a framed panel drawn by
 * UniversalTankScreen.panel, a 48×48 icon, and three horizontal gauges for water, extract and
 * processing time, followed by fixed text labels. renderBg works in absolute screen positions
 * offset from leftPos/topPos, while renderLabels uses coordinates relative to the panel origin.
 * Every gauge goes through drawBar, which scales an amount against a capacity into a fill at most
 * 82 pixels wide.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class BotanicalBarrelScreen extends AbstractContainerScreen<BotanicalBarrelMenu> {
    private static final ResourceLocation ICON = ResourceLocation.fromNamespaceAndPath("goetia", "textures/block/botanical_barrel.png");

    public BotanicalBarrelScreen(BotanicalBarrelMenu menu, Inventory inventory, Component title) {
        // The size is set in the constructor so the superclass centring, which computes
        // leftPos/topPos from imageWidth/imageHeight, uses 176×187.
        super(menu, inventory, title); imageWidth = 176; imageHeight = 187; }

    @Override protected void renderBg(GuiGraphics g, float partialTick, int mx, int my) {
        UniversalTankScreen.panel(g, leftPos, topPos, imageWidth, imageHeight, 0xFFB99877, 0xFF4C3529, 0xFFE8D5B8);
        // Copies the 48×48 region at the top-left corner of a texture whose full size is given as
        // 64×64.
        g.blit(ICON, leftPos + 13, topPos + 21, 0f, 0f, 48, 48, 64, 64);
        drawBar(g, leftPos + 77, topPos + 29, "ÁGUA", menu.waterAmount(), menu.capacity(), 0xFF3E97DD);
        // extractKind 2 gives purple and the label ESSÊNCIA, 1 gives amber and ÓLEO, and any other
        // value gives grey-brown and the generic EXTRATO, so colour and label always agree.
        int color = menu.extractKind() == 2 ? 0xFF9B5BE2 : menu.extractKind() == 1 ? 0xFFD89A34 : 0xFF66584A;
        drawBar(g, leftPos + 77, topPos + 58, menu.extractKind() == 2 ? "ESSÊNCIA" : menu.extractKind() == 1 ? "ÓLEO" : "EXTRATO", menu.extractAmount(), menu.capacity(), color);
        // The time gauge is measured against a fixed 48000 ticks: 24000 ticks fills 41 of the 82
        // pixels.
        drawBar(g, leftPos + 77, topPos + 82, "TEMPO", menu.processTicks(), 48000, 0xFFB06CE3);
        g.fill(leftPos + 8, topPos + 94, leftPos + 168, topPos + 96, 0xFF856A51);
    }

    private void drawBar(GuiGraphics g, int x, int y, String label, int amount, int capacity, int color) {
        g.fill(x - 2, y + 10, x + 84, y + 24, 0xFF4A342B);
        g.fill(x, y + 12, x + 82, y + 22, 0xFF211814);
        // Fill width is 82·amount/capacity, rounded: 500 of 1000 mB gives 41 pixels. A capacity of
        // zero or less gives an empty bar, and min caps any overfill at 82.
        int fill = capacity <= 0 ? 0 : Math.min(82, Math.round((float) (82 * amount) / capacity));
        g.fill(x, y + 12, x + fill, y + 22, color);
        // Draws a translucent white strip over the top 2 pixels of the filled part as a highlight.
        g.fill(x, y + 12, x + fill, y + 14, 0x88FFFFFF);
        g.drawString(font, label, x, y, 0xFF38261D);
        // The unit suffix depends on the label text: only the TEMPO bar shows " t", and every
        // other bar shows " mB".
        g.drawString(font, amount + ("TEMPO".equals(label) ? " t" : " mB"), x + 49, y, 0xFF38261D);
    }

    @Override protected void renderLabels(GuiGraphics g, int mx, int my) {
        g.drawString(font, "BARRIL BOTÂNICO", 9, 8, 0xFF35251C);
        g.drawString(font, "Maturação: 2 dias", 9, 82, 0xFF5C4030);
        g.drawString(font, "Inventário", 8, 96, 0xFF3C2A20);
    }
}
