// Stand-in for Minecraft's ItemEnchantments: enchantment levels of an item, by enchantment holder.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) { this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels)); }

    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) if (e.getKey().is(enchantment)) return e.getValue();
        return 0;
    }
    public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }
    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() { return levels.entrySet(); }
    public int size() { return levels.size(); }
    public boolean isEmpty() { return levels.isEmpty(); }

    public void addToTooltip(Consumer<Component> tooltip) {
        // Lines come in insertion order and are always shown; Minecraft sorts them by the
        // tooltip-order tag and can hide them.
        levels.forEach((e, lvl) -> tooltip.accept(Enchantment.getFullname(e, lvl)));
    }

    public static Tag save(ItemEnchantments enchantments) {
        CompoundTag tag = new CompoundTag();
        enchantments.levels.forEach((e, lvl) -> tag.putInt(e.getRegisteredName(), lvl));
        return tag;
    }

    public static ItemEnchantments load(Tag tag) {
        Enchantments.bootstrap();
        Mutable m = new Mutable(EMPTY);
        if (tag instanceof CompoundTag c) {
            for (String key : c.getAllKeys()) {
                ResourceLocation id = ResourceLocation.tryParse(key);
                if (id != null) BuiltInRegistries.ENCHANTMENT.getHolder(id).ifPresent(h -> m.set(h, c.getInt(key)));
            }
        }
        return m.toImmutable();
    }

    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && levels.equals(e.levels); }
    @Override public int hashCode() { return levels.hashCode(); }
    @Override public String toString() { return "ItemEnchantments" + levels; }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();

        public Mutable(ItemEnchantments from) { levels.putAll(from.levels); }
        private Holder<Enchantment> find(Holder<Enchantment> e) {
            for (Holder<Enchantment> k : levels.keySet()) if (k.is(e)) return k;
            return e;
        }
        public void set(Holder<Enchantment> enchantment, int level) {
            Holder<Enchantment> key = find(enchantment);
            if (level <= 0) levels.remove(key);
            else levels.put(key, Math.min(level, 255));
        }
        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > 0) set(enchantment, Math.max(getLevel(enchantment), level));
        }
        public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(find(enchantment), 0); }
        public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }
        public ItemEnchantments toImmutable() { return new ItemEnchantments(levels); }
    }
}
