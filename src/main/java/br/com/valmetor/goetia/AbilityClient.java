/*
 * Opens the ability screen when the OPEN_ABILITIES key is pressed, checked after each client tick.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class AbilityClient {
    private AbilityClient() {}

    @SubscribeEvent
    public static void key(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.screen != null) return;
        // Drains every queued press; this point is reached only with a player in game and no
        // screen already open.
        while (GoetiaClient.OPEN_ABILITIES.consumeClick())
            minecraft.setScreen(new AbilityScreen());
    }
}
