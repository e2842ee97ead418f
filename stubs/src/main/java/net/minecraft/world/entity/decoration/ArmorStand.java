// Stand-in for Minecraft's ArmorStand: a living decoration that wears equipment; a hit breaks it.
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private boolean showArms, noBasePlate, small, marker;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }
    public ArmorStand(Level level, double x, double y, double z) { this(EntityType.ARMOR_STAND, level); setPos(x, y, z); }

    public void setShowArms(boolean showArms) { this.showArms = showArms; }
    public boolean isShowArms() { return showArms; }
    public void setNoBasePlate(boolean noBasePlate) { this.noBasePlate = noBasePlate; }
    public boolean isNoBasePlate() { return noBasePlate; }
    public void setSmall(boolean small) { this.small = small; }
    public boolean isSmall() { return small; }
    public void setMarker(boolean marker) { this.marker = marker; }
    public boolean isMarker() { return marker; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isInvulnerableTo(source)) return false;
        // Any hit removes it without drops; Minecraft breaks it on a second quick survival punch
        // and drops the stand.
        remove(RemovalReason.KILLED);
        return true;
    }

    /**
     * The marker flag is not saved here; Minecraft saves it.
     */
    @Override public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("ShowArms", showArms);
        tag.putBoolean("NoBasePlate", noBasePlate);
        tag.putBoolean("Small", small);
    }
    @Override public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        showArms = tag.getBoolean("ShowArms");
        noBasePlate = tag.getBoolean("NoBasePlate");
        small = tag.getBoolean("Small");
    }
}
