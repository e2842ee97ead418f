// Stand-in for Minecraft's Structure: a kind of generated structure, registered under its vanilla id.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Structure {
    public static final Structure VILLAGE_PLAINS = register("village_plains");
    public static final Structure VILLAGE_DESERT = register("village_desert");
    public static final Structure VILLAGE_SAVANNA = register("village_savanna");
    public static final Structure VILLAGE_SNOWY = register("village_snowy");
    public static final Structure VILLAGE_TAIGA = register("village_taiga");

    /**
     * Minecraft loads structures into a data-driven registry; this stub instead registers fixed
     * instances, with no settings, when the class loads.
     */
    private static Structure register(String id) {
        return Registry.register(BuiltInRegistries.STRUCTURE, ResourceLocation.withDefaultNamespace(id), new Structure());
    }
    @Override public String toString() { return "Structure{" + BuiltInRegistries.STRUCTURE.getKey(this) + "}"; }
}
