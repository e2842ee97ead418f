/*
 * A server-side player tick handler that runs once a second for each overworld player. It looks up
 * the overworld's event for the current day, syncs the visible event to that player, broadcasts
 * the start message once, and applies the event's effects. At night it also grants the effect of
 * the player's bound zodiac sign when that sign is the one active for the day. Effects last 45
 * ticks and are reapplied every 20, so they continue without gaps while conditions hold and run
 * out soon after.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class CelestialEvents {
    private CelestialEvents() {}

    @SubscribeEvent
    public static void celestialTick(PlayerTickEvent.Post event) {
        // tickCount % 20 limits the work to every 20th tick of each player, and players outside
        // the overworld are skipped.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 20 != 0
                || !player.serverLevel().dimension().equals(Level.OVERWORLD)) return;
        ServerLevel world = player.getServer().overworld();
        // Whole days elapsed: a day time of 50000 gives day 2.
        long day = world.getDayTime() / 24_000L;
        CelestialWorldData data = CelestialWorldData.get(world);
        CelestialEvent celestial = data.eventForDay(day);
        boolean active = celestial.activeAt(world.getDayTime());
        // Sent every second, with NORMAL whenever the event is not visible, so the client stops
        // showing it once the event ends.
        GoetiaNetwork.syncCelestial(player, active ? celestial : CelestialEvent.NORMAL);
        // markAnnounced is only consulted while the event is active, and its return value decides
        // whether this player's tick sends the broadcast.
        if (active && data.markAnnounced(day, celestial)) announce(player, celestial);
        if (active) applyEvent(player, celestial);
        // Time-of-day below 12000 is daytime, so the zodiac bonus below applies only at night.
        if (Math.floorMod(world.getDayTime(), 24_000L) < 12_000L) return;
        ZodiacSign bound = ZodiacData.get(player);
        // A null sign means no sign is bound, and no effect is given.
        if (bound != null && bound == ZodiacSign.activeForDay(day))
            player.addEffect(new MobEffectInstance(bound.effect(), 45, 0, false, false, true));
    }

    private static void announce(ServerPlayer source, CelestialEvent event) {
        Component message = Component.literal("✦ O céu muda: " + event.displayName() + " começou. ✦").withStyle(event.color());
        // The message goes to every player on the server, even though a single player's tick
        // triggers it.
        source.getServer().getPlayerList().broadcastSystemMessage(message, false);
    }

    private static void applyEvent(ServerPlayer player, CelestialEvent event) {
        switch (event) {
            // NORMAL and any unlisted event fall through to the empty default branch.
            case FULL_MOON -> player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 45, 0, false, false, true));
            case BLOOD_MOON -> {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 45, 0, false, false, true));
                player.serverLevel().sendParticles(ParticleTypes.SOUL_FIRE_FLAME, player.getX(), player.getY() + 1, player.getZ(), 2, .25, .45, .25, .005);
            }
            case BLUE_MOON -> {
                player.addEffect(new MobEffectInstance(MobEffects.LUCK, 45, 0, false, false, true));
                // Blue Moon adds 1 mana on every one-second pass, for as long as it is active.
                ManaData.add(player, 1);
            }
            case LUNAR_ECLIPSE -> {
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 45, 0, false, false, true));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 45, 0, false, false, true));
                player.serverLevel().sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1, player.getZ(), 3, .3, .5, .3, .01);
            }
            case SOLAR_ECLIPSE -> {
                // Amplifier 1 makes this Luck II, one level above the Blue Moon's Luck.
                player.addEffect(new MobEffectInstance(MobEffects.LUCK, 45, 1, false, false, true));
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 45, 0, false, false, true));
            }
            default -> {}
        }
    }
}
