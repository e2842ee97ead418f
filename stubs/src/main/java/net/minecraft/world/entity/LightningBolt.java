// Stand-in for Minecraft's LightningBolt: strikes once, hurting and igniting the entities around it, then disappears.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Hurts and ignites live entities nearby on its first tick only, and is removed on its third tick.
 */
public class LightningBolt extends Entity {
    private boolean visualOnly;
    private ServerPlayer cause;
    private int life = 2;
    private float damage = 5.0F;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); noPhysics = true; }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    public boolean isVisualOnly() { return visualOnly; }
    public void setCause(ServerPlayer cause) { this.cause = cause; }
    public ServerPlayer getCause() { return cause; }
    public float getDamage() { return damage; }
    public void setDamage(float damage) { this.damage = damage; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        baseTick();
        if (tickCount == 1 && !visualOnly && !level().isClientSide) {
            // Minecraft calls each entity's thunderHit and sets blocks alight, but this stub does
            // neither.
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(3.0, 6.0, 3.0), Entity::isAlive)) {
                e.igniteForSeconds(8.0F);
                e.hurt(damageSources().lightningBolt(), damage);
            }
        }
        if (--life < 0) discard();
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
}
