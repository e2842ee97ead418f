/*
 * On each client tick with a player present and no screen open, drains presses of the accessories
 * key and opens AccessoryScreen.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class AccessoryClient {
	private AccessoryClient() {
	}

	@SubscribeEvent
	public static void key(ClientTickEvent.Post event) {
		Minecraft minecraft = Minecraft.getInstance();
		// Requiring no open screen stops the key from replacing a screen the player is already
		// using.
		if (minecraft.player == null || minecraft.screen != null) return;
		while (GoetiaClient.OPEN_ACCESSORIES.consumeClick()) minecraft.setScreen(new AccessoryScreen());
	}
}
