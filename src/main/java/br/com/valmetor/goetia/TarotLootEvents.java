/*
 * Adds an extra loot pool with tarot cards to every vanilla chest loot table as it loads, leaving
 * other namespaces and non-chest tables alone.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.LootTableLoadEvent;

@EventBusSubscriber(modid = "goetia")
public final class TarotLootEvents {
    private TarotLootEvents() {}

    @SubscribeEvent
    public static void addTarotCards(LootTableLoadEvent event) {
        if (!event.getName().getNamespace().equals("minecraft")) return;
        if (!event.getName().getPath().startsWith("chests/")) return;
        // One roll that succeeds 5% of the time; with equal weights, each of N arcana has a 0.05/N
        // chance per chest.
        LootPool.Builder pool = LootPool.lootPool().when(LootItemRandomChanceCondition.randomChance(0.05F));
        for (TarotArcana arcana : TarotArcana.values()) {
            pool.add(LootItem.lootTableItem(ModItems.TAROT_CARDS.get(arcana).get()).setWeight(1));
        }
        event.getTable().addPool(pool.build());
    }
}
