// Stand-in for Minecraft's DisplayInfo: how an advancement shows (icon, title, description, background, frame, flags).
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record DisplayInfo(ItemStack icon, Component title, Component description, ResourceLocation background,
                          AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
}
