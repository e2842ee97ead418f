/*
 * Enforces lineage diets when a player right-clicks a food item or a blood vial, and makes player
 * kills drop blood vials. Vampire-type lineages may use only vials. Other werewolf-type lineages
 * may eat only the raw meats listed, and everyone else is unrestricted. A rejection cancels the
 * use on both sides, while the message and the werewolf hunger penalty are applied only on the
 * server. On death, a villager or animal killed by a server player drops one vial of the matching
 * blood.
 */
package br.com.valmetor.goetia;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "goetia")
public final class BloodlineDietEvents {
    /**
     * Raw meats, raw fish and rotten flesh; cooked items and any vial are absent, so a werewolf is
     * refused them.
     */
    private static final Set<Item> RAW_MEATS = Set.of(
            Items.BEEF, Items.PORKCHOP, Items.CHICKEN, Items.MUTTON, Items.RABBIT, Items.COD,
            Items.SALMON, Items.TROPICAL_FISH, Items.PUFFERFISH, Items.ROTTEN_FLESH
    );

    private BloodlineDietEvents() {
    }

    @SubscribeEvent
    public static void enforceDiet(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        // Items with no food component are ignored unless they are vials, so vials are checked
        // even without one.
        if (stack.get(DataComponents.FOOD) == null && !(stack.getItem() instanceof BloodVialItem)) {
            return;
        }
        // The vampire check comes first, so a HYBRID follows the vampire rule: vials are allowed,
        // and raw meat is refused before the werewolf check is reached.
        if (BloodlineData.canDrinkBlood(event.getEntity())) {
            if (!(stack.getItem() instanceof BloodVialItem)) {
                reject(event, "Vampiros não podem comer comida comum: apenas sangue.", false);
            }
            return;
        }
        if (BloodlineData.isWerewolf(event.getEntity()) && !RAW_MEATS.contains(stack.getItem())) {
            reject(event, "A carne não é crua. A fome da fera toma conta de você.", true);
        }
    }

    private static void reject(PlayerInteractEvent.RightClickItem event, String message, boolean emptyHunger) {
        // Cancelling on both sides keeps the client from starting to eat; the hunger change and
        // message happen only on the server.
        event.setCancellationResult(InteractionResult.FAIL);
        event.setCanceled(true);
        if (!event.getLevel().isClientSide) {
            if (emptyHunger) {
                // The werewolf penalty empties the hunger bar completely.
                event.getEntity().getFoodData().setFoodLevel(0);
            }
            event.getEntity().displayClientMessage(Component.literal(message).withStyle(ChatFormatting.DARK_RED), true);
        }
    }

    @SubscribeEvent
    public static void dropDrinkableBlood(LivingDeathEvent event) {
        // Only deaths whose source entity is a server player drop blood, so environmental deaths
        // and kills by mobs drop nothing.
        if (!(event.getSource().getEntity() instanceof ServerPlayer)) {
            return;
        }
        if (event.getEntity() instanceof Villager) {
            event.getEntity().spawnAtLocation(new ItemStack(ModItems.VILLAGER_BLOOD.get()));
        } else if (event.getEntity() instanceof Animal) {
            event.getEntity().spawnAtLocation(new ItemStack(ModItems.ANIMAL_BLOOD.get()));
        }
    }
}
