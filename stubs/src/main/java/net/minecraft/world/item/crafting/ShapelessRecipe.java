// Stand-in for Minecraft's ShapelessRecipe: a crafting recipe whose ingredients may lie anywhere in the grid, one stack each.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Does not override canCraftInDimensions, so it fits any grid, where Minecraft's needs width times
 * height to be at least the ingredient count.
 */
public class ShapelessRecipe implements Recipe<CraftingInput> {
    /** Reads "minecraft:crafting_shapeless" JSON (ingredients, each an item or a tag; result id and count). */
    public static final RecipeSerializer<ShapelessRecipe> SERIALIZER = new RecipeSerializer<>() {
        // The encoder writes nothing, unlike Minecraft's codec, which writes the recipe back out.
        private final MapCodec<ShapelessRecipe> codec = MapCodec.of((r, o) -> {}, RecipeManager::readShapeless);
        @Override public MapCodec<ShapelessRecipe> codec() { return codec; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> streamCodec() {
            throw new UnsupportedOperationException("crafting recipes are not sent over the network here");
        }
    };

    private final String group;
    private final ItemStack result;
    private final List<Ingredient> ingredients;

    public ShapelessRecipe(String group, ItemStack result, List<Ingredient> ingredients) {
        this.group = group;
        this.result = result;
        this.ingredients = List.copyOf(ingredients);
    }

    /** Every ingredient takes one of the grid's stacks and no stack is left over. */
    @Override public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack stack : input.items()) if (!stack.isEmpty()) stacks.add(stack);
        return stacks.size() == ingredients.size() && fits(0, stacks);
    }

    private boolean fits(int next, List<ItemStack> left) {
        if (next == ingredients.size()) return true;
        for (int i = 0; i < left.size(); i++) {
            if (!ingredients.get(next).test(left.get(i))) continue;
            List<ItemStack> rest = new ArrayList<>(left);
            rest.remove(i);
            if (fits(next + 1, rest)) return true;
        }
        return false;
    }

    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public RecipeSerializer<?> getSerializer() { return SERIALIZER; }
    @Override public RecipeType<?> getType() { return RecipeType.CRAFTING; }
    @Override public String getGroup() { return group; }
}
