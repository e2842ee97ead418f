/*
 * Draws the research table's client screen on top of the RunicTableScreen frame: a panel with five
 * essence nodes linked to a central scroll slot, a LIGAR button and a progress bar. Everything it
 * shows comes from the menu's synced link state, progress and linkTicks, plus the scroll item in
 * the menu's slot. Left-clicking the button while the state is READY sends a BEGIN_LINK payload to
 * the server, and other clicks fall through to the normal container handling.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ArcaneResearchTableScreen extends RunicTableScreen<ArcaneResearchTableMenu> {
    private static final ResourceLocation FRAME = ResourceLocation.fromNamespaceAndPath("goetia", "textures/gui/spellcraft_table_v2.png");

    public ArcaneResearchTableScreen(ArcaneResearchTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, FRAME);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        // Three nested translucent fills form the panel, each one inset a few pixels from the
        // last.
        graphics.fill(13, 26, 243, 170, 0xE0140927);
        graphics.fill(16, 29, 240, 167, 0xD21F123A);
        graphics.fill(20, 33, 236, 163, 0x7A51357A);
        // Nine dots at x = 29, 53, ..., 221; the height comes from floorMod(13x, 91), so x = 29
        // gives 377 mod 91 = 13 and y = 54. The pattern is the same every frame.
        for (int x = 29; x < 230; x += 24) {
            int y = 41 + Math.floorMod(x * 13, 91);
            graphics.fill(x, y, x + 1, y + 1, 0xFFDBC4FF);
        }

        // Ligações entre os nós de essência e o Pergaminho Esquecido.
        drawLink(graphics, 128, 72, 66, 55, 0xFFA65644);
        // Every line starts at the centre of the scroll slot (128, 72) and ends at a node's
        // centre.
        drawLink(graphics, 128, 72, 190, 55, 0xFF48A9DF);
        drawLink(graphics, 128, 72, 66, 124, 0xFF83B15A);
        drawLink(graphics, 128, 72, 190, 124, 0xFFE9E0AA);
        drawLink(graphics, 128, 72, 128, 137, 0xFFC976FF);

        // Coordinates are the top-left corner of each node's 16-pixel icon.
        drawNode(graphics, 57, 46, 0xFF8F3026, new ItemStack(Items.FIRE_CHARGE));
        drawNode(graphics, 181, 46, 0xFF276F9E, new ItemStack(Items.WATER_BUCKET));
        drawNode(graphics, 57, 115, 0xFF466C39, new ItemStack(Items.GRASS_BLOCK));
        drawNode(graphics, 181, 115, 0xFFC8BC7F, new ItemStack(Items.FEATHER));
        drawNode(graphics, 119, 128, 0xFF8133AA, new ItemStack(Items.AMETHYST_SHARD));

        // Frame around the 16-pixel scroll slot area from 120 to 136.
        graphics.fill(117, 61, 139, 83, 0xFF180A28);
        graphics.fill(118, 62, 138, 82, 0xFFC890E8);
        graphics.fill(120, 64, 136, 80, 0xFF2A123B);

        // The button is lit only in READY, the same state mouseClicked requires.
        drawButton(graphics, 94, 148, 68, 14,
                menu.linkState() == ArcaneResearchTableBlockEntity.STATE_READY ? 0xFF6E3F9A : 0xFF3A2949);

        // Width out of 98 pixels: progress 60 of 120 gives round(49.0) = 49. min keeps the bar
        // inside the track if progress overshoots.
        int filled = Math.min(98, Math.round(98.0F * menu.progress() / menu.linkTicks()));
        graphics.fill(79, 166, 177, 171, 0xFF10091A);
        graphics.fill(80, 167, 80 + filled, 170, 0xFFB854E7);
        graphics.fill(80, 167, 80 + filled, 168, 0xFFE6B9FF);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawCenteredString(font, "MESA DE PESQUISA ARCANA", 128, 8, 0xFFF4D8FF);
        graphics.drawCenteredString(font, "NÓS DE ESSÊNCIA", 128, 23, 0xFFDD9FFF);
        graphics.drawCenteredString(font, "PERGAMINHO ESQUECIDO", 128, 89, 0xFFF0D49D);
        graphics.drawCenteredString(font, "FOGO", 66, 72, 0xFFFFB4A5);
        graphics.drawCenteredString(font, "ÁGUA", 190, 72, 0xFFAFE6FF);
        graphics.drawCenteredString(font, "TERRA", 66, 141, 0xFFC7F4AB);
        graphics.drawCenteredString(font, "AR", 190, 141, 0xFFFFF2BA);
        graphics.drawCenteredString(font, "LIGAR", 128, 151, 0xFFFFFFFF);
        graphics.drawCenteredString(font, statusText(), 128, 176, 0xFFF1CAFF);
        graphics.drawString(font, "Inventário", 24, 176, 0xFFECCCE7, false);
    }

    private String statusText() {
        // Reads the scroll from the client's copy of slot 0, which can lag the server briefly.
        ItemStack scroll = menu.getSlot(ArcaneResearchTableBlockEntity.SCROLL_SLOT).getItem();
        ResearchCatalog.Entry entry = ForgottenScrollItem.research(scroll).orElse(null);
        // A readable scroll in READY shows its essentia cost in place of the generic READY text.
        if (entry != null && menu.linkState() == ArcaneResearchTableBlockEntity.STATE_READY) {
            return entry.aspect().displayName() + " x" + entry.cost() + "  •  clique em LIGAR";
        }
        return switch (menu.linkState()) {
            case ArcaneResearchTableBlockEntity.STATE_READY -> "Pronta para ligação de essência";
            case ArcaneResearchTableBlockEntity.STATE_LINKING -> "Ligando " + menu.progress() + " / " + menu.linkTicks();
            case ArcaneResearchTableBlockEntity.STATE_COMPLETE -> "Descoberta pronta para ser revelada";
            default -> "Insira um Pergaminho Esquecido";
        };
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The hit box 94..162 by 148..162 matches drawButton's 68 by 14 rectangle. Only the left
        // button counts, and only in READY.
        if (button == 0 && localX(mouseX) >= 94 && localX(mouseX) <= 162 && localY(mouseY) >= 148 && localY(mouseY) <= 162
                && menu.linkState() == ArcaneResearchTableBlockEntity.STATE_READY) {
            PacketDistributor.sendToServer(new ResearchTableActionPayload(ResearchTableActionPayload.BEGIN_LINK));
            return true;
        }
        // Every other click, including clicks on slots, goes to the base container handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Draws a 22-pixel shadow, a 20-pixel border and a 16-pixel dark well, then the item icon
     * inside the well.
     */
    private static void drawNode(GuiGraphics graphics, int x, int y, int border, ItemStack icon) {
        graphics.fill(x - 3, y - 3, x + 19, y + 19, 0xAA0F071A);
        graphics.fill(x - 2, y - 2, x + 18, y + 18, border);
        graphics.fill(x, y, x + 16, y + 16, 0xFF160A22);
        graphics.renderItem(icon, x, y);
    }

    private static void drawButton(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF170A22);
        graphics.fill(x, y, x + width, y + height, color);
        // A one-pixel highlight along the top inner edge.
        graphics.fill(x + 1, y + 1, x + width - 1, y + 2, 0x88FFFFFF);
    }

    /**
     * Steps along the longer axis, stamping a 2 by 2 square per step; (128,72) to (66,55) gives
     * steps = 62 and 63 squares. steps is a divisor, so callers must pass distinct endpoints.
     */
    private static void drawLink(GuiGraphics graphics, int x0, int y0, int x1, int y1, int color) {
        int dx = x1 - x0;
        int dy = y1 - y0;
        int steps = Math.max(Math.abs(dx), Math.abs(dy));
        for (int step = 0; step <= steps; step++) {
            int x = x0 + dx * step / steps;
            int y = y0 + dy * step / steps;
            graphics.fill(x, y, x + 2, y + 2, color);
        }
    }
}
