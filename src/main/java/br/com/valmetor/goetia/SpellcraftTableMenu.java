package br.com.valmetor.goetia;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Table slots 0 to 5: the wand under VARINHA, four reagents in a 2×2 grid under REAGENTES and the
 * result. SpellcraftTableScreen frames them where they are, and frames the inventory at fixed
 * positions, so the inventory slots must sit on that grid.
 */
public final class SpellcraftTableMenu extends AbstractContainerMenu {
    private static final int TABLE_SLOTS = 6;
    private final Container table;

    /**
     * Used on the client. The slots are filled in by sync from the server.
     */
    public SpellcraftTableMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(9));
    }

    public SpellcraftTableMenu(int id, Inventory inventory, SpellcraftTableBlockEntity table) {
        this(id, inventory, (Container) table);
    }

    private SpellcraftTableMenu(int id, Inventory inventory, Container table) {
        super(ModMenus.SPELLCRAFT_TABLE.get(), id);
        checkContainerSize(table, TABLE_SLOTS);
        this.table = table;
        addSlot(new TableSlot(table, 0, 44, 24));
        addSlot(new TableSlot(table, 1, 30, 66));
        addSlot(new TableSlot(table, 2, 52, 66));
        addSlot(new TableSlot(table, 3, 30, 88));
        addSlot(new TableSlot(table, 4, 52, 88));
        addSlot(new TableSlot(table, 5, 210, 100));
        addInventory(inventory);
    }

    /**
     * The frames SpellcraftTableScreen draws: columns 21 px apart from x 24, rows from y 183,
     * hotbar at y 240.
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

    public ItemStack tableItem(int index) {
        return table.getItem(index);
    }

    /**
     * Table slots go to the inventory; a wand or a reagent from the inventory goes to the first
     * table slot that takes it.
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

    /**
     * 0 takes a witchcraft wand, 1 to 4 spell reagents; 5 is the result and only gives.
     */
    private static final class TableSlot extends Slot {
        TableSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            int index = getContainerSlot();
            if (index == 0) return stack.getItem() instanceof WitchcraftWandItem;
            return index < 5 && SpellcraftTableBlockEntity.isValidReagent(stack);
        }
    }
}
