/*
 * Lists the seven accessory effects with Portuguese display names and descriptions. isNecklace
 * works by ordinal: MANA through SUNWARD are necklaces, while WISDOM and WRATH are rings.
 * Reordering the constants therefore moves effects between slot kinds.
 */
package br.com.valmetor.goetia;

public enum AccessoryEffect {
	MANA("Mana", "Aumenta a mana máxima em 500."),
	CHANNELER("Canalizador", "Reduz em 25% o custo e a recarga dos feitiços."),
	HUNGER("Fome", "Alimenta automaticamente e cada alimento vale o dobro."),
	PROTECTION("Proteção", "Absorve até 8 corações e concede 3 de armadura."),
	SUNWARD("Véu Solar", "Impede que vampiros queimem sob o sol."),
	WISDOM("Sabedoria", "Dobra a experiência obtida."),
	WRATH("Ira", "Dobra o dano corpo a corpo causado.");

	private final String displayName; private final String description;
	AccessoryEffect(String displayName, String description) { this.displayName = displayName; this.description = description; }
	public String displayName() { return displayName; }
	public String description() { return description; }
	public boolean isNecklace() { return ordinal() <= SUNWARD.ordinal(); }
}
