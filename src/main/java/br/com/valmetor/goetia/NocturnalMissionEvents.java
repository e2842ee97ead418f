/*
 * Counts a night hunt toward the killer's bloodline mission whenever a hostile monster dies to a
 * server-side player during the night in that player's world.
 */
package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "goetia")
public final class NocturnalMissionEvents {
    private NocturnalMissionEvents() {
    }

    @SubscribeEvent
    public static void onMonsterDefeated(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Monster)) return;
        // Only kills whose damage source is credited to a server player count; a monster killed
        // without a credited player is ignored.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (!player.level().isNight()) return;

        NocturnalMissions.recordNightHunt(player);
    }
}
