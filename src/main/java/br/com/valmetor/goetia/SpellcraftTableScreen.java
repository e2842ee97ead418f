/*
 * Client screen for the spellcraft table that draws slot frames over the shared table background
 * and pages through spell formulas. The spells on offer depend on table slot 0: a wand item limits
 * them to those its tier can bind, and any other item lists every spell. formulaPage is the
 * screen's only state of its own. Clicks on the arrow areas move it by one, and previewSpell and
 * the page counter wrap it with floorMod, so it may grow or drop without bound.
 */
package br.com.valmetor.goetia;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class SpellcraftTableScreen extends RunicTableScreen<SpellcraftTableMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "goetia", "textures/gui/spellcraft_table_v2.png");
    /**
     * Unbounded page counter that goes negative after enough left clicks. It is not reset when the
     * wand changes, so the same value wraps into whichever spell list is current.
     */
    private int formulaPage;

    public SpellcraftTableScreen(SpellcraftTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        // Frames go under the first six menu slots and are read from the slots' own positions;
        // index 5 gets its own border colour.
        for (int index = 0; index < 6; index++) {
            Slot slot = menu.getSlot(index);
            drawSlotFrame(graphics, slot.x, slot.y, index == 5 ? 0xFFD9A640 : 0xFF714A2B);
        }
        // These frames use fixed coordinates, not slot positions: columns are 21 pixels apart and
        // rows 18 apart. Column 8 of row 2 sits at x 192, y 219, and the hotbar row is at y 240.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlotFrame(graphics, 24 + column * 21, 183 + row * 18, 0xFF4C2C1B);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlotFrame(graphics, 24 + column * 21, 240, 0xFF4C2C1B);
        }
    }

    private static void drawSlotFrame(GuiGraphics graphics, int x, int y, int border) {
        // Three fills, each painting over the last: a 20-pixel dark square, an 18-pixel border
        // square, then the 16-pixel inner square matching an item icon. This leaves a 1-pixel ring
        // of each outer colour.
        graphics.fill(x - 2, y - 2, x + 18, y + 18, 0xD0180D08);
        graphics.fill(x - 1, y - 1, x + 17, y + 17, border);
        graphics.fill(x, y, x + 16, y + 16, 0xB1150C07);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, "VARINHA", 31, 12, 0xFFFFD881, false);
        graphics.drawString(font, "REAGENTES", 20, 52, 0xFFEAC08A, false);
        graphics.drawString(font, "FÓRMULA ARCANA", 132, 17, 0xFF5A361E, false);
        graphics.drawString(font, "RESULTADO", 205, 68, 0xFF5A361E, false);
        // previewSpell is null only when the spell list is empty, so returning early here also
        // keeps the counter below from calling floorMod with a size of zero.
        WitchcraftSpell spell = previewSpell();
        if (spell == null) {
            graphics.drawCenteredString(font, "Coloque uma varinha", 174, 66, 0xFF6A4732);
            graphics.drawCenteredString(font, "e consulte as fórmulas", 174, 78, 0xFF6A4732);
            return;
        }
        graphics.drawCenteredString(font, spell.displayName(), 174, 34, 0xFF4A2815);
        graphics.drawCenteredString(font, spell.requiredTier().displayName() + "  •  "
                + spell.manaCost() + " mana", 174, 47, 0xFF765035);
        renderFormula(graphics, spell);
        graphics.drawString(font, "<", 112, 158, 0xFF5A361E, false);
        graphics.drawString(font, ">", 226, 158, 0xFF5A361E, false);
        List<WitchcraftSpell> visible = availableSpells();
        // Shown as a 1-based position. With 5 spells and formulaPage -1, floorMod gives 4 and the
        // text reads 5 / 5.
        graphics.drawCenteredString(font, (Math.floorMod(formulaPage, visible.size()) + 1)
                + " / " + visible.size(), 174, 160, 0xFF765035);
    }

    private void renderFormula(GuiGraphics graphics, WitchcraftSpell spell) {
        // One screen spot per reagent index from 0 to 3; the loop below indexes it by reagent
        // position.
        int[][] positions = {{121, 78}, {163, 61}, {199, 78}, {163, 113}};
        int line = 0xAA8C643B;
        graphics.fill(136, 86, 166, 87, line);
        graphics.fill(180, 86, 200, 87, line);
        graphics.fill(171, 77, 172, 87, line);
        graphics.fill(171, 101, 172, 113, line);
        graphics.fill(166, 85, 177, 88, 0xFF7A3FBA);
        graphics.drawString(font, "+", 168, 84, 0xFFE5C870, false);
        for (int index = 0; index < spell.reagents().size(); index++) {
            Item item = spell.reagents().get(index);
            graphics.renderItem(new ItemStack(item), positions[index][0], positions[index][1]);
        }
        graphics.drawString(font, "4 reagentes + varinha", 123, 136, 0xFF6A4732, false);
    }

    private List<WitchcraftSpell> availableSpells() {
        ItemStack wand = menu.tableItem(0);
        if (wand.getItem() instanceof WitchcraftWandItem wandItem) {
            return Arrays.stream(WitchcraftSpell.values()).filter(spell ->
                    spell.canBindTo(wandItem.tier())).toList();
        }
        return List.of(WitchcraftSpell.values());
    }

    private WitchcraftSpell previewSpell() {
        List<WitchcraftSpell> spells = availableSpells();
        // floorMod keeps the index in range for any page value: with 3 spells, formulaPage 7 gives
        // index 1 and -1 gives index 2.
        return spells.isEmpty() ? null : spells.get(Math.floorMod(formulaPage, spells.size()));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Maps screen coordinates into the texture's 256 by 258 space so the hit areas scale with
        // imageWidth and imageHeight. With imageWidth 512 the scale is 2, and a click 220 pixels
        // right of leftPos lands at localX 110, inside the left arrow area.
        double localX = (mouseX - leftPos) / (imageWidth / 256.0F);
        double localY = (mouseY - topPos) / (imageHeight / 258.0F);
        // This band surrounds the < and > labels drawn at y 158. A handled click returns true and
        // never reaches super.
        if (localY >= 151 && localY <= 174) {
            if (localX >= 105 && localX <= 130) {
                formulaPage--;
                return true;
            }
            if (localX >= 215 && localX <= 239) {
                formulaPage++;
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
