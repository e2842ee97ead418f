/*
 * Runs a timed, server-side storm around a surface column picked by a caster. start checks the
 * level, moves the center up to the surface, saves the current vanilla weather in
 * CumulonimbusWorldData and forces rain and thunder. On each post-level tick, stormTick reads that
 * per-level data, shows the invocation lines on schedule and grows the cloud and rain during
 * formation. After formation it runs the cyclone, wind, damage, flood, debris, fragile-block and
 * lightning effects, each on its own interval. Once the data reports the storm inactive,
 * finishStorm restores the weather, drops airborne debris and removes recorded water; a second
 * handler makes bolts near the caster harmless while a storm is active.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.BaseTorchBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "goetia")
public final class CumulonimbusStormEvents {
    /**
     * Horizontal reach in blocks for wind and damage; their entity boxes are half as tall, so they
     * reach 24 blocks above and below the center.
     */
    public static final int RADIUS = 48;
    /**
     * Added to the start time to give the expiry: 2,400 ticks is 120 seconds at 20 ticks per
     * second.
     */
    public static final int DURATION_TICKS = 2_400;
    /**
     * formationProgress climbs from 0 to 1 over these ticks, and stormTick holds back every
     * destructive effect until this age is reached.
     */
    private static final int FORMATION_TICKS = 140;
    /**
     * Each interval below is checked against absolute game time, not storm age, so an effect's
     * first firing depends on when the storm began.
     */
    private static final int CLOUD_INTERVAL = 4;
    private static final int RAIN_INTERVAL = 4;
    private static final int CYCLONE_INTERVAL = 2;
    private static final int WIND_INTERVAL = 5;
    private static final int DAMAGE_INTERVAL = 20;
    private static final int FLOOD_INTERVAL = 10;
    private static final int DEBRIS_INTERVAL = 6;
    private static final int FRAGILE_BLOCK_INTERVAL = 10;
    private static final int LIGHTNING_INTERVAL = 15;
    private static final int LIGHTNING_BOLTS_PER_BURST = 3;
    /**
     * Debris is picked from a ring 4 to 19 blocks from the center, since liftTerrainDebris samples
     * 4 + sqrt(r) * (18 - 3).
     */
    private static final int CYCLONE_RADIUS = 18;
    /**
     * Limit on tagged debris counted inside the lifting box; at the limit no new blocks are
     * lifted.
     */
    private static final int MAX_CYCLONE_DEBRIS = 32;
    private static final int VANILLA_WEATHER_BUFFER = 20 * 30;
    /**
     * Health points per storm hit: 2.0 is one heart, every DAMAGE_INTERVAL ticks.
     */
    private static final float STORM_DAMAGE = 2.0F;
    /**
     * Health points per entity for each nearby bolt: 8.0 is four hearts.
     */
    private static final float LIGHTNING_DAMAGE = 8.0F;
    /**
     * Persistent-data key that marks falling blocks owned by the cyclone; lift, orbit and release
     * all filter on it.
     */
    private static final String CYCLONE_DEBRIS_TAG = "goetia_cumulonimbus_debris";
    /**
     * Storm age at which each line is shown; it runs parallel to INVOCATION_LINES, so both arrays
     * need the same length, and the values must ascend because advanceInvocation stops at the
     * first time not yet reached.
     */
    private static final long[] INVOCATION_TICKS = {0L, 20L, 40L, 60L, 80L, 100L, 120L};
    /**
     * Sent to the caster in order; the last entry gets its own color, sound and flash effect.
     */
    private static final String[] INVOCATION_LINES = {
            "Ó Espírito da Água Majestosa,",
            "Príncipe Imperial do Relâmpago que corta os céus,",
            "conceda meu desejo e traga o desespero.",
            "Deixe que as nuvens escuras cubram a terra",
            "e as águas impetuosas purifiquem tudo o que tocam.",
            "Engula o mundo diante de mim!",
            "Cumulonimbus!"
    };
    /**
     * Dust colors are RGB in the 0 to 1 range, followed by a particle scale.
     */
    private static final DustParticleOptions DARK_CLOUD = new DustParticleOptions(new Vector3f(0.075F, 0.095F, 0.155F), 4.0F);
    private static final DustParticleOptions CYCLONE_DUST = new DustParticleOptions(new Vector3f(0.30F, 0.26F, 0.21F), 1.75F);
    private static final DustParticleOptions ARCANE_MIST = new DustParticleOptions(new Vector3f(0.38F, 0.20F, 0.75F), 1.35F);

    private CumulonimbusStormEvents() {
    }

    /**
     * Skylight is the test for an open sky; dimensions without it count as sealed.
     */
    public static boolean hasSky(ServerLevel level) {
        return level.dimensionType().hasSkyLight();
    }

    /**
     * Delegates to the saved data, which judges activity against the current game time.
     */
    public static boolean active(ServerLevel level) {
        return CumulonimbusWorldData.get(level).active(level.getGameTime());
    }

    public static boolean canStart(ServerLevel level) {
        return canStart(level, false);
    }

    /**
     * Requires an open sky, unless allowSealedDimension is set, and no storm already active in
     * this level.
     */
    public static boolean canStart(ServerLevel level, boolean allowSealedDimension) {
        return (allowSealedDimension || hasSky(level)) && !active(level);
    }

    public static boolean start(ServerPlayer caster, BlockPos requestedCenter) {
        return start(caster, requestedCenter, false);
    }

    /**
     * Returns false and changes nothing when canStart refuses; otherwise this is the only place a
     * storm begins.
     */
    public static boolean start(ServerPlayer caster, BlockPos requestedCenter, boolean allowSealedDimension) {
        ServerLevel level = caster.serverLevel();
        if (!canStart(level, allowSealedDimension)) {
            return false;
        }

        CumulonimbusWorldData data = CumulonimbusWorldData.get(level);
        // Leftovers from an earlier storm are torn down first, so its saved weather is restored
        // before a new snapshot is taken.
        if (data.hasTemporaryWater() || data.expiresAt() >= 0L) {
            finishStorm(level, data);
        }

        // The center's Y becomes the first position above the highest motion-blocking non-leaf
        // block in that column.
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, requestedCenter.getX(), requestedCenter.getZ());
        BlockPos center = new BlockPos(requestedCenter.getX(), top, requestedCenter.getZ());
        long now = level.getGameTime();
        ServerLevelData weather = weatherData(level);
        // The weather snapshot must be taken before forceVanillaStorm overwrites those values, or
        // restorePreviousWeather would bring back the forced storm.
        data.start(center, caster.getUUID(), now, now + DURATION_TICKS,
                weather.isRaining(), weather.isThundering(),
                weather.getClearWeatherTime(), weather.getRainTime(), weather.getThunderTime());

        forceVanillaStorm(level);
        // Stage 0 is shown here and the stage is then advanced, so the tick loop, which would
        // match INVOCATION_TICKS[0] = 0 at once, does not repeat it.
        announceInvocation(caster, 0);
        data.advanceInvocation();
        animateInvocationStep(level, center, 0);
        level.playSound(null, center, SoundEvents.BREEZE_INHALE, SoundSource.WEATHER, 1.2F, 0.62F);
        return true;
    }

    @SubscribeEvent
    public static void stormTick(LevelTickEvent.Post event) {
        // Client levels are ignored; all storm logic runs on the server.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        CumulonimbusWorldData data = CumulonimbusWorldData.get(level);
        long now = level.getGameTime();
        // Sealed dimensions are skipped unless a storm started with allowSealedDimension is active
        // there or still has leftovers to tear down.
        if (!hasSky(level) && !data.active(now) && !data.hasTemporaryWater() && data.expiresAt() < 0L) {
            return;
        }

        // Once the storm is inactive, teardown runs only while water or an expiry is still
        // recorded.
        if (!data.active(now)) {
            if (data.hasTemporaryWater() || data.expiresAt() >= 0L) {
                finishStorm(level, data);
            }
            return;
        }

        // Clamped to zero so a game time earlier than the start cannot yield a negative age.
        long age = Math.max(0L, now - data.startedAt());
        // Invocation, cloud and rain run before the formation gate, so they play during the first
        // 140 ticks.
        advanceInvocation(level, data, age);
        // For example, age 70 gives 70 / 140 = 0.5, and any age of 140 or more gives 1.0.
        double formation = formationProgress(age);

        if (now % CLOUD_INTERVAL == 0L) {
            createCloud(level, data.center(), formation);
        }

        if (now % RAIN_INTERVAL == 0L) {
            drenchArea(level, data, formation);
        }

        // The destructive effects only begin once the cloud has fully formed.
        if (age < FORMATION_TICKS) {
            return;
        }

        if (now % CYCLONE_INTERVAL == 0L) {
            animateCyclone(level, data);
        }

        if (now % WIND_INTERVAL == 0L) {
            driveTheWind(level, data);
        }

        if (now % DAMAGE_INTERVAL == 0L) {
            damageArea(level, data);
        }

        if (now % FLOOD_INTERVAL == 0L) {
            floodArea(level, data);
        }

        if (now % DEBRIS_INTERVAL == 0L) {
            liftTerrainDebris(level, data);
        }

        if (now % FRAGILE_BLOCK_INTERVAL == 0L) {
            shredFragileBlocks(level, data);
        }

        if (now % LIGHTNING_INTERVAL == 0L) {
            summonLightning(level, data);
        }
    }

    /**
     * Fires for every entity joining a level, but acts only on lightning bolts in a server level
     * with an active storm.
     */
    @SubscribeEvent
    public static void protectCasterFromVanillaLightning(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof LightningBolt bolt)) {
            return;
        }

        CumulonimbusWorldData data = CumulonimbusWorldData.get(level);
        if (!data.active(level.getGameTime())) {
            return;
        }

        // Bolts landing within 8 blocks of the caster become harmless.
        ServerPlayer caster = caster(level, data);
        // 64.0 is 8 squared; if the caster is offline the lookup gives null and bolts are left
        // unchanged.
        if (caster != null && caster.distanceToSqr(bolt) <= 64.0D) {
            bolt.setVisualOnly(true);
        }
    }

    /**
     * Relies on the server level's data implementing ServerLevelData so the weather timers can be
     * read and written.
     */
    private static ServerLevelData weatherData(ServerLevel level) {
        return (ServerLevelData) level.getLevelData();
    }

    /**
     * 20 * 150 is 3,000 ticks, longer than the 2,400-tick storm, so vanilla weather should not
     * clear mid-storm; Math.max keeps any longer timer already running.
     */
    private static void forceVanillaStorm(ServerLevel level) {
        ServerLevelData weather = weatherData(level);
        int forcedDuration = 20 * 150;
        weather.setClearWeatherTime(0);
        weather.setRainTime(Math.max(forcedDuration, weather.getRainTime()));
        weather.setThunderTime(Math.max(forcedDuration, weather.getThunderTime()));
        weather.setRaining(true);
        weather.setThundering(true);
    }

    /**
     * Without a saved snapshot the current weather is left as it is.
     */
    private static void restorePreviousWeather(ServerLevel level, CumulonimbusWorldData data) {
        if (!data.hasSavedVanillaWeather()) {
            return;
        }

        ServerLevelData weather = weatherData(level);
        weather.setClearWeatherTime(data.previousClearWeatherTime());
        weather.setRainTime(data.previousRainTime());
        weather.setThunderTime(data.previousThunderTime());
        weather.setRaining(data.wasRainingBefore());
        weather.setThundering(data.wasThunderingBefore());
    }

    /**
     * Order matters: weather and debris go first while the center is still recorded, and
     * data.clear runs last, either directly or at the end of clearTemporaryWater, because both
     * earlier steps read the stored center.
     */
    private static void finishStorm(ServerLevel level, CumulonimbusWorldData data) {
        restorePreviousWeather(level, data);
        releaseCycloneDebris(level, data);
        if (data.hasTemporaryWater()) {
            clearTemporaryWater(level, data);
        } else {
            data.clear();
        }
    }

    /**
     * The loop catches up on several stages if ticks were missed; for example, at age 45 with
     * stage 1 it shows stages 1 and 2 (ticks 20 and 40) and stops at 60.
     */
    private static void advanceInvocation(ServerLevel level, CumulonimbusWorldData data, long age) {
        while (data.invocationStage() < INVOCATION_LINES.length && age >= INVOCATION_TICKS[data.invocationStage()]) {
            int stage = data.invocationStage();
            ServerPlayer caster = caster(level, data);
            if (caster != null) {
                // If the caster is offline the line is skipped, but the stage still plays and
                // advances.
                announceInvocation(caster, stage);
            }
            animateInvocationStep(level, data.center(), stage);
            data.advanceInvocation();
        }
    }

    /**
     * Looks the UUID up across the whole server's player list, giving null when there is no UUID
     * or the player is offline.
     */
    private static ServerPlayer caster(ServerLevel level, CumulonimbusWorldData data) {
        return data.casterUuid() == null ? null : level.getServer().getPlayerList().getPlayer(data.casterUuid());
    }

    /**
     * The final stage uses light purple and thunder at pitch 1.35; earlier stages use aqua and the
     * enchanting sound, with pitch rising 0.08 per stage, so stage 3 plays at 0.96.
     */
    private static void announceInvocation(ServerPlayer caster, int stage) {
        ChatFormatting color = stage == INVOCATION_LINES.length - 1 ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.AQUA;
        caster.sendSystemMessage(Component.literal(INVOCATION_LINES[stage]).withStyle(color));
        caster.playSound(stage == INVOCATION_LINES.length - 1 ? SoundEvents.LIGHTNING_BOLT_THUNDER : SoundEvents.ENCHANTMENT_TABLE_USE,
                stage == INVOCATION_LINES.length - 1 ? 0.65F : 0.72F,
                stage == INVOCATION_LINES.length - 1 ? 1.35F : 0.72F + stage * 0.08F);
    }

    private static void animateInvocationStep(ServerLevel level, BlockPos center, int stage) {
        // The ring widens 2.75 blocks per stage, from 4.0 at stage 0 to 20.5 at stage 6, with 20 +
        // 4 * stage points.
        double ringRadius = 4.0D + stage * 2.75D;
        waterRing(level, center, ringRadius, 20 + stage * 4);
        int cloudY = cloudY(level, center);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.getX() + 0.5D, cloudY - 2.0D, center.getZ() + 0.5D,
                28 + stage * 16, ringRadius, 1.6D, ringRadius, 0.05D);
        level.sendParticles(ParticleTypes.CLOUD, center.getX() + 0.5D, cloudY, center.getZ() + 0.5D,
                36 + stage * 18, ringRadius * 0.72D, 1.5D, ringRadius * 0.72D, 0.008D);
        if (stage == INVOCATION_LINES.length - 1) {
            level.sendParticles(ParticleTypes.FLASH, center.getX() + 0.5D, cloudY - 1.0D, center.getZ() + 0.5D,
                    2, 1.0D, 1.0D, 1.0D, 0.0D);
            level.playSound(null, center, SoundEvents.BREEZE_WHIRL, SoundSource.WEATHER, 1.35F, 0.55F);
        }
    }

    /**
     * Points are evenly spaced by angle, and every even point also gets a spark, so a 20-point
     * ring shows 10 sparks.
     */
    private static void waterRing(ServerLevel level, BlockPos center, double radius, int points) {
        double y = center.getY() + 0.35D;
        for (int point = 0; point < points; point++) {
            double angle = Math.PI * 2.0D * point / points;
            double x = center.getX() + 0.5D + Math.cos(angle) * radius;
            double z = center.getZ() + 0.5D + Math.sin(angle) * radius;
            level.sendParticles(ParticleTypes.FALLING_WATER, x, y, z, 2, 0.08D, 0.03D, 0.08D, 0.02D);
            if ((point & 1) == 0) {
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.35D, z, 1, 0.04D, 0.05D, 0.04D, 0.01D);
            }
        }
    }

    /**
     * Linear ramp capped at 1; for example, age 35 gives 0.25.
     */
    private static double formationProgress(long age) {
        return Math.min(1.0D, age / (double) FORMATION_TICKS);
    }

    /**
     * The cloud sits 15 blocks above whichever is higher, the recorded center or the current
     * surface, so it rises if terrain is built up under it.
     */
    private static int cloudY(ServerLevel level, BlockPos center) {
        return Math.max(center.getY() + 15,
                level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, center.getX(), center.getZ()) + 15);
    }

    private static void createCloud(ServerLevel level, BlockPos center, double formation) {
        // scale runs from 0.16 at formation 0 to 1.0 when fully formed, so the cloud radius grows
        // from about 5.2 to about 32.6 blocks.
        double scale = 0.16D + formation * 0.84D;
        double cloudRadius = RADIUS * 0.68D * scale;
        int cloudY = cloudY(level, center);
        level.sendParticles(DARK_CLOUD, center.getX() + 0.5D, cloudY, center.getZ() + 0.5D,
                (int) (52.0D + 152.0D * scale), cloudRadius, 2.4D + 4.0D * scale, cloudRadius, 0.002D);
        level.sendParticles(ParticleTypes.CLOUD, center.getX() + 0.5D, cloudY + 1.4D, center.getZ() + 0.5D,
                (int) (46.0D + 138.0D * scale), cloudRadius * 1.1D, 2.8D + 4.0D * scale, cloudRadius * 1.1D, 0.005D);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.getX() + 0.5D, cloudY - 2.0D, center.getZ() + 0.5D,
                (int) (10.0D + 32.0D * scale), cloudRadius * 0.95D, 1.5D + 2.2D * scale, cloudRadius * 0.95D, 0.03D);

        // Between 2 and 7 custom clouds per call; the square root on the random distance spreads
        // them evenly over the disc's area.
        int magicalClouds = Math.max(1, (int) (2.0D + 5.0D * scale));
        for (int cloud = 0; cloud < magicalClouds; cloud++) {
            double angle = level.random.nextDouble() * Math.PI * 2.0D;
            double distance = Math.sqrt(level.random.nextDouble()) * cloudRadius * 0.82D;
            level.sendParticles(ModParticles.CUMULONIMBUS_CLOUD.get(),
                    center.getX() + 0.5D + Math.cos(angle) * distance,
                    cloudY - 1.8D + level.random.nextDouble() * 5.2D,
                    center.getZ() + 0.5D + Math.sin(angle) * distance,
                    1, 0.18D, 0.24D, 0.18D, 0.003D);
        }
    }

    /**
     * Players within 56 blocks horizontally (56 squared is 3,136) get rain particles sent to them
     * alone, from 115 up to 275 as the cloud forms.
     */
    private static void drenchArea(ServerLevel level, CumulonimbusWorldData data, double formation) {
        double maximum = (RADIUS + 8.0D) * (RADIUS + 8.0D);
        int rainParticles = (int) (115.0D + 160.0D * formation);
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            if (player.serverLevel() != level || horizontalDistanceSqr(player, data.center()) > maximum) {
                continue;
            }

            level.sendParticles(player, ParticleTypes.RAIN, false, player.getX(), player.getY() + 6.5D, player.getZ(),
                    rainParticles, 13.5D, 6.5D, 13.5D, 0.38D);
            level.sendParticles(player, ParticleTypes.FALLING_WATER, false, player.getX(), player.getY() + 3.0D, player.getZ(),
                    55 + (int) (50.0D * formation), 12.0D, 3.5D, 12.0D, 0.22D);
            level.sendParticles(player, ParticleTypes.SPLASH, false, player.getX(), player.getY() + 0.1D, player.getZ(),
                    38 + (int) (32.0D * formation), 12.0D, 0.2D, 12.0D, 0.19D);

            // This runs every 4 ticks, so the 30-tick check is met only when game time is a
            // multiple of 60, which makes the rain sound play every 60 ticks.
            if (level.getGameTime() % 30L == 0L) {
                player.playSound(SoundEvents.WEATHER_RAIN, 0.90F, 0.80F + level.random.nextFloat() * 0.12F);
            }
        }
    }

    private static void driveTheWind(ServerLevel level, CumulonimbusWorldData data) {
        // The box is a coarse prefilter; the circular RADIUS test below drops entities in its
        // corners.
        AABB affected = new AABB(data.center()).inflate(RADIUS, RADIUS * 0.5D, RADIUS);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, affected, LivingEntity::isAlive)) {
            if (isCaster(data, entity)) {
                continue;
            }

            double dx = entity.getX() - (data.center().getX() + 0.5D);
            double dz = entity.getZ() - (data.center().getZ() + 0.5D);
            double distance = Math.sqrt(dx * dx + dz * dz);
            if (distance > RADIUS) {
                continue;
            }

            // Entities almost on the center axis get a random direction, so the division by
            // distance stays well defined.
            if (distance < 0.25D) {
                double angle = level.random.nextDouble() * Math.PI * 2.0D;
                dx = Math.cos(angle);
                dz = Math.sin(angle);
                distance = 1.0D;
            }

            double normalizedX = dx / distance;
            double normalizedZ = dz / distance;
            // proximity is 1 at the center and 0 at the edge; at 24 blocks it is 0.5, giving a
            // pull of 0.25, a spin of 0.82 and a lift of 0.83 plus up to 0.26.
            double proximity = 1.0D - distance / RADIUS;
            double inwardPull = 0.14D + proximity * 0.22D;
            double spin = 0.58D + proximity * 0.48D;
            double turbulence = (level.random.nextDouble() - 0.5D) * 0.18D;
            // Tangential spin plus a pull toward the center, lifting the entity upward.
            entity.push(-normalizedZ * spin - normalizedX * inwardPull + turbulence,
                    0.62D + proximity * 0.42D + level.random.nextDouble() * 0.26D,
                    normalizedX * spin - normalizedZ * inwardPull - turbulence);
            // Accumulated fall distance is cleared at each push, every 5 ticks.
            entity.resetFallDistance();
            level.sendParticles(ParticleTypes.GUST, entity.getX(), entity.getY() + entity.getBbHeight() * 0.5D, entity.getZ(),
                    8, 0.34D, 0.60D, 0.34D, 0.03D);
        }

        // Called every 5 ticks, so this 20-tick check plays the whirl once per second.
        if (level.getGameTime() % 20L == 0L) {
            level.playSound(null, data.center(), SoundEvents.BREEZE_WHIRL, SoundSource.WEATHER, 1.18F, 0.62F);
        }
    }

    private static void animateCyclone(ServerLevel level, CumulonimbusWorldData data) {
        BlockPos center = data.center();
        // Spin comes from storm age at 0.28 radians per tick; since this runs every 2 ticks, each
        // call turns the funnel about 0.56 radians.
        long age = level.getGameTime() - data.startedAt();
        double spinTime = age * 0.28D;
        double baseY = Math.max(center.getY() + 0.4D,
                level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, center.getX(), center.getZ()) + 0.35D);
        // 14 layers step up 1.55 blocks and widen 0.58 blocks each, giving a funnel from radius
        // 2.0 to about 9.5 and up to about 20 blocks tall.
        for (int layer = 0; layer < 14; layer++) {
            double height = layer * 1.55D;
            double radius = 2.0D + layer * 0.58D;
            double angle = spinTime + layer * 0.84D;
            double x = center.getX() + 0.5D + Math.cos(angle) * radius;
            double z = center.getZ() + 0.5D + Math.sin(angle) * radius;
            double y = baseY + height;

            level.sendParticles(ModParticles.CUMULONIMBUS_CLOUD.get(), x, y, z,
                    1, 0.08D, 0.16D, 0.08D, 0.005D);
            level.sendParticles(CYCLONE_DUST, x, y, z, 2, 0.22D, 0.32D, 0.22D, 0.012D);

            // Gusts appear on the 7 even layers, and arcane mist on layers 0, 3, 6, 9 and 12.
            if ((layer & 1) == 0) {
                level.sendParticles(ParticleTypes.GUST, x, y, z, 2, 0.25D, 0.32D, 0.25D, 0.025D);
            }

            if (layer % 3 == 0) {
                level.sendParticles(ARCANE_MIST, x, y, z, 2, 0.30D, 0.38D, 0.30D, 0.01D);
            }
        }

        level.sendParticles(ParticleTypes.GUST, center.getX() + 0.5D, baseY + 5.0D, center.getZ() + 0.5D,
                12, 2.1D, 4.0D, 2.1D, 0.08D);
        // Debris steering runs here, so it shares the cyclone's 2-tick cadence.
        orbitCycloneDebris(level, data, baseY);
    }

    private static void liftTerrainDebris(ServerLevel level, CumulonimbusWorldData data) {
        // Only tagged debris within 21 blocks horizontally and 32 vertically counts toward
        // MAX_CYCLONE_DEBRIS.
        AABB cyclone = new AABB(data.center()).inflate(CYCLONE_RADIUS + 3.0D, 32.0D, CYCLONE_RADIUS + 3.0D);
        int alreadyAirborne = level.getEntitiesOfClass(FallingBlockEntity.class, cyclone,
                entity -> entity.getPersistentData().getBoolean(CYCLONE_DEBRIS_TAG)).size();
        if (alreadyAirborne >= MAX_CYCLONE_DEBRIS) {
            return;
        }

        RandomSource random = level.random;
        // At most 3 blocks per call, fewer near the limit, from at most 18 random columns.
        int wanted = Math.min(3, MAX_CYCLONE_DEBRIS - alreadyAirborne);
        int lifted = 0;
        for (int attempt = 0; attempt < 18 && lifted < wanted; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double distance = 4.0D + Math.sqrt(random.nextDouble()) * (CYCLONE_RADIUS - 3.0D);
            int x = (int) Math.floor(data.center().getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(data.center().getZ() + Math.sin(angle) * distance);
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // The block just under the heightmap top is the exposed surface block of that column.
            BlockPos source = new BlockPos(x, y, z).below();
            if (!level.isLoaded(source)) {
                continue;
            }

            BlockState state = level.getBlockState(source);
            if (!isLooseTerrain(state)) {
                continue;
            }

            // Turns the surface block into a falling-block entity; the velocity below is mostly
            // tangential (0.48) with a small inward pull (0.12) and an upward push of 0.30 to
            // 0.48.
            FallingBlockEntity debris = FallingBlockEntity.fall(level, source, state);
            double dx = debris.getX() - (data.center().getX() + 0.5D);
            double dz = debris.getZ() - (data.center().getZ() + 0.5D);
            double length = Math.max(0.25D, Math.sqrt(dx * dx + dz * dz));
            debris.setNoGravity(true);
            debris.setDeltaMovement(-dz / length * 0.48D - dx / length * 0.12D,
                    0.30D + random.nextDouble() * 0.18D,
                    dx / length * 0.48D - dz / length * 0.12D);
            debris.resetFallDistance();
            // The falling block's tick counter restarts at zero, here and on each orbit step, and
            // the tag is added so orbit and release can find the block.
            debris.time = 0;
            debris.getPersistentData().putBoolean(CYCLONE_DEBRIS_TAG, true);

            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                    source.getX() + 0.5D, source.getY() + 0.5D, source.getZ() + 0.5D,
                    18, 0.35D, 0.30D, 0.35D, 0.08D);
            lifted++;
        }
    }

    /**
     * Only tagged debris within 26 blocks horizontally and 38 vertically is steered; anything
     * beyond keeps its last velocity.
     */
    private static void orbitCycloneDebris(ServerLevel level, CumulonimbusWorldData data, double baseY) {
        AABB cyclone = new AABB(data.center()).inflate(CYCLONE_RADIUS + 8.0D, 38.0D, CYCLONE_RADIUS + 8.0D);
        for (FallingBlockEntity debris : level.getEntitiesOfClass(FallingBlockEntity.class, cyclone,
                entity -> entity.getPersistentData().getBoolean(CYCLONE_DEBRIS_TAG))) {
            double dx = debris.getX() - (data.center().getX() + 0.5D);
            double dz = debris.getZ() - (data.center().getZ() + 0.5D);
            double distance = Math.max(0.35D, Math.sqrt(dx * dx + dz * dz));
            // Inward pull grows 0.009 per block from 0.04 and caps at 0.18; at 10 blocks it is
            // 0.13.
            double inward = Math.min(0.18D, 0.04D + distance * 0.009D);
            // Below 18 blocks over the funnel base debris climbs at 0.30, above it sinks at 0.08,
            // so it hovers around that height.
            double rise = debris.getY() < baseY + 18.0D ? 0.30D : -0.08D;
            debris.setNoGravity(true);
            debris.setDeltaMovement(-dz / distance * 0.56D - dx / distance * inward,
                    rise + level.random.nextDouble() * 0.10D,
                    dx / distance * 0.56D - dz / distance * inward);
            debris.resetFallDistance();
            debris.time = 0;
        }
    }

    private static void releaseCycloneDebris(ServerLevel level, CumulonimbusWorldData data) {
        // The box is far wider than the orbit box (76 horizontally, 64 vertically) so debris that
        // drifted out still gets gravity back.
        AABB cyclone = new AABB(data.center()).inflate(RADIUS + 28.0D, 64.0D, RADIUS + 28.0D);
        for (FallingBlockEntity debris : level.getEntitiesOfClass(FallingBlockEntity.class, cyclone,
                entity -> entity.getPersistentData().getBoolean(CYCLONE_DEBRIS_TAG))) {
            debris.setNoGravity(false);
            debris.time = 0;
            // Removing the tag stops orbit and limit counts from treating the block as cyclone
            // debris.
            debris.getPersistentData().remove(CYCLONE_DEBRIS_TAG);
        }
    }

    private static void shredFragileBlocks(ServerLevel level, CumulonimbusWorldData data) {
        RandomSource random = level.random;
        int destroyed = 0;
        // Up to 10 random columns within 46 blocks, destroying at most 4 blocks per call in total.
        for (int attempt = 0; attempt < 10 && destroyed < 4; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double distance = Math.sqrt(random.nextDouble()) * (RADIUS - 2.0D);
            int x = (int) Math.floor(data.center().getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(data.center().getZ() + Math.sin(angle) * distance);
            int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Checks from one block below to three above the heightmap top, where plants and
            // torches that do not block motion can sit.
            for (int offset = -1; offset <= 3 && destroyed < 4; offset++) {
                BlockPos pos = new BlockPos(x, top + offset, z);
                if (!level.isLoaded(pos)) {
                    continue;
                }

                BlockState state = level.getBlockState(pos);
                if (!isFragileStormBlock(state)) {
                    continue;
                }

                // Destroyed with drops enabled.
                level.destroyBlock(pos, true);
                level.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5D, pos.getY() + 0.35D, pos.getZ() + 0.5D,
                        7, 0.26D, 0.24D, 0.26D, 0.05D);
                destroyed++;
            }
        }
    }

    /**
     * Only these six blocks can be lifted; grass, stone and others are left in place.
     */
    private static boolean isLooseTerrain(BlockState state) {
        return state.is(Blocks.DIRT)
                || state.is(Blocks.COARSE_DIRT)
                || state.is(Blocks.ROOTED_DIRT)
                || state.is(Blocks.SAND)
                || state.is(Blocks.RED_SAND)
                || state.is(Blocks.GRAVEL);
    }

    /**
     * Matches any bush, crop or torch subclass, plus blocks tagged as crops or flowers.
     */
    private static boolean isFragileStormBlock(BlockState state) {
        return state.getBlock() instanceof BushBlock
                || state.getBlock() instanceof CropBlock
                || state.getBlock() instanceof BaseTorchBlock
                || state.is(BlockTags.CROPS)
                || state.is(BlockTags.FLOWERS);
    }

    private static void damageArea(ServerLevel level, CumulonimbusWorldData data) {
        AABB affected = new AABB(data.center()).inflate(RADIUS, RADIUS * 0.5D, RADIUS);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, affected, LivingEntity::isAlive)) {
            // The caster is spared, and so is anything outside the horizontal circle of RADIUS.
            if (isCaster(data, entity) || horizontalDistanceSqr(entity, data.center()) > RADIUS * (double) RADIUS) {
                continue;
            }

            // Particles appear only when hurt reports the damage was applied.
            if (entity.hurt(level.damageSources().lightningBolt(), STORM_DAMAGE)) {
                level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, entity.getX(), entity.getY() + entity.getBbHeight() * 0.55D,
                        entity.getZ(), 5, 0.20D, 0.30D, 0.20D, 0.03D);
            }
        }
    }

    private static void floodArea(ServerLevel level, CumulonimbusWorldData data) {
        RandomSource random = level.random;
        // Nine random columns per call, within 45 blocks of the center.
        for (int attempt = 0; attempt < 9; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double distance = Math.sqrt(random.nextDouble()) * (RADIUS - 3.0D);
            int x = (int) Math.floor(data.center().getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(data.center().getZ() + Math.sin(angle) * distance);
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos ground = new BlockPos(x, y, z);
            BlockPos crop = ground.below();
            // If the block under the ground position is a crop, that crop's position gets the
            // water instead.
            BlockPos waterPos = level.getBlockState(crop).getBlock() instanceof CropBlock ? crop : ground;
            BlockState state = level.getBlockState(waterPos);

            // Existing water and blocks with block entities are never replaced.
            if (state.is(Blocks.WATER) || state.hasBlockEntity()) {
                continue;
            }

            if (!state.isAir() && !state.canBeReplaced() && !(state.getBlock() instanceof CropBlock)) {
                continue;
            }

            // Positions are recorded so the water can be removed when the storm ends.
            if (data.addTemporaryWater(waterPos)) {
                if (!state.isAir()) {
                    level.destroyBlock(waterPos, true);
                }
                level.setBlock(waterPos, Blocks.WATER.defaultBlockState(), 3);
            }
        }
    }

    /**
     * Three bolts every 15 ticks, each at a random point within 43 blocks of the center.
     */
    private static void summonLightning(ServerLevel level, CumulonimbusWorldData data) {
        for (int strike = 0; strike < LIGHTNING_BOLTS_PER_BURST; strike++) {
            double angle = level.random.nextDouble() * Math.PI * 2.0D;
            double distance = Math.sqrt(level.random.nextDouble()) * (RADIUS - 5.0D);
            int x = (int) Math.floor(data.center().getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(data.center().getZ() + Math.sin(angle) * distance);
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            if (bolt == null) {
                continue;
            }

            bolt.moveTo(x + 0.5D, y, z + 0.5D);
            // The bolt is visual only, so the 8-point damage comes from the manual check of a 7 by
            // 10 by 7 box around the strike, which always skips the caster.
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x + 0.5D, y + 1.5D, z + 0.5D, 96, 2.5D, 5.5D, 2.5D, 0.18D);

            AABB strikeArea = new AABB(x - 3.5D, y - 3.0D, z - 3.5D, x + 3.5D, y + 7.0D, z + 3.5D);
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, strikeArea, LivingEntity::isAlive)) {
                if (!isCaster(data, entity)) {
                    entity.hurt(level.damageSources().lightningBolt(), LIGHTNING_DAMAGE);
                }
            }
        }
    }

    /**
     * False when no caster UUID is stored, so then every entity is affected.
     */
    private static boolean isCaster(CumulonimbusWorldData data, LivingEntity entity) {
        return data.casterUuid() != null && data.casterUuid().equals(entity.getUUID());
    }

    /**
     * Squared horizontal distance from the center of the block column; height is ignored.
     */
    private static double horizontalDistanceSqr(LivingEntity entity, BlockPos center) {
        double dx = entity.getX() - (center.getX() + 0.5D);
        double dz = entity.getZ() - (center.getZ() + 0.5D);
        return dx * dx + dz * dz;
    }

    private static void clearTemporaryWater(ServerLevel level, CumulonimbusWorldData data) {
        // Only positions that still hold water are cleared, so blocks placed there since are kept.
        for (long packed : data.temporaryWater()) {
            BlockPos pos = BlockPos.of(packed);
            if (level.getBlockState(pos).is(Blocks.WATER)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            }
        }

        level.sendParticles(ParticleTypes.CLOUD, data.center().getX() + 0.5D, data.center().getY() + 8.0D, data.center().getZ() + 0.5D,
                80, 9.0D, 3.0D, 9.0D, 0.03D);
        // Clearing comes last, after the loop and particles have read the recorded positions and
        // center.
        data.clear();
    }
}
