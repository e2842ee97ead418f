// Stand-in for Minecraft's Enchantments: keys of the vanilla enchantments; their values are registered on first use.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final ResourceKey<Enchantment> PROTECTION = key("protection", 4);
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection", 4);
    public static final ResourceKey<Enchantment> FEATHER_FALLING = key("feather_falling", 4);
    public static final ResourceKey<Enchantment> THORNS = key("thorns", 3);
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness", 5);
    public static final ResourceKey<Enchantment> SMITE = key("smite", 5);
    public static final ResourceKey<Enchantment> BANE_OF_ARTHROPODS = key("bane_of_arthropods", 5);
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback", 2);
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect", 2);
    public static final ResourceKey<Enchantment> LOOTING = key("looting", 3);
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge", 3);
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency", 5);
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch", 1);
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking", 3);
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune", 3);
    public static final ResourceKey<Enchantment> POWER = key("power", 5);
    public static final ResourceKey<Enchantment> PUNCH = key("punch", 2);
    public static final ResourceKey<Enchantment> FLAME = key("flame", 1);
    public static final ResourceKey<Enchantment> INFINITY = key("infinity", 1);
    public static final ResourceKey<Enchantment> MENDING = key("mending", 1);

    /**
     * Making a key here also registers an Enchantment under that id, unless one exists, with the
     * given maximum level and curse false. In Minecraft, making a key registers nothing; its
     * enchantments come from data.
     */
    private static ResourceKey<Enchantment> key(String id, int maxLevel) {
        ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
        if (!BuiltInRegistries.ENCHANTMENT.containsKey(rl)) {
            Registry.register(BuiltInRegistries.ENCHANTMENT, rl, new Enchantment(Component.translatable(rl.toLanguageKey("enchantment")), maxLevel, false));
        }
        return ResourceKey.create(Registries.ENCHANTMENT, rl);
    }

    /** Makes sure the vanilla enchantments are registered. */
    public static void bootstrap() {}

    private Enchantments() {}
}
