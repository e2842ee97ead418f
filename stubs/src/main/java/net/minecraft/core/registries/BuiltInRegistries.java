// Stand-in for Minecraft's BuiltInRegistries: the registries (empty here; vanilla classes and DeferredRegister fill them), found by key.
package net.minecraft.core.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Registries are held in a plain map here, while the game also keeps them in a registry of
 * registries, BuiltInRegistries.REGISTRY, which this stub does not have.
 */
public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new LinkedHashMap<>();

    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<net.minecraft.world.level.material.Fluid> FLUID = create(Registries.FLUID, ResourceLocation.withDefaultNamespace("empty"));
    public static final Registry<net.minecraft.world.level.block.Block> BLOCK = create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<net.minecraft.world.entity.ai.attributes.Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<net.minecraft.core.particles.ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final Registry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("pig"));
    public static final Registry<net.minecraft.world.item.ArmorMaterial> ARMOR_MATERIAL = create(Registries.ARMOR_MATERIAL);
    public static final Registry<net.minecraft.world.item.Item> ITEM = create(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = create(Registries.MENU);
    public static final Registry<net.minecraft.world.item.crafting.RecipeType<?>> RECIPE_TYPE = create(Registries.RECIPE_TYPE);
    public static final Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final Registry<net.minecraft.world.level.gameevent.GameEvent> GAME_EVENT = create(Registries.GAME_EVENT);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final Registry<net.minecraft.world.item.enchantment.Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT);
    /**
     * Biomes, structures and damage types get built-in registries here, while in the game they are
     * data-driven registries filled per world and are not members of this class.
     */
    public static final Registry<net.minecraft.world.level.biome.Biome> BIOME = create(Registries.BIOME);
    public static final Registry<net.minecraft.world.level.levelgen.structure.Structure> STRUCTURE = create(Registries.STRUCTURE);
    public static final Registry<net.minecraft.world.damagesource.DamageType> DAMAGE_TYPE = create(Registries.DAMAGE_TYPE);

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        return create(key, null);
    }

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, defaultId);
        BY_KEY.put(key, registry);
        return registry;
    }

    /** The registry for a registry key, or null when there is none (e.g. dimensions). */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }

    /** Every registry, in the order the game registers their entries (the order the registration events are posted). */
    public static Collection<Registry<?>> all() {
        return Collections.unmodifiableCollection(BY_KEY.values());
    }

    private BuiltInRegistries() {
    }
}
