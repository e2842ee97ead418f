/*
 * Lists the runes a chalk mark can hold, each with a serialized id, a display name and a spell
 * name. StringRepresentable makes the id usable as a block state property value. fromItem turns a
 * held item into a rune by looking up fixed ids in ModItems.RUNES, and falls back to NONE.
 */
package br.com.valmetor.goetia;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredItem;

public enum RunicChalkRune implements StringRepresentable {
    /**
     * The fallback rune, returned for any stack that is not a known rune item.
     */
    NONE("none", "Marca de Essentia", "Coleta de Essentia"),
    FEHU("fehu", "Fehu", "Bênção da Proteção"),
    URUZ("uruz", "Uruz", "Bênção da Força"),
    ANSUZ("ansuz", "Ansuz", "Revelação da Sabedoria"),
    RAIDHO("raidho", "Raidho", "Passos da Jornada"),
    KANO("kano", "Kano", "Chama da Luz"),
    JERA("jera", "Jera", "Bênção da Colheita"),
    WUNJO("wunjo", "Wunjo", "Bênção do Destino"),
    OTHALA("othala", "Othala", "Herança Ancestral"),
    TIWAZ("tiwaz", "Tiwaz", "Juramento de Guerra");

    private final String id;
    private final String displayName;
    private final String spellName;

    RunicChalkRune(String id, String displayName, String spellName) {
        this.id = id;
        this.displayName = displayName;
        this.spellName = spellName;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public String spellName() {
        return spellName;
    }

    /**
     * Checks the ids in a fixed order and returns the first match; an empty stack or any other
     * item gives NONE.
     */
    public static RunicChalkRune fromItem(ItemStack stack) {
        if (matches(stack, "fehu_protection_rune")) return FEHU;
        if (matches(stack, "uruz_strength_rune")) return URUZ;
        if (matches(stack, "ansuz_wisdom_rune")) return ANSUZ;
        if (matches(stack, "raidho_journey_rune")) return RAIDHO;
        if (matches(stack, "kano_light_rune")) return KANO;
        if (matches(stack, "jera_harvest_rune")) return JERA;
        if (matches(stack, "wunjo_destiny_rune")) return WUNJO;
        if (matches(stack, "othala_heritage_rune")) return OTHALA;
        if (matches(stack, "tiwaz_war_rune")) return TIWAZ;
        return NONE;
    }

    private static boolean matches(ItemStack stack, String id) {
        // A null lookup counts as no match, so an id missing from ModItems.RUNES is skipped
        // instead of throwing.
        DeferredItem<Item> rune = ModItems.RUNES.get(id);
        return rune != null && stack.is(rune.get());
    }
}
