/*
 * Single-stack, fire-resistant axe whose durability and combat values come from the given tier,
 * marked as mana-bound equipment.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;

public final class ManaAxeItem extends AxeItem implements ManaBoundEquipment {
    public ManaAxeItem(ArcaneMetalTier tier) {
        super(tier, new Item.Properties().stacksTo(1).durability(tier.getUses()).fireResistant());
    }
}
