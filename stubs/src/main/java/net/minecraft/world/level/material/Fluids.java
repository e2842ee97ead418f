// Stand-in for Minecraft's Fluids: the vanilla fluids, registered under their vanilla ids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    private Fluids() {}
    public static final Fluid EMPTY = register("empty", new Fluid());
    public static final Fluid WATER = register("water", new Fluid());
    public static final Fluid FLOWING_WATER = register("flowing_water", new Fluid());
    public static final Fluid LAVA = register("lava", new Fluid());
    public static final Fluid FLOWING_LAVA = register("flowing_lava", new Fluid());

    static {
        // Tag membership is set here in code, whereas in Minecraft the water and lava fluid tags
        // are filled from data-pack tag files.
        net.minecraft.tags.FluidTags.WATER.add(WATER, FLOWING_WATER);
        net.minecraft.tags.FluidTags.LAVA.add(LAVA, FLOWING_LAVA);
    }

    private static Fluid register(String id, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), fluid);
    }
}
