// Stand-in for Minecraft's DamageSource: a damage's type, the entity that caused it and the entity that dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final Vec3 position;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.position = position;
    }
    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(ResourceKey<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(ResourceKey<DamageType> type) { this(type, null, null); }

    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }
    public boolean isDirect() { return causingEntity == directEntity; }
    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }
    public ResourceKey<DamageType> typeKey() { return type; }
    /**
     * Returns the key's path, while Minecraft returns the damage type's own message id, which
     * differs for several types, such as inFire for in_fire.
     */
    public String getMsgId() { return type.location().getPath(); }
    public Vec3 getSourcePosition() { return position != null ? position : directEntity != null ? directEntity.position() : null; }
    public boolean isCreativePlayer() { return causingEntity instanceof net.minecraft.world.entity.player.Player p && p.getAbilities().instabuild; }
    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
