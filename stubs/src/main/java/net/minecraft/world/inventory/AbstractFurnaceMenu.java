// Stand-in for Minecraft's AbstractFurnaceMenu: the menu of a furnace-type block, with its fuel slot's index.
package net.minecraft.world.inventory;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    public static final int FUEL_SLOT = 1;

    protected AbstractFurnaceMenu(MenuType<?> menuType, int containerId) { super(menuType, containerId); }
}
