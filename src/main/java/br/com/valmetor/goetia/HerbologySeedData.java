/*
 * Stores a herb's identity and genetics in an item's custom data compound and builds seed, sample
 * and ingredient stacks from it. seed makes a first-generation seed from a species definition,
 * cross derives a child from two parent stacks, and the copy helpers move a source stack's
 * compound onto another item. Every builder goes through stackWithData, which also sets the model
 * index from SPRITE_ORDER. The readers return defaults when a key is missing.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;

public final class HerbologySeedData {
    private static final String SPECIES = "herb_species";
    private static final String NAME = "herb_name";
    private static final String UNKNOWN = "herb_unknown";
    private static final String GENERATION = "herb_generation";
    private static final String PARENT_A = "herb_parent_a";
    private static final String PARENT_B = "herb_parent_b";
    private static final String MUTATION = "herb_mutation";
    private static final String GENES = "herb_genes";

    /**
     * A species' model number is its position plus one, so mandrake is 1; inserting or reordering
     * shifts the model of every later species.
     */
    private static final List<String> SPRITE_ORDER = List.of(
            "mandrake", "artemisia", "rosemary", "sage", "lavender", "rue", "belladonna", "wolfsbane",
            "verbena", "garlic", "myrrh", "frankincense", "laurel", "cypress", "rose", "snowbell",
            "water_artichoke", "spanish_moss", "glint_weed", "ember_moss", "wormwood", "wolf_berry",
            "shimmerleaf", "cinderpearl", "blood_rose", "devils_snare", "gillyweed", "venomous_tentacula",
            "silverwood", "greatwood", "rowan", "hawthorn", "alder", "mountain_ash", "lunar_mandrake",
            "lupine_mandrake", "shadow_mandrake", "blood_mandrake", "arcane_mandrake", "lunar_artemisia",
            "moon_flower", "sanguine_rose", "vampiric_rose", "wild_wolfsbane", "lupine_moon_flower",
            "fenrir_heart", "arcane_shimmerleaf", "mana_flower", "astral_flower", "cinder_moss",
            "infernal_flower", "ember_heart", "goetic_bloom");

    private HerbologySeedData() {
    }

    public static ItemStack seed(String id, boolean unknown, RandomSource random) {
        // An unknown id falls back to the first loaded species; EMPTY comes back only when no
        // species are loaded.
        ArcanePlant plant = HerbologyDefinitions.plant(id).orElseGet(() -> HerbologyDefinitions.plants().isEmpty()
                ? null
                : HerbologyDefinitions.plants().get(0));
        if (plant == null) return ItemStack.EMPTY;
        CompoundTag data = new CompoundTag();
        data.putString(SPECIES, plant.id());
        data.putString(NAME, plant.displayName());
        data.putBoolean(UNKNOWN, unknown);
        data.putInt(GENERATION, 1);
        data.putString(MUTATION, plant.rarity().name());
        CompoundTag genes = new CompoundTag();
        for (PlantGene gene : PlantGene.values()) {
            // Each gene gets -10 to +10 around the species value, so a base of 50 lands in 40..60,
            // clamped to 0..100.
            genes.putInt(gene.id(), clamp(plant.gene(gene) + random.nextInt(21) - 10));
        }
        data.put(GENES, genes);
        return stackWithData(ModItems.ARCANE_SEED.get(), data);
    }

    public static ItemStack cross(ItemStack first, ItemStack second, String result, boolean unknown, PlantMutation mutation, RandomSource random) {
        // An undefined result falls back to the first parent's species; EMPTY only when neither is
        // defined.
        ArcanePlant plant = HerbologyDefinitions.plant(result).orElseGet(() -> HerbologyDefinitions.plant(species(first)).orElse(null));
        if (plant == null) return ItemStack.EMPTY;
        CompoundTag data = new CompoundTag();
        data.putString(SPECIES, plant.id());
        data.putString(NAME, plant.displayName());
        data.putBoolean(UNKNOWN, unknown);
        data.putString(PARENT_A, species(first));
        data.putString(PARENT_B, species(second));
        // The child is one generation past its older parent: parents of generation 1 and 3 give 4.
        data.putInt(GENERATION, Math.max(generation(first), generation(second)) + 1);
        data.putString(MUTATION, mutation.name());
        CompoundTag genes = new CompoundTag();
        for (PlantGene gene : PlantGene.values()) {
            // Integer division truncates, so parents with 45 and 50 inherit 47.
            int inherited = (gene(first, gene) + gene(second, gene)) / 2;
            // Variance is -12..+12, shifted to -4..+20 for ARCANA and every tier declared after
            // it; 47 plus the maximum 20 gives 67.
            int variance = random.nextInt(25) - 12 + (mutation.ordinal() >= PlantMutation.ARCANA.ordinal() ? 8 : 0);
            genes.putInt(gene.id(), clamp(inherited + variance));
        }
        data.put(GENES, genes);
        return stackWithData(ModItems.ARCANE_SEED.get(), data);
    }

    public static ItemStack copySeed(ItemStack source) {
        // Keeps every key of the source, including parents, generation and the unknown flag.
        return stackWithData(ModItems.ARCANE_SEED.get(), data(source));
    }

    public static ItemStack ingredient(ItemStack source) {
        return stackWithData(ModItems.PLANT_INGREDIENT.get(), data(source));
    }

    public static ItemStack harvest(ItemStack source) {
        return ingredient(source);
    }

    public static ItemStack sample(ItemStack source) {
        return stackWithData(ModItems.BOTANICAL_SAMPLE.get(), data(source));
    }

    public static ItemStack stackWithData(Item item, CompoundTag data) {
        ItemStack result = new ItemStack(item);
        // The tag is copied before merging so later changes to the caller's compound do not reach
        // the stack.
        CustomData.update(DataComponents.CUSTOM_DATA, result, tag -> tag.merge(data.copy()));
        if (item == ModItems.ARCANE_SEED.get()
                || item == ModItems.BOTANICAL_SAMPLE.get()
                || item == ModItems.PLANT_INGREDIENT.get()) {
            // An empty or unlisted species gives 0, and no model data is set.
            int model = spriteIndex(data.getString(SPECIES));
            if (model > 0) result.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(model));
        }
        return result;
    }

    public static CompoundTag data(ItemStack stack) {
        // Returns a copy, so editing the result never changes the stack.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static boolean isSeed(ItemStack stack) {
        // An arcane seed without a species does not count.
        return stack.is(ModItems.ARCANE_SEED.get()) && !species(stack).isEmpty();
    }

    public static boolean isPlantMaterial(ItemStack stack) {
        return isSeed(stack) || stack.is(ModItems.BOTANICAL_SAMPLE.get());
    }

    public static void ensureSpriteModel(ItemStack stack) {
        if (!stack.is(ModItems.ARCANE_SEED.get())
                && !stack.is(ModItems.BOTANICAL_SAMPLE.get())
                && !stack.is(ModItems.PLANT_INGREDIENT.get())) return;
        int model = spriteIndex(species(stack));
        if (model > 0) stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(model));
    }

    public static String species(ItemStack stack) {
        return data(stack).getString(SPECIES);
    }

    public static String displayName(ItemStack stack) {
        String name = data(stack).getString(NAME);
        return name.isEmpty() ? "Planta desconhecida" : name;
    }

    public static boolean unknown(ItemStack stack) {
        return data(stack).getBoolean(UNKNOWN);
    }

    public static int generation(ItemStack stack) {
        // A missing key reads as 0 and is reported as generation 1.
        return Math.max(1, data(stack).getInt(GENERATION));
    }

    public static PlantMutation mutation(ItemStack stack) {
        return PlantMutation.byId(data(stack).getString(MUTATION));
    }

    public static int gene(ItemStack stack, PlantGene gene) {
        // A missing gene or gene compound reads as 0.
        return data(stack).getCompound(GENES).getInt(gene.id());
    }

    public static void reveal(ItemStack stack) {
        // Only the unknown flag changes; every other key stays.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(UNKNOWN, false));
    }

    public static Component nameComponent(ItemStack stack, String prefix) {
        return Component.literal(prefix + (unknown(stack) ? "Desconhecida" : displayName(stack)));
    }

    public static int spriteIndex(String species) {
        int index = SPRITE_ORDER.indexOf(species);
        // -1 from indexOf (unknown or empty species) becomes 0, meaning no model.
        return index < 0 ? 0 : index + 1;
    }

    private static int clamp(int value) {
        // Keeps genes within 0..100.
        return Math.max(0, Math.min(100, value));
    }
}
