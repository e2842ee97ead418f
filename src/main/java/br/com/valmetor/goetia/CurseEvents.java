/*
 * Applies stored curses to server players once every 200 ticks, checking each curse flag
 * independently. Hunger, weakness and nausea grant a 240-tick effect. Mana drain spends 5 mana,
 * and XP drain removes 5 experience points.
 */
package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class CurseEvents {
    private CurseEvents() {
    }

    @SubscribeEvent
    public static void applyPersistentCurses(PlayerTickEvent.Post event) {
        // Client-side players and every tick not divisible by 200 return early, so the checks run
        // about every 10 seconds at 20 ticks per second.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 200 != 0) {
            return;
        }

        if (CurseData.has(player, CurseData.Curse.HUNGER)) {
            // The 240-tick duration outlasts the 200-tick interval by 40 ticks, so the effect is
            // renewed before it runs out. Amplifier 0 is level I, and the effect is non-ambient
            // with visible particles and an icon.
            player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 240, 0, false, true, true));
        }
        if (CurseData.has(player, CurseData.Curse.WEAKNESS)) {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 240, 0, false, true, true));
        }
        if (CurseData.has(player, CurseData.Curse.NAUSEA)) {
            player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 240, 0, false, true, true));
        }
        if (CurseData.has(player, CurseData.Curse.MANA_DRAIN)) {
            ManaData.spend(player, 5);
        }
        if (CurseData.has(player, CurseData.Curse.XP_DRAIN)) {
            // A negative amount takes experience points away instead of granting them.
            player.giveExperiencePoints(-5);
        }
    }
}
