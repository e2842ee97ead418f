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
 * The scroll slot sits in the inner square at the centre of ArcaneResearchTableScreen; the data
 * slots carry progress, link ticks and the link state.
 */
public final class ArcaneResearchTableMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;
    /**
     * The block entity on the server, null on the client. GoetiaNetwork starts research through it.
     */
    private final ArcaneResearchTableBlockEntity table;

    /**
     * Used on the client. The slot and the three values are filled in by sync from the server.
     */
    public ArcaneResearchTableMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(9), new SimpleContainerData(3), null);
    }

    public ArcaneResearchTableMenu(int id, Inventory inventory, ArcaneResearchTableBlockEntity table, ContainerData data) {
        this(id, inventory, table, data, table);
    }

    private ArcaneResearchTableMenu(int id, Inventory inventory, Container container, ContainerData data, ArcaneResearchTableBlockEntity table) {
        super(ModMenus.ARCANE_RESEARCH_TABLE.get(), id);
        checkContainerSize(container, ArcaneResearchTableBlockEntity.SCROLL_SLOT + 1);
        // Must match ArcaneResearchTableBlockEntity's sync: 0 progress, 1 linkTicks, 2 state.
        checkContainerDataCount(data, 3);
        this.container = container;
        this.data = data;
        this.table = table;
        // Menu slot 0 is the scroll slot, so getSlot(SCROLL_SLOT) finds it on both sides.
        addSlot(new Slot(container, ArcaneResearchTableBlockEntity.SCROLL_SLOT, 120, 64) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return ArcaneResearchTableBlockEntity.isForgottenScroll(stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        addDataSlots(data);
        addInventory(inventory);
    }

    /**
     * Same grid as the spellcraft table, which shares the texture: columns 21 px apart from x 24,
     * rows from y 183, hotbar at y 240.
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

    public int progress() {
        return data.get(0);
    }

    public int linkTicks() {
        return data.get(1);
    }

    /// Comparado com ArcaneResearchTableBlockEntity.STATE_*.
    public int linkState() {
        return data.get(2);
    }

    public ArcaneResearchTableBlockEntity researchTable() {
        return table;
    }

    /**
     * The scroll goes to the inventory; a Forgotten Scroll from the inventory goes to the table.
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
        return container.stillValid(player);
    }
}
