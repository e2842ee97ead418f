// Stand-in for Minecraft's ContainerData: a few int values that a menu shows (progress, amounts).
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
