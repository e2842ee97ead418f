// Stand-in for Minecraft's Screen: a GUI screen with a title, size, font and widgets, driven by the launcher's screen/click/close actions.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> renderables = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    /** Called when the screen is shown or resized: sets the size and font, then builds the widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {}

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { renderables.add(widget); return widget; }
    /**
     * Both methods share one list here, so a widget added with addWidget is drawn too; in the game
     * it only takes input.
     */
    protected <T extends AbstractWidget> T addWidget(T widget) { renderables.add(widget); return widget; }
    protected void removeWidget(AbstractWidget widget) { renderables.remove(widget); }
    protected void clearWidgets() { renderables.clear(); }
    protected void rebuildWidgets() { clearWidgets(); init(); }
    public List<AbstractWidget> children() { return renderables; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Unlike the game's Screen.render, renderBackground is not called first.
        for (AbstractWidget widget : new ArrayList<>(renderables)) widget.render(graphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : new ArrayList<>(renderables)) if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
    public void mouseMoved(double mouseX, double mouseY) {}

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Escape is handled; the game's screen also moves focus with Tab and the arrow keys.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && shouldCloseOnEsc()) { onClose(); return true; }
        return false;
    }

    public boolean keyReleased(int keyCode, int scanCode, int modifiers) { return false; }
    public boolean charTyped(char codePoint, int modifiers) { return false; }
    public boolean shouldCloseOnEsc() { return true; }
    public boolean isPauseScreen() { return true; }
    public void tick() {}
    public void removed() {}
    public void added() {}

    public void onClose() { minecraft.setScreen(null); }

    public static boolean hasShiftDown() {
        Minecraft mc = Minecraft.getInstance();
        return mc.isKeyHeld(GLFW.GLFW_KEY_LEFT_SHIFT) || mc.isKeyHeld(GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    public static boolean hasControlDown() {
        Minecraft mc = Minecraft.getInstance();
        return mc.isKeyHeld(GLFW.GLFW_KEY_LEFT_CONTROL) || mc.isKeyHeld(GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    public static boolean hasAltDown() {
        Minecraft mc = Minecraft.getInstance();
        return mc.isKeyHeld(GLFW.GLFW_KEY_LEFT_ALT) || mc.isKeyHeld(GLFW.GLFW_KEY_RIGHT_ALT);
    }
}
