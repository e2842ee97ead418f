/*
 * Shovel stacking to one and resisting fire, with durability from the given tier's uses and marked
 * ManaBoundEquipment.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShovelItem;

public final class ManaShovelItem extends ShovelItem implements ManaBoundEquipment
{
    public ManaShovelItem(ArcaneMetalTier tier)
    {
        super(tier, new Item.Properties().stacksTo(1).durability(tier.getUses()).fireResistant());
    }
}
