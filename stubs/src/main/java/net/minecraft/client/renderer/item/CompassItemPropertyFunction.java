// Stand-in for Minecraft's CompassItemPropertyFunction: the compass needle angle (0..1) toward a target position, or a spin when it has none.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CompassItemPropertyFunction implements ClampedItemPropertyFunction {
    private final CompassTarget compassTarget;

    public CompassItemPropertyFunction(CompassTarget compassTarget) { this.compassTarget = compassTarget; }

    @Override public float unclampedCall(ItemStack stack, ClientLevel clientLevel, LivingEntity living, int seed) {
        Entity entity = living;
        if (entity == null) return 0.0F;
        Level level = clientLevel != null ? clientLevel : entity.level();
        GlobalPos target = compassTarget.getPos(level, stack, entity);
        if (target == null || !target.dimension().equals(level.dimension())) {
            // Without a usable target this angle just cycles with game time and ignores the seed,
            // whereas Minecraft spins the needle randomly, offset per seed.
            return (float) ((level.getGameTime() % 40L) / 40.0);
        }
        double toTarget = Math.atan2(target.pos().getZ() + 0.5 - entity.getZ(), target.pos().getX() + 0.5 - entity.getX()) / (Math.PI * 2);
        double facing = entity.getYRot() / 360.0;
        double angle = 0.5 - (facing - 0.25 - toTarget);
        return (float) (angle - Math.floor(angle));
    }

    @FunctionalInterface
    public interface CompassTarget {
        GlobalPos getPos(Level level, ItemStack stack, Entity entity);
    }
}
