// Stand-in for Minecraft's DamageType: the kind of a damage (its message id and exhaustion).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
