/*
 * Defines the three wand tiers, each holding an id, a display name, a mana cost, a cooldown in
 * ticks and a mana capacity. The table uses the id to build the research key "recipe:wand_<id>"
 * that gates crafting for players outside creative mode.
 */
package br.com.valmetor.goetia;

/**
 * Patamares da varinha: custo de mana, recarga em ticks e capacidade de mana.
 */
public enum WitchcraftTier {
    /**
     * At the standard 20 ticks per second, these cooldowns are 20, 40 and 60 seconds.
     */
    NOVICE("iniciante", "Iniciante", 50, 400, 100),
    INTERMEDIATE("intermediario", "Intermediária", 150, 800, 500),
    PROFESSIONAL("profissional", "Profissional", 250, 1200, 1000);

    private final String id;
    private final String displayName;
    private final int mana;
    private final int cooldownTicks;
    private final int manaCapacity;

    WitchcraftTier(String id, String displayName, int mana, int cooldownTicks, int manaCapacity) {
        this.id = id;
        this.displayName = displayName;
        this.mana = mana;
        this.cooldownTicks = cooldownTicks;
        this.manaCapacity = manaCapacity;
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public int mana() { return mana; }
    public int cooldownTicks() { return cooldownTicks; }
    public int manaCapacity() { return manaCapacity; }
}
