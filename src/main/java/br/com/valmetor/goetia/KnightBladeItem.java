package br.com.valmetor.goetia;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/**
 * The mana blade given by the Knight's REQUIP skill: a diamond-grade sword.
 */
public final class KnightBladeItem extends SwordItem {
    public KnightBladeItem() {
        super(Tiers.DIAMOND, new Item.Properties().stacksTo(1)
                .attributes(SwordItem.createAttributes(Tiers.DIAMOND, 3, -2.4F)));
    }
}
