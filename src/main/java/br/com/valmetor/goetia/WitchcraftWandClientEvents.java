/*
 * Client-only listener that turns Alt plus the mouse wheel into a request for the server to cycle
 * spells. It acts only when the player holds a wand in either hand or the bloodline data marks
 * them as a mage.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class WitchcraftWandClientEvents {
    private WitchcraftWandClientEvents() {}

    @SubscribeEvent
    public static void cycleWithMouse(InputEvent.MouseScrollingEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Scrolling is ignored while any screen is open, so the wheel still works in GUIs, and is
        // also ignored when the scroll delta is zero.
        if (minecraft.player == null || minecraft.screen != null || event.getScrollDeltaY() == 0.0D) return;
        long window = minecraft.getWindow().getWindow();
        boolean altHeld = InputConstants.isKeyDown(window, GLFW.GLFW_KEY_LEFT_ALT)
                || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_RIGHT_ALT);
        boolean usesWand = WitchcraftWandItem.isWand(minecraft.player.getMainHandItem())
                || WitchcraftWandItem.isWand(minecraft.player.getOffhandItem());
        if (!altHeld || (!usesWand && !BloodlineClientData.mage())) return;
        // Only the sign of the delta is kept, so a fast scroll still moves exactly one step.
        PacketDistributor.sendToServer(new CycleWitchcraftSpellPayload(event.getScrollDeltaY() > 0.0D ? 1 : -1));
        // Cancelling the event stops the same scroll from also changing the hotbar slot.
        event.setCanceled(true);
    }
}
