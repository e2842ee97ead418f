// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: a mob strolls at random on land.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { this.mob = mob; this.speedModifier = speedModifier; }
    @Override public boolean canUse() { return !mob.isVehicle() && mob.getRandom().nextInt(120) == 0; }
}
