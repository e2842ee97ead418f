/*
 * Applies on-hit elemental effects for weapons whose custom data carries an infusion id, and shows
 * that infusion in item tooltips on the client. Both handlers go through aspectOf, which matches
 * the stack's goetia_elemental_infusion string against the ids of EssentiaAspect.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "goetia")
public final class ElementalInfusionEvents {
    private ElementalInfusionEvents() {
    }

    @SubscribeEvent
    public static void elementalHit(LivingIncomingDamageEvent event) {
        // Only server-side damage dealt directly by a player counts; projectile hits have a
        // different direct entity and are skipped, and only the main-hand item is checked.
        if (event.getEntity().level().isClientSide() || !(event.getSource().getEntity() instanceof ServerPlayer player) || event.getSource().getDirectEntity() != player) return;
        EssentiaAspect aspect = aspectOf(player.getMainHandItem());
        if (aspect == null || !((Object) event.getEntity() instanceof LivingEntity target)) return;
        // Durations are in ticks (80 is 4 s, 100 is 5 s), and amplifier 1 means Slowness II. The
        // knockback vector points from target to player, which pushes the target away from the
        // attacker. Aspects not listed have no effect.
        switch (aspect) {
            case FIRE, LAVA -> target.igniteForSeconds(4.0F);
            case WATER, RAIN, OCEAN -> target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 0));
            case EARTH, STONE, MUD -> target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 1));
            case AIR, STEAM, DUST -> target.knockback(0.75D, player.getX() - target.getX(), player.getZ() - target.getZ());
            case ENERGY, PRESSURE -> target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0));
            default -> {}
        }
    }

    /**
     * Registered only on the client side, where tooltips are built.
     */
    @EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
    public static final class Tooltip {
        @SubscribeEvent
        public static void show(ItemTooltipEvent event) {
            EssentiaAspect aspect = aspectOf(event.getItemStack());
            if (aspect != null) event.getToolTip().add(Component.literal("Infusão Elemental: " + aspect.displayName()).withStyle(aspect.color()));
        }
    }

    private static EssentiaAspect aspectOf(ItemStack stack) {
        // Reads a copy of the stack's custom data; a stored id that matches no EssentiaAspect id
        // makes the method return null.
        String id = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("goetia_elemental_infusion");
        for (EssentiaAspect aspect : EssentiaAspect.values()) if (aspect.id().equals(id)) return aspect;
        return null;
    }
}
