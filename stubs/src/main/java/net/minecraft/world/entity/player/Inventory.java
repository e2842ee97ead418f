// Stand-in for Minecraft's Inventory: a player's 36 slots, 4 armour slots and offhand, with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Slots are never saved or loaded here, unlike Minecraft's inventory.
 */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    public final List<ItemStack> items = filled(INVENTORY_SIZE);
    public final List<ItemStack> armor = filled(4);
    public final List<ItemStack> offhand = filled(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    private static List<ItemStack> filled(int size) { ItemStack[] a = new ItemStack[size]; Arrays.fill(a, ItemStack.EMPTY); return Arrays.asList(a); }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }
    public static int getSelectionSize() { return SELECTION_SIZE; }

    public net.minecraft.network.chat.Component getDisplayName() { return net.minecraft.network.chat.Component.translatable("container.inventory"); }
    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
    public ItemStack getArmor(int slot) { return armor.get(slot); }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    @Override public boolean isEmpty() {
        for (List<ItemStack> c : compartments) for (ItemStack s : c) if (!s.isEmpty()) return false;
        return true;
    }
    private List<ItemStack> compartment(int slot) {
        for (List<ItemStack> c : compartments) { if (slot < c.size()) return c; slot -= c.size(); }
        return null;
    }
    private int index(int slot) {
        for (List<ItemStack> c : compartments) { if (slot < c.size()) return slot; slot -= c.size(); }
        return -1;
    }
    @Override public ItemStack getItem(int slot) { List<ItemStack> c = compartment(slot); return c == null ? ItemStack.EMPTY : c.get(index(slot)); }
    /**
     * Counts a change on every set; Minecraft's setItem leaves the change counter alone.
     */
    @Override public void setItem(int slot, ItemStack stack) { List<ItemStack> c = compartment(slot); if (c != null) { c.set(index(slot), stack); setChanged(); } }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack s = getItem(slot);
        if (s.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = s.split(amount);
        if (s.isEmpty()) setItem(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }
    public void removeItem(ItemStack stack) {
        for (List<ItemStack> c : compartments) for (int i = 0; i < c.size(); i++) if (c.get(i) == stack) { c.set(i, ItemStack.EMPTY); return; }
    }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack s = getItem(slot); setItem(slot, ItemStack.EMPTY); return s; }
    @Override public void setChanged() { timesChanged++; }
    public int getTimesChanged() { return timesChanged; }
    @Override public boolean stillValid(Player player) { return !this.player.isRemoved() && player.distanceToSqr(this.player) <= 64.0; }
    @Override public void clearContent() { for (List<ItemStack> c : compartments) for (int i = 0; i < c.size(); i++) c.set(i, ItemStack.EMPTY); }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }
    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
        return -1;
    }
    private int getSlotWithRemainingSpace(ItemStack stack) {
        if (canStack(getItem(selected), stack)) return selected;
        if (canStack(offhand.get(0), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (canStack(items.get(i), stack)) return i;
        return -1;
    }
    private boolean canStack(ItemStack existing, ItemStack stack) {
        return !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack) && existing.isStackable() && existing.getCount() < getMaxStackSize(existing);
    }

    /** Adds as much of the stack as fits, shrinking it; true when all of it went in. */
    public boolean add(ItemStack stack) { return add(-1, stack); }
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot == -1 && !stack.isStackable()) {
            int free = getFreeSlot();
            if (free < 0) return player != null && player.hasInfiniteMaterials() && clear(stack);
            items.set(free, stack.copyAndClear());
            setChanged();
            return true;
        }
        if (slot >= 0) {
            // Fails on any occupied slot; Minecraft tops up a slot already holding the item.
            if (!getItem(slot).isEmpty()) return false;
            setItem(slot, stack.copyAndClear());
            return true;
        }
        while (!stack.isEmpty()) {
            int target = getSlotWithRemainingSpace(stack);
            if (target >= 0) {
                ItemStack existing = getItem(target);
                int moved = Math.min(stack.getCount(), getMaxStackSize(existing) - existing.getCount());
                existing.grow(moved);
                stack.shrink(moved);
                setChanged();
                continue;
            }
            int free = getFreeSlot();
            if (free < 0) break;
            int moved = Math.min(stack.getCount(), getMaxStackSize(stack));
            items.set(free, stack.split(moved));
            setChanged();
        }
        if (!stack.isEmpty() && player != null && player.hasInfiniteMaterials()) stack.setCount(0);
        return stack.isEmpty();
    }
    private static boolean clear(ItemStack stack) { stack.setCount(0); return true; }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && player != null) player.drop(stack, false);
    }

    public boolean contains(ItemStack stack) {
        for (List<ItemStack> c : compartments) for (ItemStack s : c) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }
    public boolean contains(java.util.function.Predicate<ItemStack> test) {
        for (List<ItemStack> c : compartments) for (ItemStack s : c) if (!s.isEmpty() && test.test(s)) return true;
        return false;
    }
    @Override public int countItem(Item item) {
        int n = 0;
        for (List<ItemStack> c : compartments) for (ItemStack s : c) if (s.is(item)) n += s.getCount();
        return n;
    }

    public void dropAll() {
        for (List<ItemStack> c : compartments) for (int i = 0; i < c.size(); i++) {
            ItemStack s = c.get(i);
            if (!s.isEmpty()) { player.drop(s, true, false); c.set(i, ItemStack.EMPTY); }
        }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }

    public void tick() {
        for (List<ItemStack> c : compartments) for (int i = 0; i < c.size(); i++) {
            ItemStack s = c.get(i);
            // Only the main-list stack at the selected index is flagged selected; Minecraft flags
            // the stack at that index in every compartment.
            if (!s.isEmpty()) s.inventoryTick(player.level(), player, i, c == items && i == selected);
        }
    }
}
