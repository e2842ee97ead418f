/*
 * Fixed list of plant gene traits with Portuguese display names. id() lowercases the constant name
 * with the root locale so the result doesn't depend on the system language; e.g.
 * AFINIDADE_ESPIRITUAL becomes afinidade_espiritual.
 */
package br.com.valmetor.goetia;

public enum PlantGene {
    TOXICIDADE("Toxicidade"),
    MANA("Mana"),
    VITALIDADE("Vitalidade"),
    INSTABILIDADE("Instabilidade"),
    AFINIDADE_ESPIRITUAL("Afinidade espiritual"),
    AFINIDADE_DEMONIACA("Afinidade demoníaca"),
    RESISTENCIA("Resistência"),
    LUMINOSIDADE("Luminosidade"),
    AGRESSIVIDADE("Agressividade"),
    PUREZA("Pureza");

    private final String displayName;

    PlantGene(String displayName) { this.displayName = displayName; }

    public String displayName() { return displayName; }

    public String id() { return name().toLowerCase(java.util.Locale.ROOT); }
}
