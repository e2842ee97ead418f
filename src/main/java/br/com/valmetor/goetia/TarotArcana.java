/*
 * Fixed list of 21 tarot arcana, each carrying a lowercase id, a Portuguese display name and a
 * line of effect text. The enum holds only these strings, and the effect text is descriptive only.
 * TarotBlessingEvents gives behaviour to DEATH, TEMPERANCE, TOWER, MOON, SUN and JUDGEMENT.
 */
package br.com.valmetor.goetia;

public enum TarotArcana {
    MAGICIAN("magician", "O Mago", "Aumenta a mana máxima."),
    HIGH_PRIESTESS("high_priestess", "A Sacerdotisa", "Aumenta a regeneração de mana."),
    EMPRESS("empress", "A Imperatriz", "Aumenta a recuperação de fome."),
    EMPEROR("emperor", "O Imperador", "Aumenta a armadura."),
    HIEROPHANT("hierophant", "O Hierofante", "Entrega um Pergaminho Arcano."),
    LOVERS("lovers", "Os Enamorados", "Aumenta a vida máxima."),
    CHARIOT("chariot", "O Carro", "Aumenta a velocidade."),
    STRENGTH("strength", "A Força", "Aumenta o dano."),
    HERMIT("hermit", "O Eremita", "Entrega uma Lente Detective."),
    WHEEL_OF_FORTUNE("wheel_of_fortune", "A Roda da Fortuna", "Aumenta a sorte."),
    JUSTICE("justice", "A Justiça", "Concede Rukh bom."),
    HANGED_MAN("hanged_man", "O Enforcado", "Concede pontos de atributo."),
    DEATH("death", "A Morte", "Concede resistência permanente."),
    TEMPERANCE("temperance", "A Temperança", "Concede regeneração permanente."),
    DEVIL("devil", "O Diabo", "Concede Rukh mau e Fragmentos de Voidsteel."),
    TOWER("tower", "A Torre", "Remove dano de queda."),
    STAR("star", "A Estrela", "Entrega o Orbe do Luar."),
    MOON("moon", "A Lua", "Entrega o Calendário Lunar e visão noturna à noite."),
    SUN("sun", "O Sol", "Entrega a Pena de Fênix e proteção ao fogo de dia."),
    JUDGEMENT("judgement", "O Julgamento", "Entrega um Cajado Arcano e evita uma morte."),
    WORLD("world", "O Mundo", "Aumenta todos os atributos.");

    /**
     * All three fields are final and set only by the constructor, so each constant's strings never
     * change.
     */
    private final String id; private final String displayName; private final String effect;
    /**
     * Each id is its constant's name in lower case, e.g. WHEEL_OF_FORTUNE has wheel_of_fortune.
     */
    TarotArcana(String id, String displayName, String effect) { this.id = id; this.displayName = displayName; this.effect = effect; }
    public String id() { return id; }
    public String displayName() { return displayName; }
    public String effect() { return effect; }
}
