/*
 * Adds one extra pool to selected vanilla chest loot tables as they load, so those chests can also
 * give one of the seven goetia accessories.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.LootTableLoadEvent;

@EventBusSubscriber(modid = "goetia")
public final class AccessoryLootEvents {
    private AccessoryLootEvents() {}

    @SubscribeEvent
    public static void injectAccessories(LootTableLoadEvent event) {
        if (!event.getName().getNamespace().equals("minecraft")) return;
        String path = event.getName().getPath();
        // Nether fortress and end city chests get a 50% chance, any table under chests/village/
        // gets 25%, and every other table gets 0 and is left unchanged.
        float chance = path.equals("chests/nether_bridge") || path.equals("chests/end_city_treasure") ? 0.5F
                : path.startsWith("chests/village/") ? 0.25F
                : 0.0F;
        if (chance <= 0.0F) return;
        // The pool uses default rolls and weights, so when the chance check passes, one of the
        // seven items is picked with equal odds.
        LootPool.Builder pool = LootPool.lootPool().when(LootItemRandomChanceCondition.randomChance(chance));
        pool.add(LootItem.lootTableItem(ModItems.MANA_NECKLACE.get()));
        pool.add(LootItem.lootTableItem(ModItems.CHANNELER_NECKLACE.get()));
        pool.add(LootItem.lootTableItem(ModItems.HUNGER_NECKLACE.get()));
        pool.add(LootItem.lootTableItem(ModItems.PROTECTION_NECKLACE.get()));
        pool.add(LootItem.lootTableItem(ModItems.SUNWARD_NECKLACE.get()));
        pool.add(LootItem.lootTableItem(ModItems.WISDOM_RING.get()));
        pool.add(LootItem.lootTableItem(ModItems.WRATH_RING.get()));
        event.getTable().addPool(pool.build());
    }
}
