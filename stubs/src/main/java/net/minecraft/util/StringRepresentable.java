// Stand-in for Minecraft's StringRepresentable: a value with a serialized (lower-case) name, as used by block state properties.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
