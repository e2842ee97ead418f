/*
 * Adds two effects to tools inscribed by The Fool spellbook. An inscribed pickaxe breaking an ore
 * spreads through the connected blocks of the same kind, paying mana per block. An inscribed sword
 * in a direct melee hit pays 10 mana, cuts the damage to 1, and strips a player victim's food
 * while fully repairing their gear. Both handlers run only server side, and creative players pay
 * no mana.
 */
package br.com.valmetor.goetia;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "goetia")
public final class FoolMagicEvents {
    /**
     * Per-player flag held while a vein is being broken, so veinMine does not start a second
     * spread for the same player.
     */
    private static final String VEIN_KEY = "goetia_fool_breaking_vein";

    private FoolMagicEvents() {
    }

    @SubscribeEvent
    public static void veinMine(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        ItemStack tool = player.getMainHandItem();
        if (player.level().isClientSide || player.getPersistentData().getBoolean(VEIN_KEY)
                || !(tool.getItem() instanceof PickaxeItem) || !TheFoolSpellbookItem.isInscribed(tool)
                || !isOre(event.getState()) || !(player.level() instanceof ServerLevel level)) {
            return;
        }

        // The flag is removed in finally, so an exception or the early mana return cannot leave
        // the player locked out of vein mining.
        player.getPersistentData().putBoolean(VEIN_KEY, true);
        try {
            BlockPos origin = event.getPos();
            BlockState target = event.getState();
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();
            Set<BlockPos> visited = new HashSet<>();
            queue.add(origin);

            int broken = 0;
            // Breadth-first spread, capped at 128 blocks broken beyond the origin.
            while (!queue.isEmpty() && broken < 128) {
                BlockPos next = queue.removeFirst();
                // Compares block type, not full state, so variants of the same block count as one
                // vein.
                if (!visited.add(next) || !level.getBlockState(next).is(target.getBlock())) {
                    continue;
                }

                // Only matching blocks queue their six face neighbours, so the spread stays inside
                // connected ore.
                for (BlockPos neighbor : new BlockPos[]{next.north(), next.south(), next.east(), next.west(), next.above(), next.below()}) {
                    if (!visited.contains(neighbor)) {
                        queue.addLast(neighbor);
                    }
                }

                // The origin is already being broken by the event itself, so it is skipped after
                // its neighbours are queued.
                if (next.equals(origin)) {
                    continue;
                }

                // Each extra block costs 1 mana. On the first failed spend the spread stops, and
                // blocks already broken stay broken. For example, 5 mana on a 10-block vein breaks
                // 5 extra blocks.
                if (!player.isCreative() && !ManaData.spend(player, 1)) {
                    player.displayClientMessage(Component.literal("O Tolo parou: sem mana para continuar a veia.")
                            .withStyle(ChatFormatting.RED), true);
                    return;
                }

                level.destroyBlock(next, true, player);
                broken++;
            }
        } finally {
            player.getPersistentData().remove(VEIN_KEY);
        }
    }

    @SubscribeEvent
    public static void foolSword(LivingIncomingDamageEvent event) {
        // The direct-entity check limits this to hand-to-hand hits by a server player, not
        // projectiles they fired.
        if (event.getEntity().level().isClientSide
                || !(event.getSource().getEntity() instanceof ServerPlayer attacker)
                || event.getSource().getDirectEntity() != attacker) {
            return;
        }

        ItemStack sword = attacker.getMainHandItem();
        if (!(sword.getItem() instanceof SwordItem) || !TheFoolSpellbookItem.isInscribed(sword)) {
            return;
        }

        // Without 10 mana the whole hit is cancelled, not just the special effect.
        if (!attacker.isCreative() && !ManaData.spend(attacker, 10)) {
            event.setCanceled(true);
            attacker.displayClientMessage(Component.literal("O Tolo precisa de 10 de mana.")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        // Any damage the hit would deal becomes exactly 1.
        event.setAmount(1.0F);
        if (event.getEntity() instanceof Player victim) {
            FoodData hunger = victim.getFoodData();
            hunger.setFoodLevel(0);
            hunger.setSaturation(0.0F);
            // Main inventory, offhand and armor are all restored to full durability.
            for (ItemStack stack : victim.getInventory().items) {
                repair(stack);
            }
            for (ItemStack stack : victim.getInventory().offhand) {
                repair(stack);
            }
            for (ItemStack stack : victim.getArmorSlots()) {
                repair(stack);
            }
        }
    }

    private static boolean isOre(BlockState state) {
        // This is a substring test on the registry path only, ignoring the namespace. Any block
        // whose id path contains "ore", such as iron_ore, qualifies.
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().contains("ore");
    }

    private static void repair(ItemStack stack) {
        if (stack.isDamageableItem()) {
            stack.setDamageValue(0);
        }
    }
}
