/*
 * Connects server events to AbilityData: a periodic player tick, kill credit, and syncing the
 * ability to the client on login and on respawn or clone.
 */
package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class AbilityEvents {
    private AbilityEvents() {}

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        // Runs the passive upkeep once per second, using the player's own tick counter.
        if (event.getEntity() instanceof ServerPlayer player && player.tickCount % 20 == 0)
            AbilityData.tick(player);
    }

    @SubscribeEvent
    public static void kills(LivingDeathEvent event) {
        // Credits the death to the player that the damage source names as responsible.
        if (event.getSource().getEntity() instanceof ServerPlayer player)
            AbilityData.recordKill(player);
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            AbilityData.sync(player);
    }

    @SubscribeEvent
    public static void copy(PlayerEvent.Clone event) {
        // Carries only the chosen ability id to the new player; Dragonoid kills and Gluttony
        // timers are not copied. A blank id is skipped, and the key literal must match
        // AbilityData's stored key.
        if (event.getOriginal() instanceof ServerPlayer oldPlayer
                && event.getEntity() instanceof ServerPlayer newPlayer) {
            String value = oldPlayer.getPersistentData().getString("goetia_learned_ability");
            if (!value.isBlank())
                newPlayer.getPersistentData().putString("goetia_learned_ability", value);
            AbilityData.sync(newPlayer);
        }
    }
}
