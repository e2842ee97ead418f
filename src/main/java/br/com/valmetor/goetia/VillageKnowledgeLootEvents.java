/*
 * Adds a knowledge note to the loot of vanilla village chests. Each matching table gets one extra
 * pool whose single entry drops only when a 1% random chance passes, and the table's existing
 * pools are left as they are.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.LootTableLoadEvent;

@EventBusSubscriber(modid = GoetiaMod.MOD_ID)
public final class VillageKnowledgeLootEvents {

    private VillageKnowledgeLootEvents() {
    }

    @SubscribeEvent
    public static void addVillageKnowledge(LootTableLoadEvent event) {
        if (!event.getName().getNamespace().equals("minecraft")
                || !event.getName().getPath().startsWith("chests/village/")) {
            return;
        }
        event.getTable().addPool(LootPool.lootPool()
                .add(LootItem.lootTableItem(ModItems.KNOWLEDGE_NOTE.get())
                        .when(LootItemRandomChanceCondition.randomChance(0.01F)))
                .build());
    }
}
