package br.com.valmetor.goetia;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * Ritual blood. It fills the arcane cauldron and feeds rituals, and placed on the ground it
 * becomes a pool of sacrificial blood.
 */
public final class BloodItem extends BlockItem {
    public BloodItem(Block block) {
        super(block, new Properties());
    }
}
