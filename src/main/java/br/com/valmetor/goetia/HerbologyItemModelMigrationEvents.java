/*
 * On each player login on the server, sets the custom model data of plant items in the main
 * inventory, armour and offhand slots from their species' position in SPRITE_ORDER.
 */
package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "goetia")
public final class HerbologyItemModelMigrationEvents {
    private HerbologyItemModelMigrationEvents() {
    }

    @SubscribeEvent
    public static void migrate(PlayerEvent.PlayerLoggedInEvent event) {
        // Client-side players are skipped, and ensureSpriteModel leaves non-plant items and
        // unlisted species unchanged.
        if (event.getEntity() instanceof ServerPlayer player) {
            for (ItemStack stack : player.getInventory().items) {
                HerbologySeedData.ensureSpriteModel(stack);
            }
            for (ItemStack stack : player.getInventory().armor) {
                HerbologySeedData.ensureSpriteModel(stack);
            }
            for (ItemStack stack : player.getInventory().offhand) {
                HerbologySeedData.ensureSpriteModel(stack);
            }
        }
    }
}
