/*
 * Gives a player who enchants a plain or enchanted book a 1-in-100 chance of also receiving The
 * Fool spellbook, announced in chat. This runs server side only.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;

@EventBusSubscriber(modid = "goetia")
public final class FoolEnchantEvents {
    private FoolEnchantEvents() {
    }

    @SubscribeEvent
    public static void onBookEnchanted(PlayerEnchantItemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.level().isClientSide) {
            return;
        }

        ItemStack book = event.getEnchantedItem();
        if (!book.is(Items.BOOK) && !book.is(Items.ENCHANTED_BOOK)) {
            return;
        }

        // Returns unless the roll is exactly 0 out of 100, which makes a 1% chance per enchanted
        // book.
        if (player.getRandom().nextInt(100) != 0) {
            return;
        }

        ItemStack fool = new ItemStack(ModItems.THE_FOOL_SPELLBOOK.get());
        // If the inventory cannot take the book, it is dropped at the player instead.
        if (!player.getInventory().add(fool)) {
            player.drop(fool, false);
        }

        player.displayClientMessage(Component.literal("✦ O acaso sorri: O Livro do Tolo surgiu da Mesa de Encantamentos.")
                .withStyle(ChatFormatting.LIGHT_PURPLE), false);
    }
}
