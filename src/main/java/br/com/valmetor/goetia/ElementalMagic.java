/*
 * Casts an elemental projectile for a server player holding an awakened Tears wand in one hand and
 * an elemental scroll in the other, either way round. Non-creative casts first spend 5 mana from
 * the wand, and a refused spend stops the cast. On success a projectile with the scroll's aspect
 * is spawned, visuals and sound play, and the scroll loses a charge.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

public final class ElementalMagic {
    private static final int MANA_COST = 5;

    private ElementalMagic() {
    }

    public static void cast(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        final ItemStack scroll;
        final ItemStack wand;
        // Either hand may hold the wand, as long as the other holds the scroll.
        if (TearsWandItem.isAwakened(main) && off.getItem() instanceof ElementalScrollItem) {
            wand = main;
            scroll = off;
        } else if (TearsWandItem.isAwakened(off) && main.getItem() instanceof ElementalScrollItem) {
            wand = off;
            scroll = main;
        } else {
            player.displayClientMessage(Component.literal("Segure a Varinha de Lágrimas desperta e um Pergaminho de Elemento, um em cada mão.").withStyle(ChatFormatting.GRAY), true);
            return;
        }
        if (!(scroll.getItem() instanceof ElementalScrollItem elementalScroll)) return;
        // Because of the && order, spend is never called for creative players, so they cast
        // without mana.
        if (!player.isCreative() && !WandMana.spend(wand, MANA_COST)) {
            player.displayClientMessage(Component.literal("Você precisa de " + MANA_COST + " de mana armazenada na Varinha de Lágrimas para lançar esta magia.").withStyle(ChatFormatting.RED), true);
            return;
        }
        ElementalProjectileEntity projectile = new ElementalProjectileEntity(player.level(), player, elementalScroll.aspect());
        player.level().addFreshEntity(projectile);
        ArcaneVisuals.wandCast(player, elementalScroll.aspect());
        // The pitch varies between 0.85 and just under 1.10 on each cast.
        player.playSound(SoundEvents.BLAZE_SHOOT, 0.75F, 0.85F + player.getRandom().nextFloat() * 0.25F);
        // The charge is taken only after the projectile has been spawned, and never in creative.
        if (!player.isCreative()) ElementalScrollItem.consumeCharge(scroll);
    }
}
