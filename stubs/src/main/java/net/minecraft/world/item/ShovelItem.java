// Stand-in for Minecraft's ShovelItem: a digger tool for the mineable/shovel blocks.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Properties properties) {
        super(tier, mineable("shovel"), properties);
    }

    /** Vanilla stats of this tool kind: 1.5F base damage, -3.0F attack speed. */
    public static net.minecraft.world.item.component.ItemAttributeModifiers defaultAttributes(Tier tier) { return createAttributes(tier, 1.5F, -3.0F); }
}
