/*
 * Maps an item stack to one catalyst kind, each with a display name. Crossing conditions compare
 * against the kind that of returns, not against items directly.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Catalisador identificado a partir de uma stack. */
public enum PlantCatalyst {
    NENHUM("Nenhum"),
    MANA("Mana"),
    SANGUE("Sangue"),
    PRATA("Prata"),
    CINZAS("Cinzas"),
    MERCURIO("Mercúrio"),
    FRAGMENTO_ELEMENTAL("Fragmento Elemental");

    private final String displayName;

    PlantCatalyst(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * Checks run in order and the first match wins. An empty stack or any unlisted item falls back
     * to NENHUM. All three blood items collapse into SANGUE, and coal and charcoal both give
     * CINZAS.
     */
    public static PlantCatalyst of(ItemStack stack) {
        if (stack.isEmpty()) return NENHUM;
        if (stack.is(ModItems.MANA_FLASK.get())) return MANA;
        if (stack.is(ModItems.RITUAL_BLOOD.get())
                || stack.is(ModItems.VILLAGER_BLOOD.get())
                || stack.is(ModItems.ANIMAL_BLOOD.get())) return SANGUE;
        if (stack.is(Items.IRON_NUGGET)) return PRATA;
        if (stack.is(Items.CHARCOAL) || stack.is(Items.COAL)) return CINZAS;
        if (stack.is(ModItems.QUICKSILVER.get())) return MERCURIO;
        if (stack.is(ModItems.RUNIC_CRYSTAL.get())) return FRAGMENTO_ELEMENTAL;
        return NENHUM;
    }
}
