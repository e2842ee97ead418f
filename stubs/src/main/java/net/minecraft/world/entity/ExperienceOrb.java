// Stand-in for Minecraft's ExperienceOrb: experience points that drift to a nearby player and are absorbed on touch.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Orbs vanish after 6000 ticks. On the server, each orb flies toward the nearest player within 8
 * blocks and gives its value on reaching them.
 */
public class ExperienceOrb extends Entity {
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    /** Spawns orbs worth the amount in total (split into vanilla-like sizes). */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int v = getExperienceValue(amount);
            amount -= v;
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, v));
        }
    }
    public static int getExperienceValue(int amount) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3};
        for (int s : sizes) if (amount >= s) return s;
        return 1;
    }

    public int getValue() { return value; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        if (++age >= 6000) { discard(); return; }
        if (level().isClientSide) return;
        Player player = level().getNearestPlayer(this, 8.0);
        if (player == null || player.isSpectator()) return;
        Vec3 to = new Vec3(player.getX() - getX(), player.getY() + player.getEyeHeight() / 2.0 - getY(), player.getZ() - getZ());
        double d = to.length();
        if (d < 1.0 || getBoundingBox().intersects(player.getBoundingBox())) {
            // There is no Mending repair or pickup delay here, unlike Minecraft.
            player.giveExperiencePoints(value);
            discard();
            return;
        }
        setDeltaMovement(to.normalize().scale(Math.min(d, 0.4)));
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("Value", value); tag.putShort("Age", (short) age); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { value = tag.getInt("Value"); age = tag.getShort("Age"); }
}
