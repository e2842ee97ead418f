// Stand-in for Minecraft's Player: inventory, food, experience, abilities, game mode, cooldowns, dropping items and attacking.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    protected FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    protected GameType gameMode = GameType.SURVIVAL;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() {}
    public ItemCooldowns getCooldowns() { return cooldowns; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    /** The name shown in chat and lists, as PlayerEvent.NameFormat leaves it. */
    @Override public Component getDisplayName() { return NeoForge.EVENT_BUS.post(new PlayerEvent.NameFormat(this, getName())).getDisplayname(); }
    @Override public String getScoreboardName() { return gameProfile.getName(); }
    public boolean isLocalPlayer() { return false; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
        return !state.requiresCorrectToolForDrops() || inventory.getSelected().isCorrectToolForDrops(state);
    }

    // game mode
    public GameType gameMode() { return gameMode; }
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        abilities.instabuild = mode == GameType.CREATIVE;
        abilities.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.mayfly = abilities.invulnerable;
        // Spectators keep their flying flag; Minecraft turns flying on for spectator mode.
        if (!abilities.mayfly) abilities.flying = false;
        abilities.mayBuild = !mode.isBlockPlacingRestricted();
        onUpdateAbilities();
        return true;
    }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    public boolean mayBuild() { return abilities.mayBuild; }

    // equipment lives in the inventory
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET -> inventory.armor.get(0);
            case LEGS -> inventory.armor.get(1);
            case CHEST -> inventory.armor.get(2);
            case HEAD -> inventory.armor.get(3);
            default -> ItemStack.EMPTY;
        };
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        ItemStack s = stack == null ? ItemStack.EMPTY : stack;
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, s);
            case OFFHAND -> inventory.offhand.set(0, s);
            case FEET -> inventory.armor.set(0, s);
            case LEGS -> inventory.armor.set(1, s);
            case CHEST -> inventory.armor.set(2, s);
            case HEAD -> inventory.armor.set(3, s);
            default -> {}
        }
    }
    @Override public Iterable<ItemStack> getArmorSlots() { return inventory.armor; }

    // experience
    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }
    public void giveExperiencePoints(int amount) {
        PlayerXpEvent.XpChange event = NeoForge.EVENT_BUS.post(new PlayerXpEvent.XpChange(this, amount));
        if (event.isCanceled()) return;
        amount = event.getAmount();
        experienceProgress += (float) amount / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + amount);
        while (experienceProgress < 0.0F) {
            float points = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) { giveExperienceLevels(-1); experienceProgress = 1.0F + points / getXpNeededForNextLevel(); }
            else { giveExperienceLevels(-1); experienceProgress = 0.0F; }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }
    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) { experienceLevel = 0; experienceProgress = 0.0F; totalExperience = 0; }
    }
    /**
     * Does not reroll the enchantment seed, unlike Minecraft.
     */
    public void onEnchantmentPerformed(ItemStack stack, int levels) { giveExperienceLevels(-levels); }

    // messages: printed by ServerPlayer; a plain player shows nothing
    public void displayClientMessage(Component message, boolean actionBar) {}
    @Override public void sendSystemMessage(Component message) {}

    // dropping
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty() || level().isClientSide) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        // includeThrowerName is ignored, so no thrower is recorded; Minecraft sets this player as
        // thrower when it is true.
        item.setPickUpDelay(40);
        if (dropAround) {
            float power = random.nextFloat() * 0.5F, angle = random.nextFloat() * (float) (Math.PI * 2);
            item.setDeltaMovement(-Math.sin(angle) * power, 0.2, Math.cos(angle) * power);
        } else {
            // Throws straight along the look vector; Minecraft adds a small random spread.
            Vec3 look = getLookAngle();
            item.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
        }
        level().addFreshEntity(item);
        return item;
    }

    // fighting
    /** A melee hit with the held item: the attack damage, critical when falling (CriticalHitEvent decides). */
    public void attack(Entity target) {
        if (!target.isAttackable()) return;
        updateEquipmentModifiers();
        // Always uses the full attack damage; Minecraft scales it by the attack cooldown and adds
        // knockback, sweeping and exhaustion.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Minecraft's critical test also needs a charged swing and rules out sprinting, water,
        // climbing and blindness.
        boolean vanillaCrit = fallDistance > 0.0F && !onGround() && !isPassenger() && target instanceof LivingEntity;
        CriticalHitEvent crit = NeoForge.EVENT_BUS.post(new CriticalHitEvent(this, target, 1.5F, vanillaCrit));
        if (crit.isCriticalHit()) damage *= crit.getDamageMultiplier();
        ItemStack weapon = getMainHandItem();
        boolean hit = target.hurt(damageSources().playerAttack(this), damage);
        if (hit && target instanceof LivingEntity living) {
            if (!weapon.isEmpty()) weapon.hurtEnemy(living, this);
            setLastHurtMob(target);
        }
    }
    /**
     * Records nothing; Minecraft's living entity stores the target and the tick it was hit.
     */
    public void setLastHurtMob(Entity target) {}

    /** Right-click on an entity: the mob's own interaction first, then the held item's. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        // No spectator check or creative count restore; Minecraft passes for spectators and keeps
        // a creative player's stack count.
        InteractionResult r = target.interact(this, hand);
        if (r.consumesAction()) return r;
        if (!stack.isEmpty() && target instanceof LivingEntity living) return stack.interactLivingEntity(this, living, hand);
        return InteractionResult.PASS;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD)) return false;
        // Skips Minecraft's difficulty scaling of mob damage: none on peaceful, half plus one
        // (capped at the amount) on easy, 1.5 times on hard.
        return super.hurt(source, amount);
    }
    /** The jump key in mid-air: starts fall-flying when the chest item allows it. */
    public boolean tryToStartFallFlying() {
        ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
        // Minecraft also refuses in water or under levitation.
        if (onGround() || fallFlying || !chest.getItem().canElytraFly(chest, this)) return false;
        fallFlying = true;
        return true;
    }
    @Override public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return !abilities.mayfly && super.causeFallDamage(distance, multiplier, source);
    }
    @Override protected void dropEquipment() {
        // Vanishing-cursed items drop too; Minecraft destroys them first.
        if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }
    @Override protected int getExperienceReward(Entity attacker) {
        return level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY) || isSpectator() ? 0 : Math.min(experienceLevel * 7, 100);
    }

    /** Copies what a mirror of this player shows (the client player mirrors the server player each tick). */
    public void copyStateFrom(Player other) {
        moveTo(other.getX(), other.getY(), other.getZ(), other.getYRot(), other.getXRot());
        setDeltaMovement(other.getDeltaMovement());
        setOnGround(other.onGround());
        setYHeadRot(other.getYHeadRot());
        setShiftKeyDown(other.isShiftKeyDown());
        setSprinting(other.isSprinting());
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack theirs = other.inventory.getItem(i), mine = inventory.getItem(i);
            if (!ItemStack.matches(theirs, mine)) inventory.setItem(i, theirs.copy());
        }
        inventory.selected = other.inventory.selected;
        copyAttributesFrom(other);
        setHealth(other.getHealth());
        foodData.setFoodLevel(other.foodData.getFoodLevel());
        foodData.setSaturation(other.foodData.getSaturationLevel());
        getPersistentData().getAllKeys().clear();
        getPersistentData().merge(other.getPersistentData().copy());
        experienceLevel = other.experienceLevel;
        experienceProgress = other.experienceProgress;
        totalExperience = other.totalExperience;
        setGameMode(other.gameMode);
        abilities.flying = other.abilities.flying;
        abilities.mayfly = other.abilities.mayfly;
        fallFlying = other.fallFlying;
        copyEffectsFrom(other);
    }

    @Override
    public void tick() {
        noPhysics = isSpectator();
        super.tick();
        cooldowns.tick();
        inventory.tick();
        if (!level().isClientSide) foodData.tick(this);
    }
    /** A sneaking rider gets off on its next ride tick, and lets go of the shift key. */
    @Override public void rideTick() {
        if (!level().isClientSide && isShiftKeyDown() && isPassenger()) {
            stopRiding();
            setShiftKeyDown(false);
            return;
        }
        super.rideTick();
    }
    @Override public void travel(Vec3 input) {
        if (abilities.flying) {
            // Ignores the input while flying and damps all three axes by 0.6; Minecraft travels by
            // the input at the flying speed and damps only vertical speed.
            move(getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.6));
            resetFallDistance();
        } else super.travel(input);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Inventory, food and abilities are not saved, unlike Minecraft.
        super.addAdditionalSaveData(tag);
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        tag.putFloat("XpP", experienceProgress);
        tag.putInt("playerGameType", gameMode.ordinal());
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        experienceProgress = tag.getFloat("XpP");
        setGameMode(GameType.values()[Math.max(0, Math.min(3, tag.getInt("playerGameType")))]);
    }
}
