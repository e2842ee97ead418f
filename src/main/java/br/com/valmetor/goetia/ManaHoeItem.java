/*
 * Hoe stacking to one and resisting fire, with durability taken from the ArcaneMetalTier's uses
 * and marked ManaBoundEquipment.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;

public final class ManaHoeItem extends HoeItem implements ManaBoundEquipment
{
    public ManaHoeItem(ArcaneMetalTier tier)
    {
        super(tier, new Item.Properties().stacksTo(1).durability(tier.getUses()).fireResistant());
    }
}
