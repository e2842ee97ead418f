/*
 * Supplies one shared set of tool-tier stats for three metals, which differ only in the ingot that
 * repairs them. Uses, speed, damage bonus and enchantability are the same constants for every
 * constant, and block drops are limited by the same tag as netherite tools.
 */
package br.com.valmetor.goetia;

import java.util.function.Supplier;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public enum ArcaneMetalTier implements Tier {
    BLACK_IRON(() -> Ingredient.of(ModItems.BLACK_IRON_INGOT.get())),
    PURE_IRON(() -> Ingredient.of(ModItems.PURE_IRON_INGOT.get())),
    FORGED_IRON(() -> Ingredient.of(ModItems.FORGED_IRON_INGOT.get()));

    /**
     * Held as a supplier so the ingot item is only looked up when a repair ingredient is first
     * requested, not when the enum is initialised.
     */
    private final Supplier<Ingredient> repair;

    ArcaneMetalTier(Supplier<Ingredient> repair) { this.repair = repair; }
    @Override public int getUses() { return 20310; }
    @Override public float getSpeed() { return 90.0F; }
    @Override public float getAttackDamageBonus() { return 40.0F; }
    @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_NETHERITE_TOOL; }
    @Override public int getEnchantmentValue() { return 30; }
    @Override public Ingredient getRepairIngredient() { return repair.get(); }
}
