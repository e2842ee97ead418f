/*
 * Defines a hostile wolf-like monster whose health, damage, speed, armor, leap and chase tuning,
 * XP and displayed name all come from a Form fixed at construction. The constructor overwrites the
 * shared attribute defaults with per-form values. On the server it then swaps the generic leap and
 * melee goals added by registerGoals for form-tuned ones. A successful bite can knock the target
 * back and can turn a normal-lineage player into a werewolf. Death adds an animal blood drop, and
 * on the client the entity puffs smoke.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class FeralWerewolfEntity extends Monster {
    /**
     * Each form holds a shown name, a scale and a shadow size; quadruped() is true only for HISPO
     * and LUPINE. This class never reads scale or shadow, so they are there for callers.
     */
    public enum Form {
        HOMINID("Hominídea", 0.92f, 0.95f),
        GLABRO("Glabro", 1.08f, 1.05f),
        CRINOS("Crinos", 1.55f, 1.50f),
        HISPO("Hispo", 1.30f, 1.20f),
        LUPINE("Lupino", 0.86f, 0.75f);

        private final String displayName;
        private final float scale;
        private final float shadow;

        Form(String displayName, float scale, float shadow) {
            this.displayName = displayName;
            this.scale = scale;
            this.shadow = shadow;
        }

        public String displayName() { return displayName; }
        public float scale() { return scale; }
        public float shadow() { return shadow; }
        public boolean quadruped() { return this == HISPO || this == LUPINE; }
    }

    private final Form form;
    /**
     * These hold the goals currently registered, so configureFormGoals can remove exactly those
     * before adding replacements.
     */
    private LeapAtTargetGoal leapGoal;
    private MeleeAttackGoal meleeGoal;

    public FeralWerewolfEntity(EntityType<? extends FeralWerewolfEntity> type, Level level, Form form) {
        super(type, level);
        this.form = form;
        // Runs after super() because the attribute map only exists once the superclass is built;
        // it also resets current health to the new maximum.
        configureFormAttributes();
        // Goals only matter on the server, so the client skips rebuilding them.
        if (!level.isClientSide) {
            configureFormGoals();
        }
        xpReward = switch (form) {
            case HOMINID -> 7;
            case GLABRO -> 11;
            case CRINOS -> 24;
            case HISPO -> 17;
            case LUPINE -> 9;
        };
    }

    /**
     * These are the registered defaults. The constructor overwrites max health, attack damage,
     * speed and armor for each form, so only follow range 32 and knockback resistance 0.25 carry
     * through unchanged.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 38.0D)
            .add(Attributes.ATTACK_DAMAGE, 6.0D)
            .add(Attributes.ARMOR, 3.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.32D)
            .add(Attributes.FOLLOW_RANGE, 32.0D)
            .add(Attributes.KNOCKBACK_RESISTANCE, 0.25D);
    }

    public Form form() {
        return form;
    }

    /**
     * Example: a CRINOS ends with 70 max health, 12 damage, 0.27 speed and 9 armor. The final
     * setHealth matters because the entity starts at the default 38 health; without it a Crinos
     * would spawn at 38 of 70.
     */
    private void configureFormAttributes() {
        double health = switch (form) {
            case HOMINID -> 28.0D;
            case GLABRO -> 42.0D;
            case CRINOS -> 70.0D;
            case HISPO -> 54.0D;
            case LUPINE -> 30.0D;
        };
        double damage = switch (form) {
            case HOMINID -> 4.0D;
            case GLABRO -> 7.0D;
            case CRINOS -> 12.0D;
            case HISPO -> 9.0D;
            case LUPINE -> 5.0D;
        };
        double speed = switch (form) {
            case HOMINID -> 0.29D;
            case GLABRO -> 0.31D;
            case CRINOS -> 0.27D;
            case HISPO -> 0.34D;
            case LUPINE -> 0.43D;
        };
        double armor = switch (form) {
            case HOMINID -> 1.0D;
            case GLABRO -> 4.0D;
            case CRINOS -> 9.0D;
            case HISPO -> 6.0D;
            case LUPINE -> 2.0D;
        };
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(damage);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(speed);
        getAttribute(Attributes.ARMOR).setBaseValue(armor);
        setHealth((float) health);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        leapGoal = new LeapAtTargetGoal(this, 0.50F);
        meleeGoal = new MeleeAttackGoal(this, 1.10D, true);
        goalSelector.addGoal(2, leapGoal);
        goalSelector.addGoal(3, meleeGoal);
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.85D));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 20.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Reuses priorities 2 and 3, so the replacements rank exactly where the generic goals did.
     * Example: LUPINE leaps at 0.82 and chases at 1.45, while HOMINID uses 0.44 and 1.02.
     */
    private void configureFormGoals() {
        if (leapGoal != null) {
            goalSelector.removeGoal(leapGoal);
        }
        if (meleeGoal != null) {
            goalSelector.removeGoal(meleeGoal);
        }
        float leapStrength = switch (form) {
            case HOMINID -> 0.44F;
            case GLABRO -> 0.56F;
            case CRINOS -> 0.62F;
            case HISPO -> 0.72F;
            case LUPINE -> 0.82F;
        };
        double attackSpeed = switch (form) {
            case HOMINID -> 1.02D;
            case GLABRO -> 1.14D;
            case CRINOS -> 1.08D;
            case HISPO -> 1.25D;
            case LUPINE -> 1.45D;
        };
        leapGoal = new LeapAtTargetGoal(this, leapStrength);
        meleeGoal = new MeleeAttackGoal(this, attackSpeed, true);
        goalSelector.addGoal(2, leapGoal);
        goalSelector.addGoal(3, meleeGoal);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        // Extra effects happen only when the base attack landed and the target is living.
        if (hit && target instanceof LivingEntity living) {
            if (form == Form.CRINOS) {
                // The vector runs from target to attacker, and knockback pushes against it, so the
                // target is driven away. CRINOS pushes at 0.95 and HISPO at 0.65.
                living.knockback(0.95D, getX() - target.getX(), getZ() - target.getZ());
            }
            if (form == Form.HISPO) {
                living.knockback(0.65D, getX() - target.getX(), getZ() - target.getZ());
            }
            // Only players still of NORMAL lineage qualify, and nextInt(10) == 0 gives a
            // one-in-ten chance per landed bite. Converted players start at werewolf level 1.
            if (living instanceof Player player
                    && BloodlineData.lineage(player) == BloodlineData.Lineage.NORMAL
                    && random.nextInt(10) == 0) {
                BloodlineData.set(player, BloodlineData.Lineage.WEREWOLF, 1);
                player.displayClientMessage(Component.literal("Uma mordida desperta a linhagem do Lobisomem em você.")
                        .withStyle(ChatFormatting.DARK_RED), false);
            }
        }
        return hit;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Client-only visual: one smoke particle every 8 ticks, at 65% of the body height,
        // drifting slowly upward.
        if (level().isClientSide && tickCount % 8 == 0) {
            level().addParticle(ParticleTypes.SMOKE,
                    getX(), getY() + getBbHeight() * 0.65D, getZ(), 0.0D, 0.02D, 0.0D);
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // Adds one animal blood on top of whatever the superclass drops.
        spawnAtLocation(new ItemStack(ModItems.ANIMAL_BLOOD.get()));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.WOLF_GROWL;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WOLF_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WOLF_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 1.0F;
    }

    @Override
    public net.minecraft.network.chat.Component getName() {
        return net.minecraft.network.chat.Component.literal("Lobisomem " + form.displayName())
                .withStyle(ChatFormatting.DARK_RED);
    }
}
