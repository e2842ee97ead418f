/*
 * Smithing-table recipe that infuses a sword or digging tool with an elemental scroll and needs an
 * empty template slot. assemble copies the base tool, adds one vanilla enchantment chosen by the
 * scroll's aspect at level 1 or 2, and stamps the aspect id into the tool's custom data. The
 * recipe holds no data, so the nested serializer encodes and decodes it as one shared instance.
 */
package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public final class ElementalSmithingRecipe implements SmithingRecipe {
    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        return input.template().isEmpty()
                && isTool(input.base())
                && input.addition().getItem() instanceof ElementalScrollItem;
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input, HolderLookup.Provider registries) {
        ItemStack result = input.base().copy();
        // If the addition is not a scroll, the base copy is dropped and no output is given.
        if (!(input.addition().getItem() instanceof ElementalScrollItem scroll)) return ItemStack.EMPTY;

        EssentiaAspect aspect = scroll.aspect();
        // The enchantment is resolved from the registries passed in, and getOrThrow throws if the
        // key is absent there.
        var enchantment = registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(enchantmentFor(aspect));
        result.enchant(enchantment, levelFor(aspect));
        CustomData.update(DataComponents.CUSTOM_DATA, result, data -> data.putString("goetia_elemental_infusion", aspect.id()));
        return result;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns a fixed diamond sword regardless of inputs; the real output is built in
        // assemble.
        return new ItemStack(Items.DIAMOND_SWORD);
    }

    @Override
    public boolean isTemplateIngredient(ItemStack stack) {
        // No stack counts as a template, which matches the empty template slot required by
        // matches.
        return false;
    }

    @Override
    public boolean isBaseIngredient(ItemStack stack) {
        return isTool(stack);
    }

    @Override
    public boolean isAdditionIngredient(ItemStack stack) {
        return stack.getItem() instanceof ElementalScrollItem;
    }

    @Override
    public boolean isIncomplete() {
        return false;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.ELEMENTAL_SMITHING.get();
    }

    /**
     * Swords and DiggerItem subclasses (pickaxes, axes, shovels, hoes) qualify as base tools.
     */
    private static boolean isTool(ItemStack stack) {
        return stack.getItem() instanceof SwordItem || stack.getItem() instanceof DiggerItem;
    }

    private static ResourceKey<Enchantment> enchantmentFor(EssentiaAspect aspect) {
        // For example, LAVA gives Fire Aspect, MUD gives Efficiency and STEAM gives Knockback;
        // DARKNESS and CHAOS share Smite, and unlisted aspects fall back to Sharpness.
        return switch (aspect) {
            case FIRE, LAVA -> Enchantments.FIRE_ASPECT;
            case EARTH, STONE, MUD -> Enchantments.EFFICIENCY;
            case WATER, RAIN, OCEAN -> Enchantments.UNBREAKING;
            case AIR, STEAM, DUST, PRESSURE -> Enchantments.KNOCKBACK;
            case ENERGY, MANA -> Enchantments.SHARPNESS;
            case DARKNESS -> Enchantments.SMITE;
            case ORDER -> Enchantments.LOOTING;
            case CHAOS -> Enchantments.SMITE;
            default -> Enchantments.SHARPNESS;
        };
    }

    private static int levelFor(EssentiaAspect aspect) {
        // FIRE becomes Fire Aspect II and ENERGY becomes Sharpness II, while every other aspect
        // gets level 1, so WATER gives Unbreaking I.
        return switch (aspect) {
            case FIRE, LAVA, ENERGY -> 2;
            default -> 1;
        };
    }

    public static final class Serializer implements RecipeSerializer<ElementalSmithingRecipe> {
        private static final ElementalSmithingRecipe RECIPE = new ElementalSmithingRecipe();
        /**
         * MapCodec.unit reads nothing from the recipe JSON and always yields RECIPE.
         */
        private static final MapCodec<ElementalSmithingRecipe> CODEC =
                MapCodec.unit(RECIPE);
        /**
         * The network form sends no bytes and decodes to the same instance.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, ElementalSmithingRecipe> STREAM_CODEC =
                StreamCodec.unit(RECIPE);

        @Override
        public MapCodec<ElementalSmithingRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ElementalSmithingRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
