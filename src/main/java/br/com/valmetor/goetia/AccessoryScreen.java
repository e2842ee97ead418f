/*
 * Standalone screen that lists the three accessory slots, each with its equipped item and a remove
 * button. The item shown comes from AccessoryClientData registry ids. Each button sends an
 * AccessoryActionPayload with the plain slot index, the same value the inventory overlay sends
 * when nothing is carried. The screen does not pause the game.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public final class AccessoryScreen extends Screen {
    public AccessoryScreen() {
        super(Component.literal("Acessórios Arcanos"));
    }

    @Override
    protected void init() {
        // Places left 92 pixels left of centre, the same value render uses, so the buttons line up
        // with the rows.
        int left = width / 2 - 92;
        for (int index = 0; index < AccessorySlot.values().length; index++) {
            // Copied into an effectively final local so the lambda captures this button's own
            // index.
            int slot = index;
            addRenderableWidget(Button.builder(Component.literal("Remover"), button ->
                    PacketDistributor.sendToServer(new AccessoryActionPayload(slot)))
                    .bounds(left + 116, height / 2 - 48 + index * 34, 64, 20).build());
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        int left = width / 2 - 92;
        int top = height / 2 - 78;
        graphics.fill(left - 8, top - 12, left + 188, top + 128, 0xED170C24);
        graphics.fill(left - 6, top - 10, left + 186, top + 126, 0xB85D2E76);
        graphics.drawCenteredString(font, "INVENTÁRIO ARCANO", width / 2, top, 0xFFFFE2A1);
        graphics.drawCenteredString(font, "Colares e anéis equipados", width / 2, top + 13, 0xFFD9BCE8);
        for (int index = 0; index < AccessorySlot.values().length; index++) {
            AccessorySlot slot = AccessorySlot.values()[index];
            int y = top + 34 + index * 34;
            graphics.fill(left + 8, y - 2, left + 104, y + 20, 0xAA27172F);
            graphics.drawString(font, slot.displayName(), left + 12, y + 4, 0xFFF1C5FF);
            int id = AccessoryClientData.id(slot);
            Item item = id < 0 ? null : BuiltInRegistries.ITEM.byId(id);
            // Negative ids and air both show as empty.
            if (item == null || item == Items.AIR) {
                graphics.drawString(font, "vazio", left + 58, y + 5, 0xFF947E98);
                continue;
            }
            graphics.renderItem(new ItemStack(item), left + 82, y);
            if (mouseX >= left + 80 && mouseX < left + 100 && mouseY >= y && mouseY < y + 20) {
                graphics.renderTooltip(font, new ItemStack(item), mouseX, mouseY);
            }
        }
        graphics.drawCenteredString(font, "Botão direito em uma joia para equipar", width / 2, top + 112, 0xFFBCA2CA);
        // Called last so the buttons are drawn on top of the panel.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
