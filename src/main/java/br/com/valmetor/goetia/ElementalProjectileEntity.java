/*
 * A thrown elemental projectile whose aspect, explosive flag, damage multiplier and blindness
 * duration live in synced entity data, so clients can choose the matching trail particle. When it
 * hits an entity, it deals ElementalScrollItem.damage for its aspect times the multiplier, applies
 * the aspect's effect and optional blindness. On any hit it may explode, bursts particles and is
 * removed. It also expires after 100 ticks and saves its four fields to NBT.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class ElementalProjectileEntity extends ThrowableProjectile {
    /**
     * The aspect is synced and saved as its ordinal, so reordering EssentiaAspect changes which
     * aspect existing projectiles carry.
     */
    private static final EntityDataAccessor<Integer> ASPECT = SynchedEntityData.defineId(ElementalProjectileEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> EXPLOSIVE = SynchedEntityData.defineId(ElementalProjectileEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> DAMAGE_MULTIPLIER = SynchedEntityData.defineId(ElementalProjectileEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> BLINDNESS_TICKS = SynchedEntityData.defineId(ElementalProjectileEntity.class, EntityDataSerializers.INT);

    public ElementalProjectileEntity(EntityType<? extends ElementalProjectileEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts just below the caster's eyes and flies along their view at speed 1.65 with 0.28
     * inaccuracy; setting the owner credits the caster for damage and explosions.
     */
    public ElementalProjectileEntity(Level level, Player caster, EssentiaAspect aspect) {
        this(ModEntities.ELEMENTAL_PROJECTILE.get(), level);
        setOwner(caster);
        setAspect(aspect);
        setPos(caster.getX(), caster.getEyeY() - 0.12D, caster.getZ());
        shootFromRotation(caster, caster.getXRot(), caster.getYRot(), 0.0F, 1.65F, 0.28F);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The defaults give a plain FIRE bolt: not explosive, 1x damage, no blindness.
        builder.define(ASPECT, EssentiaAspect.FIRE.ordinal());
        builder.define(EXPLOSIVE, false);
        builder.define(DAMAGE_MULTIPLIER, 1.0F);
        builder.define(BLINDNESS_TICKS, 0);
    }

    public EssentiaAspect aspect() {
        // Clamps the synced ordinal so an out-of-range value maps to the first or last aspect
        // instead of throwing; for example, -3 gives index 0.
        int index = Math.max(0, Math.min(EssentiaAspect.values().length - 1, entityData.get(ASPECT)));
        return EssentiaAspect.values()[index];
    }

    public void setAspect(EssentiaAspect aspect) {
        entityData.set(ASPECT, aspect.ordinal());
    }

    public void setExplosive(boolean explosive) {
        entityData.set(EXPLOSIVE, explosive);
    }

    public void setDamageMultiplier(float multiplier) {
        // The floor of 0.1 means a multiplier of 0 or less still deals a tenth of the base damage.
        entityData.set(DAMAGE_MULTIPLIER, Math.max(0.1F, multiplier));
    }

    public void setBlindnessTicks(int ticks) {
        // Negative values clamp to 0, which adds no blindness on hit.
        entityData.set(BLINDNESS_TICKS, Math.max(0, ticks));
    }

    @Override
    public void tick() {
        super.tick();
        // Trail particles are client-only and appear every other tick.
        if (level().isClientSide() && tickCount % 2 == 0) {
            level().addParticle(trailParticle(), getX(), getY() + 0.03D, getZ(), 0.0D, 0.0D, 0.0D);
        }
        // The server removes it after 100 ticks (5 s) if it has not hit anything.
        if (tickCount > 100 && !level().isClientSide()) {
            discard();
        }
    }

    @Override
    protected double getDefaultGravity() {
        // Low gravity keeps the flight path nearly straight over its range.
        return 0.006D;
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        if (!level().isClientSide() && hitResult.getEntity() instanceof LivingEntity target) {
            // Damage is the aspect's base damage times the multiplier; for example, a base of 6
            // with multiplier 1.5 gives 9.
            target.hurt(damageSources().thrown(this, getOwner()), ElementalScrollItem.damage(aspect()) * entityData.get(DAMAGE_MULTIPLIER));
            applyElementEffect(target);
            if (entityData.get(BLINDNESS_TICKS) > 0) {
                target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, entityData.get(BLINDNESS_TICKS), 0));
            }
        }
    }

    private void applyElementEffect(LivingEntity target) {
        switch (aspect()) {
            case FIRE, LAVA -> target.igniteForSeconds(3.0F);
            case WATER, RAIN, OCEAN -> target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 0));
            case EARTH, STONE, MUD -> target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 1));
            // The knockback vector runs from target to projectile, pushing the target away from
            // where it was hit.
            case AIR, STEAM, DUST -> target.knockback(0.75D, getX() - target.getX(), getZ() - target.getZ());
            case ENERGY, PRESSURE -> target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0));
            default -> {}
        }
    }

    @Override
    protected void onHit(HitResult hitResult) {
        // super.onHit sends entity hits to onHitEntity first, so direct damage and effects land
        // before the optional explosion and removal.
        super.onHit(hitResult);
        if (!level().isClientSide() && level() instanceof ServerLevel serverLevel) {
            if (entityData.get(EXPLOSIVE)) {
                // An explosion of power 1.7 that starts fires; MOB interaction ties block damage
                // to the mob-griefing rule.
                level().explode(getOwner(), getX(), getY(), getZ(), 1.7F, true, Level.ExplosionInteraction.MOB);
            }
            serverLevel.sendParticles(trailParticle(), getX(), getY(), getZ(), 18, 0.22D, 0.22D, 0.22D, 0.03D);
            discard();
        }
    }

    private ParticleOptions trailParticle() {
        // PRESSURE uses the air cloud trail, CHAOS has its own trail but no on-hit effect, and any
        // other aspect falls back to ENCHANT.
        SimpleParticleType type = switch (aspect()) {
            case FIRE, LAVA -> ParticleTypes.FLAME;
            case WATER, RAIN, OCEAN -> ParticleTypes.SPLASH;
            case EARTH, STONE, MUD -> ParticleTypes.COMPOSTER;
            case AIR, STEAM, DUST, PRESSURE -> ParticleTypes.CLOUD;
            case ENERGY -> ParticleTypes.ELECTRIC_SPARK;
            case CHAOS -> ParticleTypes.PORTAL;
            default -> ParticleTypes.ENCHANT;
        };
        return type;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("ElementalAspect", aspect().ordinal());
        tag.putBoolean("Explosive", entityData.get(EXPLOSIVE));
        tag.putFloat("DamageMultiplier", entityData.get(DAMAGE_MULTIPLIER));
        tag.putInt("BlindnessTicks", entityData.get(BLINDNESS_TICKS));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Clamped like aspect() so a bad saved ordinal cannot throw; a missing DamageMultiplier
        // key loads as 1.0, because getFloat would give 0 and clamp to 0.1.
        int index = Math.max(0, Math.min(EssentiaAspect.values().length - 1, tag.getInt("ElementalAspect")));
        setAspect(EssentiaAspect.values()[index]);
        setExplosive(tag.getBoolean("Explosive"));
        setDamageMultiplier(tag.contains("DamageMultiplier") ? tag.getFloat("DamageMultiplier") : 1.0F);
        setBlindnessTicks(tag.getInt("BlindnessTicks"));
    }
}
