package br.com.valmetor.goetia;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Table slots under the WitchcraftTableScreen labels: 0 Madeira, 1 Núcleo, 2 Cristal, 3
 * Resultado. The inventory uses the runic table grid shared with the spellcraft table.
 */
public final class WitchcraftTableMenu extends AbstractContainerMenu {
    private static final int TABLE_SLOTS = 4;
    private final Container table;

    /**
     * Used on the client. The slots are filled in by sync from the server.
     */
    public WitchcraftTableMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(9));
    }

    public WitchcraftTableMenu(int id, Inventory inventory, WitchcraftTableBlockEntity table) {
        this(id, inventory, (Container) table);
    }

    private WitchcraftTableMenu(int id, Inventory inventory, Container table) {
        super(ModMenus.WITCHCRAFT_TABLE.get(), id);
        checkContainerSize(table, TABLE_SLOTS);
        this.table = table;
        addSlot(new TableSlot(table, 0, 66, 60));
        addSlot(new TableSlot(table, 1, 112, 60));
        addSlot(new TableSlot(table, 2, 164, 60));
        addSlot(new TableSlot(table, 3, 178, 115));
        addInventory(inventory);
    }

    /**
     * Columns 21 px apart from x 24, rows from y 183, hotbar at y 240.
     */
    private void addInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 24 + column * 21, 183 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 24 + column * 21, 240));
        }
    }

    /**
     * Table slots go to the inventory; inventory stacks go to the table slot that takes them.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < TABLE_SLOTS) {
            if (!moveItemStackTo(stack, TABLE_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, TABLE_SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return table.stillValid(player);
    }

    private static final class TableSlot extends Slot {
        TableSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return switch (getContainerSlot()) {
                case 0 -> WitchcraftTableBlockEntity.isWood(stack);
                case 1 -> WitchcraftTableBlockEntity.isCore(stack);
                case 2 -> WitchcraftTableBlockEntity.isCrystal(stack);
                // 3 is the result and only gives.
                default -> false;
            };
        }
    }
}
