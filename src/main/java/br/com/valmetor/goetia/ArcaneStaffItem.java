package br.com.valmetor.goetia;

import net.minecraft.world.item.Item;

/**
 * The arcane staff, a gift of the Judgement arcana and a cauldron recipe. It has no use of its
 * own.
 */
public final class ArcaneStaffItem extends Item {
    public ArcaneStaffItem() {
        super(new Properties().stacksTo(1));
    }
}
