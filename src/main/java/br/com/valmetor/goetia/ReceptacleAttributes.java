/*
 * Boosts iron, golden and netherite equipment that carries a receptacle spirit tag. For each
 * non-zero attribute modifier the item already reports, it adds a second modifier. Two static
 * checks decide eligibility, and other classes reuse them: whether a spirit tag is present, and
 * whether the item's registry path has a metal prefix. The spirit id read from the tag becomes
 * part of each added modifier's id.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

@EventBusSubscriber(modid = "goetia")
public final class ReceptacleAttributes {
    private ReceptacleAttributes() {
    }

    @SubscribeEvent
    public static void multiplyMetalReceptacleAttributes(ItemAttributeModifierEvent event) {
        var stack = event.getItemStack();
        if (!isMetalEquipment(stack) || !isReceptacle(stack)) {
            return;
        }

        // The snapshot keeps the loop from visiting the modifiers it adds itself. Without it,
        // those additions would be multiplied again.
        var originals = List.copyOf(event.getModifiers());
        // A missing key reads as an empty string. In practice it is always present here, because
        // isReceptacle was checked just above.
        var spirit = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getString("goetia_receptacle_spirit");

        // Each non-zero original gets an extra modifier worth four times its amount.
        for (var index = 0; index < originals.size(); index++) {
            var original = originals.get(index);
            var source = original.modifier();
            // A zero amount would produce a zero modifier, so it is skipped. The index still
            // advances, so ids keep matching snapshot positions.
            if (source.amount() == 0.0D) {
                continue;
            }

            // The id is unique per snapshot position. For example, spirit "x" at index 2 gives
            // goetia:metal_receptacle_x_2. The spirit id must contain only valid resource path
            // characters, or fromNamespaceAndPath throws.
            var id = ResourceLocation.fromNamespaceAndPath("goetia",
                    "metal_receptacle_" + spirit + "_" + index);
            event.addModifier(original.attribute(), new AttributeModifier(id,
                    source.amount() * 4.0D, source.operation()), original.slot());
        }
    }

    /**
     * Tests only that the key exists, not what value it holds.
     */
    public static boolean isReceptacle(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .contains("goetia_receptacle_spirit");
    }

    /**
     * Matches on the registry path alone and ignores the namespace. For example, iron_sword
     * matches and diamond_sword does not.
     */
    public static boolean isMetalEquipment(ItemStack stack) {
        var path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return path.startsWith("iron_") || path.startsWith("golden_") || path.startsWith("netherite_");
    }
}
