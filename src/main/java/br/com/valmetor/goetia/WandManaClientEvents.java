/*
 * On the client, asks the server every fourth tick to drain a node while the attack key is held,
 * no screen is open and either hand holds a supported wand.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = GoetiaMod.MOD_ID, value = Dist.CLIENT)
public final class WandManaClientEvents {

    private WandManaClientEvents() {
    }

    @SubscribeEvent
    public static void drainWhileAttacking(ClientTickEvent.Post event) {
        // The cheaper player, screen, key and tick checks run first, so the held-wand lookup
        // happens only when they all pass; an open screen stops requests even with the key held.
        final Minecraft minecraft = Minecraft.getInstance();
        // Every fourth tick while attacking with a wand, ask the server to drain the targeted node.
        if (minecraft.player != null
                && minecraft.screen == null
                && minecraft.options.keyAttack.isDown()
                && minecraft.player.tickCount % 4 == 0
                && !WandMana.heldWand(minecraft.player).isEmpty()) {
            PacketDistributor.sendToServer(DrainWandPayload.INSTANCE);
        }
    }
}
