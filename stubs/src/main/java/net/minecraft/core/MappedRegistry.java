// Stand-in for Minecraft's MappedRegistry: the registry implementation, values kept in registration order by id.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byNumber = new ArrayList<>();

    private final ResourceLocation defaultId;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** A defaulted registry: get/byId answer the default entry (e.g. minecraft:air) for unknown ids, once it is registered. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    private T fallback() {
        Holder.Reference<T> ref = defaultId == null ? null : byId.get(defaultId);
        return ref == null ? null : ref.value();
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public synchronized Holder.Reference<T> registerEntry(ResourceLocation id, T value) {
        // Registration is accepted at any time here, while Minecraft's registry throws once it has
        // been frozen.
        if (value == null) throw new IllegalArgumentException("Null value for " + id + " in " + key.location());
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in registry " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id);
        @SuppressWarnings({"unchecked", "rawtypes"})
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.create((ResourceKey) key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        byNumber.add(ref);
        return ref;
    }

    /**
     * An unregistered value gives null even in a defaulted registry, while Minecraft's defaulted
     * registry answers the default id.
     */
    @Override public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }
    /**
     * An unregistered value gives -1 even in a defaulted registry, while Minecraft's defaulted
     * registry answers the default entry's id.
     */
    @Override public int getId(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? -1 : byNumber.indexOf(ref);
    }
    @Override public T byId(int id) { return id < 0 || id >= byNumber.size() ? fallback() : byNumber.get(id).value(); }
    @Override public T get(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref == null ? fallback() : ref.value();
    }
    @Override public T get(ResourceKey<T> key) { return key == null ? null : get(key.location()); }
    @Override public Optional<T> getOptional(ResourceLocation id) { return getHolder(id).map(Holder.Reference::value); }
    @Override public Optional<T> getOptional(ResourceKey<T> key) { return key == null ? Optional.empty() : getOptional(key.location()); }
    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public int size() { return byNumber.size(); }
    @Override public Stream<T> stream() { return new ArrayList<>(byNumber).stream().map(Holder.Reference::value); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    @Override public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location()));
    }
    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }
    @Override public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(byNumber).stream(); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
