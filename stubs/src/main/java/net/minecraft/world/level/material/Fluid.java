// Stand-in for Minecraft's Fluid: a fluid type (empty, water, lava) with its default state.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final FluidState defaultState;

    protected Fluid() { this.defaultState = new FluidState(this); }
    public FluidState defaultFluidState() { return defaultState; }
    public boolean isSame(Fluid other) { return other == this; }
    public boolean is(TagKey<Fluid> key) { return key.contains(this); }
    @Override public String toString() { return "Fluid{" + net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(this) + "}"; }
}
