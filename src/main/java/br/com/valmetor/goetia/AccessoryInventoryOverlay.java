/*
 * Draws a fixed three-socket accessory panel onto the player inventory screen and turns left
 * clicks on a socket into requests to the server. Positions are relative to the screen's gui
 * origin, which is why the tooltip and click tests subtract getGuiLeft and getGuiTop. Each socket
 * shows the item whose registry id AccessoryClientData reports for that slot, and a click sends an
 * AccessoryActionPayload.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class AccessoryInventoryOverlay {
    private static final int PANEL_X = 180;
    private static final int PANEL_Y = 3;
    private static final int PANEL_WIDTH = 76;
    private static final int SLOT_X = 208;
    /**
     * One y value per socket, indexed by AccessorySlot ordinal; render walks
     * AccessorySlot.values(), so a new slot needs a new entry here or the array lookup goes out of
     * bounds.
     */
    private static final int[] SLOT_Y = {37, 69, 101};

    private AccessoryInventoryOverlay() {}

    @SubscribeEvent
    public static void render(ContainerScreenEvent.Render.Foreground event) {
        if (!(event.getContainerScreen() instanceof InventoryScreen)) return;
        GuiGraphics graphics = event.getGuiGraphics();
        // Nested fills from the outermost to the innermost form a layered border; each later fill
        // paints over the one before it, so the order matters.
        graphics.fill(PANEL_X, PANEL_Y, PANEL_X + PANEL_WIDTH, 135, 0xFF080A10);
        graphics.fill(PANEL_X + 1, PANEL_Y + 1, PANEL_X + PANEL_WIDTH - 1, 134, 0xFFAAA7B3);
        graphics.fill(PANEL_X + 3, PANEL_Y + 3, PANEL_X + PANEL_WIDTH - 3, 132, 0xFF4F5262);
        graphics.fill(PANEL_X + 5, PANEL_Y + 5, PANEL_X + PANEL_WIDTH - 5, 130, 0xFF18151F);
        graphics.fill(PANEL_X + 7, PANEL_Y + 7, PANEL_X + PANEL_WIDTH - 7, 30, 0xFF6C522C);
        graphics.fill(PANEL_X + 9, PANEL_Y + 9, PANEL_X + PANEL_WIDTH - 9, 28, 0xFF211B28);
        graphics.fill(PANEL_X + 6, PANEL_Y + 29, PANEL_X + PANEL_WIDTH - 6, 34, 0xFFB78738);
        graphics.fill(PANEL_X + 7, PANEL_Y + 115, PANEL_X + PANEL_WIDTH - 7, 120, 0xFF5C2B82);
        graphics.drawCenteredString(Minecraft.getInstance().font, "✦ JOIAS ✦", SLOT_X + 10, PANEL_Y + 10, 0xFFFFD983);
        graphics.drawCenteredString(Minecraft.getInstance().font, "armadura arcana", SLOT_X + 10, PANEL_Y + 18, 0xFFD9DBF2);
        for (int index = 0; index < AccessorySlot.values().length; index++) {
            int y = SLOT_Y[index];
            // Rim colour by index: one for the necklace, one for index 1, and a shared one for
            // index 2 and any index beyond.
            int socket = index == 0 ? 0xFFCFA447 : index == 1 ? 0xFFD4D6DF : 0xFF8C4ABB;
            graphics.fill(SLOT_X - 6, y - 6, SLOT_X + 24, y + 24, 0xFF0A0710);
            graphics.fill(SLOT_X - 4, y - 4, SLOT_X + 22, y + 22, socket);
            graphics.fill(SLOT_X - 2, y - 2, SLOT_X + 20, y + 20, 0xFF292331);
            graphics.fill(SLOT_X, y, SLOT_X + 18, y + 18, 0xFF100E16);
            graphics.drawCenteredString(Minecraft.getInstance().font, AccessorySlot.values()[index].displayName(), SLOT_X + 10, y - 14, 0xFFF0E3C4);
            int id = AccessoryClientData.id(AccessorySlot.values()[index]);
            // A negative id means an empty slot, and air is treated the same way, so nothing is
            // drawn for either.
            Item item = id < 0 ? null : BuiltInRegistries.ITEM.byId(id);
            if (item != null && item != Items.AIR) {
                ItemStack stack = new ItemStack(item);
                graphics.renderItem(stack, SLOT_X, y);
                // The tooltip position is converted into the same gui-relative coordinates used
                // for drawing.
                if (hovered(event, index)) graphics.renderTooltip(Minecraft.getInstance().font, stack, event.getMouseX() - event.getContainerScreen().getGuiLeft(), event.getMouseY() - event.getContainerScreen().getGuiTop());
            }
        }
        graphics.drawCenteredString(Minecraft.getInstance().font, "pegue e clique", SLOT_X + 10, PANEL_Y + 120, 0xFFE1D8C8);
        graphics.drawCenteredString(Minecraft.getInstance().font, "no encaixe", SLOT_X + 10, PANEL_Y + 127, 0xFFC08BE6);
    }

    @SubscribeEvent
    public static void click(ScreenEvent.MouseButtonPressed.Pre event) {
        // Handles only left clicks (button 0) on the player inventory screen.
        if (!(event.getScreen() instanceof InventoryScreen screen) || event.getButton() != 0) return;
        int relativeX = (int) event.getMouseX() - screen.getGuiLeft();
        int relativeY = (int) event.getMouseY() - screen.getGuiTop();
        // The hit box is 22 pixels wide, x 206 to 227 inclusive, which is the slot area plus a
        // 2-pixel margin; hovered uses the same bounds.
        if (relativeX < SLOT_X - 2 || relativeX >= SLOT_X + 20) return;
        for (int index = 0; index < SLOT_Y.length; index++) {
            // For index 1, this accepts y from 67 to 88.
            if (relativeY >= SLOT_Y[index] - 2 && relativeY < SLOT_Y[index] + 20) {
                // Reads the carried stack on the client to choose between the two request kinds.
                ItemStack carried = Minecraft.getInstance().player == null ? ItemStack.EMPTY : Minecraft.getInstance().player.containerMenu.getCarried();
                // Values of 10 and above tell the server that a carried item should be placed in the slot
                PacketDistributor.sendToServer(new AccessoryActionPayload(carried.isEmpty() ? index : index + 10));
                // Cancelling stops the inventory screen from also handling the click.
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * True when the mouse is inside the same 22 by 22 box that click tests for the given socket.
     */
    private static boolean hovered(ContainerScreenEvent.Render.Foreground event, int index) {
        AbstractContainerScreen<?> screen = event.getContainerScreen();
        int relativeX = event.getMouseX() - screen.getGuiLeft();
        int relativeY = event.getMouseY() - screen.getGuiTop();
        return relativeX >= SLOT_X - 2 && relativeX < SLOT_X + 20 && relativeY >= SLOT_Y[index] - 2 && relativeY < SLOT_Y[index] + 20;
    }
}
