/*
 * Pickaxe stacking to one and resisting fire, with durability from the tier's use count and marked
 * ManaBoundEquipment.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;

public class ManaPickaxeItem extends PickaxeItem implements ManaBoundEquipment
{
    public ManaPickaxeItem(ArcaneMetalTier tier)
    {
        super(tier, new Item.Properties().stacksTo(1).durability(tier.getUses()).fireResistant());
    }
}
