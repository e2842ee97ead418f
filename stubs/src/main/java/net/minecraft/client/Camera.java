// Stand-in for Minecraft's Camera: where the client looks from (the player's eyes).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Sits at the entity's eyes, without the game's third-person or interpolation.
 */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot, yRot;
    private Entity entity;

    public void setup(Entity entity) {
        this.entity = entity;
        if (entity != null) {
            position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
            xRot = entity.getXRot();
            yRot = entity.getYRot();
        }
    }

    public Vec3 getPosition() { return position; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public Entity getEntity() { return entity; }
}
