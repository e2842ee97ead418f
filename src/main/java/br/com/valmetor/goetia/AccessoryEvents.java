/*
 * Applies the effects of equipped accessories to server players through NeoForge events, and reads
 * both the equipment and the protection buffer through AccessoryData. Once per second, a tick
 * handler sets or clears an armor bonus, keeps fire resistance on blood drinkers who have the
 * sunward effect, and may feed the player automatically. The damage and experience handlers scale
 * or absorb those values as they pass through. On clone and on login, the persistent accessory
 * keys are carried over and sent to the client with AccessoryData.sync.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class AccessoryEvents {
    /**
     * Fixed modifier id, so the armor bonus is replaced each second instead of stacking, and it
     * can be removed by the same id.
     */
    private static final ResourceLocation PROTECTION_ARMOR = ResourceLocation.fromNamespaceAndPath("goetia", "necklace_protection");

    private AccessoryEvents() {}

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        // Runs on the server only, and only on every 20th tick; the other 19 ticks return early,
        // so every effect below refreshes at that rate.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 20 != 0) return;
        boolean protection = AccessoryData.has(player, AccessoryEffect.PROTECTION);
        AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
        if (armor != null) {
            if (protection) armor.addOrReplacePermanentModifier(new AttributeModifier(PROTECTION_ARMOR, 3.0, AttributeModifier.Operation.ADD_VALUE));
            else armor.removeModifier(PROTECTION_ARMOR);
        }
        if (AccessoryData.has(player, AccessoryEffect.SUNWARD) && BloodlineData.canDrinkBlood(player)) {
            player.clearFire();
            // Lasts 45 ticks and is renewed every 20, so it does not lapse between runs; the flags
            // make it ambient, with no particles and no icon.
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 45, 0, true, false, false));
        }
        if (AccessoryData.has(player, AccessoryEffect.HUNGER)) autoFeed(player);
    }

    private static void autoFeed(ServerPlayer player) {
        // Feeds only when the food level is 16 or lower.
        if (player.getFoodData().getFoodLevel() > 16) return;
        for (ItemStack stack : player.getInventory().items) {
            FoodProperties food = stack.get(DataComponents.FOOD);
            // Skips non-food and empty stacks, skips every stack for blood drinkers, and for
            // werewolves skips any food that isRawMeat rejects.
            if (food == null || stack.isEmpty() || BloodlineData.canDrinkBlood(player)
                    || (BloodlineData.isWerewolf(player) && !isRawMeat(stack))) continue;
            stack.shrink(1);
            // Eats the first matching stack with doubled values, so nutrition 4 gives 8, then
            // returns, so at most one item is eaten per run.
            player.getFoodData().eat(food.nutrition() * 2, food.saturation() * 2.0F);
            player.displayClientMessage(Component.literal("O Colar da Fome consumiu alimento do inventário.").withStyle(ChatFormatting.GOLD), true);
            return;
        }
    }

    private static boolean isRawMeat(ItemStack stack) {
        return stack.is(Items.BEEF) || stack.is(Items.PORKCHOP) || stack.is(Items.CHICKEN)
                || stack.is(Items.MUTTON) || stack.is(Items.RABBIT) || stack.is(Items.COD)
                || stack.is(Items.SALMON) || stack.is(Items.ROTTEN_FLESH);
    }

    @SubscribeEvent
    public static void absorbDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !AccessoryData.has(player, AccessoryEffect.PROTECTION)) return;
        // Damage comes off the stored buffer first: a buffer of 5 against 8 damage leaves 3 damage
        // and a buffer of 0, and a buffer of 5 against 2 damage leaves 0 damage and a buffer of 3;
        // nothing here refills it.
        float buffer = AccessoryData.protectionRemaining(player);
        if (buffer <= 0.0F) return;
        float absorbed = Math.min(buffer, event.getAmount());
        event.setAmount(event.getAmount() - absorbed);
        AccessoryData.setProtectionRemaining(player, buffer - absorbed);
    }

    @SubscribeEvent
    public static void doubleMeleeDamage(LivingIncomingDamageEvent event) {
        // Counts only hits where the player is also the direct entity, so melee hits count but
        // projectiles the player fired do not.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player) || event.getSource().getDirectEntity() != player) return;
        if (AbilityData.isGluttonyExecutionHit(event.getEntity())) return;
        if (AccessoryData.has(player, AccessoryEffect.WRATH)) event.setAmount(event.getAmount() * 2.0F);
        // The multipliers stack: with both the wrath accessory and gluttony, the damage is 20
        // times the original.
        if (AbilityData.has(player, AbilityData.Skill.GLUTTONY)) event.setAmount(event.getAmount() * 10.0F);
    }

    @SubscribeEvent
    public static void doubleXp(PlayerXpEvent.XpChange event) {
        if (event.getEntity() instanceof ServerPlayer player && event.getAmount() > 0 && AccessoryData.has(player, AccessoryEffect.WISDOM)) {
            event.setAmount(event.getAmount() * 2);
        }
    }

    @SubscribeEvent
    public static void copyAccessories(PlayerEvent.Clone event) {
        if (!(event.getOriginal() instanceof ServerPlayer oldPlayer) || !(event.getEntity() instanceof ServerPlayer newPlayer)) return;
        for (AccessorySlot slot : AccessorySlot.values()) {
            // One key per slot, such as goetia_accessory_left_ring; a slot with no key on the old
            // player is left unset on the new one.
            String key = "goetia_accessory_" + slot.name().toLowerCase();
            if (oldPlayer.getPersistentData().contains(key)) newPlayer.getPersistentData().putString(key, oldPlayer.getPersistentData().getString(key));
        }
        if (oldPlayer.getPersistentData().contains("goetia_protection_remaining")) {
            newPlayer.getPersistentData().putFloat("goetia_protection_remaining", oldPlayer.getPersistentData().getFloat("goetia_protection_remaining"));
        }
        // Sends the copied state to the new player's client.
        AccessoryData.sync(newPlayer);
    }

    @SubscribeEvent
    public static void syncLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) AccessoryData.sync(player);
    }
}
