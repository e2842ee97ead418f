// Stand-in for Minecraft's DataComponentType: the key of one kind of item data, with how it is saved in NBT (when persistent).
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public final class DataComponentType<T> {
    private final String name;
    private final Function<T, Tag> save;
    private final Function<Tag, T> load;

    DataComponentType(String name, Function<T, Tag> save, Function<Tag, T> load) { this.name = name; this.save = save; this.load = load; }

    public String name() { return name; }
    public boolean isTransient() { return save == null; }
    Tag save(Object value) { @SuppressWarnings("unchecked") T v = (T) value; return save.apply(v); }
    T load(Tag tag) { return load.apply(tag); }
    @Override public String toString() { return "minecraft:" + name; }
}
