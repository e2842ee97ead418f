// Stand-in for Minecraft's GuiGraphics: records each string, item, rectangle and texture drawn, at its screen position.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    /** One thing drawn: kind is text, item, fill, texture or tooltip; x/y/width/height in screen pixels. */
    public record Drawn(String kind, int x, int y, int width, int height, String text, int color) {
        @Override public String toString() {
            return switch (kind) {
                case "text" -> "text " + x + "," + y + " \"" + text + "\"";
                case "item" -> "item " + x + "," + y + " " + text;
                case "tooltip" -> "tooltip " + x + "," + y + " " + text;
                case "texture" -> "texture " + x + "," + y + " " + width + "x" + height + " " + text;
                default -> String.format("fill %d,%d %dx%d #%08X", x, y, width, height, color);
            };
        }
    }

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private final List<Drawn> drawn = new ArrayList<>();

    /**
     * The given buffer source is ignored and the stub's own is used, whereas Minecraft's
     * GuiGraphics draws into the one passed in.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) { this.minecraft = minecraft; }

    public GuiGraphics() { this(Minecraft.getInstance(), null); }

    public List<Drawn> drawn() { return drawn; }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
    /**
     * Does nothing here, while Minecraft's flush sends the buffered draws to the screen.
     */
    public void flush() {}

    private Vector3f at(float x, float y) { return pose.last().pose().transformPosition(new Vector3f(x, y, 0)); }

    private void record(String kind, float x1, float y1, float x2, float y2, String text, int color) {
        Vector3f a = at(x1, y1), b = at(x2, y2);
        int left = Math.round(Math.min(a.x, b.x)), top = Math.round(Math.min(a.y, b.y));
        drawn.add(new Drawn(kind, left, top, Math.round(Math.abs(b.x - a.x)), Math.round(Math.abs(b.y - a.y)), text, color));
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        record("text", x, y, x + font.width(text), y + font.lineHeight, text, color);
        return x + font.width(text) + (shadow ? 1 : 0);
    }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }
    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) { drawString(font, line, x, y, color, false); y += font.lineHeight; }
    }

    public void fill(int x1, int y1, int x2, int y2, int color) { record("fill", x1, y1, x2, y2, null, color); }
    /**
     * The z argument is dropped, and fillGradient below records a solid fill in the start color,
     * unlike Minecraft, which uses z for depth and blends the two colors.
     */
    public void fill(int x1, int y1, int x2, int y2, int z, int color) { fill(x1, y1, x2, y2, color); }
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { fill(x1, y1, x2, y2, colorFrom); }
    public void hLine(int x1, int x2, int y, int color) { fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color); }
    public void vLine(int x, int y1, int y2, int color) { fill(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color); }
    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { record("texture", x, y, x + width, y + height, String.valueOf(texture), 0); }
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { record("texture", x, y, x + width, y + height, String.valueOf(texture), 0); }
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) { record("texture", x, y, x + width, y + height, String.valueOf(texture), 0); }
    public void blit(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height, int textureWidth, int textureHeight) { record("texture", x, y, x + width, y + height, String.valueOf(texture), 0); }
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) { record("texture", x, y, x + width, y + height, String.valueOf(sprite), 0); }

    private static String describe(ItemStack stack) {
        return stack.getCount() == 1 ? stack.getHoverName().getString() : stack.getCount() + " " + stack.getHoverName().getString();
    }

    public void renderItem(ItemStack stack, int x, int y) { if (!stack.isEmpty()) record("item", x, y, x + 16, y + 16, describe(stack), 0); }
    public void renderItem(ItemStack stack, int x, int y, int seed) { renderItem(stack, x, y); }
    public void renderFakeItem(ItemStack stack, int x, int y) { renderItem(stack, x, y); }
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) { renderItemDecorations(font, stack, x, y, null); }
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String text) {
        if (stack.isEmpty()) return;
        // Only the count text is recorded, whereas Minecraft also draws the durability bar and the
        // cooldown overlay.
        String count = text != null ? text : stack.getCount() != 1 ? String.valueOf(stack.getCount()) : null;
        if (count != null) record("text", x + 17 - font.width(count), y + 9, x + 17, y + 18, count, 0xFFFFFFFF);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) { if (!stack.isEmpty()) record("tooltip", x, y, x, y, stack.getHoverName().getString(), 0); }
    public void renderTooltip(Font font, Component text, int x, int y) { record("tooltip", x, y, x, y, text.getString(), 0); }
    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int x, int y) {
        StringBuilder sb = new StringBuilder();
        for (FormattedCharSequence line : lines) sb.append(sb.length() == 0 ? "" : " / ").append(line.getString());
        record("tooltip", x, y, x, y, sb.toString(), 0);
    }
    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        StringBuilder sb = new StringBuilder();
        for (Component line : lines) sb.append(sb.length() == 0 ? "" : " / ").append(line.getString());
        record("tooltip", x, y, x, y, sb.toString(), 0);
    }

    /**
     * Scissor and color calls do nothing here, so later recorded draws are neither clipped nor
     * tinted as they would be in Minecraft.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {}
    public void disableScissor() {}
    public void setColor(float r, float g, float b, float a) {}
}
