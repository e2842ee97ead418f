/*
 * Registers the "goetia:elemental_smithing" recipe serializer, so that recipes of that type can be
 * decoded into ElementalSmithingRecipe objects.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "goetia");

    /**
     * Serializer::new acts as the supplier, so the serializer instance is only created when the
     * register fires.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ElementalSmithingRecipe>> ELEMENTAL_SMITHING =
            SERIALIZERS.register("elemental_smithing", ElementalSmithingRecipe.Serializer::new);

    private ModRecipes() {
    }
}
