// Stand-in for Minecraft's NbtAccounter: a byte budget for reading NBT (only the unlimited one is used here, so it checks nothing).
package net.minecraft.nbt;

public final class NbtAccounter {
    private NbtAccounter() {}

    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
