// Stand-in for Minecraft's PathNavigation: walks a mob in a straight line toward a point or entity (no pathfinding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 destination;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) {
        destination = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        // Always true here; Minecraft returns false when it finds no path.
        return true;
    }
    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        destination = entity.position();
        speedModifier = speed;
        return true;
    }
    public void stop() { destination = null; targetEntity = null; }
    public boolean isDone() { return destination == null; }
    public boolean isInProgress() { return destination != null; }
    public void setSpeedModifier(double speed) { speedModifier = speed; }

    /** One step toward the destination; called from the mob's server tick. */
    public void tick() {
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) { stop(); return; }
            destination = targetEntity.position();
        }
        if (destination == null) return;
        double dx = destination.x - mob.getX(), dz = destination.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.5) { stop(); return; }
        // Sets horizontal velocity directly; Minecraft steers the mob through its move control.
        double step = Math.min(dist, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        Vec3 v = mob.getDeltaMovement();
        mob.setDeltaMovement(dx / dist * step, v.y, dz / dist * step);
        mob.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
    }
}
