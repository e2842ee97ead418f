// Stand-in for Minecraft's SmeltingRecipe: a furnace recipe, one ingredient to one result, with experience and cooking time.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmeltingRecipe implements Recipe<SingleRecipeInput> {
    /** Reads "minecraft:smelting" JSON (ingredient item or tag, result id and count, experience, cookingtime). */
    public static final RecipeSerializer<SmeltingRecipe> SERIALIZER = new RecipeSerializer<>() {
        private final MapCodec<SmeltingRecipe> codec = MapCodec.of((r, o) -> {}, RecipeManager::readSmelting);
        @Override public MapCodec<SmeltingRecipe> codec() { return codec; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> streamCodec() {
            // Minecraft gives smelting recipes a stream codec that syncs them to clients; this
            // stub throws UnsupportedOperationException instead.
            throw new UnsupportedOperationException("smelting recipes are not sent over the network here");
        }
    };

    private final String group;
    private final Ingredient ingredient;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    public SmeltingRecipe(String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.group = group;
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override public boolean matches(SingleRecipeInput input, Level level) { return ingredient.test(input.item()); }
    @Override public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public RecipeSerializer<?> getSerializer() { return SERIALIZER; }
    @Override public RecipeType<?> getType() { return RecipeType.SMELTING; }
    @Override public String getGroup() { return group; }
    public Ingredient getIngredient() { return ingredient; }
    public float getExperience() { return experience; }
    public int getCookingTime() { return cookingTime; }

}
