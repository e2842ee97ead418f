// Stand-in for Minecraft's MeleeAttackGoal: a mob chases and hits its target.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followEvenIfNotSeen;
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followEvenIfNotSeen) {
        this.mob = mob; this.speedModifier = speedModifier; this.followEvenIfNotSeen = followEvenIfNotSeen;
    }
    public double speedModifier() { return speedModifier; }
    /**
     * Minecraft also needs a path to the target and an elapsed attack cooldown.
     */
    @Override public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive(); }
    @Override public boolean canContinueToUse() { return canUse() && (followEvenIfNotSeen || !mob.getNavigation().isDone()); }
}
