package br.com.valmetor.goetia;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Five table slots, each under its label on HybridizationTableScreen: seed A, seed B, catalyst,
 * output and bottle. The data slots carry the mana and the cross progress.
 */
public final class HybridizationTableMenu extends AbstractContainerMenu {
    private static final int TABLE_SLOTS = 5;
    private final Container table;
    private final ContainerData data;

    /**
     * Used on the client. Slots and both values are filled in by sync from the server.
     */
    public HybridizationTableMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(9), new SimpleContainerData(2));
    }

    public HybridizationTableMenu(int id, Inventory inventory, HybridizationTableBlockEntity table, ContainerData data) {
        this(id, inventory, (Container) table, data);
    }

    private HybridizationTableMenu(int id, Inventory inventory, Container table, ContainerData data) {
        super(ModMenus.HYBRIDIZATION_TABLE.get(), id);
        checkContainerSize(table, TABLE_SLOTS);
        // Must match HybridizationTableBlockEntity's sync: 0 mana, 1 progress.
        checkContainerDataCount(data, 2);
        this.table = table;
        this.data = data;
        addSlot(new FilteredSlot(table, 0, 38, 30));
        addSlot(new FilteredSlot(table, 1, 91, 30));
        addSlot(new FilteredSlot(table, 2, 145, 30));
        addSlot(new FilteredSlot(table, 3, 142, 81));
        addSlot(new FilteredSlot(table, 4, 90, 81));
        addDataSlots(data);
        addInventory(inventory);
    }

    /**
     * Main inventory slots are 9 to 35, in three rows starting at y 123, under the "Inventário"
     * label. Hotbar slots 0 to 8 are at y 181.
     */
    private void addInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 123 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 181));
        }
    }

    public int mana() {
        return data.get(0);
    }

    public int progress() {
        return data.get(1);
    }

    /**
     * Table slots go to the inventory; inventory stacks go to the seed slots, then the bottle slot,
     * and only then to the catalyst slot.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < TABLE_SLOTS) {
            if (!moveItemStackTo(stack, TABLE_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, 2, false) && !moveItemStackTo(stack, 3, 4, false) && !moveItemStackTo(stack, 2, 3, false)) {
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
     * Seeds in 0 and 1, a glass bottle in 3, anything as catalyst in 2; the output, 4, only gives.
     */
    private static final class FilteredSlot extends Slot {
        FilteredSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return switch (getContainerSlot()) {
                case 0, 1 -> HerbologySeedData.isSeed(stack);
                case 2 -> true;
                case 3 -> stack.is(Items.GLASS_BOTTLE);
                default -> false;
            };
        }
    }
}
