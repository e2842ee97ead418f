// Stand-in for Minecraft's LivingEntity: health from max_health, attributes from the type's supplier, effects, equipment, damage, death and falling.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Keeps health within the max_health attribute and creates attribute instances from the type's
 * supplier only when first asked for. Effects and worn equipment add and remove transient
 * attribute modifiers. hurt posts the incoming-damage event and applies the invulnerability
 * window, in which only the excess over the last hit lands while more than 10 of its 20 ticks
 * remain. It then applies armour and resistance, knockback and death. Each tick refreshes
 * equipment modifiers, counts down the hurt and invulnerability timers, ticks effects on the
 * server, advances item use and moves the entity with gravity and friction.
 */
public abstract class LivingEntity extends Entity {
    private static final Set<Object> ARMOR_BYPASS = Set.of(DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC, DamageTypes.FALL, DamageTypes.STARVE,
            DamageTypes.DROWN, DamageTypes.ON_FIRE, DamageTypes.GENERIC_KILL, DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.WITHER, DamageTypes.FREEZE);

    private final AttributeSupplier attributeSupplier;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public int deathTime;
    public int hurtTime;
    public int invulnerableTime;
    private float lastHurt;
    protected boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand;
    private int useItemRemaining;
    public boolean swinging;
    public InteractionHand swingingArm;
    public float yBodyRot, yHeadRot;
    protected boolean fallFlying;
    private int fallFlyTicks;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributeSupplier = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.SCALE).add(Attributes.SAFE_FALL_DISTANCE);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    // attributes
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null && attributeSupplier.hasAttribute(attribute)) {
            instance = attributeSupplier.createInstance(this::onAttributeChanged, attribute);
            attributes.put(attribute, instance);
        }
        return instance;
    }
    private void onAttributeChanged(AttributeInstance changed) {
        if (changed.getAttribute().equals(Attributes.MAX_HEALTH) && health > changed.getValue()) health = (float) changed.getValue();
    }
    /** Gives this entity the base values of the attributes the other one has created. */
    public void copyAttributeBasesFrom(LivingEntity other) {
        for (Map.Entry<Holder<Attribute>, AttributeInstance> e : other.attributes.entrySet()) {
            AttributeInstance mine = getAttribute(e.getKey());
            if (mine != null) mine.setBaseValue(e.getValue().getBaseValue());
        }
    }
    /** Copies the other's attributes with their modifiers (the client's copy of a player, as the server syncs them). */
    public void copyAttributesFrom(LivingEntity other) {
        for (Map.Entry<Holder<Attribute>, AttributeInstance> e : other.attributes.entrySet()) {
            AttributeInstance mine = getAttribute(e.getKey());
            if (mine != null) mine.replaceFrom(e.getValue());
        }
    }
    /** Replaces this entity's effects with copies of the other's. */
    public void copyEffectsFrom(LivingEntity other) {
        removeAllEffects();
        for (MobEffectInstance e : other.getActiveEffects()) forceAddEffect(new MobEffectInstance(e.getEffect(), e.getDuration(), e.getAmplifier(), e.isAmbient(), e.isVisible(), e.showIcon()), null);
    }
    public double getAttributeValue(Holder<Attribute> attribute) { AttributeInstance i = getAttribute(attribute); return i == null ? 0.0 : i.getValue(); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { AttributeInstance i = getAttribute(attribute); return i == null ? 0.0 : i.getBaseValue(); }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }

    // health
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0.0F) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    /**
     * Absorption is always 0 and setting it does nothing in this stub, unlike Minecraft, where
     * absorption hearts take damage before health.
     */
    public float getAbsorptionAmount() { return 0.0F; }
    public void setAbsorptionAmount(float amount) {}

    // effects
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            MobEffectInstance added = new MobEffectInstance(effect);
            activeEffects.put(effect.getEffect(), added);
            addEffectModifiers(added);
            added.onEffectStarted(this);
            return true;
        }
        if (!old.update(effect)) return false;
        removeEffectModifiers(old);
        addEffectModifiers(old);
        return true;
    }
    public void forceAddEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.put(effect.getEffect(), effect);
        if (old != null) removeEffectModifiers(old);
        addEffectModifiers(effect);
    }
    /**
     * Accepts every effect, whereas Minecraft refuses some effects for some entities, such as
     * poison on undead mobs.
     */
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = activeEffects.remove(effect);
        if (old == null) return false;
        removeEffectModifiers(old);
        return true;
    }
    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values())) removeEffect(e.getEffect());
        return true;
    }
    private void addEffectModifiers(MobEffectInstance effect) {
        effect.getEffect().value().createModifiers(effect.getAmplifier(), (attribute, modifier) -> {
            AttributeInstance instance = getAttribute(attribute);
            if (instance != null) { instance.removeModifier(modifier.id()); instance.addTransientModifier(modifier); }
        });
        if (health > getMaxHealth()) setHealth(getMaxHealth());
    }
    private void removeEffectModifiers(MobEffectInstance effect) {
        effect.getEffect().value().createModifiers(effect.getAmplifier(), (attribute, modifier) -> {
            AttributeInstance instance = getAttribute(attribute);
            if (instance != null) instance.removeModifier(modifier.id());
        });
        if (health > getMaxHealth()) setHealth(getMaxHealth());
    }
    /** Ticks every effect (applying it when due); a finished effect is removed. */
    protected void tickEffects() {
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(e.getEffect()) == e && !e.tick(this, () -> {})) removeEffect(e.getEffect());
        }
    }

    // equipment and hands
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack == null ? ItemStack.EMPTY : stack); }
    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }
    public Iterable<ItemStack> getHandSlots() { return List.of(getMainHandItem(), getOffhandItem()); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public void swing(InteractionHand hand) { swing(hand, false); }
    public void swing(InteractionHand hand, boolean updateSelf) { swinging = true; swingingArm = hand; }
    /** Swaps the attribute modifiers of equipment that changed since the last call (the held weapon's damage, armour...). */
    public void updateEquipmentModifiers() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack current = getItemBySlot(slot), last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (ItemStack.matches(current, last)) continue;
            if (!last.isEmpty()) last.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = getAttribute(attribute);
                if (instance != null) instance.removeModifier(modifier.id());
            });
            if (!current.isEmpty()) current.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = getAttribute(attribute);
                if (instance != null) { instance.removeModifier(modifier.id()); instance.addTransientModifier(modifier); }
            });
            lastEquipment.put(slot, current.copy());
        }
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand == null ? InteractionHand.MAIN_HAND : usedHand; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    /** Letting go of the use button: the item's releaseUsing runs with the ticks left. */
    public void releaseUsingItem() {
        if (!isUsingItem()) return;
        ItemStack stack = useItem;
        int left = useItemRemaining;
        stopUsingItem();
        stack.releaseUsing(level(), this, left);
    }
    /** Counts the held use down; at zero the item's finishUsingItem result replaces the stack in hand. */
    protected void updateUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(getUsedItemHand()) != useItem) { stopUsingItem(); return; }
        if (--useItemRemaining == 0 && !level().isClientSide) {
            ItemStack stack = useItem;
            InteractionHand hand = getUsedItemHand();
            stopUsingItem();
            ItemStack result = stack.finishUsingItem(level(), this);
            if (result != stack) setItemInHand(hand, result);
        }
    }
    public boolean isFallFlying() { return fallFlying; }
    /** Fall-flying goes on while off the ground and the chest item allows it (its elytraFlightTick runs each tick). */
    protected void updateFallFlying() {
        if (!fallFlying) return;
        ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
        if (onGround() || !chest.getItem().canElytraFly(chest, this) || !chest.getItem().elytraFlightTick(chest, this, ++fallFlyTicks)) {
            fallFlying = false;
            fallFlyTicks = 0;
        }
    }
    public boolean isBaby() { return false; }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    @Override public void setYBodyRot(float rot) { yBodyRot = rot; }

    // damage
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // This stub handles no shield blocking and no armour durability loss, unlike Minecraft.
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        if (fireImmune() && (source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE))) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (amount <= 0.0F) return false;
        boolean fresh = true;
        if (invulnerableTime > 10 && !source.is(DamageTypes.GENERIC_KILL)) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            amount = extra;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
        }
        actuallyHurt(source, amount);
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        if (fresh && source.getDirectEntity() != null && !source.is(DamageTypes.FALL)) {
            Entity d = source.getDirectEntity();
            knockback(0.4, d.getX() - getX(), d.getZ() - getZ());
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        // Armour follows Minecraft's formula, but enchantment protection and absorption are not
        // applied here as they are in Minecraft.
        if (!ARMOR_BYPASS.contains(source.typeKey())) {
            float armor = getArmorValue(), tough = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float reduce = Math.min(20.0F, Math.max(armor / 5.0F, armor - 4.0F * amount / (tough + 8.0F)));
            amount *= 1.0F - reduce / 25.0F;
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
            amount *= Math.max(0.0F, 1.0F - 0.2F * (resistance.getAmplifier() + 1));
        }
        if (amount > 0.0F) setHealth(getHealth() - amount);
    }

    @Override protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4.0F); }
    @Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0E-4) return;
        Vec3 v = getDeltaMovement();
        double dx = x / len * strength, dz = z / len * strength;
        setDeltaMovement(v.x / 2.0 - dx, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - dz);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (level() instanceof ServerLevel serverLevel) {
            dropAllDeathLoot(serverLevel, source);
        }
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Minecraft counts a hit as recent if a player hit the entity within the last 100 ticks,
        // while this stub only checks whether the source's entity is a player.
        boolean recentlyHit = source.getEntity() instanceof net.minecraft.world.entity.player.Player;
        dropCustomDeathLoot(level, source, recentlyHit);
        dropEquipment();
        dropExperience(source.getEntity());
    }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}
    protected void dropEquipment() {}
    protected void dropExperience(Entity attacker) {
        int xp = getExperienceReward(attacker);
        if (xp > 0 && level() instanceof ServerLevel serverLevel) ExperienceOrb.award(serverLevel, position(), xp);
    }
    protected int getExperienceReward(Entity attacker) { return 0; }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public LivingEntity getKillCredit() { return lastHurtByMob; }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        // Leaves out the fall_damage_multiplier attribute, which Minecraft also multiplies in.
        int damage = (int) Math.ceil((event.getDistance() - (float) getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    // sounds
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
    public float getVoicePitch() { return 1.0F; }

    // tick
    @Override
    public void tick() {
        updateEquipmentModifiers();
        baseTick();
        if (isDeadOrDying()) tickDeath();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (!level().isClientSide) tickEffects();
        updateUsingItem();
        aiStep();
        swinging = false;
    }

    protected void tickDeath() {
        ++deathTime;
        if (deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    public void aiStep() {
        if (!level().isClientSide && !isDeadOrDying()) serverAiStep();
        updateFallFlying();
        travel(Vec3.ZERO);
    }

    protected void serverAiStep() {}

    /**
     * The input is ignored, so the entity only falls and slides, whereas Minecraft turns the input
     * into movement.
     */
    public void travel(Vec3 input) {
        MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
        if (levitation != null) setDeltaMovement(getDeltaMovement().add(0.0, (0.05 * (levitation.getAmplifier() + 1) - getDeltaMovement().y) * 0.2, 0.0));
        else if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0.0, -getGravityValue(), 0.0));
        move(getDeltaMovement());
        Vec3 v = getDeltaMovement();
        // Ground friction is fixed at 0.546, the value for a block with friction 0.6, whereas
        // Minecraft uses the friction of the block below, so ice behaves like stone here.
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(v.x * friction, v.y * 0.98, v.z * friction);
    }
    protected double getGravityValue() { return getDefaultGravity(); }
    @Override protected double getDefaultGravity() { return 0.08; }

    // NBT
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Only health and death time are saved here, whereas Minecraft also saves effects,
        // attributes, absorption and the hurt timers.
        tag.putFloat("Health", health);
        tag.putShort("DeathTime", (short) deathTime);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        deathTime = tag.getShort("DeathTime");
    }
}
