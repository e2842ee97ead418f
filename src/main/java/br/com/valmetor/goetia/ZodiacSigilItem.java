/*
 * A one-per-stack item tied at construction to a single zodiac sign, which the player uses to bind
 * that sign to themselves. On the server, use reads the player's current sign from ZodiacData and
 * calls bind only when the player has none. It then reports one of three outcomes in the action
 * bar: newly bound, already bound to this sign, or bound elsewhere. The item's name and tooltip
 * come from the sign's display name and blessing, and it always shows the enchantment glint.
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

public final class ZodiacSigilItem extends Item {
    /**
     * Each instance carries one sign, which supplies the displayed text and the value passed to
     * bind.
     */
    private final ZodiacSign sign;
    public ZodiacSigilItem(ZodiacSign sign) { super(new Properties().stacksTo(1)); this.sign = sign; }
    @Override public Component getName(ItemStack stack) { return Component.literal("Sigilo Zodiacal de " + sign.displayName()).withStyle(ChatFormatting.LIGHT_PURPLE); }
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // On the client the item returns success without touching ZodiacData, so the hand swing
        // still plays while binding stays in the server branch.
        if (level.isClientSide) return InteractionResultHolder.success(stack);
        if (player instanceof ServerPlayer serverPlayer) {
            ZodiacSign current = ZodiacData.get(serverPlayer);
            // The bind call is short-circuited unless the player has no sign yet, and the success
            // message appears only when bind returns true.
            if (current == null && ZodiacData.bind(serverPlayer, sign)) {
                // The true argument sends the message to the action bar rather than chat; the
                // other two branches do the same.
                serverPlayer.displayClientMessage(Component.literal("Pacto astral firmado com " + sign.displayName() + ". Sua b\u00ean\u00e7\u00e3o surge nas noites desta constela\u00e7\u00e3o.").withStyle(ChatFormatting.GOLD), true);
            } else if (current == sign) {
                serverPlayer.displayClientMessage(Component.literal("Voc\u00ea j\u00e1 est\u00e1 vinculado a " + sign.displayName() + ".").withStyle(ChatFormatting.AQUA), true);
            } else {
                serverPlayer.displayClientMessage(Component.literal("Seu c\u00e9u j\u00e1 pertence a " + current.displayName() + ".").withStyle(ChatFormatting.RED), true);
            }
            return InteractionResultHolder.success(stack);
        }
        // Reached only on the server when the player is not a ServerPlayer.
        return InteractionResultHolder.pass(stack);
    }
    @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Constela\u00e7\u00e3o: " + sign.displayName()).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("B\u00ean\u00e7\u00e3o: " + sign.blessing()).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Use para firmar seu pacto astral permanente.").withStyle(ChatFormatting.GRAY));
    }
    /**
     * Forces the enchantment glint on every stack regardless of its data.
     */
    @Override public boolean isFoil(ItemStack stack) { return true; }
}
