package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The 108 box slots, 9 columns by 12 rows, then the player inventory. On the server the box is
 * the held item box's storage, or the player's own for the ability, loaded on open and saved when
 * the menu closes.
 */
public final class ItemBoxMenu extends AbstractContainerMenu {
    private final SimpleContainer box;
    private final ItemStack stack;

    /**
     * The same constructor serves both sides. The client gets an empty box that slot sync fills.
     */
    public ItemBoxMenu(int id, Inventory inventory) {
        this(id, inventory, ItemStack.EMPTY);
    }

    /**
     * The box keeps its items on stack, or in the player's data when stack is empty.
     */
    public ItemBoxMenu(int id, Inventory inventory, ItemStack stack) {
        super(ModMenus.ITEM_BOX.get(), id);
        this.stack = stack;
        this.box = !(inventory.player instanceof ServerPlayer server) ? new SimpleContainer(ItemBoxItem.SLOTS)
                : stack.isEmpty() ? ItemBoxItem.load(server) : ItemBoxItem.load(stack, server.registryAccess());
        // Box slots start at y 17, inside the panel ItemBoxScreen draws from y 15 to 235.
        for (int row = 0; row < ItemBoxItem.SLOTS / 9; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(box, column + row * 9, 8 + column * 18, 17 + row * 18));
            }
        }
        addInventory(inventory);
    }

    /**
     * Main inventory slots are 9 to 35, in three rows starting at y 242, under the "Inventário"
     * label. Hotbar slots 0 to 8 are at y 300.
     */
    private void addInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 242 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 300));
        }
    }

    /**
     * Box slots go to the inventory and inventory slots go to the box.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < ItemBoxItem.SLOTS) {
            if (!moveItemStackTo(stack, ItemBoxItem.SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, ItemBoxItem.SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    /**
     * The held box item cannot be clicked or swapped while its own menu is open.
     */
    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (isBox(slotId >= 0 && slotId < slots.size() ? slots.get(slotId).getItem() : ItemStack.EMPTY)
                || clickType == ClickType.SWAP && isBox(player.getInventory().getItem(button))) return;
        super.clicked(slotId, button, clickType, player);
    }

    private boolean isBox(ItemStack other) {
        return !stack.isEmpty() && other == stack;
    }

    /**
     * The player's own box never closes by itself; a stack's box stays open while that stack is held.
     */
    @Override
    public boolean stillValid(Player player) {
        return stack.isEmpty() || player.getMainHandItem() == stack || player.getOffhandItem() == stack;
    }

    /**
     * Saves the box back onto its stack or into the player's data. Only the server copy writes.
     */
    @Override
    public void removed(Player player) {
        super.removed(player);
        if (player instanceof ServerPlayer server) {
            if (stack.isEmpty()) ItemBoxItem.save(server, box);
            else ItemBoxItem.save(stack, box, server.registryAccess());
        }
    }
}
