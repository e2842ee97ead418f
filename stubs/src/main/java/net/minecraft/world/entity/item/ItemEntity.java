// Stand-in for Minecraft's ItemEntity: a dropped item stack that falls, ages and is picked up by a player who touches it.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private int health = 5;
    private UUID thrower;
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    public void setNeverPickUp() { pickupDelay = Short.MAX_VALUE; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setUnlimitedLifetime() { age = Short.MIN_VALUE; }
    public void setExtendedLifetime() { age = -6000; }
    public void setThrower(Entity entity) { thrower = entity == null ? null : entity.getUUID(); }
    public UUID getThrowerId() { return thrower; }
    public void setTarget(UUID target) { this.target = target; }
    @Override protected double getDefaultGravity() { return 0.04; }
    @Override public Component getName() { return hasCustomName() ? getCustomName() : item.getHoverName(); }

    @Override
    public void tick() {
        if (item.isEmpty()) { discard(); return; }
        // Does not merge with nearby item entities, unlike Minecraft.
        super.tick();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        if (age != Short.MIN_VALUE) age++;
        if (level().isClientSide) return;
        if (age >= LIFETIME) { discard(); return; }
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0), p -> !p.isSpectator() && p.isAlive())) {
            playerTouch(player);
            if (isRemoved()) break;
        }
    }

    /** Moves the stack (or what fits) into the touching player's inventory. */
    public void playerTouch(Player player) {
        if (level().isClientSide || pickupDelay > 0 || target != null && !target.equals(player.getUUID())) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide) return false;
        // Truncates the amount first, so a 0.5 hit leaves health at 5; Minecraft subtracts then
        // truncates, giving 4.
        health -= (int) amount;
        if (health <= 0) discard();
        return true;
    }

    /**
     * The stack, health and target are not saved, so a reloaded entity holds an empty stack and is
     * discarded on its first tick; Minecraft saves them.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (thrower != null) tag.putUUID("Thrower", thrower);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        if (tag.hasUUID("Thrower")) thrower = tag.getUUID("Thrower");
    }
}
