/*
 * Carries out the active bloodline power and werewolf form cycling for a server player. cast
 * checks the lineage, then the cooldown, then mana, in that order, so a power on cooldown spends
 * no mana. It then sends the player to one power routine, which applies effects and returns its
 * cooldown in ticks, and stores that cooldown as an absolute game time in persistent data.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.Vec3;

public final class BloodlinePowers {
    private static final int MANA_COST = 20;
    /**
     * Holds the game tick when the power becomes usable again. A missing key reads as 0, so the
     * power is ready.
     */
    private static final String COOLDOWN_KEY = "goetia_bloodline_power_until";

    private BloodlinePowers() {}

    public static void cast(ServerPlayer player) {
        BloodlineData.Lineage lineage = BloodlineData.lineage(player);
        int level = BloodlineData.level(player);
        if (lineage == BloodlineData.Lineage.NORMAL || level == 0) {
            player.displayClientMessage(Component.literal("Você ainda não possui uma linhagem sobrenatural.").withStyle(ChatFormatting.GRAY), true);
            return;
        }

        long now = player.level().getGameTime();
        long availableAt = player.getPersistentData().getLong(COOLDOWN_KEY);
        if (now < availableAt) {
            // Rounds up to whole seconds: 30 ticks left gives 1.5, which shows as 2s.
            int seconds = (int) Math.ceil((availableAt - now) / 20.0);
            player.displayClientMessage(Component.literal("Poder de linhagem recarregando: " + seconds + "s.").withStyle(ChatFormatting.RED), true);
            return;
        }
        // Creative players skip the mana cost.
        if (!player.isCreative() && !ManaData.spend(player, MANA_COST)) {
            player.displayClientMessage(Component.literal("Você precisa de " + MANA_COST + " de mana para usar este poder.").withStyle(ChatFormatting.RED), true);
            return;
        }

        // Each power returns its cooldown in ticks.
        int cooldown;
        switch (lineage) {
            case VAMPIRE -> cooldown = mistOfTheNight(player, level);
            case WEREWOLF -> cooldown = hunterLeap(player, level);
            case HYBRID -> cooldown = eclipsePulse(player, level);
            // Pact lineages cast at a tenth of their level, never below 1: level 25 casts as 2.
            case VAMPIRE_PACT -> cooldown = mistOfTheNight(player, Math.max(1, level / 10), true);
            case WEREWOLF_PACT -> cooldown = hunterLeap(player, Math.max(1, level / 10), true);
            default -> {
                return;
            }
        }
        // Stored as a game-time deadline, so the cooldown keeps counting while the player is
        // offline.
        player.getPersistentData().putLong(COOLDOWN_KEY, now + cooldown);
    }

    public static void cycleForm(ServerPlayer player) {
        if (!BloodlineData.isWerewolf(player)) {
            player.displayClientMessage(Component.literal("Apenas Lobisomens e Híbridos possuem formas lupinas.").withStyle(ChatFormatting.GRAY), true);
            return;
        }
        BloodlineData.WerewolfForm next = BloodlineData.form(player).next();
        BloodlineData.setForm(player, next);
        player.displayClientMessage(Component.literal("Forma selecionada: " + next.displayName()).withStyle(ChatFormatting.DARK_RED), true);
        // Pitch rises by 0.08 per form ordinal, so each form sounds a little higher.
        player.playSound(SoundEvents.WOLF_HOWL, 0.7F, 0.8F + next.ordinal() * 0.08F);
    }

    private static int mistOfTheNight(ServerPlayer player, int level) { return mistOfTheNight(player, level, false); }

    private static int mistOfTheNight(ServerPlayer player, int level, boolean pact) {
        // Level 5 gives 150 ticks of mist, and a pact at effective level 2 gives 24.
        int duration = pact ? 20 + level * 2 : 100 + level * 10;
        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, duration, 0, false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, duration, pact ? 0 : Math.min(2, level / 4), false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, pact ? 20 : 60 + level * 5, 0, false, false, true));
        player.serverLevel().sendParticles(ParticleTypes.SMOKE, player.getX(), player.getY() + 1.0, player.getZ(), pact ? 8 : 35, 0.45, 0.70, 0.45, 0.02);
        player.playSound(SoundEvents.PHANTOM_FLAP, 0.9F, 0.65F);
        player.displayClientMessage(Component.literal(pact ? "Névoa Carmesim de Pacto ativada. -20 mana" : "Névoa Carmesim ativada. -20 mana").withStyle(ChatFormatting.DARK_RED), true);
        // Pact cooldown is double: 800 ticks against 400.
        return pact ? 800 : 400;
    }

    private static int hunterLeap(ServerPlayer player, int level) { return hunterLeap(player, level, false); }

    private static int hunterLeap(ServerPlayer player, int level, boolean pact) {
        Vec3 look = player.getLookAngle().normalize();
        // Level 5 gives horizontal force 1.25 + 0.40 = 1.65 along the look direction.
        double force = pact ? 0.35 + level * 0.02 : 1.25 + level * 0.08;
        player.push(look.x * force, pact ? 0.18 : 0.58 + level * 0.02, look.z * force);
        // Marks the player so the server sends the new velocity to their client.
        player.hurtMarked = true;
        if (!pact) {
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 100 + level * 8, Math.min(2, level / 4), false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 60, 0, false, false, true));
        }
        player.serverLevel().sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.15, player.getZ(), pact ? 8 : 30, 0.45, 0.12, 0.45, 0.06);
        player.playSound(SoundEvents.WOLF_HOWL, 1.0F, 0.8F);
        player.displayClientMessage(Component.literal(pact ? "Salto de Pacto ativado. -20 mana" : "Salto do Caçador ativado. -20 mana").withStyle(ChatFormatting.DARK_RED), true);
        return pact ? 480 : 240;
    }

    private static int eclipsePulse(ServerPlayer player, int level) {
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 2 * 60, Math.min(2, level / 5), false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, 0, false, false, true));
        // Hits only Monster mobs within 5 blocks of the player's bounding box.
        for (Mob mob : player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(5), candidate -> candidate instanceof Monster)) {
            Vec3 push = mob.position().subtract(player.position());
            // A mob standing on the player's position would give a zero vector that can't be
            // normalized, so a small fixed direction is used.
            if (push.lengthSqr() < 0.01) push = new Vec3(0.1, 0, 0.1);
            // Push strength grows 0.04 per level: level 10 gives 1.1.
            push = push.normalize().scale(0.7 + level * 0.04);
            mob.push(push.x, 0.35, push.z);
            mob.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40 + level * 3, 0));
        }
        player.serverLevel().sendParticles(ParticleTypes.SOUL_FIRE_FLAME, player.getX(), player.getY() + 1.0, player.getZ(), 45, 1.2, 0.8, 1.2, 0.01);
        player.playSound(SoundEvents.EVOKER_CAST_SPELL, 0.8F, 0.6F);
        player.displayClientMessage(Component.literal("Pulso do Eclipse ativado. -20 mana").withStyle(ChatFormatting.DARK_PURPLE), true);
        return 300;
    }
}
