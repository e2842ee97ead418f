/*
 * Builds and reads botanical extract stacks. Plant data is taken from a source stack, flagged as
 * an extract, tagged with the kind essencia or oleo, and written onto a new item; the getters read
 * it back by the same keys. kindFor picks the kind from rarity, bucket and vial both go through
 * withPlantData, and source rebuilds an ingredient stack from a species name alone.
 */
package br.com.valmetor.goetia;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** Extratos botânicos obtidos de sementes ou ervas. */
public final class PlantExtractData {
    public static final String EXTRACT = "botanical_extract";
    public static final String KIND = "extract_kind";

    private PlantExtractData() {}

    /**
     * Rarity RARA or higher yields essencia, anything lower oleo; e.g. INCOMUM gives oleo and
     * EPICA gives essencia.
     */
    public static String kindFor(ItemStack ingredient) {
        return HerbologySeedData.mutation(ingredient).ordinal()
                >= PlantMutation.RARA.ordinal()
                ? "essencia"
                : "oleo";
    }

    public static ItemStack bucket(String kind, ItemStack source) {
        return withPlantData(ModItems.PLANT_EXTRACT_BUCKET.get(), kind, source);
    }

    public static ItemStack vial(String kind, ItemStack source) {
        return withPlantData(ModItems.PLANT_EXTRACT_VIAL.get(), kind, source);
    }

    public static ItemStack withPlantData(
            net.minecraft.world.item.Item item,
            String kind,
            ItemStack source) {
        CompoundTag data = HerbologySeedData.data(source);
        data.putBoolean(EXTRACT, true);
        data.putString(KIND, kind);
        return HerbologySeedData.stackWithData(item, data);
    }

    /**
     * A stack counts as an extract only when the flag is set and a species is present, so a
     * flagged stack without a species is rejected.
     */
    public static boolean isExtract(ItemStack stack) {
        return HerbologySeedData.data(stack).getBoolean(EXTRACT)
                && !HerbologySeedData.species(stack).isEmpty();
    }

    public static String kind(ItemStack stack) {
        return HerbologySeedData.data(stack).getString(KIND);
    }

    /**
     * Any kind other than essencia, an empty or missing one included, displays as Óleo.
     */
    public static String displayKind(ItemStack stack) {
        return "essencia".equals(kind(stack)) ? "Essência" : "Óleo";
    }

    public static String displayKind(String kind) {
        return "essencia".equals(kind) ? "Essência" : "Óleo";
    }

    public static ItemStack source(String species, String kind) {
        // Seeding the random source with the species hash makes the generated seed data the same
        // for a given species on every call.
        ItemStack seed = HerbologySeedData.seed(
                species,
                false,
                RandomSource.create(species.hashCode()));
        CompoundTag data = HerbologySeedData.data(seed);
        data.putBoolean(EXTRACT, true);
        data.putString(KIND, kind);

        ItemStack result = new ItemStack(
                ModItems.PLANT_INGREDIENT.get());
        // The extract-tagged seed data is merged into the ingredient's custom data tag rather than
        // replacing that tag.
        net.minecraft.world.item.component.CustomData.update(
                net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                result,
                tag -> tag.merge(data));
        HerbologySeedData.ensureSpriteModel(result);
        return result;
    }
}
