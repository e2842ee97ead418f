/*
 * Defines a fuel item that stacks to one and burns for BURN_TIME ticks. It reports a copy of
 * itself as its crafting remainder, so after the fuel is consumed the copy takes its place.
 * VitalCoalEvents reads MANA_PER_SMELT and BURN_TIME when it charges Mana.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/** Single-stack fuel that remains after use and costs Mana for each collected smelt. */
public final class VitalCoalItem extends Item {

    public static final int MANA_PER_SMELT = 80;
    public static final int BURN_TIME = 3600;

    public VitalCoalItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        return BURN_TIME;
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return stack.copy();
    }
}
