// Stand-in for Minecraft's FurnaceBlockEntity: input, fuel and result slots; burns fuel and smelts by the smelting recipes.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Slots have no placement rules, so any item may go into the fuel or result slot, unlike
 * Minecraft's furnace, which limits what those slots accept.
 */
public class FurnaceBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * Cooking always takes COOK_TIME ticks here, while Minecraft's furnace takes each recipe's own
     * cooking time and reports it as the fourth menu value.
     */
    public static final int SLOT_INPUT = 0, SLOT_FUEL = 1, SLOT_RESULT = 2, COOK_TIME = 200;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(3, ItemStack.EMPTY));
    private int litTime, litDuration, cookingProgress;
    /** Burn left, burn length, cooking progress, cooking total: what the menu's arrows show. */
    private final ContainerData data = new ContainerData() {
        @Override public int get(int i) { return switch (i) { case 0 -> litTime; case 1 -> litDuration; case 2 -> cookingProgress; default -> COOK_TIME; }; }
        @Override public void set(int i, int v) { if (i == 0) litTime = v; else if (i == 1) litDuration = v; else if (i == 2) cookingProgress = v; }
        @Override public int getCount() { return 4; }
    };

    public FurnaceBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.FURNACE, pos, state); }

    /** One server tick: burns the next fuel when there is something to smelt, cooks it for 200 ticks, puts the result out. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, FurnaceBlockEntity be) {
        boolean wasLit = be.litTime > 0;
        if (be.litTime > 0) be.litTime--;
        ItemStack input = be.items.get(SLOT_INPUT), fuel = be.items.get(SLOT_FUEL);
        ItemStack result = input.isEmpty() ? ItemStack.EMPTY : level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level)
                .map(h -> h.value().assemble(new SingleRecipeInput(input), level.registryAccess())).orElse(ItemStack.EMPTY);
        ItemStack out = be.items.get(SLOT_RESULT);
        boolean canSmelt = !result.isEmpty() && (out.isEmpty() || ItemStack.isSameItemSameComponents(out, result)
                && out.getCount() + result.getCount() <= Math.min(be.getMaxStackSize(), out.getMaxStackSize()));
        if (be.litTime == 0 && canSmelt && fuel.getBurnTime(RecipeType.SMELTING) > 0) {
            be.litTime = be.litDuration = fuel.getBurnTime(RecipeType.SMELTING);
            ItemStack remainder = fuel.getCraftingRemainingItem();
            if (!remainder.isEmpty()) be.items.set(SLOT_FUEL, remainder);
            else fuel.shrink(1);
        }
        if (be.litTime > 0 && canSmelt) {
            if (++be.cookingProgress >= COOK_TIME) {
                be.cookingProgress = 0;
                if (out.isEmpty()) be.items.set(SLOT_RESULT, result);
                else out.grow(result.getCount());
                // Unlike Minecraft, the finished recipe is not recorded, so no experience is
                // stored for the player to collect.
                input.shrink(1);
            }
        } else {
            be.cookingProgress = be.litTime > 0 || !canSmelt ? 0 : Math.max(0, be.cookingProgress - 2);
        }
        if (wasLit != be.litTime > 0) level.setBlock(pos, state.setValue(AbstractFurnaceBlock.LIT, be.litTime > 0), Block.UPDATE_ALL);
        be.setChanged();
    }

    @Override public Component getDisplayName() { return Component.translatable("container.furnace"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new FurnaceMenu(id, inventory, this, data); }

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { ItemStack taken = items.get(slot).split(amount); setChanged(); return taken; }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack stack = items.get(slot); items.set(slot, ItemStack.EMPTY); return stack; }
    /**
     * Unlike Minecraft's furnace, putting a different item into the input slot keeps the cooking
     * progress instead of resetting it to zero.
     */
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
    @Override public boolean stillValid(Player player) { return Container.stillValidBlockEntity(this, player); }
    @Override public void clearContent() { Collections.fill(items, ItemStack.EMPTY); }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("BurnTime", litTime);
        tag.putInt("BurnDuration", litDuration);
        tag.putInt("CookTime", cookingProgress);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        litTime = tag.getInt("BurnTime");
        litDuration = tag.getInt("BurnDuration");
        cookingProgress = tag.getInt("CookTime");
    }
}
