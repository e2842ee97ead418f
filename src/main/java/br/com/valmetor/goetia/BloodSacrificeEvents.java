/*
 * Turns a diamond into a blood diamond when a player right-clicks it in the main hand while
 * holding the sacrificial knife in the offhand. The single handler first checks both hands. On the
 * server it then cancels the normal use and checks health before mana, so ManaData.spend is never
 * reached when the player lacks health. Outside creative mode it takes the diamond, the health and
 * one point of knife durability. It then hands over the result and plays particles, a sound and a
 * message.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "goetia")
public final class BloodSacrificeEvents {
    /**
     * Passed to ManaData.spend; the refusal and success texts spell out 50, so change them
     * together with this value.
     */
    private static final int MANA_COST = 50;
    /**
     * Health points, not hearts: 40 points is the 20 hearts quoted in the messages, at 2 points
     * per heart.
     */
    private static final float HEALTH_COST = 40F;

    private BloodSacrificeEvents() {}

    @SubscribeEvent
    public static void createBloodDiamond(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != InteractionHand.MAIN_HAND || !event.getItemStack().is(Items.DIAMOND)) {
            return;
        }
        if (!event.getEntity().getOffhandItem().is(ModItems.SACRIFICIAL_KNIFE.get())) {
            return;
        }

        // On the client the handler stops here, so the cancellation and every cost below happen
        // only on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The event is cancelled before the cost checks, so a refused attempt still consumes the
        // click instead of falling through to the item's own use.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);

        // The player needs strictly more than 40 health; at exactly 40 the attempt is refused,
        // because the hurt below would bring them to 0.
        if (!player.isCreative() && player.getHealth() <= HEALTH_COST) {
            message(player, "Sangue insuficiente: você precisa sobreviver ao custo de 20 corações.",
                    ChatFormatting.RED);
            return;
        }
        if (!player.isCreative() && !ManaData.spend(player, MANA_COST)) {
            message(player, "Mana insuficiente: o Diamante de Sangue exige 50 de mana.", ChatFormatting.RED);
            return;
        }

        ItemStack diamond = event.getItemStack();
        if (!player.isCreative()) {
            diamond.shrink(1);
            player.hurt(player.damageSources().generic(), HEALTH_COST);
            // Wears the knife by one durability point, which can break it.
            player.getOffhandItem().hurtAndBreak(1, player, EquipmentSlot.OFFHAND);
        }

        ItemStack result = new ItemStack(ModItems.BLOOD_DIAMOND.get());
        // add returns false when the stack does not fit, and the diamond is then dropped at the
        // player's position instead of being lost.
        if (!player.getInventory().add(result)) {
            player.drop(result, false);
        }

        ServerLevel level = player.serverLevel();
        level.sendParticles(ParticleTypes.DAMAGE_INDICATOR,
                player.getX(), player.getY() + 1.0D, player.getZ(), 18, 0.35D, 0.60D, 0.35D, 0.04D);
        level.sendParticles(ParticleTypes.ENCHANT,
                player.getX(), player.getY() + 0.9D, player.getZ(), 12, 0.30D, 0.40D, 0.30D, 0.20D);
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.PLAYERS, 1.0F, 0.70F);
        player.swing(InteractionHand.MAIN_HAND, true);
        message(player, player.isCreative() ? "✦ Diamante de Sangue manifestado."
                : "✦ Diamante de Sangue criado: -1 Diamante, -50 mana e -20 corações.",
                ChatFormatting.DARK_RED);
    }

    private static void message(ServerPlayer player, String message, ChatFormatting color) {
        // Passing true shows the text on the action bar rather than in the chat log.
        player.displayClientMessage(Component.literal(message).withStyle(color), true);
    }
}
