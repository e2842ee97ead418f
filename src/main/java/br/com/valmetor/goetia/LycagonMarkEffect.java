/*
 * A harmful status effect that raises movement speed by 45% of the total and adds a flat 6 attack
 * damage while active.
 */
package br.com.valmetor.goetia;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class LycagonMarkEffect extends MobEffect {
    public LycagonMarkEffect() {
        super(MobEffectCategory.HARMFUL, 0x16243E);
        // The multiplier applies to the final value. For example, a base speed of 0.1 becomes 0.1
        // × 1.45 = 0.145.
        this.addAttributeModifier(
                Attributes.MOVEMENT_SPEED,
                ResourceLocation.fromNamespaceAndPath("goetia", "lycagon_mark_speed"),
                0.45,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
        );
        // The 6 is added at the flat-addition stage, before any multipliers.
        this.addAttributeModifier(
                Attributes.ATTACK_DAMAGE,
                ResourceLocation.fromNamespaceAndPath("goetia", "lycagon_mark_vorpal_damage"),
                6.0,
                AttributeModifier.Operation.ADD_VALUE
        );
    }
}
