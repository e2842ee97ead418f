/*
 * Gives bloodline players their passive powers and keeps their form, fury and appearance in step
 * on the server. Once per second, the player tick handler reads the lineage and level and routes
 * them to the vampire branch, the werewolf branch or both. Each branch re-applies short potion
 * effects and sets a scale modifier for the current werewolf form. The other handlers add fury
 * from combat, soften werewolf falls, carry the bloodline over to the cloned player, and send a
 * player's appearance to anyone who starts tracking them.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class BloodlineEvents {
    /**
     * Persistent flag holding the form state seen on the previous pass, so the transform message,
     * sound and particles fire only on the tick the form changes.
     */
    private static final String WOLF_TRANSFORMED_KEY = "goetia_werewolf_transformed";
    /**
     * Id of the single scale modifier, so it can be removed and replaced without stacking.
     */
    private static final ResourceLocation FORM_SCALE = ResourceLocation.fromNamespaceAndPath("goetia", "werewolf_form_scale");

    private BloodlineEvents() {}

    @SubscribeEvent
    public static void applyBloodlinePowers(PlayerTickEvent.Post event) {
        // Runs once per second on the server.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 20 != 0) return;
        BloodlineData.Lineage lineage = BloodlineData.lineage(player);
        int level = BloodlineData.level(player);
        // MAGE, NORMAL and level 0 get no passive powers, and passing HOMINID removes any leftover
        // form scale.
        if (lineage == BloodlineData.Lineage.NORMAL || lineage == BloodlineData.Lineage.MAGE || level == 0) {
            applyFormScale(player, BloodlineData.WerewolfForm.HOMINID);
            return;
        }

        boolean night = player.level().isNight();
        // Moon phase 0 is what this code counts as a full moon.
        boolean fullMoon = player.level().getMoonPhase() == 0;
        switch (lineage) {
            case VAMPIRE -> {
                applyVampire(player, level, night, false, false);
                // Vampire-only lineages also reset the scale, since applyWerewolf never runs for
                // them.
                applyFormScale(player, BloodlineData.WerewolfForm.HOMINID);
            }
            case WEREWOLF -> applyWerewolf(player, level, night, fullMoon, false, false);
            case HYBRID -> {
                applyVampire(player, level, night, true, false);
                applyWerewolf(player, level, night, fullMoon, true, false);
            }
            case VAMPIRE_PACT -> {
                applyVampire(player, level, night, false, true);
                applyFormScale(player, BloodlineData.WerewolfForm.HOMINID);
            }
            case WEREWOLF_PACT -> applyWerewolf(player, level, night, fullMoon, false, true);
            default -> {}
        }
    }

    private static void applyVampire(ServerPlayer player, int level, boolean night, boolean hybrid, boolean pact) {
        // Pact bloodlines act at a tenth of their level.
        int effectiveLevel = pact ? Math.max(1, level / 10) : level;
        if (night) {
            effect(player, MobEffects.NIGHT_VISION, 0);
            // Speed amplifier is (level-1)/4, clamped to 0..2: level 1 gives 0, level 5 gives 1,
            // and level 9 or higher gives 2.
            effect(player, MobEffects.MOVEMENT_SPEED, Math.min(2, Math.max(0, (effectiveLevel - 1) / 4)));
            if (effectiveLevel >= 3) {
                // Strength starts at level 3 with amplifier (level-2)/3, capped at 2 (level 8
                // gives 2), while hybrids and pacts stay at 0.
                effect(player, MobEffects.DAMAGE_BOOST, hybrid || pact ? 0 : Math.min(2, (effectiveLevel - 2) / 3));
            }
        } else if (player.level().canSeeSky(player.blockPosition())) {
            // A plain vampire in the Overworld without the SUNWARD accessory burns and gets
            // Weakness II and Hunger, and every other daytime case gets only Weakness I.
            if (!hybrid && player.level().dimension() == Level.OVERWORLD && !AccessoryData.has(player, AccessoryEffect.SUNWARD)) {
                // 40 ticks covers the 20-tick gap until the next pass, so the fire keeps going
                // while the player stays in the sun.
                player.setRemainingFireTicks(40);
                effect(player, MobEffects.WEAKNESS, 1);
                effect(player, MobEffects.HUNGER, 0);
            } else {
                effect(player, MobEffects.WEAKNESS, 0);
            }
        }
    }

    private static void applyWerewolf(ServerPlayer player, int level, boolean night, boolean fullMoon, boolean hybrid, boolean pact) {
        int effectiveLevel = pact ? Math.max(1, level / 10) : level;
        BloodlineData.WerewolfForm form = BloodlineData.form(player);
        boolean transformed = form != BloodlineData.WerewolfForm.HOMINID;
        boolean wasTransformed = player.getPersistentData().getBoolean(WOLF_TRANSFORMED_KEY);
        // Compares against the stored flag so the announcement happens once per change and not
        // every second.
        if (transformed != wasTransformed) {
            player.getPersistentData().putBoolean(WOLF_TRANSFORMED_KEY, transformed);
            player.displayClientMessage(Component.literal(transformed ? "A fera desperta dentro de você." : "Você retorna à forma Hominídea.")
                    .withStyle(transformed ? ChatFormatting.DARK_RED : ChatFormatting.GRAY), true);
            player.playSound(transformed ? SoundEvents.WOLF_HOWL : SoundEvents.WOLF_WHINE, 1F, transformed ? 0.75F : 1.2F);
            if (transformed) {
                // Bigger forms get denser bursts (CRINOS 48, HISPO 36, others 28), and the second
                // burst uses half that count.
                int count = form == BloodlineData.WerewolfForm.CRINOS ? 48 : form == BloodlineData.WerewolfForm.HISPO ? 36 : 28;
                player.serverLevel().sendParticles(ParticleTypes.LARGE_SMOKE, player.getX(), player.getY() + 1.0, player.getZ(), count, 0.55, 0.95, 0.55, 0.035);
                player.serverLevel().sendParticles(form == BloodlineData.WerewolfForm.CRINOS ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.END_ROD, player.getX(), player.getY() + 1.1, player.getZ(), count / 2, 0.45, 0.85, 0.45, 0.015);
            }
        }

        // Runs before the HOMINID return so a player going back to hominid form loses the scale
        // modifier.
        applyFormScale(player, form, pact);
        // Fury drains by 1 each second in every form, including hominid, and the client is synced
        // whenever it changes.
        int furyBefore = FuryData.get(player);
        if (furyBefore > 0) {
            FuryData.add(player, -1);
            GoetiaNetwork.syncFury(player);
        }
        if (form == BloodlineData.WerewolfForm.HOMINID) return;

        int fury = FuryData.get(player);
        // Fury 80+ gives tier 2, 45–79 gives tier 1, and lower gives 0.
        int furyTier = fury >= 80 ? 2 : fury >= 45 ? 1 : 0;
        int moonBonus = fullMoon ? 1 : 0;
        // Level 10 gives (10-1)/3 = 3, and level 1 gives 0.
        int levelStrength = Math.max(0, (effectiveLevel - 1) / 3);
        switch (form) {
            case GLABRO -> {
                effect(player, MobEffects.MOVEMENT_SPEED, pact ? 0 : Math.min(1, furyTier));
                effect(player, MobEffects.DAMAGE_BOOST, hybrid || pact ? 0 : Math.min(1, furyTier));
            }
            case CRINOS -> {
                // Example: level 10, fury 50, full moon, not hybrid gives 3+1+1+1 = 6, capped to
                // amplifier 4.
                effect(player, MobEffects.DAMAGE_BOOST, pact ? 0 : Math.min(4, levelStrength + 1 + furyTier + moonBonus - (hybrid ? 1 : 0)));
                effect(player, MobEffects.DAMAGE_RESISTANCE, hybrid || pact ? 0 : 1);
                effect(player, MobEffects.JUMP, pact ? 0 : 1);
            }
            case HISPO -> {
                effect(player, MobEffects.MOVEMENT_SPEED, pact ? 0 : Math.min(3, 1 + furyTier + moonBonus));
                // A hybrid with strength 0 and tier 0 gets -1 here, which effect() clamps to 0.
                effect(player, MobEffects.DAMAGE_BOOST, pact ? 0 : Math.min(3, levelStrength + furyTier - (hybrid ? 1 : 0)));
                effect(player, MobEffects.JUMP, pact ? 0 : 1);
            }
            case LUPINE -> {
                effect(player, MobEffects.MOVEMENT_SPEED, pact ? 0 : Math.min(4, 2 + furyTier + moonBonus));
                effect(player, MobEffects.JUMP, pact ? 0 : 2);
                effect(player, MobEffects.NIGHT_VISION, 0);
            }
            default -> {}
        }
        // Added after the form's own speed; since Minecraft keeps the stronger amplifier of a
        // repeated effect, this only raises speed.
        if (!pact && night && fullMoon && form != BloodlineData.WerewolfForm.LUPINE) effect(player, MobEffects.MOVEMENT_SPEED, Math.min(3, 1 + furyTier));
    }

    private static void applyFormScale(ServerPlayer player, BloodlineData.WerewolfForm form) { applyFormScale(player, form, false); }

    /**
     * Clears the old modifier first, so a zero scale (hominid or unknown form) leaves the
     * attribute with no form scale.
     */
    private static void applyFormScale(ServerPlayer player, BloodlineData.WerewolfForm form, boolean pact) {
        AttributeInstance attribute = player.getAttribute(Attributes.SCALE);
        if (attribute == null) return;
        attribute.removeModifier(FORM_SCALE);
        double scale = switch (form) {
            case GLABRO -> 0.12;
            case CRINOS -> 0.40;
            case HISPO -> 0.30;
            case LUPINE -> -0.15;
            default -> 0;
        };
        // Pacts keep a tenth of the size change: CRINOS goes from ×1.40 to ×1.04 of the total
        // scale.
        if (pact) scale *= 0.10;
        if (scale != 0) attribute.addOrReplacePermanentModifier(new AttributeModifier(FORM_SCALE, scale, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static void effect(ServerPlayer player, Holder<MobEffect> effect, int amplifier) {
        // 45 ticks outlasts the 20-tick refresh so effects never flicker, and they fade within
        // about two seconds once a condition stops. Each effect is ambient, shows no particles and
        // keeps its icon.
        player.addEffect(new MobEffectInstance(effect, 45, Math.max(0, amplifier), true, false, true));
    }

    @SubscribeEvent
    public static void buildFuryWhenHurt(LivingIncomingDamageEvent event) {
        // Each incoming hit from a Monster adds 7 fury to a werewolf player.
        if (event.getEntity() instanceof ServerPlayer player && event.getSource().getEntity() instanceof Monster && BloodlineData.isWerewolf(player)) {
            FuryData.add(player, 7);
            GoetiaNetwork.syncFury(player);
        }
    }

    @SubscribeEvent
    public static void buildFuryWhenHunting(LivingDeathEvent event) {
        // Killing a Monster adds 12 fury, which is more than a hit taken.
        if (event.getEntity() instanceof Monster && event.getSource().getEntity() instanceof ServerPlayer player && BloodlineData.isWerewolf(player)) {
            FuryData.add(player, 12);
            GoetiaNetwork.syncFury(player);
        }
    }

    @SubscribeEvent
    public static void softenWerewolfFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player && BloodlineData.isWerewolf(player)) {
            // Only transformed forms soften falls, to 35% of the distance: a 20-block fall counts
            // as 7.
            if (BloodlineData.form(player) != BloodlineData.WerewolfForm.HOMINID) event.setDistance(event.getDistance() * 0.35F);
        }
    }

    @SubscribeEvent
    public static void preserveBloodline(PlayerEvent.Clone event) {
        // The replacement is a new player object, so bloodline and fury are copied and fury is
        // re-synced to its client.
        if (event.getOriginal() instanceof ServerPlayer original && event.getEntity() instanceof ServerPlayer replacement) {
            BloodlineData.copy(original, replacement);
            FuryData.set(replacement, FuryData.get(original));
            GoetiaNetwork.syncFury(replacement);
        }
    }

    @SubscribeEvent
    public static void syncTrackedWerewolfAppearance(PlayerEvent.StartTracking event) {
        // Sends the target's bloodline look when the observer starts tracking them, so they render
        // in the right form.
        if (event.getEntity() instanceof ServerPlayer observer && event.getTarget() instanceof ServerPlayer target) {
            GoetiaNetwork.syncBloodlineAppearanceTo(observer, target);
        }
    }
}
