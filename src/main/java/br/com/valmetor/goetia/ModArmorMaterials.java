/*
 * Registers five armor materials through a deferred register. The two Lucifer materials differ in
 * enchantment value and knockback resistance, and the three iron materials share one fixed stat
 * set. Each one is built by material with the same per-slot defense, equip sound, toughness and a
 * single texture layer named after it.
 */
package br.com.valmetor.goetia;

import java.util.EnumMap;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Armor materials for the Lucifer sets and the mana-forged iron sets. */
public final class ModArmorMaterials {
    public static final DeferredRegister<ArmorMaterial> MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "goetia");

    /**
     * Enchantment value 26, toughness 3 and knockback resistance 0.12, repaired with runic
     * crystal.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> LUCIFER_CELESTIAL =
            MATERIALS.register("lucifer_celestial", () -> material(26, 3f, .12f,
                    () -> Ingredient.of(ModItems.RUNIC_CRYSTAL.get()), "lucifer_celestial"));

    /**
     * Lower enchantment value than the celestial set (22), but higher knockback resistance at
     * 0.18.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> LUCIFER_INFERNAL =
            MATERIALS.register("lucifer_infernal", () -> material(22, 3f, .18f,
                    () -> Ingredient.of(ModItems.VOIDSTEEL_FRAGMENT.get()), "lucifer_infernal"));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> BLACK_IRON =
            MATERIALS.register("black_iron", () -> manaMaterial(
                    () -> Ingredient.of(ModItems.BLACK_IRON_INGOT.get()), "black_iron"));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> PURE_IRON =
            MATERIALS.register("pure_iron", () -> manaMaterial(
                    () -> Ingredient.of(ModItems.PURE_IRON_INGOT.get()), "pure_iron"));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> FORGED_IRON =
            MATERIALS.register("forged_iron", () -> manaMaterial(
                    () -> Ingredient.of(ModItems.FORGED_IRON_INGOT.get()), "forged_iron"));

    /**
     * The repair ingredient comes in as a supplier, so the ModItems entry is only resolved when
     * the ingredient is requested. Defense totals 20 across the four worn pieces, with 8 for the
     * BODY slot.
     */
    private static ArmorMaterial material(int enchantment, float toughness, float knockback,
            java.util.function.Supplier<Ingredient> repair, String textureName) {
        EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.BOOTS, 3);
        defense.put(ArmorItem.Type.LEGGINGS, 6);
        defense.put(ArmorItem.Type.CHESTPLATE, 8);
        defense.put(ArmorItem.Type.HELMET, 3);
        defense.put(ArmorItem.Type.BODY, 8);
        // The material's layer texture lives in the goetia namespace, under the given name.
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("goetia", textureName);
        return new ArmorMaterial(defense, enchantment, SoundEvents.ARMOR_EQUIP_NETHERITE, repair,
                List.of(new ArmorMaterial.Layer(texture)), toughness, knockback);
    }

    /**
     * Enchantment value 30, toughness 3 and knockback resistance 0.1; only the repair ingredient
     * and texture vary.
     */
    private static ArmorMaterial manaMaterial(java.util.function.Supplier<Ingredient> repair, String textureName) {
        // Shared stats for the three forged iron materials.
        return material(30, 3f, .1f, repair, textureName);
    }

    private ModArmorMaterials() {
    }
}
