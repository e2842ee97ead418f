// Stand-in for Blaze3D's Window: the game window, with a GUI-scaled size of 427 by 240.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int guiWidth;
    private final int guiHeight;

    public Window(int guiWidth, int guiHeight) { this.guiWidth = guiWidth; this.guiHeight = guiHeight; }

    /** The window handle (one window: 1). */
    public long getWindow() { return 1L; }
    public int getGuiScaledWidth() { return guiWidth; }
    public int getGuiScaledHeight() { return guiHeight; }
    public int getScreenWidth() { return guiWidth * 2; }
    public int getScreenHeight() { return guiHeight * 2; }
    public int getWidth() { return guiWidth * 2; }
    public int getHeight() { return guiHeight * 2; }
    public double getGuiScale() { return 2.0; }
}
