/*
 * Unstackable bucket item whose display name is built each time from the extract data and seed
 * data stored on the stack.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Balde com 1.000 mB de extrato botânico, tirado do barril. */
public final class PlantExtractBucketItem extends Item {
    public PlantExtractBucketItem() {
        super(new Properties().stacksTo(1));
    }

    @Override
    public Component getName(ItemStack stack) {
        // The name is rebuilt from the stack on every call, so two buckets show different names
        // when their stored kind or species differ.
        return Component.literal("Balde de " + PlantExtractData.displayKind(stack) + " de " + HerbologySeedData.displayName(stack))
                .withStyle(ChatFormatting.LIGHT_PURPLE);
    }
}
