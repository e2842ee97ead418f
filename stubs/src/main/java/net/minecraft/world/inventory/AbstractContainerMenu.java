// Stand-in for Minecraft's AbstractContainerMenu: slots, data values, the carried stack and slot clicks of an open menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSources = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    /** On a server menu: the client copy whose slots, data and carried stack follow this one. */
    public AbstractContainerMenu clientCopy;
    /** On a client menu: the server menu that clicks go to, and the server player that owns it. */
    public AbstractContainerMenu serverMenu;
    public Player serverPlayer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    /** The menu's type; null for a menu that no type builds (the player's own inventory). */
    public MenuType<?> getType() { return menuType; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) { dataSources.add(data); }

    public Slot getSlot(int index) { return slots.get(index); }

    public List<ItemStack> getItems() {
        List<ItemStack> items = new ArrayList<>();
        for (Slot slot : slots) items.add(slot.getItem());
        return items;
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack == null ? ItemStack.EMPTY : stack; }

    /** Sets one data value counted across all added ContainerData, as the client does when the server sends it. */
    public void setData(int id, int value) {
        for (ContainerData data : dataSources) {
            if (id < data.getCount()) { data.set(id, value); return; }
            id -= data.getCount();
        }
    }

    private int dataValue(int id) {
        for (ContainerData data : dataSources) {
            if (id < data.getCount()) return data.get(id);
            id -= data.getCount();
        }
        return 0;
    }

    private int dataCount() {
        int n = 0;
        for (ContainerData data : dataSources) n += data.getCount();
        return n;
    }

    /** Sends the slots, data values and carried stack to the client copy of this menu. */
    public void broadcastChanges() {
        // Minecraft sends only changed slots and data as network packets. Here values are written
        // straight into the client copy's containers, a slot is skipped when both menus hold the
        // same container object, and every data value and the carried stack are rewritten on each
        // call.
        AbstractContainerMenu copy = clientCopy;
        if (copy == null) return;
        for (int i = 0; i < slots.size() && i < copy.slots.size(); i++) {
            Slot target = copy.slots.get(i);
            if (target.container == slots.get(i).container) continue;
            ItemStack theirs = target.getItem(), ours = slots.get(i).getItem();
            if (!ItemStack.matches(theirs, ours)) target.container.setItem(target.getContainerSlot(), ours.copy());
        }
        for (int i = 0; i < dataCount(); i++) copy.setData(i, dataValue(i));
        copy.setCarried(carried.copy());
    }

    public void broadcastFullState() { broadcastChanges(); }

    /**
     * The state id is ignored, whereas Minecraft stores it as the menu's state.
     */
    public void setItem(int slotId, int stateId, ItemStack stack) { getSlot(slotId).set(stack); }

    public boolean isValidSlotIndex(int slotId) { return slotId == -1 || slotId == SLOT_CLICKED_OUTSIDE || slotId >= 0 && slotId < slots.size(); }

    /** A click on a slot: plain left/right click (PICKUP) picks up, places or swaps; shift-click (QUICK_MOVE) runs quickMoveStack. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= slots.size()) return;
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            // The repeated quickMoveStack call stops after 64 extra calls, a cap that Minecraft's
            // loop does not have.
            for (int guard = 0; guard < 64 && !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved); guard++) {
                moved = quickMoveStack(player, slotId);
            }
            return;
        }
        // Only QUICK_MOVE and PICKUP are handled. SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL
        // clicks do nothing here, unlike in Minecraft.
        if (clickType != ClickType.PICKUP) return;
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                ItemStack dropped = button == 0 ? carried : carried.split(1);
                if (button == 0) carried = ItemStack.EMPTY;
                player.drop(dropped, true);
            }
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack here = slot.getItem();
        if (here.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                int amount = button == 0 ? carried.getCount() : 1;
                carried = slot.safeInsert(carried, amount);
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int amount = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
                carried = slot.safeTake(amount, player);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(here, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack old = here;
                    slot.set(carried);
                    slot.onTake(player, old);
                    carried = old;
                }
            } else if (ItemStack.isSameItemSameComponents(here, carried)) {
                ItemStack taken = slot.safeTake(here.getCount(), player);
                if (carried.getCount() + taken.getCount() <= carried.getMaxStackSize()) carried.grow(taken.getCount());
                else slot.set(taken);
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
        slot.setChanged();
    }

    /** Moves the stack into slots start..end-1 (merging first, then empty slots); true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int max = slot.getMaxStackSize(here);
                    int room = Math.min(max - here.getCount(), stack.getCount());
                    if (room > 0) {
                        stack.shrink(room);
                        here.grow(room);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        // Minecraft stops after filling the first empty slot. This pass keeps splitting the stack
        // into further empty slots until the stack is used up.
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                int amount = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                slot.setByPlayer(stack.split(amount));
                slot.setChanged();
                moved = true;
            }
        }
        return moved;
    }

    /** Called when the menu closes: the carried stack goes back to the player's inventory (or is dropped). */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            ItemStack stack = carried;
            carried = ItemStack.EMPTY;
            if (!player.getInventory().add(stack) && !stack.isEmpty()) player.drop(stack, false);
        }
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
        }
    }

    public void slotsChanged(Container container) { broadcastChanges(); }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
    }

    protected static void checkContainerDataCount(ContainerData data, int minCount) {
        if (data.getCount() < minCount) throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + minCount);
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }
}
