/*
 * Once a second, each server-side player who stands inside an aura found by ArcaneNodeWorldData
 * gets a wide mist tinted by that aura's aspect, plus a few end-rod sparkles.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "goetia")
public final class EssentiaAuraEvents {
    private EssentiaAuraEvents() {
    }

    @SubscribeEvent
    public static void createEssentiaMist(PlayerTickEvent.Post event) {
        // Client-side ticks are skipped, and so are 19 of every 20 server ticks. tickCount is kept
        // per player, so each player's timing runs on its own count.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 20 != 0) {
            return;
        }

        ServerLevel level = player.serverLevel();
        ArcaneNodeWorldData.auraAt(level, player.blockPosition()).ifPresent(aura -> {
            NodeAspect aspect = aura.aspect();
            // The dust color comes from the aspect's red, green and blue values, and MANA gets a
            // larger particle scale, 1.85 against 1.35.
            DustParticleOptions mist = new DustParticleOptions(
                    new Vector3f(aspect.red(), aspect.green(), aspect.blue()),
                    aspect == NodeAspect.MANA ? 1.85F : 1.35F
            );
            // Sends 24 particles around a point one block above the feet, spread 7.5 blocks
            // sideways and 2.1 vertically, at speed 0.012.
            level.sendParticles(
                    mist,
                    player.getX(),
                    player.getY() + 1.0D,
                    player.getZ(),
                    24,
                    7.5D,
                    2.1D,
                    7.5D,
                    0.012D
            );
            level.sendParticles(
                    ParticleTypes.END_ROD,
                    player.getX(),
                    player.getY() + 1.3D,
                    player.getZ(),
                    3,
                    5.5D,
                    1.8D,
                    5.5D,
                    0.005D
            );
        });
    }
}
