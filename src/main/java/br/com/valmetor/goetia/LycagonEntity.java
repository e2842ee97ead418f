/*
 * Defines a wolf-based boss that hunts players. On the client it emits smoke, portal and eye
 * particles. On the server, every second it rescales its stats to twenty times those of its
 * target, or of the nearest player within 128 blocks. Projectiles stop hurting it once its health
 * is at or below 80%, and it regenerates at or below 20%. Melee hits knock players back and may
 * apply the Lycagon mark. Its death runs a 200-tick particle sequence that ends with an experience
 * award, and a boss bar follows its health for every player tracking it.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

public final class LycagonEntity extends Wolf {
    /**
     * This experience is awarded as orbs at the end of tickDeath, not through the normal xpReward
     * path.
     */
    private static final int LYCAGON_XP_REWARD = 60_000;
    private static final int DEATH_SEQUENCE_TICKS = 200;
    /**
     * Progress is refreshed every server tick in customServerAiStep. Players are added and removed
     * as they start or stop tracking the entity.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.literal("Lycagon, o Carniceiro da Noite").withStyle(ChatFormatting.DARK_AQUA),
            BossEvent.BossBarColor.BLUE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    public LycagonEntity(final EntityType<? extends Wolf> type, final Level level) {
        super(type, level);
        // The normal experience drop is zeroed because tickDeath awards LYCAGON_XP_REWARD itself.
        this.xpReward = 0;
        // Persistence keeps the boss from despawning when players move away.
        this.setPersistenceRequired();
    }

    /**
     * These are starting values only. syncTwentyTimesStats overwrites health, damage, armor,
     * toughness, speed and knockback resistance once a player is found.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Wolf.createAttributes()
                .add(Attributes.MAX_HEALTH, 400.0)
                .add(Attributes.ATTACK_DAMAGE, 20.0)
                .add(Attributes.ARMOR, 0.0)
                .add(Attributes.ARMOR_TOUGHNESS, 0.0)
                .add(Attributes.MOVEMENT_SPEED, 2.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.85)
                .add(Attributes.ATTACK_KNOCKBACK, 2.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers have higher priority: staying afloat comes first, then leaping and melee,
        // then idle wandering and looking around.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new LeapAtTargetGoal(this, 0.75F));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.18, true));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.85));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 36.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // The boss retaliates against whoever hurts it first, and otherwise targets the nearest
        // player it can see.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Everything below is visual, so the server returns right after the base AI step.
        if (!this.level().isClientSide) {
            return;
        }

        // Every third tick, one smoke and one portal particle spawn within ±0.225 of the body
        // width around the center.
        if (this.tickCount % 3 == 0) {
            final double bodyRadius = this.getBbWidth() * 0.45;
            this.level().addParticle(
                    ParticleTypes.LARGE_SMOKE,
                    this.getX() + (this.random.nextDouble() - 0.5) * bodyRadius,
                    this.getY() + 0.25,
                    this.getZ() + (this.random.nextDouble() - 0.5) * bodyRadius,
                    0.0,
                    0.03,
                    0.0
            );
            this.level().addParticle(
                    ParticleTypes.PORTAL,
                    this.getX() + (this.random.nextDouble() - 0.5) * bodyRadius,
                    this.getY() + this.random.nextDouble() * this.getBbHeight() * 0.8,
                    this.getZ() + (this.random.nextDouble() - 0.5) * bodyRadius,
                    0.0,
                    0.02,
                    0.0
            );
        }

        if (this.tickCount % 5 == 0) {
            final Vec3 look = this.getLookAngle();
            // Rotating the look vector 90 degrees horizontally gives a sideways offset. The two
            // end-rod particles placed either side of it, ahead of the body at 72% of its height,
            // form the eyes.
            final Vec3 side = new Vec3(-look.z, 0.0, look.x).scale(this.getBbWidth() * 0.12);
            final double eyeY = this.getY() + this.getBbHeight() * 0.72;
            final double forward = this.getBbWidth() * 0.34;
            this.level().addParticle(ParticleTypes.END_ROD, this.getX() + look.x * forward + side.x, eyeY, this.getZ() + look.z * forward + side.z, 0.0, 0.0, 0.0);
            this.level().addParticle(ParticleTypes.END_ROD, this.getX() + look.x * forward - side.x, eyeY, this.getZ() + look.z * forward - side.z, 0.0, 0.0, 0.0);
        }
    }

    @Override
    public boolean doHurtTarget(final Entity target) {
        final boolean hit = super.doHurtTarget(target);
        if (hit && target instanceof Player player) {
            // The knockback direction points from the player to the boss, so the push sends the
            // player away from it.
            player.knockback(1.35, this.getX() - player.getX(), this.getZ() - player.getZ());
            // Each successful hit on a player has a 40% chance to apply the mark.
            if (this.random.nextFloat() < 0.4F) {
                LycagonMarkEvents.applyMark(player);
            }
        }
        return hit;
    }

    @Override
    public boolean hurt(final DamageSource source, final float amount) {
        // At or below 80% of max health, for example 320 of 400, any damage whose direct entity is
        // a projectile is refused. Returning false means no damage is taken, and a burst of
        // end-rod particles shows the deflection.
        if (!this.isDeadOrDying() && this.getHealth() <= this.getMaxHealth() * 0.8F && source.getDirectEntity() instanceof Projectile) {
            if (!this.level().isClientSide && this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(
                        ParticleTypes.END_ROD,
                        this.getX(),
                        this.getY() + this.getBbHeight() * 0.62,
                        this.getZ(),
                        18,
                        this.getBbWidth() * 0.22,
                        this.getBbHeight() * 0.14,
                        this.getBbWidth() * 0.22,
                        0.02
                );
            }
            return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Stats are rescaled once a second, every 20 ticks.
        if (this.tickCount % 20 == 0) {
            this.syncTwentyTimesStats();
        }
        // At or below 20% health, it gets Regeneration III for 40 ticks each second. The effect is
        // ambient with hidden particles and a visible icon, and it overlaps so there is no gap.
        if (this.getHealth() <= this.getMaxHealth() * 0.2F && this.tickCount % 20 == 0) {
            this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 2, true, false, true));
        }
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
    }

    @Override
    protected void tickDeath() {
        // Overriding tickDeath replaces the default death handling, so removal and rewards happen
        // only at the end of this sequence.
        ++this.deathTime;
        if (this.deathTime == 1) {
            // On the first death tick, the boss bar is hidden and a global level event plays once
            // on the server.
            this.bossEvent.setVisible(false);
            if (!this.level().isClientSide) {
                this.level().globalLevelEvent(1028, this.blockPosition(), 0);
            }
        }

        // From tick 20 onward, every 5 ticks emits dragon-breath particles, with explosion
        // emitters added from tick 180. The client spawns them locally and the server broadcasts
        // them.
        if (this.deathTime >= 20 && this.deathTime % 5 == 0) {
            final double spread = this.getBbWidth() * 0.34;
            final double x = this.getX() + (this.random.nextDouble() - 0.5) * spread;
            final double y = this.getY() + this.random.nextDouble() * this.getBbHeight() * 0.9;
            final double z = this.getZ() + (this.random.nextDouble() - 0.5) * spread;
            if (this.level().isClientSide) {
                this.level().addParticle(ParticleTypes.DRAGON_BREATH, x, y, z, 0.0, 0.02, 0.0);
                if (this.deathTime >= 180) {
                    this.level().addParticle(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 0.0, 0.0, 0.0);
                }
            } else if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, x, y, z, 16, 1.4, 1.4, 1.4, 0.02);
                if (this.deathTime >= 180) {
                    serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }

        // At tick 200 the server awards experience, but only if the mob-loot game rule is on, then
        // removes the entity and fires the death game event.
        if (this.deathTime >= DEATH_SEQUENCE_TICKS && this.level() instanceof ServerLevel serverLevel) {
            if (this.level().getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) {
                ExperienceOrb.award(serverLevel, this.position(), LYCAGON_XP_REWARD);
            }
            this.remove(Entity.RemovalReason.KILLED);
            this.gameEvent(GameEvent.ENTITY_DIE);
        }
    }

    private void syncTwentyTimesStats() {
        // A current player target is preferred. Otherwise the nearest player within 128 blocks is
        // used, and if there is none the stats stay as they are.
        final Player player = this.getTarget() instanceof Player target ? target : this.level().getNearestPlayer(this, 128.0);
        if (player == null) {
            return;
        }

        final float oldMaximum = this.getMaxHealth();
        // The health fraction is kept across the change of maximum. At 200 of 400, the fraction is
        // 0.5, so a player with 40 max health gives a new maximum of 800 and health 400.
        final float healthFraction = oldMaximum <= 0.0F ? 1.0F : this.getHealth() / oldMaximum;
        final double health = Math.max(1.0, player.getMaxHealth() * 20.0);
        this.setBaseAttribute(Attributes.MAX_HEALTH, health);
        // Health is clamped to between 1 and the new maximum.
        this.setHealth((float) Math.max(1.0, Math.min(health, health * healthFraction)));
        this.setBaseAttribute(Attributes.ATTACK_DAMAGE, Math.max(1.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE) * 20.0));
        this.setBaseAttribute(Attributes.ARMOR, player.getArmorValue() * 20.0);
        this.setBaseAttribute(Attributes.ARMOR_TOUGHNESS, player.getAttributeValue(Attributes.ARMOR_TOUGHNESS) * 20.0);
        // With a player speed of 0.1 this gives 2.0. The floor of 0.001 keeps the boss from being
        // frozen.
        this.setBaseAttribute(Attributes.MOVEMENT_SPEED, Math.max(0.001, player.getAttributeValue(Attributes.MOVEMENT_SPEED) * 20.0));
        // Twenty times the player's knockback resistance would easily pass 1.0, so it is capped at
        // full immunity.
        this.setBaseAttribute(Attributes.KNOCKBACK_RESISTANCE, Math.min(1.0, player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) * 20.0));
    }

    private void setBaseAttribute(final Holder<Attribute> attribute, final double value) {
        final AttributeInstance instance = this.getAttribute(attribute);
        // Attributes this entity lacks are skipped instead of failing.
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }

    @Override
    public void startSeenByPlayer(final ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Each player gets the boss bar only while their client is tracking this entity.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(final ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    protected void dropCustomDeathLoot(final ServerLevel level, final DamageSource source, final boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // The pelt and the orb drop on every death, in addition to the wolf's normal loot.
        this.spawnAtLocation(new ItemStack(ModItems.NIGHT_BUTCHER_PELT.get()));
        this.spawnAtLocation(new ItemStack(ModItems.MOONLIGHT_ORB.get()));
    }

    @Override
    public InteractionResult mobInteract(final Player player, final InteractionHand hand) {
        // Returning PASS skips the Wolf's interaction handling, so the boss cannot be fed, tamed
        // or ordered to sit.
        return InteractionResult.PASS;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.RAVAGER_ROAR;
    }

    @Override
    protected SoundEvent getHurtSound(final DamageSource source) {
        return SoundEvents.RAVAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RAVAGER_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        // Ambient, hurt and death sounds are all louder than the default volume.
        return 1.8F;
    }
}
