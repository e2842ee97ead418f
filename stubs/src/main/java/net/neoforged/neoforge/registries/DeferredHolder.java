// Stand-in for NeoForge's DeferredHolder: a holder for a registry entry by id, bound once the entry has been registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Finds its entry on first use in the built-in registry for its key and caches it; an entry that
 * is still missing at get() throws IllegalStateException here, whereas NeoForge's DeferredHolder
 * throws a NullPointerException.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<? extends Registry<R>> registryKey;
    protected final ResourceKey<R> key;
    private Holder.Reference<R> bound;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.key = ResourceKey.create(registryKey, id);
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(registryKey, id);
    }

    private Holder.Reference<R> bind(boolean required) {
        if (bound == null) {
            Registry<R> registry = BuiltInRegistries.byKey(registryKey);
            if (registry != null) bound = registry.getHolder(key).orElse(null);
            if (bound == null && required) {
                throw new IllegalStateException("Registry entry not present yet: " + key.location()
                        + " (DeferredHolder.get() called before the " + registryKey.location() + " registration event)");
            }
        }
        return bound;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        return (T) bind(true).value();
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public boolean isBound() {
        return bind(false) != null;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Holder<?> other && other.unwrapKey().map(key::equals).orElse(false));
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key.location() + "}";
    }
}
