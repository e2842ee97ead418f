package br.com.valmetor.goetia;

import net.minecraft.world.item.Item;

/**
 * The forger's hammer, brewed in the arcane cauldron. It has no use of its own.
 */
public final class ForgedHammerItem extends Item {
    public ForgedHammerItem() {
        super(new Properties().stacksTo(1));
    }
}
