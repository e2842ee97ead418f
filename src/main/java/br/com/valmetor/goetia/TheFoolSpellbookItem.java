/*
 * A single-use book marks the tool held in the player's other hand. A pickaxe or sword gets a
 * boolean flag in its custom data, which isInscribed reads back, while a bow is swapped for a new
 * stack of the mod's own bow item. Only the server changes items and sends messages; the client
 * just reports the result.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public final class TheFoolSpellbookItem extends Item {
    /**
     * Custom-data key of the flag; a stack without it reads as not inscribed.
     */
    private static final String INSCRIBED = "goetia_fool_inscription";

    public TheFoolSpellbookItem() {
        super(new Properties().stacksTo(1).rarity(Rarity.EPIC));
    }

    public static boolean isInscribed(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getBoolean(INSCRIBED);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack book = player.getItemInHand(hand);
        // The target is always the hand opposite the one holding the book, whichever hand that is.
        ItemStack target = player.getItemInHand(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        // Any other item, including an empty hand, fails on both sides; only the server shows the
        // hint.
        if (!(target.getItem() instanceof PickaxeItem) && !(target.getItem() instanceof SwordItem) && !(target.getItem() instanceof BowItem)) {
            if (!level.isClientSide) player.displayClientMessage(Component.literal("Segure uma picareta, espada ou arco na outra mão para inscrevê-lo com O Tolo.")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(book);
        }
        if (!level.isClientSide) {
            if (target.getItem() instanceof BowItem) {
                // The old bow is replaced by a fresh stack, so anything stored on it, such as
                // damage or enchantments, does not carry over.
                player.setItemInHand(
                        hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND,
                        new ItemStack(ModItems.TOLO_BOW.get()));
            } else {
                // Writes the flag into the target stack's custom data; inscribing an already
                // marked tool writes it again and still uses up a book.
                CustomData.update(DataComponents.CUSTOM_DATA, target, tag -> tag.putBoolean(INSCRIBED, true));
            }
            // Creative players keep the book; everyone else uses it up in one go, as it stacks to
            // 1.
            if (!player.isCreative()) book.shrink(1);
            player.displayClientMessage(Component.literal("O Tolo foi gravado no item.").withStyle(ChatFormatting.LIGHT_PURPLE), true);
        }
        // Reports success on both sides, but only the server has changed any items.
        return InteractionResultHolder.sidedSuccess(book, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Use segurando a ferramenta na outra mão.").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Picareta: veia inteira • Espada: fome e reparo • Arco: flechas de mana.").withStyle(ChatFormatting.LIGHT_PURPLE));
    }
}
