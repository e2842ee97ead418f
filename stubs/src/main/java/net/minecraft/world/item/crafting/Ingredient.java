// Stand-in for Minecraft's Ingredient: a recipe slot that accepts some items (listed, or by item tag).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);
    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) { this.items = items; this.tag = tag; }

    public static Ingredient of() { return EMPTY; }
    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        // Air is kept as a listed item, where Minecraft drops empty stacks so that
        // Ingredient.of(Items.AIR) is EMPTY.
        for (ItemLike i : items) list.add(i.asItem());
        return list.isEmpty() ? EMPTY : new Ingredient(List.copyOf(list), null);
    }
    public static Ingredient of(ItemStack... stacks) { return of(Arrays.stream(stacks).filter(s -> !s.isEmpty()).map(ItemStack::getItem).toArray(ItemLike[]::new)); }
    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }

    @Override public boolean test(ItemStack stack) {
        // A null stack matches EMPTY here; Minecraft's test returns false for null.
        if (stack == null || stack.isEmpty()) return isEmpty();
        if (tag != null) return stack.is(tag);
        return items.contains(stack.getItem());
    }

    public ItemStack[] getItems() {
        List<Item> all = tag == null ? items : List.copyOf(tag.values());
        return all.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }
    public boolean isEmpty() { return tag == null && items.isEmpty(); }
    @Override public String toString() { return tag != null ? "#" + tag.location() : items.toString(); }
}
