/*
 * Server-side NeoForge handlers that give tarot cards their lasting effects, checking
 * TarotCardItem.has for each card. blessings renews potion effects on a throttled player tick, and
 * towerFallProtection cancels fall damage. judgement cancels one death per player and records that
 * in persistent data, the only state the handlers keep.
 */
package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class TarotBlessingEvents {
    private static final String JUDGEMENT_SAVED = "goetia_tarot_judgement_saved";
    private TarotBlessingEvents() {}

    @SubscribeEvent
    public static void blessings(PlayerTickEvent.Post event) {
        // Runs on the server once every 20 ticks. Each effect lasts 45 ticks (night vision 240, so it
        // stays above the 200-tick flicker range), so it is refreshed before it expires.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 20 != 0) return;
        // The seventh argument shows the effect icon while ambient and particles stay off.
        if (TarotCardItem.has(player, TarotArcana.DEATH)) player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 45, 0, false, false, true));
        if (TarotCardItem.has(player, TarotArcana.TEMPERANCE)) player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 45, 0, false, false, true));
        // MOON and SUN split on this one day check, so a player holding both gets night vision
        // only at night and fire resistance only by day.
        boolean night = !player.level().isDay();
        if (TarotCardItem.has(player, TarotArcana.MOON) && night) player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 240, 0, false, false, true));
        if (TarotCardItem.has(player, TarotArcana.SUN) && !night) player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 45, 0, false, false, true));
    }

    @SubscribeEvent
    public static void towerFallProtection(LivingIncomingDamageEvent event) {
        // Cancelling the incoming event drops the damage entirely, whatever the fall height.
        if (event.getEntity() instanceof ServerPlayer player && TarotCardItem.has(player, TarotArcana.TOWER)
                && event.getSource().is(DamageTypes.FALL)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void judgement(LivingDeathEvent event) {
        // The saved flag makes this a one-time rescue per player: once it is set, this handler
        // returns early and the death goes ahead.
        if (!(event.getEntity() instanceof ServerPlayer player) || !TarotCardItem.has(player, TarotArcana.JUDGEMENT)
                || player.getPersistentData().getBoolean(JUDGEMENT_SAVED)) return;
        event.setCanceled(true);
        player.getPersistentData().putBoolean(JUDGEMENT_SAVED, true);
        // Half of max health, but at least 1: a player with 20 max health returns at 10, and one
        // with max health 1 returns at 1 rather than 0.5.
        player.setHealth(Math.max(1.0F, player.getMaxHealth() * 0.5F));
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 240, 1, false, true, true));
    }
}
