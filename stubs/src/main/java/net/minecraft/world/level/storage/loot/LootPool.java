// Stand-in for Minecraft's LootPool: weighted item entries rolled with a random source when its conditions pass.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

public final class LootPool {
    private final List<LootItem> entries;
    private final List<LootItemRandomChanceCondition> conditions;
    private final int rolls;

    private LootPool(List<LootItem> entries, List<LootItemRandomChanceCondition> conditions, int rolls) {
        this.entries = List.copyOf(entries); this.conditions = List.copyOf(conditions); this.rolls = rolls;
    }
    public static Builder lootPool() { return new Builder(); }
    public List<LootItem> entries() { return entries; }

    /** Rolls the pool: if every condition passes, picks one weighted entry per roll among those whose conditions pass. */
    public void addRandomItems(Consumer<ItemStack> output, RandomSource random) {
        for (LootItemRandomChanceCondition c : conditions) if (!c.test(random)) return;
        for (int r = 0; r < rolls; r++) {
            List<LootItem> ok = new ArrayList<>();
            int total = 0;
            // Weights ignore luck here, whereas Minecraft adds each entry's quality times the
            // context's luck to its weight.
            for (LootItem e : entries) if (e.canRun(random)) { ok.add(e); total += Math.max(0, e.weight()); }
            if (total <= 0) continue;
            int pick = random.nextInt(total);
            for (LootItem e : ok) {
                pick -= Math.max(0, e.weight());
                if (pick < 0) { output.accept(e.createItemStack()); break; }
            }
        }
    }

    public static final class Builder {
        private final List<LootItem> entries = new ArrayList<>();
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
        private int rolls = 1;
        public Builder add(LootItem.Builder entry) { entries.add(entry.build()); return this; }
        public Builder when(LootItemRandomChanceCondition condition) { conditions.add(condition); return this; }
        /**
         * The roll count is fixed here, whereas Minecraft's builder takes a number provider, so
         * rolls may vary per use, and also has bonus rolls scaled by luck.
         */
        public Builder setRolls(int rolls) { this.rolls = rolls; return this; }
        public LootPool build() { return new LootPool(entries, conditions, rolls); }
    }
}
