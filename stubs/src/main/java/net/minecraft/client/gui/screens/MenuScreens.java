// Stand-in for Minecraft's MenuScreens: the screen factory registered for each menu type, used when the server opens a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    /**
     * Only furnace and merchant menus have screens here; the game registers a screen for every
     * vanilla menu type.
     */
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    static { register(MenuType.FURNACE, net.minecraft.client.gui.screens.inventory.FurnaceScreen::new); }
    static { register(MenuType.MERCHANT, net.minecraft.client.gui.screens.inventory.MerchantScreen::new); }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null) throw new IllegalStateException("Duplicate screen registration for " + type);
    }

    public static boolean hasScreen(MenuType<?> type) { return SCREENS.containsKey(type); }

    /** Builds the screen for a client menu; null when its type has no screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen create(AbstractContainerMenu menu, Inventory inventory, Component title) {
        ScreenConstructor factory = SCREENS.get(menu.getType());
        return factory == null ? null : (Screen) factory.create(menu, inventory, title);
    }

    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        T menu = type.create(containerId, minecraft.player.getInventory());
        Screen screen = create(menu, minecraft.player.getInventory(), title);
        // A type without a screen is skipped silently, where the game logs a warning.
        if (screen != null) { minecraft.player.containerMenu = menu; minecraft.setScreen(screen); }
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
