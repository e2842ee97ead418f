/*
 * Defines a single-stack item bound to one AccessoryEffect: its description becomes a purple
 * tooltip line, and a server-side use hands the item, with its hand, to AccessoryData.equip.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A necklace or ring. Using it equips it in its accessory slot through AccessoryData.
 */
public final class AccessoryItem extends Item {
    /**
     * Fixed when the item is registered; other code reads it through effect(), and the tooltip
     * shows its description.
     */
    private final AccessoryEffect effect;

    public AccessoryItem(AccessoryEffect effect) {
        super(new Properties().stacksTo(1));
        this.effect = effect;
    }

    public AccessoryEffect effect() {
        return effect;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal(effect.description()).withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server equips; the client just reports success.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            AccessoryData.equip(serverPlayer, hand, this);
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server, so only the client
        // plays the hand swing; the held stack is returned as it stands.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
