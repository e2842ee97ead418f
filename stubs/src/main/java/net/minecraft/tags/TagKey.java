// Stand-in for Minecraft's TagKey: a named tag of a registry; its members are declared by the stand-in's vanilla classes through add().
package net.minecraft.tags;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Declares values as members of this tag (vanilla blocks/items/fluids call this in their static init). */
    @SafeVarargs
    public final TagKey<T> add(T... values) {
        Set<Object> set = MEMBERS.computeIfAbsent(this, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        Collections.addAll(set, values);
        return this;
    }

    /** Makes every member of another tag a member of this one too (a nested tag, copied at call time). */
    public TagKey<T> addAll(TagKey<T> other) {
        for (T value : other.values()) add(value);
        return this;
    }

    public boolean contains(T value) {
        Set<Object> set = MEMBERS.get(this);
        return set != null && value != null && set.contains(value);
    }

    @SuppressWarnings("unchecked")
    public Set<T> values() {
        Set<Object> set = MEMBERS.get(this);
        if (set == null) return Set.of();
        synchronized (set) {
            return (Set<T>) Set.copyOf(set);
        }
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> registryKey) {
        return registry.equals(registryKey);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }
}
