// Stand-in for Minecraft's AgeableMob: a mob with an age (negative while a baby).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    @Override public boolean isBaby() { return age < 0; }
    public void setBaby(boolean baby) { setAge(baby ? -24000 : 0); }
    public void ageUp(int seconds, boolean forced) {
        if (age < 0) age = Math.min(0, age + seconds * 20);
        else if (forced) age = Math.max(0, age - seconds * 20);
    }
    public void ageUp(int seconds) { ageUp(seconds, false); }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive()) { if (age < 0) age++; else if (age > 0) age--; }
    }

    /**
     * Only Age is saved; Minecraft also stores ForcedAge.
     */
    @Override public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putInt("Age", age); }
    @Override public void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); age = tag.getInt("Age"); }
}
