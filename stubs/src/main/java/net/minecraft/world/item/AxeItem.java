// Stand-in for Minecraft's AxeItem: a digger tool for the mineable/axe blocks.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) {
        super(tier, mineable("axe"), properties);
    }

    /** Vanilla stats of this tool kind: 6.0F base damage, -3.1F attack speed. */
    public static net.minecraft.world.item.component.ItemAttributeModifiers defaultAttributes(Tier tier) { return createAttributes(tier, 6.0F, -3.1F); }
}
