package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for the universal tank menu. It shows the fluid and the plant extract from the values
 * the menu syncs; a tank holds one or the other, never both.
 */
public final class UniversalTankScreen extends AbstractContainerScreen<UniversalTankMenu> {
    public UniversalTankScreen(UniversalTankMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 187;
    }

    /**
     * Draws a bevelled panel: a 1 px dark outline, a light edge along the top and left, a dark
     * edge along the bottom and right, and the body colour inside. BotanicalBarrelScreen uses it
     * too.
     */
    public static void panel(GuiGraphics g, int x, int y, int w, int h, int body, int darkEdge, int lightEdge) {
        g.fill(x, y, x + w, y + h, darkEdge);
        g.fill(x + 1, y + 1, x + w - 2, y + h - 2, lightEdge);
        g.fill(x + 3, y + 3, x + w - 1, y + h - 1, darkEdge);
        g.fill(x + 3, y + 3, x + w - 3, y + h - 3, body);
    }

    @Override protected void renderBg(GuiGraphics g, float partialTick, int mx, int my) {
        panel(g, leftPos, topPos, imageWidth, imageHeight, 0xFFB99877, 0xFF4C3529, 0xFFE8D5B8);
        // The tank column on the left fills from the bottom with whichever content it holds.
        int amount = Math.max(menu.fluidAmount(), menu.extractAmount());
        int color = menu.extractKind() == 2 ? 0xFF9B5BE2 : menu.extractKind() == 1 ? 0xFFD89A34 : 0xFF3E97DD;
        int column = menu.capacity() <= 0 ? 0 : Math.min(66, Math.round(66f * amount / menu.capacity()));
        g.fill(leftPos + 20, topPos + 21, leftPos + 56, topPos + 89, 0xFF4A342B);
        g.fill(leftPos + 21, topPos + 22, leftPos + 55, topPos + 88, 0xFF211814);
        g.fill(leftPos + 21, topPos + 88 - column, leftPos + 55, topPos + 88, color);
        drawBar(g, leftPos + 77, topPos + 29, "FLUIDO", menu.fluidAmount(), menu.capacity(), 0xFF3E97DD);
        drawBar(g, leftPos + 77, topPos + 58, menu.extractKind() == 2 ? "ESSÊNCIA" : menu.extractKind() == 1 ? "ÓLEO" : "EXTRATO",
                menu.extractAmount(), menu.capacity(), color);
        g.fill(leftPos + 8, topPos + 94, leftPos + 168, topPos + 96, 0xFF856A51);
    }

    private void drawBar(GuiGraphics g, int x, int y, String label, int amount, int capacity, int color) {
        g.fill(x - 2, y + 10, x + 84, y + 24, 0xFF4A342B);
        g.fill(x, y + 12, x + 82, y + 22, 0xFF211814);
        // A capacity of zero draws an empty bar. Example: 5000 of 10000 mB gives 41 px.
        int fill = capacity <= 0 ? 0 : Math.min(82, Math.round((float) (82 * amount) / capacity));
        g.fill(x, y + 12, x + fill, y + 22, color);
        g.drawString(font, label, x, y, 0xFF38261D, false);
        g.drawString(font, amount + " mB", x + 49, y, 0xFF38261D, false);
    }

    @Override protected void renderLabels(GuiGraphics g, int mx, int my) {
        g.drawString(font, "TANQUE UNIVERSAL", 9, 8, 0xFF35251C, false);
        g.drawString(font, "Capacidade: " + menu.capacity() + " mB", 77, 82, 0xFF5C4030, false);
        g.drawString(font, "Inventário", 8, 96, 0xFF3C2A20, false);
    }
}
