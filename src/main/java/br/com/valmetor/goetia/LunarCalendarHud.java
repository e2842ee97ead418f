/*
 * Draws a small panel in the top-right corner after the game GUI has rendered, but only while the
 * local player holds the lunar calendar in either hand. The panel has a 44-pixel icon and three
 * text lines: a fixed title, the name of the celestial event or moon phase, and the zodiac sign
 * for the current day. When the event from CelestialClientData has a custom sky texture, its
 * texture and name are shown; otherwise the moon phase's are used. The calendar does nothing while
 * the GUI is hidden or no player exists.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Shows the moon phase or current celestial event and the active zodiac sign
 * while the player holds the lunar calendar.
 */
@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class LunarCalendarHud {
	private LunarCalendarHud() {
	}

	@SubscribeEvent
	public static void renderHeldCalendar(RenderGuiEvent.Post event) {
		Minecraft minecraft = Minecraft.getInstance();
		Player player = minecraft.player;
		// The player is null while no world is loaded, and hideGui hides this panel along with the
		// rest of the interface.
		if (player == null || minecraft.options.hideGui || !isHoldingCalendar(player)) {
			return;
		}

		LunarPhase phase = LunarPhase.fromMoonPhase(player.level().getMoonPhase());
		CelestialEvent celestialEvent = CelestialClientData.event();
		// Day time counts ticks and keeps growing past the first day, so dividing by the 24000
		// ticks of a day gives the day index: 50000 gives day 2.
		long day = player.level().getDayTime() / 24_000L;
		ZodiacSign sign = ZodiacSign.activeForDay(day);
		GuiGraphics graphics = event.getGuiGraphics();
		// Three nested fills draw a dark edge, a border and the background. The outermost fill
		// reaches x + 91, leaving 5 pixels before the right edge of the screen.
		int x = graphics.guiWidth() - 96;
		int y = 12;

		graphics.fill(x - 3, y - 3, x + 91, y + 54, 0xC4100B1F);
		graphics.fill(x - 2, y - 2, x + 90, y + 53, 0xFF594779);
		graphics.fill(x, y, x + 88, y + 51, 0xE8191230);
		// The texture path is built from the event id or the phase's texture id, so a matching PNG
		// must exist under that folder.
		ResourceLocation moonTexture = celestialEvent.hasCustomSkyTexture()
				? ResourceLocation.fromNamespaceAndPath("goetia",
						"textures/gui/celestial_events/" + celestialEvent.id() + ".png")
				: ResourceLocation.fromNamespaceAndPath("goetia",
						"textures/gui/moon_phases/" + phase.textureId() + ".png");
		// Draws the 44x44 region at u 0, v 0 of a texture declared as 128x128, so only the
		// top-left corner of the image is shown.
		graphics.blit(moonTexture, x + 3, y + 3, 0.0F, 0.0F, 44, 44, 128, 128);
		graphics.drawString(minecraft.font, "LUA", x + 51, y + 7, 0xFFE8D7FF, true);
		graphics.drawString(minecraft.font,
				celestialEvent.hasCustomSkyTexture() ? celestialEvent.displayName() : phase.displayName(),
				x + 51, y + 18, 0xFFBFF2FF, false);
		graphics.drawString(minecraft.font, "\u2726 " + sign.displayName(),
				x + 51, y + 32, 0xFFFFD872, false);
	}

	private static boolean isHoldingCalendar(Player player) {
		// Checks both hands, so holding the calendar in the offhand also shows the panel.
		return isCalendar(player.getMainHandItem()) || isCalendar(player.getOffhandItem());
	}

	private static boolean isCalendar(ItemStack stack) {
		return stack.is(ModItems.LUNAR_CALENDAR.get());
	}
}
