/*
 * Manages a new player's fragile start. On first login, the player is flagged, their stats are
 * cleared, and they receive the Destiny card. On every login, and every 40 ticks until the card
 * has been used, the max-health penalty from DestinyItem is applied again.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class DestinyEvents {
    private DestinyEvents() {
    }

    @SubscribeEvent
    public static void firstLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The flag is set before the card is given, so each player receives the card once even
        // across later logins.
        if (!player.getPersistentData().getBoolean(DestinyItem.INITIALIZED)) {
            player.getPersistentData().putBoolean(DestinyItem.INITIALIZED, true);
            RpgStatsData.clearStats(player);
            ItemStack card = new ItemStack(ModItems.DESTINY.get());
            // If the inventory has no room, the card is dropped at the player's position instead
            // of being lost.
            if (!player.getInventory().add(card)) {
                player.drop(card, false);
            }
            player.displayClientMessage(
                    Component.literal("Você recebeu a carta Destino. Use-a para revelar sua origem.")
                            .withStyle(ChatFormatting.LIGHT_PURPLE),
                    false);
        }

        // This runs on every login. Once the card is used, applyFragileLimit removes the modifier
        // instead of adding it.
        DestinyItem.applyFragileLimit(player);
        if (!player.getPersistentData().getBoolean(DestinyItem.USED)) {
            // An unused card caps health at 2 (one heart). The min keeps the value within a max
            // health lower than 2.
            player.setHealth(Math.min(2.0F, player.getMaxHealth()));
        }
    }

    @SubscribeEvent
    public static void maintainFragileStart(PlayerTickEvent.Post event) {
        // Reapplying every 40 ticks restores the penalty if something has removed it, and it stops
        // once USED is set.
        if (event.getEntity() instanceof ServerPlayer player
                && player.tickCount % 40 == 0
                && !player.getPersistentData().getBoolean(DestinyItem.USED)) {
            DestinyItem.applyFragileLimit(player);
        }
    }
}
