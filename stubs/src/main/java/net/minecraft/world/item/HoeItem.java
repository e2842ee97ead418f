// Stand-in for Minecraft's HoeItem: a digger tool for the mineable/hoe blocks.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Properties properties) {
        super(tier, mineable("hoe"), properties);
    }

    /** Vanilla stats of this tool kind: 0.0F base damage, -3.0F attack speed. */
    public static net.minecraft.world.item.component.ItemAttributeModifiers defaultAttributes(Tier tier) { return createAttributes(tier, 0.0F, -3.0F); }
}
