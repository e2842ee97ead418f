// Stand-in for Minecraft's MenuType: a registered kind of menu that builds its client-side menu from (id, inventory).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

public class MenuType<T extends AbstractContainerMenu> {
    /**
     * These are plain constants here, not entries of the menu-type registry as in vanilla.
     */
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>(FurnaceMenu::new, net.minecraft.world.flag.FeatureFlags.VANILLA_SET);
    public static final MenuType<MerchantMenu> MERCHANT = new MenuType<>(MerchantMenu::new, net.minecraft.world.flag.FeatureFlags.VANILLA_SET);
    private final MenuSupplier<T> constructor;
    private final FeatureFlagSet requiredFeatures;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
        this.requiredFeatures = requiredFeatures;
    }

    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    public FeatureFlagSet requiredFeatures() { return requiredFeatures; }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
