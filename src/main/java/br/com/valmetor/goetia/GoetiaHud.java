/*
 * Draws a client-side status HUD: framed ten-box bars for mana, rukh and, for werewolves, fury,
 * stacked upward from near the bottom-left corner. For vampires it cancels the vanilla food layer
 * before it renders and paints blood drops in its place from the player's food level. Both
 * handlers use the same survival-mode check, so in other game modes the vanilla food bar stays and
 * none of these bars are drawn. Bar values are only read here, from client-side data holders.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = GoetiaMod.MOD_ID, value = Dist.CLIENT)
public final class GoetiaHud {
    private GoetiaHud() {
    }

    @SubscribeEvent
    public static void replaceVampireFood(RenderGuiLayerEvent.Pre event) {
        // Only the FOOD_LEVEL layer is cancelled, and only under the same survival check render
        // uses, so the blood drops and the hidden vanilla bar always switch together.
        if (usesGoetiaHud() && BloodlineClientData.vampire() && event.getName().equals(VanillaGuiLayers.FOOD_LEVEL)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || minecraft.options.hideGui || !usesGoetiaHud()) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = minecraft.font;
        int x = 8;
        // Bars stack upward in 13-pixel steps from this baseline, matching each frame's height
        // (y-2 to y+11), so frames touch without overlapping.
        int y = graphics.guiHeight() - 75;

        // The maximum is floored at 1 for both the clamp and the bar, so a reported max of 0 shows
        // as 0/1 and the clamp range never inverts.
        int mana = Mth.clamp(ManaData.getClient(), 0, Math.max(1, ManaData.getClientMax()));
        drawBoxBar(graphics, font, "MANA", mana, Math.max(1, ManaData.getClientMax()), x, y,
                0xFF2ECBF2, 0xFFBFF6FF);

        // Rukh is signed: the sign picks label and colours while the bar shows the magnitude, so
        // -30 draws as "RUKH -" with 30 against MAX_RUKH.
        int rukh = Mth.clamp(RukhData.getClient(), -RukhData.MAX_RUKH, RukhData.MAX_RUKH);
        boolean good = rukh >= 0;
        drawBoxBar(graphics, font, good ? "RUKH +" : "RUKH -", Math.abs(rukh), RukhData.MAX_RUKH, x, y - 13,
                good ? 0xFFE3B943 : 0xFF35223D, good ? 0xFFFFE6A3 : 0xFFD5BCE1);

        if (BloodlineClientData.werewolf()) {
            // Fury is passed unclamped; drawBoxBar caps the lit boxes at ten but prints the raw
            // number.
            drawBoxBar(graphics, font, "FÚRIA", FuryData.getClient(), FuryData.MAX_FURY, x, y - 26,
                    0xFFB73636, 0xFFFFC0C0);
        }

        if (BloodlineClientData.vampire()) {
            drawBloodDrops(graphics, player.getFoodData().getFoodLevel());
        }
    }

    /**
     * gameMode is null before the client is in a world, hence the guard ahead of the game-mode
     * check.
     */
    private static boolean usesGoetiaHud() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null
                && minecraft.gameMode != null
                && minecraft.gameMode.getPlayerMode().isSurvival();
    }

    /**
     * Draws a frame 104 pixels wide by three nested fills (shadow, grey border, dark background),
     * the label at the left, ten 4-pixel boxes from 44 pixels in, and value/maximum right-aligned
     * against x+98.
     */
    private static void drawBoxBar(
            GuiGraphics graphics,
            Font font,
            String label,
            int value,
            int maximum,
            int x,
            int y,
            int color,
            int textColor
    ) {
        graphics.fill(x - 2, y - 2, x + 102, y + 11, 0xCC101010);
        graphics.fill(x - 1, y - 1, x + 101, y + 10, 0xFF6B6B6B);
        graphics.fill(x, y, x + 100, y + 9, 0xFF242424);
        graphics.drawString(font, label, x + 3, y + 1, textColor, true);

        // Rounds up, so any positive value lights at least one box: 23 of 100 gives ceil(2.3) = 3;
        // the clamp keeps negative or over-maximum values within 0..10.
        int filled = Mth.clamp((int) Math.ceil(value * 10.0D / Math.max(1, maximum)), 0, 10);
        int boxesX = x + 44;
        for (int i = 0; i < 10; i++) {
            int bx = boxesX + i * 5;
            graphics.fill(bx, y + 2, bx + 4, y + 7, 0xFF0C0C0C);
            graphics.fill(bx + 1, y + 3, bx + 3, y + 6, i < filled ? color : 0xFF4A4A4A);
            if (i < filled) {
                graphics.fill(bx + 1, y + 3, bx + 3, y + 4, 0x66FFFFFF);
            }
        }

        String number = value + "/" + maximum;
        graphics.drawString(font, number, x + 98 - font.width(number), y + 1, textColor, false);
    }

    /**
     * Follows the vanilla hunger row: ten icons 8 pixels apart, right to left from centre+91, two
     * food points each. With food 7, icons 0-2 are full (points 7, 5, 3), icon 3 has 1 point and
     * is half, the rest are empty.
     */
    private static void drawBloodDrops(GuiGraphics graphics, int food) {
        int y = graphics.guiHeight() - 39;
        int right = graphics.guiWidth() / 2 + 91 - 9;
        for (int icon = 0; icon < 10; icon++) {
            int points = food - icon * 2;
            int x = right - icon * 8;
            drawBloodDrop(graphics, x, y, points >= 2, points == 1);
        }
    }

    private static void drawBloodDrop(GuiGraphics graphics, int x, int y, boolean full, boolean half) {
        int outline = 0xFF3D0808;
        // Full, half and empty drops share the outline and differ only in fill colour; only full
        // ones get the highlight stroke below.
        int fill = full ? 0xFFD51F28 : half ? 0xFF7E1B21 : 0xFF4A2424;
        graphics.fill(x + 3, y, x + 5, y + 2, outline);
        graphics.fill(x + 2, y + 2, x + 6, y + 5, outline);
        graphics.fill(x + 1, y + 4, x + 7, y + 7, outline);
        graphics.fill(x + 2, y + 7, x + 6, y + 8, outline);
        graphics.fill(x + 3, y + 8, x + 5, y + 9, outline);
        graphics.fill(x + 3, y + 1, x + 5, y + 3, fill);
        graphics.fill(x + 2, y + 4, x + 6, y + 6, fill);
        graphics.fill(x + 3, y + 7, x + 5, y + 8, fill);
        if (full) {
            graphics.fill(x + 3, y + 2, x + 4, y + 4, 0x88FFFFFF);
        }
    }
}
