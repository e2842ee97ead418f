package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Base of the runic tables (arcane research, spellcraft, witchcraft). They share a 256×258 layout
 * space and draw their background in GUI-local coordinates, like their labels, so slot.x and
 * slot.y can be used directly.
 */
public abstract class RunicTableScreen<M extends AbstractContainerMenu> extends AbstractContainerScreen<M> {
    private static final int LAYOUT_WIDTH = 256;
    private static final int LAYOUT_HEIGHT = 258;
    private final ResourceLocation texture;

    protected RunicTableScreen(M menu, Inventory inventory, Component title, ResourceLocation texture) {
        super(menu, inventory, title);
        this.texture = texture;
        imageWidth = LAYOUT_WIDTH;
        imageHeight = LAYOUT_HEIGHT;
    }

    /**
     * Dims the world, then runs renderBg with the origin moved to the GUI's top-left corner. The
     * pose is restored afterwards, so slots and labels get their own translation as usual.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0.0F);
        renderBg(graphics, partialTick, mouseX, mouseY);
        graphics.pose().popPose();
    }

    /**
     * Draws the whole table texture at the local origin. Subclasses call this first and draw on
     * top of it.
     */
    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(texture, 0, 0, 0.0F, 0.0F, imageWidth, imageHeight, LAYOUT_WIDTH, LAYOUT_HEIGHT);
    }

    /**
     * Maps a screen x into the 256-wide layout space. With imageWidth 256 the factor is 1.
     */
    protected double localX(double mouseX) {
        return (mouseX - leftPos) / (imageWidth / (float) LAYOUT_WIDTH);
    }

    protected double localY(double mouseY) {
        return (mouseY - topPos) / (imageHeight / (float) LAYOUT_HEIGHT);
    }
}
