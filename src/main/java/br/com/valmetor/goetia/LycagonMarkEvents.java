/*
 * Runs the Lycagon mark on the server. applyMark, called by the boss, gives the effect and an
 * action-bar notice. Each player tick while the effect lasts strips chest and leg armor and
 * refreshes Jump Boost, and marked players always land critical hits. A player killed by the boss
 * gets a pending flag in persistent data; the flag is copied onto the respawned player and turned
 * back into the mark at respawn.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class LycagonMarkEvents {
    /**
     * The duration is in ticks, so 12,000 is ten minutes.
     */
    public static final int DURATION = 12_000;

    /**
     * This persistent-data key carries the mark across death. The respawn step treats any positive
     * value as a flag.
     */
    private static final String PENDING_MARK = "goetia_lycagon_mark_pending";

    private LycagonMarkEvents() {
    }

    public static void applyMark(final Player player) {
        if (player.level().isClientSide) {
            return;
        }
        // The effect lasts DURATION ticks at amplifier 0.
        player.addEffect(new MobEffectInstance(ModEffects.LYCAGON_MARK, DURATION, 0));
        // Passing true shows the notice on the action bar instead of in chat.
        player.displayClientMessage(Component.literal("A Marca de Lycagon tomou seu corpo: sem peitoral e calças, mas com poder Vorpal.")
                .withStyle(ChatFormatting.DARK_AQUA), true);
    }

    @SubscribeEvent
    public static void enforceMark(final PlayerTickEvent.Post event) {
        final Player player = event.getEntity();
        if (player.level().isClientSide || !player.hasEffect(ModEffects.LYCAGON_MARK)) {
            return;
        }
        // Armor is stripped every tick, so anything equipped in these slots is taken off again at
        // once.
        removeArmor(player, EquipmentSlot.CHEST);
        removeArmor(player, EquipmentSlot.LEGS);
        // Jump Boost II lasts 25 ticks and is renewed every 10, so it never runs out while the
        // mark lasts.
        if (player.tickCount % 10 == 0) {
            player.addEffect(new MobEffectInstance(MobEffects.JUMP, 25, 1, true, false, false));
        }
    }

    private static void removeArmor(final Player player, final EquipmentSlot slot) {
        final ItemStack armor = player.getItemBySlot(slot);
        if (armor.isEmpty()) {
            return;
        }
        player.setItemSlot(slot, ItemStack.EMPTY);
        // Stripped armor goes back into the inventory. If the inventory is full, it is dropped
        // with no pickup delay so it can be picked up again right away.
        if (!player.getInventory().add(armor)) {
            final ItemEntity dropped = player.drop(armor, false);
            if (dropped != null) {
                dropped.setNoPickUpDelay();
            }
        }
    }

    @SubscribeEvent
    public static void vorpalCritical(final CriticalHitEvent event) {
        final Player player = event.getEntity();
        if (!player.hasEffect(ModEffects.LYCAGON_MARK)) {
            return;
        }
        // Every attack by a marked player becomes a critical hit, even if it would not normally be
        // one.
        event.setCriticalHit(true);
        // The multiplier is raised to at least 2.5, for example from 1.5 to 2.5, but a higher
        // value is kept.
        event.setDamageMultiplier(Math.max(2.5F, event.getDamageMultiplier()));
    }

    @SubscribeEvent
    public static void markOnDefeat(final LivingDeathEvent event) {
        // getEntity is the responsible entity, so kills by the boss itself count along with any
        // damage it is credited for.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getSource().getEntity() instanceof LycagonEntity)) {
            return;
        }
        player.getPersistentData().putInt(PENDING_MARK, DURATION);
    }

    @SubscribeEvent
    public static void copyPendingMark(final PlayerEvent.Clone event) {
        // Clones from returning out of the End are ignored; only deaths carry the flag.
        if (!event.isWasDeath()) {
            return;
        }
        final int duration = event.getOriginal().getPersistentData().getInt(PENDING_MARK);
        if (duration > 0) {
            event.getEntity().getPersistentData().putInt(PENDING_MARK, duration);
        }
    }

    @SubscribeEvent
    public static void restoreMarkAfterRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        final Player player = event.getEntity();
        final int duration = player.getPersistentData().getInt(PENDING_MARK);
        if (duration <= 0) {
            return;
        }
        // The key is removed before the mark is reapplied, so each death by the boss restores the
        // mark only once.
        player.getPersistentData().remove(PENDING_MARK);
        applyMark(player);
    }
}
