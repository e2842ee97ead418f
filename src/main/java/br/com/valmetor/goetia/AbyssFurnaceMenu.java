package br.com.valmetor.goetia;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Shows the five furnace slots the block entity uses, as a cross in the dispenser's 3×3 grid:
 * 1 bottles above, 3 flask output left, 4 input in the centre, 5 output right, 7 vital coal below.
 */
public final class AbyssFurnaceMenu extends AbstractContainerMenu {
    /** Container indexes shown, in menu order. Menu slots 0 to 4 map to these. */
    private static final int[] FURNACE_SLOTS = {1, 3, 4, 5, 7};
    private final Container furnace;

    /**
     * Used on the client. The nine empty slots are filled by slot sync from the server.
     */
    public AbyssFurnaceMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(9));
    }

    public AbyssFurnaceMenu(int id, Inventory inventory, AbyssFurnaceBlockEntity furnace) {
        this(id, inventory, (Container) furnace);
    }

    private AbyssFurnaceMenu(int id, Inventory inventory, Container furnace) {
        super(ModMenus.ABYSS_FURNACE.get(), id);
        checkContainerSize(furnace, 9);
        this.furnace = furnace;
        for (int index : FURNACE_SLOTS) {
            // Slot i of the grid sits at column i % 3 and row i / 3, like the dispenser's own screen.
            addSlot(new Slot(furnace, index, 62 + 18 * (index % 3), 17 + 18 * (index / 3)) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return switch (getContainerSlot()) {
                        case 1 -> stack.is(Items.GLASS_BOTTLE);
                        case 7 -> stack.is(ModItems.VITAL_COAL.get());
                        case 4 -> true;
                        // 3 and 5 are outputs and only give items back.
                        default -> false;
                    };
                }
            });
        }
        addInventory(inventory);
    }

    /**
     * Main inventory slots are 9 to 35, in three rows starting at y 84. Hotbar slots 0 to 8 are at
     * y 142.
     */
    private void addInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    /**
     * Furnace slots go to the inventory; inventory stacks go to the first furnace slot that takes
     * them (bottles, vital coal, then the input).
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int furnaceSlots = FURNACE_SLOTS.length;
        if (index < furnaceSlots) {
            if (!moveItemStackTo(stack, furnaceSlots, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!(moveItemStackTo(stack, furnaceSlots - 1, furnaceSlots, false)
                | moveItemStackTo(stack, 0, furnaceSlots, false))) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return furnace.stillValid(player);
    }
}
