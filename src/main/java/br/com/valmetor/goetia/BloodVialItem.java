/*
 * Drinkable blood item that stacks to 16 and restores a fixed amount of hunger, but only to
 * lineages that BloodlineData.canDrinkBlood accepts. On the server, use either refuses with a grey
 * action-bar message or feeds the player and consumes one vial outside creative mode. The client
 * always reports success, so the hand animation plays. The tooltip states the restriction and the
 * hunger restored.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class BloodVialItem extends Item {
    /**
     * Hunger points restored per drink; it also picks the saturation tier in use and the amount
     * the tooltip shows.
     */
    private final int foodPoints;
    /**
     * Inserted as-is into the message shown after drinking.
     */
    private final String source;

    public BloodVialItem(int foodPoints, String source) {
        super(new Properties().stacksTo(16));
        this.foodPoints = foodPoints;
        this.source = source;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && !BloodlineData.canDrinkBlood(player)) {
            // The refusal is decided and shown only on the server: the client cannot read the lineage.
            player.displayClientMessage(Component.literal("Apenas Vampiros e Híbridos conseguem beber sangue.")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(stack);
        }

        if (!level.isClientSide) {
            // Three or more points give a saturation modifier of 0.35 and fewer give 0.08; e.g.
            // foodPoints 3 calls eat(3, 0.35F) and foodPoints 1 calls eat(1, 0.08F).
            player.getFoodData().eat(foodPoints, foodPoints >= 3 ? 0.35F : 0.08F);
            if (!player.isCreative()) {
                stack.shrink(1);
            }
            player.displayClientMessage(Component.literal("Você bebe sangue de " + source + ".")
                    .withStyle(ChatFormatting.DARK_RED), true);
        }
        // sidedSuccess yields SUCCESS on the client and CONSUME on the server, so both sides agree
        // that the use went through.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Somente Vampiros e Híbridos.").withStyle(ChatFormatting.DARK_RED));
        // Only exactly 3 points is shown as "1½"; any other value is shown as "½", which is right
        // for 1 point, at half a drumstick per point.
        tooltip.add(Component.literal("Recupera " + (foodPoints == 3 ? "1½" : "½") + " coxinha de fome.")
                .withStyle(ChatFormatting.GRAY));
    }
}
