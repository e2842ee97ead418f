/*
 * Single-stack scroll item bound to one essentia aspect, whose remaining uses live in the stack's
 * custom data under one key. The static helpers read, clamp, write and spend those charges, and
 * the aspect fixes the projectile damage shown in the tooltip.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public final class ElementalScrollItem extends Item {
    public static final int MAX_CHARGES = 10;
    private static final String CHARGES_KEY = "goetia_elemental_scroll_charges";
    private final EssentiaAspect aspect;

    public ElementalScrollItem(EssentiaAspect aspect) {
        super(new Properties().stacksTo(1));
        this.aspect = aspect;
    }

    public EssentiaAspect aspect() {
        return aspect;
    }

    public static int charges(ItemStack stack) {
        // A missing key reads as 0, so this returns 0 for a fresh scroll; the result is clamped to
        // 0..MAX_CHARGES.
        return Math.max(0, Math.min(MAX_CHARGES, stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(CHARGES_KEY)));
    }

    public static int chargesOrFull(ItemStack stack) {
        int saved = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(CHARGES_KEY);
        // Unlike charges, a stored value of 0 or less counts as a full scroll, so a new stack with
        // no data shows 10/10.
        return saved <= 0 ? MAX_CHARGES : Math.min(MAX_CHARGES, saved);
    }

    public static void setCharges(ItemStack stack, int charges) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, data -> data.putInt(CHARGES_KEY, Math.max(0, Math.min(MAX_CHARGES, charges))));
    }

    public static boolean consumeCharge(ItemStack stack) {
        int current = chargesOrFull(stack);
        if (current <= 0) return false;
        int remaining = current - 1;
        setCharges(stack, remaining);
        // Shrinking removes the scroll once it is spent, because a stored 0 left in place would
        // read as full again through chargesOrFull; for example, ten calls take it from 10 to 0
        // and the tenth removes it.
        if (remaining == 0) stack.shrink(1);
        return true;
    }

    /**
     * Damage is set per aspect group, and any aspect not listed, such as MANA, gets 7.
     */
    public static float damage(EssentiaAspect aspect) {
        return switch (aspect) {
            case FIRE, LAVA, ENERGY -> 10.0F;
            case EARTH, STONE, MUD -> 8.0F;
            case WATER, RAIN, OCEAN -> 5.0F;
            case AIR, STEAM, DUST, PRESSURE -> 6.0F;
            default -> 7.0F;
        };
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Elemento: " + aspect.displayName()).withStyle(aspect.color()));
        tooltip.add(Component.literal("Dano do projétil: " + (int) damage(aspect)).withStyle(ChatFormatting.RED));
        tooltip.add(Component.literal("Cargas: " + chargesOrFull(stack) + "/" + MAX_CHARGES).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Segure junto da Varinha desperta e pressione R. (-5 mana)").withStyle(ChatFormatting.DARK_PURPLE));
    }
}
