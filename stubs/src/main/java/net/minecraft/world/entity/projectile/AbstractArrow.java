// Stand-in for Minecraft's AbstractArrow: an arrow with base damage and a pickup rule; it sticks where it hits a block.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    protected boolean inGround;
    protected int inGroundTime;
    private ItemStack pickupItemStack = ItemStack.EMPTY;
    private ItemStack firedFromWeapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickupItem, ItemStack weapon) {
        this(type, level);
        pickupItemStack = pickupItem.copy();
        firedFromWeapon = weapon == null ? null : weapon.copy();
        setPos(x, y, z);
    }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack weapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItem, weapon);
        setOwner(owner);
        if (owner instanceof Player) pickup = Pickup.ALLOWED;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected double getDefaultGravity() { return 0.05; }
    public void setBaseDamage(double damage) { baseDamage = damage; }
    public double getBaseDamage() { return baseDamage; }
    public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }
    public ItemStack getWeaponItem() { return firedFromWeapon; }
    public boolean isInGround() { return inGround; }

    @Override
    public void tick() {
        baseTick();
        if (isRemoved()) return;
        // An arrow stuck in a block stays stuck here even after the block is removed, while
        // Minecraft's arrow starts falling again.
        if (inGround) {
            if (++inGroundTime >= 1200) discard();
            else if (!level().isClientSide) for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(0.5), Entity::isAlive)) playerTouch(p);
            return;
        }
        moveAndHit();
        if (isRemoved() || inGround) return;
        // Drag stays 0.99 in water too, whereas Minecraft slows its arrows there by a water
        // inertia of 0.6.
        setDeltaMovement(getDeltaMovement().scale(0.99));
        applyGravity();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        int damage = (int) Math.ceil(Math.max(getDeltaMovement().length() * baseDamage, 0.0));
        Entity owner = getOwner();
        if (target.hurt(damageSources().arrow(this, owner != null ? owner : this), damage)) discard();
        else setDeltaMovement(getDeltaMovement().scale(-0.1));
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        inGround = true;
        setDeltaMovement(Vec3.ZERO);
    }

    public void playerTouch(Player player) {
        if (!inGround || level().isClientSide) return;
        boolean take = pickup == Pickup.ALLOWED && player.getInventory().add(pickupItemStack.copy())
                || pickup == Pickup.CREATIVE_ONLY && player.hasInfiniteMaterials();
        if (take) discard();
    }

    /**
     * The pickup item and the in-ground time are not written, unlike Minecraft, so a reloaded
     * arrow has an empty pickup item and a fresh 1200-tick despawn count.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putByte("pickup", (byte) pickup.ordinal());
        tag.putDouble("damage", baseDamage);
        tag.putBoolean("inGround", inGround);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        pickup = Pickup.values()[Math.max(0, Math.min(2, tag.getByte("pickup")))];
        if (tag.contains("damage")) baseDamage = tag.getDouble("damage");
        inGround = tag.getBoolean("inGround");
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
