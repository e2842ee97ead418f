// Stand-in for NeoForge's ItemAttributeModifierEvent: posted when an item's attribute modifiers are read; handlers add modifiers.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack itemStack;
    private final List<ItemAttributeModifiers.Entry> modifiers;

    /** modifiers: the item's own entries; the event works on a copy, read back with getModifiers() after posting. */
    public ItemAttributeModifierEvent(ItemStack itemStack, List<ItemAttributeModifiers.Entry> modifiers) {
        this.itemStack = itemStack;
        this.modifiers = new ArrayList<>(modifiers);
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public List<ItemAttributeModifiers.Entry> getModifiers() {
        return Collections.unmodifiableList(modifiers);
    }

    /** Adds the modifier unless one with the same id is already there for that attribute. */
    public boolean addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        for (ItemAttributeModifiers.Entry entry : modifiers) {
            if (entry.attribute().equals(attribute) && entry.modifier().id().equals(modifier.id())) return false;
        }
        return modifiers.add(new ItemAttributeModifiers.Entry(attribute, modifier, slot));
    }
}
