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

/**
 * One slot for the material under analysis, under "Semente ou colheita". The data slots carry
 * the progress and the fixed total of ticks.
 */
public final class BotanicalResearchTableMenu extends AbstractContainerMenu {
    private final Container table;
    private final ContainerData data;

    /**
     * Used on the client. The slot and both values are filled in by sync from the server.
     */
    public BotanicalResearchTableMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(9), new SimpleContainerData(2));
    }

    public BotanicalResearchTableMenu(int id, Inventory inventory, BotanicalResearchTableBlockEntity table, ContainerData data) {
        this(id, inventory, (Container) table, data);
    }

    private BotanicalResearchTableMenu(int id, Inventory inventory, Container table, ContainerData data) {
        super(ModMenus.BOTANICAL_RESEARCH_TABLE.get(), id);
        checkContainerSize(table, 1);
        // Must match BotanicalResearchTableBlockEntity's sync: 0 progress, 1 ANALYSIS_TICKS.
        checkContainerDataCount(data, 2);
        this.table = table;
        this.data = data;
        addSlot(new Slot(table, 0, 80, 44) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return HerbologySeedData.isPlantMaterial(stack);
            }
        });
        addDataSlots(data);
        addInventory(inventory);
    }

    /**
     * Main inventory slots are 9 to 35, in three rows starting at y 123. Hotbar slots 0 to 8 are at
     * y 181.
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

    public int progress() {
        return data.get(0);
    }

    /**
     * The table slot goes to the inventory; plant material from the inventory goes to the table.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == 0) {
            if (!moveItemStackTo(stack, 1, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, 1, false)) {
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
}
