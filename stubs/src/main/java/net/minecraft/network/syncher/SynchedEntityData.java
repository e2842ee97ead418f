// Stand-in for Minecraft's SynchedEntityData: an entity's data values stored by accessor (client and server share the process).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final Map<EntityDataAccessor<?>, Object> values;
    private boolean dirty;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) { this.values = values; }

    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        synchronized (NEXT_IDS) {
            int id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                Integer n = NEXT_IDS.get(c);
                if (n != null) { id = n; break; }
            }
            id = Math.max(id, NEXT_IDS.getOrDefault(owner, 0));
            // Ids have no ceiling here, where Minecraft rejects ids above 254.
            NEXT_IDS.put(owner, id + 1);
            return serializer.createAccessor(id);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Data slot " + key.id() + " was not defined");
        return (T) values.get(key);
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Data slot " + key.id() + " was not defined");
        // Only the value and the dirty flag change; Minecraft also calls the owning entity's
        // onSyncedDataUpdated, which this stub never does.
        if (!java.util.Objects.equals(values.get(key), value)) { values.put(key, value); dirty = true; }
    }

    public boolean isDirty() { return dirty; }

    public static class Builder {
        private final Object entity;
        private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();
        public Builder(Object entity) { this.entity = entity; }
        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate data slot " + key.id() + " for " + entity.getClass().getSimpleName());
            values.put(key, value);
            return this;
        }
        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
