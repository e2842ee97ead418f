// Stand-in for Minecraft's HurtByTargetGoal: a mob targets whoever hurt it.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) { super(mob, true); this.toIgnoreDamage = toIgnoreDamage; }
    @Override public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // Minecraft also requires a new hurt since this goal last started.
        if (attacker == null || !attacker.isAlive()) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(attacker)) return false;
        return true;
    }
    @Override public void start() { mob.setTarget(mob.getLastHurtByMob()); }
}
