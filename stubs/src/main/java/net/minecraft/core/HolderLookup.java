// Stand-in for Minecraft's HolderLookup: look-ups of registered holders by registry key (Provider) and by entry key.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    Stream<Holder.Reference<T>> listElements();

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key.location()));
    }

    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<? extends T>> key();
    }

    interface Provider {
        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            return this.<T>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Registry " + registryKey.location() + " not found"));
        }

        /** The provider that answers from the built-in registries. */
        static Provider builtIn() {
            return RegistryAccess.BUILT_IN;
        }
    }

    /** Wraps a registry as a lookup. */
    static <T> RegistryLookup<T> of(Registry<T> registry) {
        return new RegistryLookup<>() {
            @Override public ResourceKey<? extends Registry<? extends T>> key() { return registry.key(); }
            @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return registry.getHolder(key); }
            @Override public Stream<Holder.Reference<T>> listElements() { return registry.holders(); }
        };
    }
}
