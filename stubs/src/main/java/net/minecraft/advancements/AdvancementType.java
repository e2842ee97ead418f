// Stand-in for Minecraft's AdvancementType: the frame of an advancement (task, challenge, goal).
package net.minecraft.advancements;

public enum AdvancementType {
    TASK, CHALLENGE, GOAL;

    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
