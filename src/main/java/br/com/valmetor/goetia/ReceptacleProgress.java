/*
 * Tracks a player's bond with a spirit through persistent-data counters. Once the thresholds are
 * met, it fuses the spirit into the first eligible item in the main inventory. Fusion uses up one
 * matching sigil and writes the receptacle tags into the item. ReceptacleAttributes and the
 * tooltip later read those tags. The fused flag ends all further progress checks for that spirit.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.component.CustomData;

public final class ReceptacleProgress {
    private ReceptacleProgress() {
    }

    /**
     * Unlike ReceptacleAttributes.isReceptacle, this checks the item's class, i.e. whether it can
     * become a receptacle, not whether it already is one.
     */
    public static boolean isReceptacle(ItemStack stack) {
        return stack.getItem() instanceof SwordItem || stack.getItem() instanceof DiggerItem || stack.getItem() instanceof ArmorItem;
    }

    public static void updateAndFuse(Player player, Spirits.Spirit spirit) {
        var prefix = "goetia_progress_" + spirit.id() + "_";
        if (player.getPersistentData().getBoolean("goetia_fused_" + spirit.id())) {
            return;
        }

        // Missing keys read as 0. For example, dayTime 96000 is day 4; with start_day 1 that gives
        // 3 days, which passes. The clamp keeps a start day in the future from producing a
        // negative count.
        var days = Math.max(0L, player.level().getDayTime() / 24000L - player.getPersistentData().getLong(prefix + "start_day"));
        var kills = player.getPersistentData().getInt(prefix + "kills");
        var hits = player.getPersistentData().getInt(prefix + "hits");
        if (days < 3 || kills < 100 || hits < 100) {
            return;
        }

        // Only the main inventory list is scanned, so worn armor is not considered. The loop stops
        // after fusing one item.
        for (var stack : player.getInventory().items) {
            if (isReceptacle(stack) && !ReceptacleAttributes.isReceptacle(stack)) {
                fuse(player, spirit, stack);
                return;
            }
        }
    }

    private static void fuse(Player player, Spirits.Spirit spirit, ItemStack stack) {
        // At most one sigil is consumed. Fusion goes ahead whether or not a matching sigil is
        // found.
        for (var sigilStack : player.getInventory().items) {
            if (sigilStack.is(ModItems.SIGILS.get(spirit.id()).get())) {
                sigilStack.shrink(1);
                break;
            }
        }

        stack.set(DataComponents.CUSTOM_NAME, Component.literal("Receptáculo de " + spirit.displayName()).withStyle(ChatFormatting.LIGHT_PURPLE));
        // These keys are the ones ReceptacleAttributes and ReceptacleTooltipEvents read. The
        // spirit key is the one that marks the item as a receptacle.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putString("goetia_receptacle_spirit", spirit.id());
            tag.putString("goetia_receptacle_owner", player.getUUID().toString());
            tag.putString("goetia_receptacle_power", spirit.activeSkill());
            tag.putInt("goetia_receptacle_mana", spirit.activeMana());
        });
        player.getPersistentData().putBoolean("goetia_active_" + spirit.id(), false);
        // Setting the fused flag makes every later updateAndFuse call for this spirit return at
        // once.
        player.getPersistentData().putBoolean("goetia_fused_" + spirit.id(), true);
        player.displayClientMessage(Component.literal("Compatibilidade 100%: " + spirit.displayName() + " fundiu-se ao receptáculo.").withStyle(ChatFormatting.LIGHT_PURPLE), false);
    }
}
