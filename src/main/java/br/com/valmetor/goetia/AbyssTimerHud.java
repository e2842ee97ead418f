/*
 * Draws the abyss countdown on the client after the GUI renders. It only draws while the player is
 * in the abyss dimension and the GUI is not hidden. The bar and its label come from the seconds
 * held in AbyssTimerData.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class AbyssTimerHud {
	@SubscribeEvent
	public static void render(RenderGuiEvent.Post event) {
		Minecraft minecraft = Minecraft.getInstance();
		Player player = minecraft.player;
		if (player == null || minecraft.options.hideGui || !player.level().dimension().equals(AbyssPortalBlock.ABYSS)) return;
		int seconds = AbyssTimerData.getClientSeconds();
		int width = 182;
		// The bar width scales with seconds over 300, so 150 seconds fills 182 * 150 / 300 = 91
		// pixels.
		int filled = width * seconds / 300;
		int x = event.getGuiGraphics().guiWidth() / 2 - width / 2;
		int y = event.getGuiGraphics().guiHeight() - 31;
		GuiGraphics graphics = event.getGuiGraphics();
		graphics.fill(x - 2, y - 14, x + width + 2, y + 8, 0xFF050509);
		graphics.fill(x, y, x + width, y + 5, 0xFF271C38);
		graphics.fill(x, y, x + filled, y + 5, 0xFF9A3DDB);
		// The label reads minutes, then seconds padded to two digits, so 125 seconds shows as
		// 2:05.
		graphics.drawCenteredString(minecraft.font, "Retorno ao mundo normal: " + seconds / 60 + ":" + String.format("%02d", seconds % 60), x + width / 2, y - 12, 0xFFE9C7FF);
	}
}
