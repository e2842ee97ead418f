// Stand-in for Minecraft's ItemRenderer: draws an item stack in a display context; it evaluates the item's registered properties (which choose the model) and records the item, the context and those values in the frame.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Locale;
import java.util.function.Consumer;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private final Consumer<String> frame;

    public ItemRenderer(Consumer<String> frame) { this.frame = frame; }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        renderStatic(null, stack, context, false, poseStack, buffer, level, packedLight, packedOverlay, seed);
    }

    /**
     * This records a text line and draws nothing, while Minecraft's renderer resolves the model
     * from these properties and draws its quads; an empty stack is skipped in both.
     */
    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, Level level, int packedLight, int packedOverlay, int seed) {
        if (stack.isEmpty()) return;
        StringBuilder line = new StringBuilder("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + context.name().toLowerCase(Locale.ROOT));
        ClientLevel clientLevel = level instanceof ClientLevel client ? client : null;
        ItemProperties.getProperties(stack.getItem()).forEach((name, property) ->
                line.append(String.format(Locale.ROOT, " %s=%.3f", name.getPath(), property.call(stack, clientLevel, entity, seed))));
        frame.accept(line.toString());
    }
}
