// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative inventory; the registered creative tabs on top, the selected tab's title and items (five rows, the wheel scrolls).
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends Screen {
    private static final int IMAGE_WIDTH = 195, IMAGE_HEIGHT = 136, COLUMNS = 9, ROWS = 5, TAB_WIDTH = 26, TAB_HEIGHT = 32;
    /** The tab shown, kept between openings as the game does. */
    private static CreativeModeTab selectedTab;
    private final List<CreativeModeTab> tabs = BuiltInRegistries.CREATIVE_MODE_TAB.stream().toList();
    private int leftPos, topPos, scrollRow;

    public CreativeModeInventoryScreen(LocalPlayer player) {
        super(Component.empty());
        if (selectedTab == null || !tabs.contains(selectedTab)) selectedTab = tabs.isEmpty() ? null : tabs.get(0);
    }

    @Override public Component getTitle() { return selectedTab == null ? title : selectedTab.getDisplayName(); }

    @Override protected void init() {
        leftPos = (width - IMAGE_WIDTH) / 2;
        topPos = (height - IMAGE_HEIGHT) / 2;
    }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(leftPos, topPos, leftPos + IMAGE_WIDTH, topPos + IMAGE_HEIGHT, 0xFFC6C6C6);
        // All tabs share one row on top, however many there are; the game splits them between a
        // top and a bottom row and pages the rest.
        for (int i = 0; i < tabs.size(); i++) graphics.renderItem(tabs.get(i).getIconItem(), leftPos + i * (TAB_WIDTH + 1) + 5, topPos - TAB_HEIGHT + 9);
        if (selectedTab != null) {
            graphics.drawString(font, selectedTab.getDisplayName(), leftPos + 8, topPos + 6, 0xFF404040, false);
            List<ItemStack> items = List.copyOf(selectedTab.getDisplayItems());
            for (int i = 0; i < COLUMNS * ROWS && scrollRow * COLUMNS + i < items.size(); i++) {
                graphics.renderItem(items.get(scrollRow * COLUMNS + i), leftPos + 9 + i % COLUMNS * 18, topPos + 18 + i / COLUMNS * 18);
            }
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /** A click on a tab selects it. */
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int tab = (int) Math.floor((mouseX - leftPos) / (TAB_WIDTH + 1));
        if (mouseY >= topPos - TAB_HEIGHT && mouseY < topPos && mouseX >= leftPos && tab < tabs.size()) {
            selectedTab = tabs.get(tab);
            scrollRow = 0;
            return true;
        }
        // Clicking the item grid takes nothing, while the game hands the clicked item to the
        // player.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (selectedTab == null) return false;
        int rows = (selectedTab.getDisplayItems().size() + COLUMNS - 1) / COLUMNS;
        scrollRow = Math.max(0, Math.min(Math.max(0, rows - ROWS), scrollRow - (int) Math.signum(scrollY)));
        return true;
    }
}
