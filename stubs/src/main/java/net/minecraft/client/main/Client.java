// Stand-in for Minecraft's client side of the launcher: client registration events, the client player mirror, client ticks, keys, mouse, screens and frames.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.Locale;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import org.lwjgl.glfw.GLFW;

final class Client {
    private Client() {
    }

    static Minecraft mc() {
        return Minecraft.getInstance();
    }

    /** The client registration events on the mod bus (key mappings, screens, particles, renderers, layers, colours, extensions). */
    static void registration(IEventBus modBus) {
        mc().registerClient(modBus);
    }

    /** Makes the client player a mirror of this server player; prints the title of each screen that opens. */
    static void start(ServerPlayer player) {
        Minecraft mc = mc();
        if (mc.screen != null) mc.setScreen(null);
        Minecraft.screenListener = screen -> {
            if (screen != null) Main.print("[screen] " + screen.getTitle().getString());
        };
        mc.start(player);
    }

    /** Copies the server player's state onto the client player. */
    static void mirror(ServerPlayer player) {
        Minecraft mc = mc();
        if (mc.player == null || mc.player.source() != player) start(player);
        mc.mirror();
    }

    /** One client tick (ClientTickEvent.Pre, the screen, ClientTickEvent.Post) and the game's own inventory, drop (Q) and jump keys. */
    static void tick() {
        Minecraft mc = mc();
        mc.tick();
        while (mc.options.keyInventory.consumeClick()) {
            if (mc.screen == null && mc.player != null) mc.setScreen(mc.player.isCreative() ? new CreativeModeInventoryScreen(mc.player) : new InventoryScreen(mc.player));
        }
        while (mc.options.keyDrop.consumeClick()) {
            if (mc.screen == null) Game.player.drop(Game.player.getInventory().removeItem(Game.player.getInventory().selected, 1), false, true);
        }
        while (mc.options.keyJump.consumeClick()) {
            if (mc.screen == null) Game.player.tryToStartFallFlying();
        }
        Game.afterAction();
    }

    private static KeyMapping mapping(String name) {
        KeyMapping key = KeyMapping.byName(name);
        if (key == null) key = KeyMapping.byName(name.toLowerCase(Locale.ROOT));
        if (key == null && name.length() == 1) {
            int code = Character.toUpperCase(name.charAt(0));
            for (KeyMapping k : KeyMapping.all()) if (k.isRegistered() && k.matches(code)) return k;
            for (KeyMapping k : KeyMapping.all()) if (k.matches(code)) return k;
        }
        return key;
    }

    /** Presses a key mapping once (by full name, last name part, or key letter) and runs one client tick. */
    static void key(String name) {
        KeyMapping key = mapping(name);
        if (key == null) {
            Main.print("Unknown key: " + name);
            return;
        }
        key.setDown(true);
        mc().pressKey(key.getName());
        tick();
        key.setDown(false);
    }

    /** Holds a key mapping (or alt / shift / ctrl) down until `hold NAME off`. */
    static void hold(String name, boolean down) {
        int raw = switch (name.toLowerCase(Locale.ROOT)) {
            case "alt" -> GLFW.GLFW_KEY_LEFT_ALT;
            case "shift" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case "ctrl", "control" -> GLFW.GLFW_KEY_LEFT_CONTROL;
            default -> -1;
        };
        if (raw != -1) {
            InputConstants.setKeyDown(raw, down);
            return;
        }
        KeyMapping key = mapping(name);
        if (key == null) {
            Main.print("Unknown key: " + name);
            return;
        }
        key.setDown(down);
        InputConstants.setKeyDown(key.getKeyCode(), down);
    }

    /** The mouse wheel (with alt held when asked): InputEvent.MouseScrollingEvent, then the screen or the hotbar. */
    static void scroll(double delta, boolean alt) {
        if (alt) InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_ALT, true);
        try {
            int before = Game.player.getInventory().selected;
            mc().scroll(delta);
            Game.afterAction();
            if (Game.player.getInventory().selected != before) {
                Main.print("Selected slot " + Game.player.getInventory().selected + ": " + Actions.describe(Game.player.getMainHandItem()));
            }
        } finally {
            if (alt) InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_ALT, false);
        }
    }

    /** Renders one frame and prints what was drawn: in the level (entities, block entities, their items, live particles), then texts, items, textures and tooltips (and the filled rectangles with `screen all`). */
    static void screen(boolean all) {
        GuiGraphics graphics = mc().renderFrame();
        for (String line : mc().levelDrawn()) Main.print(line);
        int fills = 0;
        for (GuiGraphics.Drawn d : graphics.drawn()) {
            if (all || !d.kind().equals("fill")) Main.print(d.toString());
            else fills++;
        }
        if (fills > 0) Main.print("(" + fills + " filled rectangles)");
    }

    /** A mouse click on the open screen (ScreenEvent.MouseButtonPressed, then the screen's handler). */
    static void click(double x, double y, int button) {
        if (mc().screen == null) {
            Main.print("No screen is open.");
            return;
        }
        mc().click(x, y, button);
        Game.afterAction();
    }

    /** Closes the open screen as Escape would (and the server menu behind it). */
    static void close() {
        if (mc().screen == null) {
            Main.print("No screen is open.");
            return;
        }
        mc().closeScreen();
        Game.afterAction();
    }
}
