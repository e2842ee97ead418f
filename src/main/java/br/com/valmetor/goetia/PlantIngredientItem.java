package br.com.valmetor.goetia;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Colheita de uma erva arcana madura; a espécie vem dos dados da semente. */
public final class PlantIngredientItem extends Item {
    public PlantIngredientItem() {
        super(new Properties());
    }

    @Override
    public Component getName(ItemStack stack) {
        return HerbologySeedData.nameComponent(stack, "Colheita de ");
    }
}
