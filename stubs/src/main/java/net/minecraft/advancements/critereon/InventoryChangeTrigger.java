// Stand-in for Minecraft's InventoryChangeTrigger: criterion met when the player's inventory holds the given items.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * Inventory criterion with one item id per predicate; unlike the game's, it keeps no player or
 * slot conditions.
 */
public class InventoryChangeTrigger {
    public record TriggerInstance(List<Item> items) implements CriterionTriggerInstance {
        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            List<Item> list = new ArrayList<>();
            for (ItemLike item : items) list.add(item.asItem());
            return new Criterion<>(ResourceLocation.withDefaultNamespace("inventory_changed"), new TriggerInstance(List.copyOf(list)));
        }

        @Override
        public JsonObject conditionsJson() {
            JsonArray predicates = new JsonArray();
            for (Item item : items) {
                JsonObject predicate = new JsonObject();
                predicate.addProperty("items", BuiltInRegistries.ITEM.getKey(item).toString());
                predicates.add(predicate);
            }
            JsonObject json = new JsonObject();
            json.add("items", predicates);
            return json;
        }
    }
}
