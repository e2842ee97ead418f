/*
 * Runs a mana regeneration timer stored in each player's persistent data. startManaRegeneration
 * raises the counter to at least 3600 ticks without cutting short a longer timer. The server tick
 * handler, once every 20 ticks, adds 2 mana and subtracts 20 from the counter until it reaches
 * zero.
 */
package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class ArcanePotionEffects {
    private static final String MANA_REGEN_TICKS = "goetia_arcane_mana_regen_ticks";
    private ArcanePotionEffects() {}

    public static void startManaRegeneration(ServerPlayer player) {
        int current = player.getPersistentData().getInt(MANA_REGEN_TICKS);
        player.getPersistentData().putInt(MANA_REGEN_TICKS, Math.max(current, 3600));
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 20 != 0) return;
        int remaining = player.getPersistentData().getInt(MANA_REGEN_TICKS);
        if (remaining <= 0) return;
        ManaData.add(player, 2);
        // A full 3600-tick timer therefore gives 180 pulses of 2, or 360 mana over three minutes.
        player.getPersistentData().putInt(MANA_REGEN_TICKS, Math.max(0, remaining - 20));
    }
}
