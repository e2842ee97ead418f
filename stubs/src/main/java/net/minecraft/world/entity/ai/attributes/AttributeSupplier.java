// Stand-in for Minecraft's AttributeSupplier: the attributes a living entity type has, with their base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> baseValues;

    AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) { this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues)); }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return baseValues.containsKey(attribute); }
    public Set<Holder<Attribute>> attributes() { return baseValues.keySet(); }

    private double base(Holder<Attribute> attribute) {
        Double v = baseValues.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
        return v;
    }
    public double getBaseValue(Holder<Attribute> attribute) { return base(attribute); }
    public double getValue(Holder<Attribute> attribute) { return attribute.value().sanitizeValue(base(attribute)); }

    /**
     * An attribute the type lacks throws here; Minecraft's createInstance gives null.
     */
    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
        return new AttributeInstance(attribute, onDirty, base(attribute));
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new LinkedHashMap<>();

        public Builder() {}
        public Builder(AttributeSupplier from) { values.putAll(from.baseValues); }
        public Builder add(Holder<Attribute> attribute) { values.put(attribute, attribute.value().getDefaultValue()); return this; }
        public Builder add(Holder<Attribute> attribute, double value) { values.put(attribute, value); return this; }
        public boolean hasAttribute(Holder<Attribute> attribute) { return values.containsKey(attribute); }
        /**
         * The builder can still be changed and built again; Minecraft's throws when an attribute
         * is added after build.
         */
        public AttributeSupplier build() { return new AttributeSupplier(values); }
    }
}
