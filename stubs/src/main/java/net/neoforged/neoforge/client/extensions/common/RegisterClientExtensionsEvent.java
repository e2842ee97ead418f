// Stand-in for NeoForge's RegisterClientExtensionsEvent: mod-bus registration of client item extensions.
package net.neoforged.neoforge.client.extensions.common;

import java.util.Map;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public class RegisterClientExtensionsEvent extends Event {
    private final Map<Item, IClientItemExtensions> itemExtensions;

    public RegisterClientExtensionsEvent(Map<Item, IClientItemExtensions> itemExtensions) { this.itemExtensions = itemExtensions; }

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) {
            if (itemExtensions.putIfAbsent(item, extensions) != null) throw new IllegalStateException("Duplicate client extensions for " + item);
        }
    }

    public boolean isItemRegistered(Item item) { return itemExtensions.containsKey(item); }
}
