/*
 * Defines a parchment item that stacks to 16 and whose only behaviour is a two-line tooltip
 * telling the player to combine it with an essentia flask at the workbench to obtain an element
 * parchment.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class ArcaneParchmentItem extends Item {
    public ArcaneParchmentItem() { super(new Properties().stacksTo(16)); }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Junte a um Frasco de Essentia na bancada.").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.literal("Transforma-se em um Pergaminho de Elemento.").withStyle(ChatFormatting.GRAY));
    }
}
