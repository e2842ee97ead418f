/*
 * Replaces the standard client boss bar for any boss whose name contains "Lycagon". It cancels the
 * vanilla bar and draws its own in fixed layers: a dark border, an empty track, a cyan progress
 * fill with a highlight strip, then the frame texture scaled from its 360×80 source. The boss name
 * is drawn above the bar and a percentage inside it. Finally it tells the overlay how far down to
 * place the next bar.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;

@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class LycagonBossHud {
    private static final ResourceLocation FRAME = ResourceLocation.fromNamespaceAndPath("goetia", "textures/gui/lycagon_boss_bar.png");
    private static final int SOURCE_WIDTH = 360;
    private static final int SOURCE_HEIGHT = 80;

    private LycagonBossHud() {
    }

    @SubscribeEvent
    public static void renderLycagonBar(final CustomizeGuiOverlayEvent.BossEventProgress event) {
        final LerpingBossEvent boss = event.getBossEvent();
        // Bars are matched by a substring of the displayed name, so any boss whose name contains
        // this word gets this bar.
        if (!boss.getName().getString().contains("Lycagon")) {
            return;
        }

        // Cancelling stops the vanilla bar from being drawn underneath this one.
        event.setCanceled(true);
        final GuiGraphics graphics = event.getGuiGraphics();

        // The bar is capped at the texture width and keeps an 8-pixel margin on each side. On a
        // screen 300 wide, width is 284 and height is 284×80/360 = 63.
        final int width = Math.min(SOURCE_WIDTH, graphics.guiWidth() - 16);
        final int height = Math.max(40, width * SOURCE_HEIGHT / SOURCE_WIDTH);
        final int x = (graphics.guiWidth() - width) / 2;
        final int y = event.getY() - 5;

        // The fill is inset to sit inside the frame's opening: 42 at full width, 33 at width 284,
        // and never less than 24.
        final int fillInset = Math.max(24, width * 42 / SOURCE_WIDTH);
        final int fillX = x + fillInset;
        final int fillWidth = Math.max(1, width - fillInset * 2);
        final int fillY = y + height / 2 - Math.max(4, height / 10);
        final int fillHeight = Math.max(8, height / 5);
        // The clamp keeps the filled width between 0 and the track width, whatever progress value
        // arrives.
        final int fillProgress = Mth.clamp((int) (fillWidth * boss.getProgress()), 0, fillWidth);

        // The fills are drawn before the frame so that the frame texture is blitted on top and
        // covers their edges.
        graphics.fill(fillX - 2, fillY - 2, fillX + fillWidth + 2, fillY + fillHeight + 2, 0xFF050A12);
        graphics.fill(fillX, fillY, fillX + fillWidth, fillY + fillHeight, 0xFF16283A);
        if (fillProgress > 0) {
            graphics.fill(fillX, fillY, fillX + fillProgress, fillY + fillHeight, 0xFF18BFE3);
            graphics.fill(fillX, fillY, fillX + fillProgress, fillY + 2, 0xFFB4F8FF);
        }

        graphics.blit(FRAME, x, y, 0.0F, 0.0F, width, height, SOURCE_WIDTH, SOURCE_HEIGHT);

        final Minecraft minecraft = Minecraft.getInstance();
        graphics.drawCenteredString(minecraft.font, boss.getName(), graphics.guiWidth() / 2, y - 10, 0xFF85EEFF);
        graphics.drawCenteredString(minecraft.font, Math.round(boss.getProgress() * 100.0F) + "%", graphics.guiWidth() / 2, y + height - 11, 0xFFD2FBFF);
        // The increment moves the next boss bar below this taller bar and its name line.
        event.setIncrement(height + 14);
    }
}
