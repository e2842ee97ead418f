// Stand-in for Minecraft's ItemNameBlockItem: a block item named after itself, not its block (seeds, berries, redstone).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Properties properties) { super(block, properties); }

    @Override public String getDescriptionId() {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.getDescriptionId() : id.toLanguageKey("item");
    }
}
