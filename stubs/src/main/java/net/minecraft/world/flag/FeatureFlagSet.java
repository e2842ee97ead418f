// Stand-in for Minecraft's FeatureFlagSet: a set of enabled feature flags (by name).
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
    public static FeatureFlagSet of(String... names) {
        return new FeatureFlagSet(Set.of(names));
    }
}
