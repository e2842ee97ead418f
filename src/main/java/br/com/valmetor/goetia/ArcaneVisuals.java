/*
 * Server-side spell effects: each static method spawns particles with ServerLevel.sendParticles
 * around a player, entity, block or path, and most also play one sound. The methods share no state
 * and can be called in any order, and each call is a single burst, not an animation spread over
 * ticks. Path effects split the start-to-end vector into a clamped number of steps, so short paths
 * still get several points and long ones stay bounded. Rings and spirals place points with the
 * cosine and sine of an evenly stepped angle around a centre.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class ArcaneVisuals {
    private ArcaneVisuals() {
    }

    public static void wandCast(ServerPlayer player, EssentiaAspect aspect) {
        ServerLevel level = player.serverLevel();
        double x = player.getX();
        double y = player.getY() + 1.05D;
        double z = player.getZ();
        for (int index = 0; index < 18; index++) {
            // The angle steps by 2π/18, or 20 degrees, and odd indices sit 0.06 farther out, so
            // the ring radius alternates between 0.55 and 0.61.
            double angle = Math.PI * 2.0D * index / 18.0D;
            double radius = 0.55D + (index & 1) * 0.06D;
            level.sendParticles(ParticleTypes.ENCHANT,
                    x + Math.cos(angle) * radius, y, z + Math.sin(angle) * radius,
                    1, 0.0D, 0.015D, 0.0D, 0.018D);
        }
        level.sendParticles(ParticleTypes.END_ROD, x, y + 0.15D, z, 14,
                0.35D, 0.42D, 0.35D, 0.022D);
        // Aspects outside the fire, water, air and earth groups fall to the witch burst, so a new
        // EssentiaAspect constant gets that look until it is added to a case.
        switch (aspect) {
            case FIRE, LAVA, ENERGY -> level.sendParticles(ParticleTypes.FLAME, x, y, z,
                    18, 0.3D, 0.45D, 0.3D, 0.025D);
            case WATER, OCEAN, RAIN, MUD -> level.sendParticles(ParticleTypes.SPLASH, x, y, z,
                    18, 0.32D, 0.32D, 0.32D, 0.045D);
            case AIR, STEAM, PRESSURE -> level.sendParticles(ParticleTypes.CLOUD, x, y, z,
                    18, 0.36D, 0.28D, 0.36D, 0.025D);
            case EARTH, STONE, DUST -> level.sendParticles(ParticleTypes.COMPOSTER, x, y, z,
                    18, 0.32D, 0.2D, 0.32D, 0.028D);
            default -> level.sendParticles(ParticleTypes.WITCH, x, y, z,
                    18, 0.32D, 0.38D, 0.32D, 0.02D);
        }
        level.playSound(null, player.blockPosition(), SoundEvents.EVOKER_CAST_SPELL,
                SoundSource.PLAYERS, 0.48F, 1.25F);
    }

    public static void arrancadaDash(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 route = end.subtract(start);
        // The path gets about 2.4 points per block, clamped to 8..48 steps. A 5-block dash gives
        // ceil(12.0) = 12 steps, and a zero-length dash still uses 8, which also keeps the
        // division below from being by zero.
        int steps = Math.max(8, Math.min(48, (int) Math.ceil(route.length() * 2.4D)));
        // The loop is inclusive, so steps + 1 points are drawn and both endpoints are covered.
        for (int index = 0; index <= steps; index++) {
            Vec3 position = start.add(route.scale((double) index / steps));
            level.sendParticles(ParticleTypes.CLOUD, position.x, position.y, position.z,
                    3, 0.12D, 0.1D, 0.12D, 0.025D);
            if (index % 2 == 0) {
                level.sendParticles(ParticleTypes.END_ROD, position.x, position.y + 0.06D, position.z,
                        1, 0.025D, 0.025D, 0.025D, 0.012D);
            }
        }
        level.playSound(null, BlockPos.containing(end.x, end.y, end.z),
                SoundEvents.PHANTOM_FLAP, SoundSource.PLAYERS, 0.9F, 1.55F);
    }

    /**
     * Draws the trail backwards from the eye along the look direction, so every point lies behind
     * the player.
     */
    public static void arrancadaFlight(ServerLevel level, ServerPlayer player) {
        Vec3 aim = player.getLookAngle().normalize();
        Vec3 eye = player.getEyePosition();
        Vec3 start = eye.subtract(aim.scale(0.9D));
        // The trail starts 0.9 behind the eye and steps back 0.18 each time, so the 22 points
        // reach 0.9 + 21 × 0.18 = 4.68 blocks behind.
        for (int step = 0; step < 22; step++) {
            Vec3 position = start.subtract(aim.scale(step * 0.18D));
            level.sendParticles(ParticleTypes.END_ROD, position.x, position.y, position.z,
                    2, 0.055D, 0.055D, 0.055D, 0.018D);
            if (step % 2 == 0) {
                level.sendParticles(ParticleTypes.CLOUD, position.x, position.y, position.z,
                        2, 0.09D, 0.09D, 0.09D, 0.026D);
            }
        }
        level.sendParticles(ParticleTypes.ENCHANT, player.getX(), player.getY() + 0.9D, player.getZ(),
                42, 0.46D, 0.56D, 0.46D, 0.045D);
        level.playSound(null, player.blockPosition(), SoundEvents.FIREWORK_ROCKET_LAUNCH,
                SoundSource.PLAYERS, 1.0F, 1.48F);
    }

    public static void lumos(ServerLevel level, ServerPlayer player, int duration) {
        double x = player.getX();
        double y = player.getEyeY() + 0.2D;
        double z = player.getZ();
        for (int ring = 0; ring < 3; ring++) {
            // The ring radii are 0.32, 0.48 and 0.64, at heights -0.13, 0 and +0.13 around y.
            double radius = 0.32D + ring * 0.16D;
            for (int index = 0; index < 16; index++) {
                // Each ring is turned 0.22 rad more than the previous one, so its points don't
                // line up vertically with the ring below.
                double angle = Math.PI * 2.0D * index / 16.0D + ring * 0.22D;
                level.sendParticles(ParticleTypes.END_ROD,
                        x + Math.cos(angle) * radius, y + (ring - 1) * 0.13D,
                        z + Math.sin(angle) * radius, 1, 0.0D, 0.0D, 0.0D, 0.008D);
            }
        }
        level.sendParticles(ParticleTypes.ENCHANT, x, y, z, 36, 0.52D, 0.48D, 0.52D, 0.025D);
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.PLAYERS, 0.7F, 1.75F);
    }

    public static void duelRay(
            ServerLevel level,
            ServerPlayer shooter,
            LivingEntity target,
            int color
    ) {
        Vec3 start = shooter.getEyePosition();
        // The end is lifted by 18% of the target's bounding-box height. For a 1.8-tall player that
        // is about 0.32 above the eyes.
        Vec3 end = target.getEyePosition().add(0.0D, target.getBbHeight() * 0.18D, 0.0D);
        Vec3 route = end.subtract(start);
        // Three points per block, clamped to 8..44 steps. A 10-block ray gives 30 steps and 31
        // points.
        int steps = Math.max(8, Math.min(44, (int) Math.ceil(route.length() * 3.0D)));
        for (int index = 0; index <= steps; index++) {
            Vec3 position = start.add(route.scale((double) index / steps));
            // The colour is only compared against this single value: an equal value gives
            // damage-indicator particles and any other value gives end rods. The particles are not
            // tinted.
            level.sendParticles(color == 0xFFFF5C75
                            ? ParticleTypes.DAMAGE_INDICATOR
                            : ParticleTypes.END_ROD,
                    position.x, position.y, position.z, 1, 0.025D, 0.025D, 0.025D, 0.004D);
            if (index % 4 == 0) {
                level.sendParticles(ParticleTypes.ENCHANT, position.x, position.y, position.z,
                        2, 0.055D, 0.055D, 0.055D, 0.01D);
            }
        }
        level.sendParticles(ParticleTypes.CRIT, target.getX(),
                target.getY() + target.getBbHeight() * 0.55D, target.getZ(),
                22, 0.3D, 0.45D, 0.3D, 0.035D);
        level.playSound(null, target.blockPosition(), SoundEvents.ILLUSIONER_CAST_SPELL,
                SoundSource.PLAYERS, 0.62F, 1.3F);
    }

    public static void itemSummonTrail(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 route = end.subtract(start);
        // Two points per block, clamped to 4..24 steps. A 3.2-block path gives ceil(6.4) = 7 steps
        // and 8 points, each lifted 0.1.
        int steps = Math.max(4, Math.min(24, (int) Math.ceil(route.length() * 2.0D)));
        for (int index = 0; index <= steps; index++) {
            Vec3 position = start.add(route.scale((double) index / steps));
            level.sendParticles(ParticleTypes.ENCHANT, position.x, position.y + 0.1D,
                    position.z, 1, 0.02D, 0.02D, 0.02D, 0.018D);
        }
    }

    public static void bindingSpiral(ServerLevel level, LivingEntity target) {
        double centerX = target.getX();
        double centerZ = target.getZ();
        for (int index = 0; index < 42; index++) {
            // phase runs from 0 to exactly 1 over the 42 points. The spiral therefore makes 6π/2π
            // = 3 turns, narrows from radius 0.62 to 0.44, and climbs from 0.1 above the feet to
            // 0.1 above the top of the bounding box.
            double phase = index / 41.0D;
            double angle = phase * Math.PI * 6.0D;
            double radius = 0.62D - phase * 0.18D;
            double y = target.getY() + 0.1D + target.getBbHeight() * phase;
            level.sendParticles(ParticleTypes.END_ROD,
                    centerX + Math.cos(angle) * radius, y,
                    centerZ + Math.sin(angle) * radius, 1, 0.0D, 0.0D, 0.0D, 0.009D);
            // Every third point also gets an enchant fleck, 14 in all.
            if (index % 3 == 0) {
                level.sendParticles(ParticleTypes.ENCHANT,
                        centerX + Math.cos(angle) * radius, y,
                        centerZ + Math.sin(angle) * radius, 1, 0.02D, 0.02D, 0.02D, 0.008D);
            }
        }
        level.playSound(null, target.blockPosition(), SoundEvents.AMETHYST_CLUSTER_PLACE,
                SoundSource.PLAYERS, 0.85F, 0.78F);
    }

    public static void fireCascade(ServerLevel level, BlockPos center, double radius) {
        double centerX = center.getX() + 0.5D;
        double y = center.getY() + 0.5D;
        double centerZ = center.getZ() + 0.5D;
        for (int ring = 1; ring <= 4; ring++) {
            // The rings sit at 1/4, 2/4, 3/4 and all of the radius and hold 24, 32, 40 and 48
            // points, so outer rings get more flames: 144 in total.
            double ringRadius = radius * ring / 4.0D;
            int points = 16 + ring * 8;
            for (int index = 0; index < points; index++) {
                // Each ring is turned 0.19 rad further than the last, and index % 3 lifts points
                // by 0.16, 0.26 or 0.36 to give a ragged flame edge.
                double angle = Math.PI * 2.0D * index / points + ring * 0.19D;
                level.sendParticles(ParticleTypes.FLAME,
                        centerX + Math.cos(angle) * ringRadius,
                        y + 0.16D + (index % 3) * 0.1D,
                        centerZ + Math.sin(angle) * ringRadius,
                        1, 0.03D, 0.06D, 0.03D, 0.025D);
            }
        }
        level.sendParticles(ParticleTypes.LAVA, centerX, y + 0.45D, centerZ, 28,
                radius * 0.45D, 0.22D, radius * 0.45D, 0.02D);
        level.playSound(null, center, SoundEvents.BLAZE_SHOOT,
                SoundSource.PLAYERS, 1.15F, 0.72F);
    }

    public static void patronusBurst(
            ServerLevel level,
            ServerPlayer caster,
            BlockPos center,
            double radius
    ) {
        double x = center.getX() + 0.5D;
        double y = center.getY() + 0.6D;
        double z = center.getZ() + 0.5D;
        for (int index = 0; index < 64; index++) {
            double angle = Math.PI * 2.0D * index / 64.0D;
            // The height wobbles by sin(index × 0.65) × 0.35, so the ring ripples up to 0.35 above
            // and below y instead of lying flat.
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    x + Math.cos(angle) * radius, y + Math.sin(index * 0.65D) * 0.35D,
                    z + Math.sin(angle) * radius, 1, 0.015D, 0.04D, 0.015D, 0.01D);
        }
        for (int index = 0; index < 22; index++) {
            // The helix around the caster turns 0.72 rad per point at radius 0.48 and rises 0.12
            // each time, topping out 0.2 + 21 × 0.12 = 2.72 above the caster's feet.
            double angle = index * 0.72D;
            level.sendParticles(ParticleTypes.END_ROD,
                    caster.getX() + Math.cos(angle) * 0.48D, caster.getY() + 0.2D + index * 0.12D,
                    caster.getZ() + Math.sin(angle) * 0.48D, 1, 0.01D, 0.01D, 0.01D, 0.01D);
        }
        level.sendParticles(ParticleTypes.ENCHANT, x, y + 0.3D, z, 180,
                radius * 0.6D, 1.4D, radius * 0.6D, 0.08D);
        level.playSound(null, center, SoundEvents.BEACON_POWER_SELECT,
                SoundSource.PLAYERS, 1.05F, 1.45F);
    }

    public static void ritualCircle(ServerLevel level, BlockPos center, double radius) {
        double centerX = center.getX() + 0.5D;
        double y = center.getY() + 0.12D;
        double centerZ = center.getZ() + 0.5D;
        for (int index = 0; index < 32; index++) {
            double angle = Math.PI * 2.0D * index / 32.0D;
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            level.sendParticles(ParticleTypes.ENCHANT, x, y, z, 1,
                    0.0D, 0.01D, 0.0D, 0.03D);
            // A witch fleck is added at every fourth point, 8 in all.
            if (index % 4 == 0) {
                level.sendParticles(ParticleTypes.WITCH, x, y + 0.08D, z, 1,
                        0.0D, 0.015D, 0.0D, 0.012D);
            }
        }
        level.sendParticles(ParticleTypes.END_ROD, centerX, y + 0.55D, centerZ, 28,
                radius * 0.42D, 0.55D, radius * 0.42D, 0.025D);
        level.sendParticles(ParticleTypes.PORTAL, centerX, y + 0.3D, centerZ, 24,
                radius * 0.36D, 0.3D, radius * 0.36D, 0.03D);
        level.playSound(null, center,
                SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.55F, 1.48F);
    }

    public static void ritualLinks(
            ServerLevel level,
            BlockPos center,
            List<BlockPos> sigils
    ) {
        double targetX = center.getX() + 0.5D;
        double targetY = center.getY() + 0.28D;
        double targetZ = center.getZ() + 0.5D;
        // An empty sigil list draws nothing, and this method plays no sound.
        for (BlockPos sigil : sigils) {
            double startX = sigil.getX() + 0.5D;
            double startY = sigil.getY() + 0.16D;
            double startZ = sigil.getZ() + 0.5D;
            for (int step = 0; step <= 8; step++) {
                // t moves from 0 to 1 in eighths. The straight line is lifted by sin(tπ) × 0.32,
                // which is zero at both ends and 0.32 at t = 0.5, so each link bows upward.
                double t = step / 8.0D;
                level.sendParticles(ParticleTypes.ENCHANT,
                        startX + (targetX - startX) * t,
                        startY + (targetY - startY) * t
                                + Math.sin(t * Math.PI) * 0.32D,
                        startZ + (targetZ - startZ) * t,
                        1, 0.01D, 0.01D, 0.01D, 0.018D);
            }
        }
    }
}
