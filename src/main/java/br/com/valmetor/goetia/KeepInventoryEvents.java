/*
 * When a player respawns after death, copies persistent data from the old player to the new one.
 * Destiny and RPG keys are copied every time; all "goetia_" keys are copied only when
 * keepInventory is on. It then reapplies attributes and the fragile limit, and syncs mana, Rukh,
 * fury, bloodline and codex state to the client.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "goetia")
public final class KeepInventoryEvents {
    private static final String GOETIA_PREFIX = "goetia_";

    private KeepInventoryEvents() {}

    @SubscribeEvent
    public static void preserveGoetiaData(PlayerEvent.Clone event) {
        // Clones that are not from a death, such as a return from the End, are ignored.
        if (!event.isWasDeath()
                || !(event.getOriginal() instanceof ServerPlayer oldPlayer)
                || !(event.getEntity() instanceof ServerPlayer newPlayer)) return;
        CompoundTag oldData = oldPlayer.getPersistentData();
        CompoundTag newData = newPlayer.getPersistentData();
        // Loops over a snapshot of the keys and copies each value, so the new player's tags don't
        // share objects with the old player's.
        for (String key : new ArrayList<>(oldData.getAllKeys())) {
            if (!(key.startsWith("goetia_destiny_") || key.startsWith("goetia_rpg_")) || !oldData.contains(key)) continue;
            newData.put(key, oldData.get(key).copy());
        }
        // These run after the copy, so the restored destiny and RPG keys are already in place for
        // them.
        RpgStatsData.applyAttributes(newPlayer);
        DestinyItem.applyFragileLimit(newPlayer);
        GoetiaNetwork.syncMana(newPlayer);
        // The rule is read from the old player's level.
        boolean keep = oldPlayer.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);
        // With keepInventory on, copies every "goetia_" key, again overwriting the destiny and RPG
        // keys with equal copies.
        for (String key : new ArrayList<>(oldData.getAllKeys())) {
            if (keep && key.startsWith(GOETIA_PREFIX) && oldData.contains(key)) newData.put(key, oldData.get(key).copy());
        }
        // These syncs run after the second copy, so the client gets the final values.
        GoetiaNetwork.syncRukh(newPlayer);
        GoetiaNetwork.syncMana(newPlayer);
        GoetiaNetwork.syncFury(newPlayer);
        GoetiaNetwork.syncBloodline(newPlayer);
        GoetiaNetwork.syncCodex(newPlayer);
    }
}
