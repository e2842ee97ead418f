// Stand-in for Minecraft's DefaultAttributes: the attribute supplier of each living entity type (mod types filled by EntityAttributeCreationEvent).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    /** The launcher hands this map to EntityAttributeCreationEvent. */
    public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static Map<EntityType<?>, AttributeSupplier> vanilla;
    private static AttributeSupplier fallback;

    public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier != null) return supplier;
        if (vanilla == null) {
            vanilla = new HashMap<>();
            vanilla.put(EntityType.PLAYER, Player.createAttributes().build());
            vanilla.put(EntityType.WOLF, Wolf.createAttributes().build());
            vanilla.put(EntityType.ZOMBIE, Monster.createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0).build());
            vanilla.put(EntityType.WITHER_SKELETON, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 4.0).build());
            vanilla.put(EntityType.WITCH, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 26.0).add(Attributes.MOVEMENT_SPEED, 0.25).build());
            vanilla.put(EntityType.VILLAGER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).build());
            vanilla.put(EntityType.ARMOR_STAND, LivingEntity.createLivingAttributes().build());
            fallback = Mob.createMobAttributes().build();
        }
        // A type without an entry gets the plain createMobAttributes set here; Minecraft's gives
        // null for a type without a supplier.
        return vanilla.getOrDefault(type, fallback);
    }

    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }

    private DefaultAttributes() {}
}
