/*
 * Armor piece that behaves as a plain ArmorItem but carries the ManaBoundEquipment marker so code
 * can recognise it.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;

public final class ManaArmorItem extends ArmorItem implements ManaBoundEquipment {
    public ManaArmorItem(Holder<ArmorMaterial> material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }
}
