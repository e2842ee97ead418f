// Stand-in for Minecraft's LeapAtTargetGoal: a mob leaps at its target.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LeapAtTargetGoal extends Goal {
    private final Mob mob;
    private final float yd;
    public LeapAtTargetGoal(Mob mob, float yd) { this.mob = mob; this.yd = yd; }
    public float leapStrength() { return yd; }
    @Override public boolean canUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || !mob.onGround()) return false;
        double d = mob.distanceToSqr(target);
        // Minecraft also needs a random roll and no controlling rider.
        return d >= 4.0 && d <= 16.0;
    }
}
