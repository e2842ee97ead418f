/*
 * An item that stacks to 16 and builds its name and tooltip from the species data on the stack
 * through HerbologySeedData.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class BotanicalSampleItem extends Item {
    public BotanicalSampleItem() { super(new Properties().stacksTo(16)); }

    @Override public Component getName(ItemStack stack) {
        // The name is whatever nameComponent builds for this stack with the given prefix.
        return HerbologySeedData.nameComponent(stack, "Amostra Botânica: ");
    }

    @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The first tooltip line names the species with HerbologySeedData.displayName, read from
        // the stack.
        tooltip.add(Component.literal("Amostra rara de: " + HerbologySeedData.displayName(stack)).withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.literal("Use na Mesa de Pesquisa Botânica para revelar a espécie.").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.literal("Cada espécie possui sua própria semente e amostra.").withStyle(ChatFormatting.DARK_GRAY));
    }
}
