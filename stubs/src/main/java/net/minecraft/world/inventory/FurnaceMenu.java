// Stand-in for Minecraft's FurnaceMenu: a furnace's input, fuel and result slots over the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class FurnaceMenu extends AbstractFurnaceMenu {
    private final Container furnace;
    private final ContainerData data;

    /** The client copy: empty slots and values that the server menu fills. */
    public FurnaceMenu(int id, Inventory inventory) { this(id, inventory, new SimpleContainer(3), new SimpleContainerData(4)); }

    public FurnaceMenu(int id, Inventory inventory, Container furnace, ContainerData data) {
        super(MenuType.FURNACE, id);
        this.furnace = furnace;
        this.data = data;
        addSlot(new Slot(furnace, 0, 56, 17));
        // Vanilla's fuel slot also accepts an empty bucket; this one takes only items with burn
        // time.
        addSlot(new Slot(furnace, 1, 56, 53) { @Override public boolean mayPlace(ItemStack stack) { return stack.getBurnTime(RecipeType.SMELTING) > 0; } });
        addSlot(new Slot(furnace, 2, 116, 35) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            /** Taking a smelted result posts PlayerEvent.ItemSmeltedEvent (on the server menu). */
            @Override public void onTake(Player player, ItemStack stack) {
                // Only the event fires here; vanilla's result slot also awards smelting experience
                // when the result is taken.
                if (!player.level().isClientSide) NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, stack.copy()));
                super.onTake(player, stack);
            }
        });
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        addDataSlots(data);
    }

    /** Furnace slots go to the inventory; an inventory stack goes to the input when it smelts, else to the fuel slot when it burns. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        boolean moved;
        if (index < 3) moved = moveItemStackTo(stack, 3, slots.size(), true);
        else if (player.level().getRecipeManager() != null && player.level().getRecipeManager().getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(stack), player.level()).isPresent()) moved = moveItemStackTo(stack, 0, 1, false);
        else moved = stack.getBurnTime(RecipeType.SMELTING) > 0 && moveItemStackTo(stack, 1, 2, false);
        // An inventory stack that neither smelts nor burns stays put here; vanilla moves it
        // between the main inventory and the hotbar.
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        slot.setChanged();
        if (index == 2) slot.onTake(player, original);
        return original;
    }

    @Override public boolean stillValid(Player player) { return furnace.stillValid(player); }

    public int getLitProgress() { return data.get(1) == 0 ? 0 : data.get(0) * 13 / data.get(1); }
    public int getBurnProgress() { return data.get(3) == 0 ? 0 : data.get(2) * 24 / data.get(3); }
}
