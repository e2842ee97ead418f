// Stand-in for Minecraft's ItemDisplayContext: where an item is drawn (held in a hand, in a frame-like fixed spot).
package net.minecraft.world.item;

public enum ItemDisplayContext { THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIXED }
