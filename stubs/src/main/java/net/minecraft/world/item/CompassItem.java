// Stand-in for Minecraft's CompassItem: a compass that points at its lodestone target, if any, else at spawn.
package net.minecraft.world.item;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;

public class CompassItem extends Item {
    public CompassItem(Properties properties) { super(properties); }

    public static boolean isLodestoneCompass(ItemStack stack) { return stack.has(DataComponents.LODESTONE_TRACKER); }

    public static GlobalPos getSpawnPosition(Level level) {
        return level.dimension() == Level.OVERWORLD ? GlobalPos.of(level.dimension(), level.getSharedSpawnPos()) : null;
    }

    @Override public boolean isFoil(ItemStack stack) { return isLodestoneCompass(stack) || super.isFoil(stack); }

    @Override public String getDescriptionId(ItemStack stack) { return isLodestoneCompass(stack) ? "item.minecraft.lodestone_compass" : super.getDescriptionId(stack); }

    /** Where the compass points: the tracked lodestone target, or null (spins). */
    public static GlobalPos target(ItemStack stack) {
        LodestoneTracker t = stack.get(DataComponents.LODESTONE_TRACKER);
        return t == null ? null : t.target().orElse(null);
    }
}
