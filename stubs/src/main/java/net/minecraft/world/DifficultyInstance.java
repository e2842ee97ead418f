// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a place and time (normal difficulty here).
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;
    public DifficultyInstance(float effectiveDifficulty) { this.effectiveDifficulty = effectiveDifficulty; }
    public float getEffectiveDifficulty() { return effectiveDifficulty; }
    public boolean isHarderThan(float value) { return effectiveDifficulty > value; }
    public float getSpecialMultiplier() { return effectiveDifficulty < 2.0F ? 0.0F : effectiveDifficulty > 4.0F ? 1.0F : (effectiveDifficulty - 2.0F) / 2.0F; }
}
