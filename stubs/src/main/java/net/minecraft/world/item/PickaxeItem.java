// Stand-in for Minecraft's PickaxeItem: a digger tool for the mineable/pickaxe blocks.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Properties properties) {
        super(tier, mineable("pickaxe"), properties);
    }

    /** Vanilla stats of this tool kind: 1.0F base damage, -2.8F attack speed. */
    public static net.minecraft.world.item.component.ItemAttributeModifiers defaultAttributes(Tier tier) { return createAttributes(tier, 1.0F, -2.8F); }
}
