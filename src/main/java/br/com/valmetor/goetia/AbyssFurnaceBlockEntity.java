/*
 * Runs a furnace-like smelt on top of a dispenser's slots. Each tick it needs vital coal in slot 7
 * and a smeltable item in slot 4, counts up to 200 ticks, then moves one smelting result into slot
 * 5. Smelting iron ore has a 1% chance to drop a mana nugget above the block. Every tenth
 * completed smelt with a glass bottle in slot 1 has a 5% chance to fill slot 3 with one of two
 * flasks. The static tick is called with the furnace instance, and canMerge guards both output
 * slots.
 */
package br.com.valmetor.goetia;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class AbyssFurnaceBlockEntity extends DispenserBlockEntity {
	private static final int INPUT_SLOT = 4;
	private static final int OUTPUT_SLOT = 5;
	private static final int GLASS_SLOT = 1;
	private static final int FLASK_OUTPUT_SLOT = 3;
	private static final int VITAL_COAL_SLOT = 7;
	private static final int SMELT_TIME = 200;
	private static final float MANA_NUGGET_CHANCE = 0.01F;
	/**
	 * Ticks counted toward SMELT_TIME. It resets to 0 when fuel, input or recipe is missing, but
	 * is held unchanged while the output slot is full.
	 */
	private int progress;
	/**
	 * Completed smelts; it drives the every-tenth-smelt flask roll.
	 */
	private int processed;

	public AbyssFurnaceBlockEntity(BlockPos pos, BlockState state) { super(ModBlockEntities.ABYSS_FURNACE.get(), pos, state); }
	@Override protected Component getDefaultName() { return Component.translatable("container.goetia.abyss_furnace"); }
	@Override public AbstractContainerMenu createMenu(int id, Inventory inventory) { return new AbyssFurnaceMenu(id, inventory, this); }

	public static void tick(Level level, BlockPos pos, BlockState state, AbyssFurnaceBlockEntity furnace) {
		ItemStack input = furnace.getItem(INPUT_SLOT);
		ItemStack fuel = furnace.getItem(VITAL_COAL_SLOT);
		ItemStack output = furnace.getItem(OUTPUT_SLOT);
		if (!fuel.is(ModItems.VITAL_COAL.get()) || input.isEmpty()) {
			furnace.progress = 0;
			return;
		}
		Optional<RecipeHolder<SmeltingRecipe>> recipe = level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level);
		if (recipe.isEmpty()) {
			furnace.progress = 0;
			return;
		}
		ItemStack result = recipe.get().value().assemble(new SingleRecipeInput(input), level.registryAccess());
		// Returning here leaves progress untouched, so a blocked smelt resumes from where it was
		// once the output is emptied.
		if (!canMerge(output, result)) return;
		// Pre-increment means the smelt finishes on the tick that reaches 200, for example 199 to
		// 200.
		if (++furnace.progress < SMELT_TIME) return;
		// This is read before shrink because consuming the last ore leaves an empty stack that
		// would no longer match iron ore.
		boolean ironOre = input.is(Items.IRON_ORE) || input.is(Items.DEEPSLATE_IRON_ORE);
		furnace.progress = 0;
		input.shrink(1);
		if (output.isEmpty()) furnace.setItem(OUTPUT_SLOT, result);
		else output.grow(result.getCount());
		if (ironOre && level.random.nextFloat() < MANA_NUGGET_CHANCE) Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 1.08, pos.getZ() + 0.5, new ItemStack(ModItems.MANA_NUGGET.get()));
		furnace.processed++;
		// This fires when processed is 10, 20, 30 and so on, with a bottle present and a 5% roll.
		if (furnace.processed % 10 == 0 && furnace.getItem(GLASS_SLOT).is(Items.GLASS_BOTTLE) && level.random.nextFloat() < 0.05F) {
			ItemStack flask = new ItemStack(level.random.nextBoolean() ? ModItems.MANA_FLASK.get() : ModItems.ABYSS_FLASK.get());
			// If the flask slot cannot take the flask, the bottle is kept and that roll is simply
			// lost.
			if (canMerge(furnace.getItem(FLASK_OUTPUT_SLOT), flask)) {
				furnace.getItem(GLASS_SLOT).shrink(1);
				ItemStack flaskOutput = furnace.getItem(FLASK_OUTPUT_SLOT);
				if (flaskOutput.isEmpty()) furnace.setItem(FLASK_OUTPUT_SLOT, flask);
				else flaskOutput.grow(flask.getCount());
			}
		}
		furnace.setChanged();
	}

	/**
	 * An empty slot always accepts. Otherwise the item and components must match and the sum must
	 * fit, so 60 + 4 fits a 64 stack but 62 + 4 does not.
	 */
	private static boolean canMerge(ItemStack existing, ItemStack incoming) {
		return existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, incoming) && existing.getCount() + incoming.getCount() <= existing.getMaxStackSize();
	}
}
