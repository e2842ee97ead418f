/*
 * Defines a boss mob that stays disguised with weak base stats until a player hurts it. It then
 * switches for good to a celestial or infernal form, picked from the attacker's RukhData value.
 * The form is a synced byte that all combat goals, sounds, name, fire immunity and death drops
 * read. On reveal and on load, applyFormAttributes rewrites the base attributes and rescales
 * health so the same fraction of health remains. Save data stores the form and that fraction so a
 * reloaded boss rebuilds the same stats.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class LuciferEntity extends Monster {
    /**
     * Holds the Form ordinal in the entity's synced data, so the client-side name and sound
     * lookups see the form set on the server.
     */
    private static final EntityDataAccessor<Byte> FORM =
            SynchedEntityData.defineId(LuciferEntity.class, EntityDataSerializers.BYTE);
    /**
     * Item ids are only resolved at death, so armor items that are not registered are skipped
     * rather than failing here.
     */
    private static final ResourceLocation[] CELESTIAL_ARMOR = armorSet("lucifer_celestial");
    private static final ResourceLocation[] INFERNAL_ARMOR = armorSet("lucifer_infernal");

    public enum Form {
        DISGUISE,
        CELESTIAL,
        INFERNAL;

        /**
         * Any out-of-range id falls back to DISGUISE. For example, a stored byte of 5 or -1 yields
         * DISGUISE.
         */
        private static Form fromId(int id) {
            Form[] values = values();
            return id >= 0 && id < values.length ? values[id] : DISGUISE;
        }
    }

    public LuciferEntity(EntityType<? extends LuciferEntity> type, Level level) {
        super(type, level);
        // Persistence keeps the boss from despawning while no player is near.
        setPersistenceRequired();
        xpReward = 1500;
    }

    /**
     * These are the disguised stats. Revealed forms overwrite the base values through
     * applyFormAttributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.ARMOR, 0.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 0.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.FOLLOW_RANGE, 32.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.15D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(FORM, (byte) Form.DISGUISE.ordinal());
    }

    public Form form() {
        return Form.fromId(entityData.get(FORM));
    }

    public boolean isRevealed() {
        return form() != Form.DISGUISE;
    }

    public boolean isCelestial() {
        return form() == Form.CELESTIAL;
    }

    public boolean isInfernal() {
        return form() == Form.INFERNAL;
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // The 1.12 speed modifier applies while chasing, and true makes it keep following a target
        // it cannot see. Gating canUse and canContinueToUse on isRevealed stops the goal from
        // starting or running while disguised.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.12D, true) {
            @Override
            public boolean canUse() {
                return isRevealed() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return isRevealed() && super.canContinueToUse();
            }
        });
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.82D));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // Both target goals get the same gate, so a disguised boss never picks or keeps a target.
        // Because reveal happens inside hurt, the first hit does not depend on HurtByTargetGoal.
        targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                return isRevealed() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return isRevealed() && super.canContinueToUse();
            }
        });
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override
            public boolean canUse() {
                return isRevealed() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return isRevealed() && super.canContinueToUse();
            }
        });
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Reveal runs only on the server and only when the damage source's entity is a player,
        // which includes a player's projectiles. The form change reaches clients through the
        // synced data. Reveal comes before super.hurt, so the first hit lands on the revealed
        // armor and health. For example, at 24/24 the boss becomes 9000/9000 and then takes the
        // damage.
        if (!level().isClientSide && !isRevealed() && source.getEntity() instanceof Player player) {
            revealFor(player);
        }
        return super.hurt(source, amount);
    }

    private void revealFor(Player attacker) {
        // A value of zero or above gives CELESTIAL, and only a negative value gives INFERNAL.
        Form nextForm = RukhData.get(attacker) >= 0 ? Form.CELESTIAL : Form.INFERNAL;
        entityData.set(FORM, (byte) nextForm.ordinal());
        // FORM must be set first, because applyFormAttributes reads form() and returns early while
        // it is DISGUISE. setTarget then aims the boss at the attacker at once, without waiting
        // for the target goals.
        applyFormAttributes();
        setTarget(attacker);
        setLastHurtByMob(attacker);
        if (level() instanceof ServerLevel serverLevel) {
            ParticleOptions particles = nextForm == Form.CELESTIAL ? ParticleTypes.END_ROD : ParticleTypes.SOUL_FIRE_FLAME;
            // Sends 48 particles from just above mid-height, spread 0.45 across and 0.9
            // vertically.
            serverLevel.sendParticles(particles, getX(), getY() + getBbHeight() * 0.55D, getZ(), 48, 0.45D, 0.9D, 0.45D, 0.045D);
        }
        playSound(nextForm == Form.CELESTIAL ? SoundEvents.BEACON_ACTIVATE : SoundEvents.WARDEN_ROAR, 1.5F, nextForm == Form.CELESTIAL ? 1.16F : 0.72F);
    }

    private void applyFormAttributes() {
        // Flooring max health at 1 avoids a zero divisor, and flooring the fraction at 0.01 keeps
        // the rescaled health above zero. For example, 12/24 gives 0.5, which becomes 4500 of
        // 9000.
        float currentMaximum = Math.max(1.0F, getMaxHealth());
        applyFormAttributes(Math.max(0.01F, getHealth() / currentMaximum));
    }

    private void applyFormAttributes(float healthFraction) {
        Form current = form();
        if (current == Form.DISGUISE) {
            return;
        }
        // Both forms share 9000 max health. Only the other stats differ, with the infernal form
        // stronger on each.
        double maxHealth = current == Form.CELESTIAL ? 9_000.0D : 9_000.0D;
        double attackDamage = current == Form.CELESTIAL ? 210.0D : 240.0D;
        double armor = current == Form.CELESTIAL ? 75.0D : 100.0D;
        double toughness = current == Form.CELESTIAL ? 30.0D : 45.0D;
        double speed = current == Form.CELESTIAL ? 0.31D : 0.34D;
        double resistance = current == Form.CELESTIAL ? 0.35D : 0.55D;
        setBaseAttribute(Attributes.MAX_HEALTH, maxHealth);
        setBaseAttribute(Attributes.ATTACK_DAMAGE, attackDamage);
        setBaseAttribute(Attributes.ARMOR, armor);
        setBaseAttribute(Attributes.ARMOR_TOUGHNESS, toughness);
        setBaseAttribute(Attributes.MOVEMENT_SPEED, speed);
        setBaseAttribute(Attributes.KNOCKBACK_RESISTANCE, resistance);
        // Health is set after the new maximum is in place. Min caps a fraction above 1, such as a
        // bad saved value, at the maximum. The 0.01 floor leaves at least 90 health.
        setHealth(Math.min((float) maxHealth, (float) maxHealth * Math.max(0.01F, healthFraction)));
    }

    /**
     * Attributes missing from the entity's map are skipped silently instead of throwing.
     */
    private void setBaseAttribute(Holder<Attribute> attribute, double value) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }

    @Override
    public boolean fireImmune() {
        // Fire immunity applies only in the infernal form, so the celestial and disguised forms
        // still burn.
        return isInfernal();
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        // The armor set is added on top of the normal loot. A disguised boss drops an empty array,
        // so no armor.
        super.dropCustomDeathLoot(level, source, recentlyHit);
        ResourceLocation[] armor = switch (form()) {
            case DISGUISE -> new ResourceLocation[0];
            case CELESTIAL -> CELESTIAL_ARMOR;
            case INFERNAL -> INFERNAL_ARMOR;
        };
        for (ResourceLocation id : armor) {
            // Ids with no registered item resolve to AIR and drop nothing.
            Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(Items.AIR);
            if (item != Items.AIR) {
                spawnAtLocation(new ItemStack(item));
            }
        }
    }

    /**
     * Builds ids for the helmet, chestplate, leggings and boots in that order, under the goetia
     * namespace.
     */
    private static ResourceLocation[] armorSet(String prefix) {
        return new ResourceLocation[] {
                ResourceLocation.fromNamespaceAndPath("goetia", prefix + "_helmet"),
                ResourceLocation.fromNamespaceAndPath("goetia", prefix + "_chestplate"),
                ResourceLocation.fromNamespaceAndPath("goetia", prefix + "_leggings"),
                ResourceLocation.fromNamespaceAndPath("goetia", prefix + "_boots")
        };
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putByte("LuciferForm", (byte) form().ordinal());
        // Health is stored as a fraction so that load can rescale it after the base attributes are
        // rewritten. The same floor of 1 on max health avoids division by zero.
        tag.putFloat("LuciferHealthFraction", getHealth() / Math.max(1.0F, getMaxHealth()));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without LuciferForm reads as byte 0, which is DISGUISE.
        Form saved = Form.fromId(tag.getByte("LuciferForm"));
        entityData.set(FORM, (byte) saved.ordinal());
        // When the fraction key is absent, the ratio of the health and max health just loaded by
        // super is used. For a DISGUISE form the call returns at once, leaving the loaded stats
        // unchanged.
        applyFormAttributes(tag.contains("LuciferHealthFraction") ? tag.getFloat("LuciferHealthFraction") : getHealth() / Math.max(1.0F, getMaxHealth()));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Disguised uses villager sounds, celestial uses allay and infernal uses enderman. Hurt
        // and death sounds below follow the same mapping.
        return isRevealed() ? (isCelestial() ? SoundEvents.ALLAY_AMBIENT_WITH_ITEM : SoundEvents.ENDERMAN_AMBIENT) : SoundEvents.VILLAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return isCelestial() ? SoundEvents.ALLAY_HURT : (isInfernal() ? SoundEvents.ENDERMAN_HURT : SoundEvents.VILLAGER_HURT);
    }

    @Override
    protected SoundEvent getDeathSound() {
        return isCelestial() ? SoundEvents.ALLAY_DEATH : (isInfernal() ? SoundEvents.ENDERMAN_DEATH : SoundEvents.VILLAGER_DEATH);
    }

    @Override
    public Component getName() {
        // A custom name always wins over the form-specific title.
        if (hasCustomName()) {
            return super.getName();
        }
        // Each form gets its own literal title and colour: gray while disguised, gold when
        // celestial, dark purple when infernal.
        return switch (form()) {
            case DISGUISE -> Component.literal("Lucifer").withStyle(ChatFormatting.GRAY);
            case CELESTIAL -> Component.literal("Lucifer, o Portador da Aurora").withStyle(ChatFormatting.GOLD);
            case INFERNAL -> Component.literal("Lucifer, o Senhor das Cinzas").withStyle(ChatFormatting.DARK_PURPLE);
        };
    }
}
