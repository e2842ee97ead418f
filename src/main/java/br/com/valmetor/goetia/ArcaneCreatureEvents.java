/*
 * Lets phoenix and corrupted phoenix creatures cheat death: on the server, the death event is
 * cancelled, health is refilled and fire cleared. The game time when rebirth is next allowed is
 * stored in the creature's persistent data, 1200 ticks after each revival.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "goetia")
public final class ArcaneCreatureEvents {
    private static final String PHOENIX_REBIRTH_READY = "goetia_phoenix_rebirth_ready";

    private ArcaneCreatureEvents() { }

    @SubscribeEvent
    public static void phoenixRebirth(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ArcaneCreatureEntity creature)) return;
        if (creature.species() != ArcaneCreatureEntity.Species.PHOENIX
                && creature.species() != ArcaneCreatureEntity.Species.CORRUPTED_PHOENIX) return;
        if (!(creature.level() instanceof ServerLevel level)) return;
        long now = level.getGameTime();
        // An absent key reads as 0, so the first death always revives. A revival at time 5000 sets
        // 6200, and a death at 6000 then goes through.
        if (now < creature.getPersistentData().getLong(PHOENIX_REBIRTH_READY)) return;
        event.setCanceled(true);
        creature.setHealth(creature.getMaxHealth());
        creature.clearFire();
        creature.getPersistentData().putLong(PHOENIX_REBIRTH_READY, now + 1_200L);
        level.sendParticles(ParticleTypes.FLAME, creature.getX(), creature.getY() + creature.getBbHeight() * 0.5,
                creature.getZ(), 50, 0.65, 0.80, 0.65, 0.06);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, creature.getX(), creature.getY() + 0.2,
                creature.getZ(), 18, 0.45, 0.30, 0.45, 0.02);
    }

}
