/*
 * Applies temporary spell effects to server players and the entities near them, and ends those
 * effects from tick events. ghost and flight store an expiry game time in the player's persistent
 * data, and tick compares it each player tick to restore collision or flight once it passes. clone
 * and tame tag an armor stand or a mob with the caster's UUID and an expiry; tick refreshes or
 * clears them every few ticks, while expireClone and preventCharmFriendlyFire read the same tags
 * from the entity's side. shield places blocks directly and schedules a block tick on each one.
 */
package br.com.valmetor.goetia;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class WitchcraftMagicEvents {
    /**
     * These persistent-data keys are shared by the spell methods and the handlers. An absent long
     * reads as 0, which the handlers treat as "not active".
     */
    private static final String GHOST_UNTIL = "goetia_ghost_until";
    private static final String FLIGHT_UNTIL = "goetia_arcane_flight_until";
    private static final String CLONE_OWNER = "goetia_arcane_clone_owner";
    private static final String CLONE_UNTIL = "goetia_arcane_clone_until";
    private static final String CHARMED_OWNER = "goetia_arcane_charmed_owner";

    private WitchcraftMagicEvents() {
    }

    /**
     * Clamping the duration to at least 1 keeps the stored expiry after the current game time, so
     * even a zero or negative duration gives at least one tick of ghost form.
     */
    public static void ghost(ServerPlayer player, int durationTicks) {
        long until = player.serverLevel().getGameTime() + Math.max(1, durationTicks);
        player.getPersistentData().putLong(GHOST_UNTIL, until);
        // This lets the player pass through blocks. The tick handler keeps it on until expiry, then
        // restores collision and pushes the player out of any solid block.
        player.noPhysics = true;
        // Invisibility lasts for the same clamped duration, with amplifier 0, no ambient flag and
        // no particles, but with its HUD icon shown.
        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, Math.max(1, durationTicks), 0, false, false, true));
        player.serverLevel().sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 0.85D, player.getZ(), 54, 0.42D, 0.72D, 0.42D, 0.09D);
        player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.72F, 1.35F);
    }

    /**
     * Setting both mayfly and flying puts the player in the air at once. onUpdateAbilities sends
     * the changed abilities to the client, which otherwise would not learn of them.
     */
    public static void flight(ServerPlayer player, int durationTicks) {
        long until = player.serverLevel().getGameTime() + Math.max(1, durationTicks);
        player.getPersistentData().putLong(FLIGHT_UNTIL, until);
        player.getAbilities().mayfly = true;
        player.getAbilities().flying = true;
        player.onUpdateAbilities();
        player.serverLevel().sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.2D, player.getZ(), 40, 0.55D, 0.18D, 0.55D, 0.025D);
        player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.ELYTRA_FLYING, SoundSource.PLAYERS, 0.62F, 1.3F);
    }

    /**
     * Ends ghost and flight at once, and removing both keys stops tick from running their expiry
     * later. Spectators keep noPhysics, and creative or spectator players keep flight, because
     * those modes grant them anyway. Unlike ghost expiry, this does not move the player out of
     * solid blocks. It removes any invisibility effect, whatever its source.
     */
    public static void clearTemporaryState(ServerPlayer player) {
        player.getPersistentData().remove(GHOST_UNTIL);
        player.getPersistentData().remove(FLIGHT_UNTIL);
        player.removeEffect(MobEffects.INVISIBILITY);
        if (!player.isSpectator()) {
            player.noPhysics = false;
        }
        if (!player.isCreative() && !player.isSpectator()) {
            player.getAbilities().flying = false;
            player.getAbilities().mayfly = false;
            player.onUpdateAbilities();
        }
    }

    /**
     * Builds a wall across the player's facing: side is the horizontal axis perpendicular to
     * facing, and the wall starts one block above center. For example, scale 3 gives half-width 3
     * and height 5, up to 7 by 5 = 35 blocks. Scale 0 or less gives a 3 by 3 wall, and scale 10 is
     * capped at 11 by 8.
     */
    public static void shield(ServerPlayer player, BlockPos center, int durationTicks, int scale) {
        ServerLevel level = player.serverLevel();
        Direction facing = player.getDirection();
        Direction side = facing.getAxis() == Direction.Axis.Z ? Direction.EAST : Direction.SOUTH;
        int halfWidth = Math.max(1, Math.min(5, scale));
        int height = Math.max(3, Math.min(8, 2 + scale));
        BlockPos origin = center.above();
        int created = 0;
        // Only air positions are filled, so existing blocks are never replaced. Each placed block
        // gets a scheduled tick after at least 20 ticks.
        for (int horizontal = -halfWidth; horizontal <= halfWidth; horizontal++) {
            for (int vertical = 0; vertical < height; vertical++) {
                BlockPos pos = origin.relative(side, horizontal).above(vertical);
                if (level.getBlockState(pos).isAir()) {
                    level.setBlock(pos, ModBlocks.MANA_SHIELD.get().defaultBlockState(), Block.UPDATE_ALL);
                    level.scheduleTick(pos, ModBlocks.MANA_SHIELD.get(), Math.max(20, durationTicks));
                    created++;
                }
            }
        }
        if (created > 0) {
            level.sendParticles(ParticleTypes.ENCHANT, origin.getX() + 0.5D, origin.getY() + height * 0.5D,
                    origin.getZ() + 0.5D, 90, halfWidth + 0.5D, height * 0.52D, 0.35D, 0.07D);
            level.playSound(null, origin, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.1F, 1.4F);
        }
    }

    /**
     * Spawns a glowing, invulnerable, silent armor stand without gravity, tagged with the caster's
     * UUID and an expiry and dressed in copies of the caster's gear.
     */
    public static void clone(ServerPlayer player, int durationTicks) {
        ServerLevel level = player.serverLevel();
        ArmorStand clone = new ArmorStand(level, player.getX(), player.getY(), player.getZ());
        clone.setNoGravity(true);
        clone.setInvulnerable(true);
        clone.setSilent(true);
        clone.setNoBasePlate(true);
        clone.setShowArms(true);
        clone.setGlowingTag(true);
        clone.setCustomName(player.getName().copy().append(" — reflexo arcano"));
        clone.setCustomNameVisible(false);
        clone.getPersistentData().putUUID(CLONE_OWNER, player.getUUID());
        clone.getPersistentData().putLong(CLONE_UNTIL, level.getGameTime() + Math.max(1, durationTicks));
        copyAppearance(player, clone);
        // The look vector is scaled by -2, but only its x and z are used, so the distance shrinks
        // with pitch. Looking level east puts the clone 2 blocks west; looking 45 degrees down
        // puts it about 1.41 blocks west; looking straight down leaves it on the caster.
        Vec3 offset = player.getLookAngle().normalize().scale(-2.0D);
        clone.moveTo(player.getX() + offset.x, player.getY(), player.getZ() + offset.z, player.getYRot(), player.getXRot());
        level.addFreshEntity(clone);
        level.sendParticles(ParticleTypes.END_ROD, clone.getX(), clone.getY() + 0.9D, clone.getZ(), 48,
                0.38D, 0.68D, 0.38D, 0.04D);
        level.playSound(null, clone.blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 0.85F, 1.04F);
    }

    /**
     * A null target, or the caster itself, is ignored. A TamableAnimal is also tamed to the
     * caster, and nothing in this class undoes that when the charm expires. durationTicks is not
     * clamped here, so 0 or a negative value stores an expiry at or before now, and both handlers
     * treat the charm as already over.
     */
    public static void tame(ServerPlayer player, LivingEntity target, int durationTicks) {
        if (target == null || target == player) {
            return;
        }
        if (target instanceof TamableAnimal animal) {
            animal.setTame(true, true);
            animal.setOwnerUUID(player.getUUID());
            animal.setOrderedToSit(false);
        }
        target.getPersistentData().putUUID(CHARMED_OWNER, player.getUUID());
        // The charm lasts durationTicks; the expiry checks in the damage and guiding handlers end it.
        target.getPersistentData().putLong(CHARMED_OWNER + "_until", player.serverLevel().getGameTime() + durationTicks);
        if (target instanceof Mob mob) {
            // Clearing the target drops any attack already aimed at the caster; guideCharmedMobs
            // keeps clearing it while the charm lasts.
            mob.setTarget(null);
        }
        player.serverLevel().sendParticles(ParticleTypes.HEART, target.getX(), target.getY() + target.getBbHeight() * 0.62D,
                target.getZ(), 18, 0.32D, 0.42D, 0.32D, 0.04D);
        player.serverLevel().playSound(null, target.blockPosition(), SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM,
                SoundSource.PLAYERS, 0.9F, 1.18F);
    }

    /**
     * Runs after each server player tick; a stored stamp of 0 means the effect is absent. Clones
     * are updated every 2 ticks and charmed mobs every 20, counted by the player's own tickCount.
     */
    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ServerLevel level = player.serverLevel();
        long now = level.getGameTime();
        if (player.getPersistentData().getLong(GHOST_UNTIL) > 0L && now >= player.getPersistentData().getLong(GHOST_UNTIL)) {
            player.getPersistentData().remove(GHOST_UNTIL);
            // Spectators get noPhysics from their game mode, so they are not moved out of solid
            // space.
            if (!player.isSpectator()) {
                player.noPhysics = false;
                moveOutOfSolidSpace(player);
            }
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 0.85D,
                    player.getZ(), 34, 0.36D, 0.62D, 0.36D, 0.06D);
        } else if (player.getPersistentData().getLong(GHOST_UNTIL) > 0L) {
            // The player's own tick resets noPhysics from spectator status, so it is set again
            // while the ghost lasts.
            player.noPhysics = true;
        }
        if (player.getPersistentData().getLong(FLIGHT_UNTIL) > 0L && now >= player.getPersistentData().getLong(FLIGHT_UNTIL)) {
            player.getPersistentData().remove(FLIGHT_UNTIL);
            if (!player.isCreative() && !player.isSpectator()) {
                player.getAbilities().flying = false;
                player.getAbilities().mayfly = false;
                player.onUpdateAbilities();
            }
        }
        if (player.tickCount % 2 == 0) {
            updateClones(player, now);
        }
        if (player.tickCount % 20 == 0) {
            guideCharmedMobs(player, now);
        }
    }

    @SubscribeEvent
    public static void expireClone(EntityTickEvent.Post event) {
        // Clones expire on their own tick, wherever their owner is.
        if (event.getEntity() instanceof ArmorStand clone && clone.level() instanceof ServerLevel level
                && clone.getPersistentData().hasUUID(CLONE_OWNER)
                && level.getGameTime() >= clone.getPersistentData().getLong(CLONE_UNTIL)) {
            // An armor stand that has an owner tag but no CLONE_UNTIL reads an expiry of 0 and is
            // discarded on its first tick.
            clone.discard();
        }
    }

    /**
     * getEntity is the responsible entity, so arrows shot by a charmed skeleton count as the
     * skeleton's damage. Damage is cancelled only when it targets the charm's own caster and the
     * expiry is still after now.
     */
    @SubscribeEvent
    public static void preventCharmFriendlyFire(LivingIncomingDamageEvent event) {
        if (!(event.getSource().getEntity() instanceof Mob attacker)
                || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID owner = attacker.getPersistentData().hasUUID(CHARMED_OWNER)
                ? attacker.getPersistentData().getUUID(CHARMED_OWNER) : null;
        long expires = attacker.getPersistentData().getLong(CHARMED_OWNER + "_until");
        if (owner != null && owner.equals(player.getUUID()) && expires > player.serverLevel().getGameTime()) {
            event.setCanceled(true);
        }
    }

    /**
     * Clones are only found within 72 blocks of the caster, and only those are moved. Clones
     * farther away stay put, but expireClone still discards them when they are due.
     */
    private static void updateClones(ServerPlayer player, long now) {
        AABB nearby = player.getBoundingBox().inflate(72.0D);
        for (ArmorStand clone : player.serverLevel().getEntitiesOfClass(ArmorStand.class, nearby,
                stand -> stand.getPersistentData().hasUUID(CLONE_OWNER)
                        && player.getUUID().equals(stand.getPersistentData().getUUID(CLONE_OWNER)))) {
            if (now >= clone.getPersistentData().getLong(CLONE_UNTIL) || !player.isAlive()) {
                clone.discard();
                continue;
            }
            Vec3 offset = player.getLookAngle().normalize().scale(-2.0D);
            clone.moveTo(player.getX() + offset.x, player.getY(), player.getZ() + offset.z, player.getYRot(), player.getXRot());
            clone.setYHeadRot(player.getYHeadRot());
            clone.setYBodyRot(player.yBodyRot);
            copyAppearance(player, clone);
            // Sparkles are sent only on game ticks that are multiples of 10.
            if (now % 10L == 0L) {
                player.serverLevel().sendParticles(ParticleTypes.ENCHANT, clone.getX(), clone.getY() + 0.9D, clone.getZ(),
                        4, 0.18D, 0.42D, 0.18D, 0.01D);
            }
        }
    }

    /**
     * Each slot gets a copy of the player's stack, so the clone never holds the same ItemStack
     * instance that the player uses up or changes.
     */
    private static void copyAppearance(ServerPlayer player, ArmorStand clone) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            clone.setItemSlot(slot, player.getItemBySlot(slot).copy());
        }
        clone.setYRot(player.getYRot());
        clone.setXRot(player.getXRot());
        clone.setYHeadRot(player.getYHeadRot());
    }

    /**
     * Expired charms lose both tags. An active charm has its mob's target cleared, and when the
     * mob is more than 4 blocks away (squared distance over 16) it walks toward the caster at 1.15
     * times speed.
     */
    private static void guideCharmedMobs(ServerPlayer player, long now) {
        for (Mob mob : player.serverLevel().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(48.0),
                LivingEntity::isAlive)) {
            if (!mob.getPersistentData().hasUUID(CHARMED_OWNER)
                    || !player.getUUID().equals(mob.getPersistentData().getUUID(CHARMED_OWNER))) {
                continue;
            }
            if (now >= mob.getPersistentData().getLong(CHARMED_OWNER + "_until")) {
                mob.getPersistentData().remove(CHARMED_OWNER);
                mob.getPersistentData().remove(CHARMED_OWNER + "_until");
            } else {
                mob.setTarget(null);
                if (mob.distanceToSqr(player) > 16.0D) {
                    mob.getNavigation().moveTo(player, 1.15D);
                }
            }
        }
    }

    // Searches outward ring by ring, and upward, for a two-block air gap to place the player in.
    private static void moveOutOfSolidSpace(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (level.noCollision(player)) {
            return;
        }
        BlockPos origin = player.blockPosition();
        for (int vertical = 0; vertical <= 4; vertical++) {
            for (int radius = 0; radius <= 4; radius++) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Keeps only cells on the edge of the ring. At radius 2 the cells (2, 0)
                        // and (2, 2) are tried, while (1, 1) was already covered at radius 1.
                        // Every ring at one height is tried before moving a block up.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                            continue;
                        }
                        BlockPos floor = origin.offset(dx, vertical, dz);
                        if (level.getBlockState(floor).isAir() && level.getBlockState(floor.above()).isAir()) {
                            // After the teleport the player's real bounding box is checked again,
                            // and if it still collides the search goes on. If no cell clears, the
                            // player stays at the last spot tried.
                            player.teleportTo(floor.getX() + 0.5D, floor.getY(), floor.getZ() + 0.5D);
                            if (level.noCollision(player)) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
