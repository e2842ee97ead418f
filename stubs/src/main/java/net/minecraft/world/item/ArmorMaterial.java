// Stand-in for Minecraft's ArmorMaterial: defence per armour piece, toughness, knockback resistance, repair item and texture layers.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound,
        Supplier<Ingredient> repairIngredient, List<Layer> layers, float toughness, float knockbackResistance) {

    public int getDefense(ArmorItem.Type type) { return defense.getOrDefault(type, 0); }

    public static final class Layer {
        private final ResourceLocation assetName;
        private final String suffix;
        private final boolean dyeable;

        public Layer(ResourceLocation assetName) { this(assetName, "", false); }
        public Layer(ResourceLocation assetName, String suffix, boolean dyeable) { this.assetName = assetName; this.suffix = suffix; this.dyeable = dyeable; }

        public boolean dyeable() { return dyeable; }
        public ResourceLocation assetName() { return assetName; }
        /** textures/models/armor/NAME_layer_1 (or _2 for the inner layer) + suffix .png */
        public ResourceLocation texture(boolean innerModel) {
            return assetName.withPath("textures/models/armor/" + assetName.getPath() + "_layer_" + (innerModel ? 2 : 1) + suffix + ".png");
        }
    }
}
