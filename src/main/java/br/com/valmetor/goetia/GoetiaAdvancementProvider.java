/*
 * Generates advancement data for the mod at data-generation time. generate first writes a hidden
 * root that any player tick satisfies. It then loops over every entry in ModItems.ITEMS and writes
 * a child advancement that completes when that item enters the player's inventory. The root is
 * saved before the loop because each child takes its holder as parent.
 */
package br.com.valmetor.goetia;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Data-driven advancement generator. The root advances on the first player
 * tick; every registered mod item gets an advancement for obtaining it.
 */
public final class GoetiaAdvancementProvider extends AdvancementProvider {

    public GoetiaAdvancementProvider(PackOutput output,
                                     CompletableFuture<HolderLookup.Provider> lookupProvider,
                                     ExistingFileHelper existingFileHelper) {
        // The cast turns the method reference into the provider's generator type, so it can be
        // passed as the single entry of the list.
        super(output, lookupProvider, existingFileHelper,
                List.of((AdvancementProvider.AdvancementGenerator) GoetiaAdvancementProvider::generate));
    }

    private static void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> writer,
                                 ExistingFileHelper existingFileHelper) {
        // Display flags in order: no toast, no chat announcement, and hidden. The stone background
        // shows on this advancement's tab.
        AdvancementHolder root = Advancement.Builder.advancement()
                .display(ModItems.GOETIA_CODEX.get(),
                        Component.translatable("advancement.goetia.root.title"),
                        Component.translatable("advancement.goetia.root.description"),
                        ResourceLocation.withDefaultNamespace("textures/gui/advancements/backgrounds/stone.png"),
                        AdvancementType.TASK, false, false, true)
                .addCriterion("entered_world", PlayerTrigger.TriggerInstance.tick())
                .save(writer, "goetia:root");

        // Every registered mod item, including the codex used as the root icon, gets its own
        // advancement.
        for (DeferredHolder<Item, ? extends Item> entry : ModItems.ITEMS.getEntries()) {
            Item item = entry.get();
            // Registry paths are unique within the mod, so each "goetia:items/<path>" id is
            // distinct.
            String id = entry.getId().getPath();
            Component itemName = item.getName(new ItemStack(item));
            // Children pass no background, show a toast and announce in chat. The description
            // takes the item's display name as its argument.
            Advancement.Builder.advancement()
                    .parent(root)
                    .display(item,
                            Component.translatable("advancement.goetia.obtain.title"),
                            Component.translatable("advancement.goetia.obtain.description", itemName),
                            null, AdvancementType.TASK, true, true, false)
                    .addCriterion("obtained", InventoryChangeTrigger.TriggerInstance.hasItems(new ItemLike[]{item}))
                    .save(writer, "goetia:items/" + id);
        }
    }
}
