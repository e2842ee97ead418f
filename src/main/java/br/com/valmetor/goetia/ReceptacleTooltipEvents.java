/*
 * Adds client-side tooltip lines to any item carrying a receptacle spirit tag: the stored power
 * name, its mana cost, and, for metal equipment, the attribute multiplier note.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class ReceptacleTooltipEvents {
    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        var tag = event.getItemStack().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!tag.contains("goetia_receptacle_spirit")) {
            return;
        }

        // The power and mana values come from the tags written at fusion time. Absent keys would
        // show as an empty string and 0.
        event.getToolTip().add(Component.literal("Poder ao pressionar R: " + tag.getString("goetia_receptacle_power")).withStyle(ChatFormatting.AQUA));
        event.getToolTip().add(Component.literal("Custo de mana: " + tag.getInt("goetia_receptacle_mana")).withStyle(ChatFormatting.DARK_PURPLE));
        if (ReceptacleAttributes.isMetalEquipment(event.getItemStack())) {
            // "5x" counts the original plus the added modifier of four times its amount. For an
            // additive +6 that gives 6 + 24 = 30.
            event.getToolTip().add(Component.literal("Atributos originais: 5x").withStyle(ChatFormatting.GOLD));
        }
    }
}
