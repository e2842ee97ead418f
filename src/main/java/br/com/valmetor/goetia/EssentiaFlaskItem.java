/*
 * A flask item tied to one aspect, stacking to 16, whose name and tooltip are built as literal
 * text from that aspect's display name and color.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class EssentiaFlaskItem extends Item {
    private final EssentiaAspect aspect;

    public EssentiaFlaskItem(EssentiaAspect aspect) {
        super(new Item.Properties().stacksTo(16));
        this.aspect = aspect;
    }

    public EssentiaAspect aspect() {
        return aspect;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.literal("Frasco de " + aspect.displayName());
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        // The first tooltip line names the aspect in its color, and the second is a fixed dark
        // purple line.
        tooltip.add(Component.literal("Essentia: " + aspect.displayName()).withStyle(aspect.color()));
        tooltip.add(Component.literal("Componente para futuros feitiços e rituais.").withStyle(ChatFormatting.DARK_PURPLE));
    }
}
