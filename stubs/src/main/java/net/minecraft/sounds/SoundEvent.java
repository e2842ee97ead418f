// Stand-in for Minecraft's SoundEvent: a named sound (kept, never played).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float fixedRange;

    private SoundEvent(ResourceLocation location, float fixedRange) { this.location = location; this.fixedRange = fixedRange; }
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, 0.0F); }
    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) { return new SoundEvent(location, range); }
    public ResourceLocation getLocation() { return location; }
    /**
     * A fixed range of 0 or less counts as variable here, unlike Minecraft.
     */
    public float getRange(float volume) { return fixedRange > 0 ? fixedRange : volume > 1.0F ? 16.0F * volume : 16.0F; }
    @Override public String toString() { return "SoundEvent{" + location + "}"; }
}
