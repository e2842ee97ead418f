// Stand-in for Minecraft's LootItem: a loot entry giving one item, with a weight and conditions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

public final class LootItem {
    private final Item item;
    private final int weight;
    private final List<LootItemRandomChanceCondition> conditions;

    private LootItem(Item item, int weight, List<LootItemRandomChanceCondition> conditions) {
        this.item = item; this.weight = weight; this.conditions = List.copyOf(conditions);
    }
    public static Builder lootTableItem(ItemLike item) { return new Builder(item.asItem()); }
    public Item item() { return item; }
    public int weight() { return weight; }
    public boolean canRun(RandomSource random) {
        for (LootItemRandomChanceCondition c : conditions) if (!c.test(random)) return false;
        return true;
    }
    /**
     * This stub always gives a single item because it has no item functions, whereas Minecraft's
     * entries can run functions such as set count on the stack.
     */
    public ItemStack createItemStack() { return new ItemStack(item); }

    public static final class Builder {
        private final Item item;
        private int weight = 1;
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
        private Builder(Item item) { this.item = item; }
        public Builder setWeight(int weight) { this.weight = weight; return this; }
        public Builder when(LootItemRandomChanceCondition condition) { conditions.add(condition); return this; }
        public LootItem build() { return new LootItem(item, weight, conditions); }
    }
}
