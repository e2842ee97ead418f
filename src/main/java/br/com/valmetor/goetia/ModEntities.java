/*
 * Registers the mod's entity types through one deferred register. These are a lycagon and a
 * lucifer monster, a small projectile, five werewolf types that share FeralWerewolfEntity with
 * different forms and sizes, and one type for each ArcaneCreatureEntity species, created in a
 * static loop. arcane and arcaneSpecies translate between a species and its type.
 * registerAttributes gives every living type its default attribute set during the attribute
 * creation event; the projectile gets no attributes.
 */
package br.com.valmetor.goetia;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(
            Registries.ENTITY_TYPE,
            "goetia"
    );

    /**
     * A very large hitbox, 12 blocks wide and 36 tall, with the eyes at 30. Clients track it
     * within 32 chunks, updates are sent every 2 ticks, and it takes no fire damage.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LycagonEntity>> LYCAGON = ENTITY_TYPES.register(
            "lycagon",
            () -> EntityType.Builder.of(LycagonEntity::new, MobCategory.MONSTER)
                    .sized(12.0F, 36.0F)
                    .eyeHeight(30.0F)
                    .clientTrackingRange(32)
                    .updateInterval(2)
                    .fireImmune()
                    .build("lycagon")
    );

    /**
     * A 0.25-block cube sent to clients every tick, which keeps fast motion smooth. It is left out
     * of registerAttributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ElementalProjectileEntity>> ELEMENTAL_PROJECTILE =
            ENTITY_TYPES.register("elemental_projectile", () -> EntityType.Builder
                    .<ElementalProjectileEntity>of(ElementalProjectileEntity::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F)
                    .clientTrackingRange(12)
                    .updateInterval(1)
                    .build("elemental_projectile"));

    /**
     * Player-sized hitbox, 0.6 by 1.95, with the eyes at 1.67.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LuciferEntity>> LUCIFER = ENTITY_TYPES.register(
            "lucifer",
            () -> EntityType.Builder.of(LuciferEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.95F)
                    .eyeHeight(1.67F)
                    .clientTrackingRange(16)
                    .updateInterval(2)
                    .build("lucifer")
    );

    /**
     * The five werewolf types are built by werewolf(), which sets the eye height to 0.86 of the
     * height. For example, crinos is 2.7 tall, so its eyes sit at 2.322.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FeralWerewolfEntity>> WEREWOLF_HOMINID = werewolf(
            "werewolf_hominid", FeralWerewolfEntity.Form.HOMINID, 0.75F, 1.82F);
    public static final DeferredHolder<EntityType<?>, EntityType<FeralWerewolfEntity>> WEREWOLF_GLABRO = werewolf(
            "werewolf_glabro", FeralWerewolfEntity.Form.GLABRO, 0.85F, 2.0F);
    public static final DeferredHolder<EntityType<?>, EntityType<FeralWerewolfEntity>> WEREWOLF_CRINOS = werewolf(
            "werewolf_crinos", FeralWerewolfEntity.Form.CRINOS, 1.25F, 2.7F);
    public static final DeferredHolder<EntityType<?>, EntityType<FeralWerewolfEntity>> WEREWOLF_HISPO = werewolf(
            "werewolf_hispo", FeralWerewolfEntity.Form.HISPO, 1.25F, 1.65F);
    public static final DeferredHolder<EntityType<?>, EntityType<FeralWerewolfEntity>> WEREWOLF_LUPINE = werewolf(
            "werewolf_lupine", FeralWerewolfEntity.Form.LUPINE, 0.9F, 1.25F);

    /**
     * EnumMap keyed by species, so iteration follows the enum's declaration order. The static
     * block below fills it with one holder for every species.
     */
    public static final Map<ArcaneCreatureEntity.Species, DeferredHolder<EntityType<?>, EntityType<ArcaneCreatureEntity>>> ARCANE_CREATURES =
            new EnumMap<>(ArcaneCreatureEntity.Species.class);

    static {
        // The static block runs after the field initializers above, in textual order. Each lambda
        // captures its own species for the entity factory.
        for (ArcaneCreatureEntity.Species species : ArcaneCreatureEntity.Species.values()) {
            // Mob category: a hostile species is MONSTER even if it is aquatic; otherwise an
            // aquatic species is WATER_AMBIENT and any other is CREATURE. The eye height is 0.76
            // of the height but never below 0.30: a 2.0-tall species gets 1.52, and a 0.3-tall one
            // gets 0.228, which is raised to 0.30. The dragon family and KRAKEN are tracked within
            // 20 chunks; all other species within 12.
            ARCANE_CREATURES.put(species, ENTITY_TYPES.register(
                    species.id(),
                    () -> EntityType.Builder.<ArcaneCreatureEntity>of(
                                    (type, level) -> new ArcaneCreatureEntity(type, level, species),
                                    species.hostile()
                                            ? MobCategory.MONSTER
                                            : species.aquatic() ? MobCategory.WATER_AMBIENT : MobCategory.CREATURE
                            )
                            .sized(species.width(), species.height())
                            .eyeHeight(Math.max(0.30F, species.height() * 0.76F))
                            .clientTrackingRange(species.family() == ArcaneCreatureEntity.Family.DRAGON
                                    || species == ArcaneCreatureEntity.Species.KRAKEN
                                    ? 20
                                    : 12)
                            .updateInterval(3)
                            .build(species.id())
            ));
        }
    }

    /**
     * Unchecked cast of the holder's value. It only works after registration. Because every
     * species has an entry, only a null species reaches a null holder, and that fails with a
     * NullPointerException.
     */
    public static EntityType<ArcaneCreatureEntity> arcane(ArcaneCreatureEntity.Species species) {
        return (EntityType<ArcaneCreatureEntity>) ARCANE_CREATURES.get(species).get();
    }

    /**
     * Linear search comparing holder values by identity. It returns the first matching species in
     * enum order, or null for a type that is not an arcane creature.
     */
    public static ArcaneCreatureEntity.Species arcaneSpecies(EntityType<ArcaneCreatureEntity> type) {
        return ARCANE_CREATURES.entrySet().stream()
                .filter(entry -> entry.getValue().get() == type)
                .map(java.util.Map.Entry::getKey)
                .findFirst()
                .orElse(null);
    }

    /**
     * Every mob type except the projectile needs an entry here. The werewolves and arcane
     * creatures share one builder method each, but each type gets its own built attribute set.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(LYCAGON.get(), LycagonEntity.createAttributes().build());
        event.put(LUCIFER.get(), LuciferEntity.createAttributes().build());
        for (var werewolf : java.util.List.of(WEREWOLF_HOMINID, WEREWOLF_GLABRO, WEREWOLF_CRINOS, WEREWOLF_HISPO, WEREWOLF_LUPINE)) {
            event.put(werewolf.get(), FeralWerewolfEntity.createAttributes().build());
        }
        for (var creature : ARCANE_CREATURES.values()) event.put(creature.get(), ArcaneCreatureEntity.createAttributes().build());
    }

    private ModEntities() {
    }

    /**
     * Registers one werewolf type. The form is captured into the factory, and the id doubles as
     * both the registry name and the build name.
     */
    private static DeferredHolder<EntityType<?>, EntityType<FeralWerewolfEntity>> werewolf(
            String id,
            FeralWerewolfEntity.Form form,
            float width,
            float height
    ) {
        return ENTITY_TYPES.register(id, () -> EntityType.Builder.<FeralWerewolfEntity>of(
                        (type, level) -> new FeralWerewolfEntity(type, level, form),
                        MobCategory.MONSTER
                )
                .sized(width, height)
                .eyeHeight(height * 0.86F)
                .clientTrackingRange(10)
                .updateInterval(3)
                .build(id));
    }
}
