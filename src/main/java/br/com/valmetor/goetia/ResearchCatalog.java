/*
 * Builds a fixed, ordered list of research entries once, when the class initializes, and offers
 * lookups by id and by position. Some entries are written out by hand, and the rest come from
 * loops over spells, spirits and zodiac signs, whose aspects and costs are worked out by the
 * private mapping methods. Two maps are built from the list right after it: one rejects duplicate
 * ids and the other records each id's position, so the list order sets every entry's index. Icons
 * are held as suppliers, and the item is only fetched when an entry's icon is asked for.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Registro unico de pesquisas do projeto.
 */
public final class ResearchCatalog {
    /**
     * Only the spirit loop uses DJINS. ASTROLOGY holds the calendar, tracer, locator and zodiac
     * entries. Every other entry is RECIPES or TRANSMUTATION.
     */
    public enum Category {
        RECIPES, TRANSMUTATION, DJINS, ASTROLOGY
    }

    /**
     * The cost is the Essentia amount tied to the entry's aspect. An empty prerequisiteId means
     * the entry has no prerequisite. The icon is a supplier, so building an entry never touches
     * the item itself.
     */
    public record Entry(String id, String displayName, Category category,
            Supplier<Item> icon, EssentiaAspect aspect, int cost,
            String prerequisiteId, String details) {
        /**
         * Every entry is checked here while the class initializes, so one bad entry makes loading
         * ResearchCatalog fail. The null checks run first, so a null id gets a named error rather
         * than failing inside isBlank. A cost of 0 or less is rejected.
         */
        public Entry {
            Objects.requireNonNull(id, "id");
            Objects.requireNonNull(displayName, "displayName");
            Objects.requireNonNull(category, "category");
            Objects.requireNonNull(icon, "icon");
            Objects.requireNonNull(aspect, "aspect");
            if (id.isBlank()) {
                throw new IllegalArgumentException("Uma pesquisa precisa de um ID.");
            }
            if (cost < 1) {
                throw new IllegalArgumentException("O custo de Essentia deve ser positivo.");
            }
            // Reassigning parameters in a compact constructor changes the stored values, so
            // callers never see null here, only "".
            prerequisiteId = prerequisiteId == null ? "" : prerequisiteId;
            details = details == null ? "" : details;
        }

        /**
         * Calls the supplier on every request and caches nothing, so each call looks up the
         * registered item again.
         */
        public Item iconItem() {
            return icon.get();
        }

        /**
         * Both "" and whitespace-only ids count as no prerequisite. The id is not checked against
         * the catalog here.
         */
        public boolean hasPrerequisite() {
            return !prerequisiteId.isBlank();
        }
    }

    /**
     * Static fields initialize in textual order. BY_ID and INDICES both read ENTRIES, so ENTRIES
     * must stay declared first or they would be built from null. BY_ID also comes before INDICES,
     * so duplicates are rejected before positions are recorded.
     */
    private static final List<Entry> ENTRIES = buildEntries();
    private static final Map<String, Entry> BY_ID = byId(ENTRIES);
    private static final Map<String, Integer> INDICES = indices(ENTRIES);

    private ResearchCatalog() {
    }

    /**
     * The list comes from List.copyOf, so any attempt to change it throws
     * UnsupportedOperationException.
     */
    public static List<Entry> entries() {
        return ENTRIES;
    }

    /**
     * An unknown id gives an empty Optional, and so does null, because LinkedHashMap allows a null
     * key on lookup.
     */
    public static Optional<Entry> byId(String id) {
        return Optional.ofNullable(BY_ID.get(id));
    }

    /**
     * Valid indices run from 0 to count() - 1. Both -1 and count() itself give an empty Optional,
     * never an exception.
     */
    public static Optional<Entry> byIndex(int index) {
        return index >= 0 && index < ENTRIES.size()
                ? Optional.of(ENTRIES.get(index)) : Optional.empty();
    }

    /**
     * Returns -1 for an unknown id. For any known id, byIndex(indexOf(id)) gives back the same
     * entry.
     */
    public static int indexOf(String id) {
        return INDICES.getOrDefault(id, -1);
    }

    public static int count() {
        return ENTRIES.size();
    }

    /**
     * The order of the add calls is the index order that callers see. Entries do not have to
     * follow their prerequisites: arcane_brewing names research_table, which is added further
     * down.
     */
    private static List<Entry> buildEntries() {
        List<Entry> entries = new ArrayList<>();

        // One of the two roots, with no prerequisite; the other is the lunar calendar.
        add(entries, "recipe:tears_wand", "Varinha das Lágrimas", Category.RECIPES,
                () -> ModItems.TEARS_WAND.get(), EssentiaAspect.WATER, 10, "",
                "Jogue um Graveto em um Caldeirão com Lágrimas de Obsidiana. Repita até a varinha absorver 10/10 lágrimas; ela é a primeira chave para rituais e transmutação.");
        add(entries, "recipe:goetia_altar", "Altar da Goetia", Category.RECIPES,
                () -> ModItems.GOETIA_ALTAR.get(), EssentiaAspect.MANA, 25,
                "recipe:tears_wand",
                "Use a Varinha das Lágrimas totalmente desperta em uma Mesa de Encantamento com 1 Bloco de Diamante no inventário. Reúne as oferendas dos pedestais em 15 x 15.");
        add(entries, "recipe:ritual_pedestal", "Pedestal Ritual", Category.RECIPES,
                () -> ModItems.RITUAL_PEDESTAL.get(), EssentiaAspect.EARTH, 15,
                "recipe:goetia_altar",
                "Com Shift, use a Varinha das Lágrimas em Bedrock e pague 100 de mana. A Bedrock permanece; o pedestal é criado como item e sustenta uma oferenda.");
        add(entries, "recipe:abyss_furnace", "Fornalha do Abismo", Category.RECIPES,
                () -> ModItems.ABYSS_FURNACE.get(), EssentiaAspect.FIRE, 30,
                "recipe:goetia_altar",
                "Use a Varinha das Lágrimas em uma Fornalha normal com 4 Obsidianas Choronas e 4 Horizontes de Eventos no inventário. A fornalha se torna rúnica.");
        add(entries, "recipe:mana_condenser", "Condensador de Mana", Category.RECIPES,
                () -> ModItems.MANA_CONDENSER.get(), EssentiaAspect.MANA, 35,
                "recipe:tears_wand",
                "Use a Varinha das Lágrimas em um Horizonte de Eventos com 4 Barras de Mana e 4 Cristais Rúnicos. Custa 50 de Rukh, bom ou mau.");
        add(entries, "recipe:witchcraft_table", "Bancada de Feitiçaria", Category.RECIPES,
                () -> ModItems.WITCHCRAFT_TABLE.get(), EssentiaAspect.ORDER, 25,
                "recipe:tears_wand",
                "Produz varinhas de feitiçaria a partir de madeira, núcleo e cristal.");
        add(entries, "recipe:spellcraft_table", "Bancada de Feitiços", Category.RECIPES,
                () -> ModItems.SPELLCRAFT_TABLE.get(), EssentiaAspect.MANA, 30,
                "recipe:witchcraft_table",
                "Combina os quatro reagentes de cada feitiço em uma varinha.");
        add(entries, "recipe:mana_battery", "Bateria de Mana", Category.RECIPES,
                () -> ModItems.MANA_BATTERY.get(), EssentiaAspect.MANA, 20,
                "recipe:mana_condenser",
                "Armazena mana de uma única essência para uso posterior.");
        add(entries, "recipe:mana_collector", "Captador de Mana", Category.RECIPES,
                () -> ModItems.MANA_COLLECTOR.get(), EssentiaAspect.AIR, 25,
                "recipe:mana_battery",
                "Coleta mana da zona criada por um Nodo Arcano.");
        add(entries, "recipe:mana_distributor", "Distribuidor de Mana", Category.RECIPES,
                () -> ModItems.MANA_DISTRIBUTOR.get(), EssentiaAspect.ORDER, 25,
                "recipe:mana_battery",
                "Envia mana a um alvo marcado pela Varinha das Lágrimas.");
        add(entries, "recipe:seal", "Selo de Captura", Category.RECIPES,
                () -> ModItems.SEAL.get(), EssentiaAspect.MANA, 22,
                "recipe:mana_condenser",
                "Na bancada: ametistas e barras de ferro ao redor de um Cristal Rúnico criam o selo que rouba a essência total de um Nodo.");
        add(entries, "recipe:seal_core", "Núcleo de Selo", Category.RECIPES,
                () -> ModItems.SEAL_CORE.get(), EssentiaAspect.DARKNESS, 30,
                "recipe:seal",
                "No centro um Selo, cercado por Obsidiana, Ametista e Pérola do End. O núcleo transforma o selo cheio em Nodo Artificial.");
        add(entries, "recipe:master_sigil", "Sigilo Mestre", Category.RECIPES,
                () -> ModItems.MASTER_SIGIL.get(), EssentiaAspect.DARKNESS, 40,
                "recipe:goetia_altar",
                "Use a Varinha das Lágrimas em uma marca de Giz Rúnico e pague 300 de mana. O Sigilo Mestre conecta até cinco marcas num raio de seis blocos.");
        add(entries, "recipe:equivalent_exchange_circle",
                "Círculo de Troca Equivalente", Category.TRANSMUTATION,
                () -> ModItems.EQUIVALENT_EXCHANGE_CIRCLE.get(), EssentiaAspect.EARTH,
                20, "recipe:tears_wand",
                "No chão, monte 9 Lajes de Pedregulho inferiores em 3 × 3 e use Giz Rúnico na laje central. Sobre o círculo: 4 Pedregulhos + combustível = 4 Pedras (25 mana); 4 Pedras + combustível = 4 Tijolos de Pedra (30); 8 Areias + 2 combustíveis = 8 Vidros (55). Quatro tábuas do mesmo tipo recompõem um tronco; o tronco se separa em quatro tábuas.");
        add(entries, "alchemy:mineral_transmutation", "Transmutação Mineral",
                Category.TRANSMUTATION, () -> ModItems.EQUIVALENT_EXCHANGE_CIRCLE.get(),
                EssentiaAspect.EARTH, 30, "recipe:equivalent_exchange_circle",
                "Minério bruto + combustível: Ferro = 35 mana, Ouro = 40, Cobre = 30. Carne bovina, porco, frango ou batata + combustível também cozinham. Compacta e separa Ferro, Ouro e Cobre (9 pepitas ↔ barra; 9 barras ↔ bloco). Nenhuma receita cria matéria do nada.");
        add(entries, "alchemy:arcane_transmutation", "Transmutação Arcana",
                Category.TRANSMUTATION, () -> ModItems.MANA_INGOT.get(),
                EssentiaAspect.MANA, 45, "alchemy:mineral_transmutation",
                "9 Pepitas de Mana + Frasco de Mana + Ametista = Barra de Mana (100 mana, Rukh bom 25). Ferro + 2 Ouro + Frasco de Mana = Ferro Puro (140, Rukh bom 40). Ferro + Pó do Vazio + Frasco do Abismo = Ferro Negro (140, Rukh mau -40). Ferro + 2 Pó de Blaze + Frasco de Mana = Ferro Forjador (120, Rukh bom 10).");
        add(entries, "alchemy:blood_multiplication",
                "Multiplicação de Sangue", Category.TRANSMUTATION,
                () -> ModItems.BLOOD_DIAMOND.get(), EssentiaAspect.LIFE, 75,
                "alchemy:arcane_transmutation",
                "Descobre como expandir matéria sem quebrar a equivalência: jogue 1 bloco e 1 Diamante de Sangue sobre o Círculo de Troca. A operação consome os dois ingredientes, 100 de mana e devolve 2 do mesmo bloco. Exemplo: 1 Bloco de Netherita vira 2 Blocos de Netherita.");
        add(entries, "alchemy:the_fool_spellbook", "Livro de Feitiços: O Tolo",
                Category.TRANSMUTATION, () -> ModItems.THE_FOOL_SPELLBOOK.get(),
                EssentiaAspect.CHAOS, 60, "alchemy:arcane_transmutation",
                "No Círculo de Troca Equivalente, jogue 1 Livro e 1 ferramenta encantada. O ritual consome os itens, 100 de mana e 15 corações de sangue; por isso exige uma vida máxima elevada. Há ainda 1% de chance ao encantar um livro na Mesa de Encantamentos.");
        add(entries, "recipe:arcane_brewing", "Poções Arcanas", Category.RECIPES,
                () -> ModItems.MANA_REGENERATION_POTION.get(), EssentiaAspect.LIFE, 24,
                "recipe:research_table",
                "No Caldeirão Arcano cheio: Frasco de Extrato + Nether Wart = Poção Botânica Amplificada. Extrato + Frasco de Mana + Lágrima de Ghast = Regeneração de Mana. Extrato + Leite + Glowstone = Purificação. Extrato + Sangue de Aldeão + Olho de Aranha Fermentado = Vampiro. Extrato + Orbe do Luar + Osso = Lobisomem.");
        add(entries, "ritual:mage_awakening", "Despertar do Mago", Category.RECIPES,
                () -> ModItems.RITUAL_SYRINGE.get(), EssentiaAspect.MANA, 30,
                "recipe:goetia_altar",
                "Coloque no Altar da Goetia uma Seringa com sangue de Bruxa e outra com seu próprio sangue, cada uma em um Pedestal. Ative o altar: 100 de mana desperta a linhagem de Mago.");
        add(entries, "recipe:magical_door", "Porta Mágica", Category.RECIPES,
                () -> ModItems.MAGICAL_DOOR.get(), EssentiaAspect.MANA, 35,
                "recipe:tears_wand",
                "Uma passagem arcana que se conecta a outra porta vinculada.");
        add(entries, "recipe:research_table", "Mesa de Pesquisa", Category.RECIPES,
                () -> ModItems.ARCANE_RESEARCH_TABLE.get(), EssentiaAspect.ORDER, 15,
                "recipe:tears_wand",
                "Decifra Pergaminhos Esquecidos ao criar ligações de Essentia.");
        add(entries, "recipe:wand_iniciante", "Varinha de Feitiçaria Iniciante",
                Category.RECIPES, () -> ModItems.WITCHCRAFT_WAND_NOVICE.get(),
                EssentiaAspect.MANA, 18, "recipe:witchcraft_table",
                "Ensina a primeira ligação entre madeira, núcleo arcano e cristal rúnico.");
        add(entries, "recipe:wand_intermediario", "Varinha de Feitiçaria Intermediária",
                Category.RECIPES, () -> ModItems.WITCHCRAFT_WAND_INTERMEDIATE.get(),
                EssentiaAspect.ENERGY, 28, "recipe:wand_iniciante",
                "Aprofunda o núcleo de mana para registrar feitiços mais fortes.");
        add(entries, "recipe:wand_profissional", "Varinha de Feitiçaria Profissional",
                Category.RECIPES, () -> ModItems.WITCHCRAFT_WAND_PROFESSIONAL.get(),
                EssentiaAspect.DARKNESS, 42, "recipe:wand_intermediario",
                "Domina o núcleo do vazio para sustentar fórmulas profissionais.");

        // Adds one entry for each WitchcraftSpell constant, and all of them depend on the
        // spellcraft table. The id is "spell:" plus the spell's id.
        for (WitchcraftSpell spell : WitchcraftSpell.values()) {
            EssentiaAspect aspect = spellAspect(spell);
            // The cost depends only on the tier: a NOVICE spell costs 12 and a PROFESSIONAL one
            // costs 40. The switch has no default, so a new tier constant needs its own case here
            // before this compiles.
            int cost = switch (spell.requiredTier()) {
                case NOVICE -> 12;
                case INTERMEDIATE -> 24;
                case PROFESSIONAL -> 40;
            };
            // The lambda captures this loop pass's aspect, so each spell's icon is the flask for
            // its own aspect.
            add(entries, "spell:" + spell.id(), spell.displayName(), Category.RECIPES,
                    () -> spellIcon(aspect), aspect, cost, "recipe:spellcraft_table",
                    "Pesquisa a ligação de " + aspect.displayName()
                            + " necessária para gravar " + spell.displayName()
                            + " em uma Varinha de Feitiçaria.");
        }

        // The cost grows with the spirit's number: 20 + 2 × number, so spirit number 7 costs 34.
        // All spirits require the Goetia altar.
        for (Spirits.Spirit spirit : Spirits.ALL) {
            EssentiaAspect aspect = aspectFor(spirit.affinity());
            // The sigil is looked up by spirit id only when the icon is requested, not while the
            // catalog is built.
            add(entries, "djin:" + spirit.id(), spirit.numberedName(), Category.DJINS,
                    () -> ModItems.SIGILS.get(spirit.id()).get(), aspect,
                    20 + spirit.number() * 2, "recipe:goetia_altar",
                    "Revela o ritual de " + spirit.displayName() + ", seu poder "
                            + spirit.skill() + " e a habilidade ativa "
                            + spirit.activeSkill() + ".");
        }

        // The second root with no prerequisite, which opens the astrology branch.
        add(entries, "astrology:lunar_calendar", "Calendário Lunar",
                Category.ASTROLOGY, () -> ModItems.LUNAR_CALENDAR.get(),
                EssentiaAspect.RAIN, 15, "",
                "Mostra a próxima fase da Lua e os eclipses previstos.");
        // The tracer then unlocks the node locator and every zodiac pact.
        add(entries, "astrology:celestial_tracer", "Traçador Celeste",
                Category.ASTROLOGY, () -> ModItems.CELESTIAL_TRACER.get(),
                EssentiaAspect.AIR, 20, "astrology:lunar_calendar",
                "Desenha no céu as estrelas e as linhas das constelações descobertas.");
        add(entries, "astrology:node_locator", "Localizador de Nodos",
                Category.ASTROLOGY, () -> ModItems.NODE_LOCATOR.get(),
                EssentiaAspect.MANA, 20, "astrology:celestial_tracer",
                "Aponta para zonas de Essentia e para os Nodos Arcanos do mundo.");
        // Every sign gets the same cost of 30 and the tracer as prerequisite. Only the aspect and
        // the sigil icon vary with the sign.
        for (ZodiacSign sign : ZodiacSign.values()) {
            EssentiaAspect aspect = aspectFor(sign);
            add(entries, "zodiac:" + sign.id(), "Pacto de " + sign.displayName(),
                    Category.ASTROLOGY, () -> ModItems.ZODIAC_SIGILS.get(sign).get(),
                    aspect,
                    30, "astrology:celestial_tracer",
                    "Revela a constelação de " + sign.displayName()
                            + ", o ritual do sigilo zodiacal e a bênção “"
                            + sign.blessing() + "”.");
        }

        // Takes an unmodifiable snapshot, which also rejects any null element.
        return List.copyOf(entries);
    }

    /**
     * Creates the Entry right away, so the constructor's checks run for each call during class
     * initialization.
     */
    private static void add(List<Entry> entries, String id, String name,
            Category category, Supplier<Item> icon, EssentiaAspect aspect, int cost,
            String prerequisiteId, String details) {
        entries.add(new Entry(id, name, category, icon, aspect, cost, prerequisiteId,
                details));
    }

    /**
     * Uses the essentia flask registered for the aspect. If the flask map has no entry for that
     * aspect, the mana nugget is used instead.
     */
    private static Item spellIcon(EssentiaAspect aspect) {
        DeferredItem<EssentiaFlaskItem> flask = ModItems.ESSENTIA_FLASKS.get(aspect);
        return flask == null ? ModItems.MANA_NUGGET.get() : flask.get();
    }

    /**
     * Matches on the spell's id string. Any id not listed here, including one that has been
     * renamed, falls to MANA. For example, "lumos" gives ENERGY and "quagmire" gives MUD.
     */
    private static EssentiaAspect spellAspect(WitchcraftSpell spell) {
        return switch (spell.id()) {
            case "bola_de_fogo", "meteoro_de_fogo", "incendio" -> EssentiaAspect.FIRE;
            case "bola_de_gelo", "waterball", "espinho_de_gelo",
                    "frost_nova" -> EssentiaAspect.WATER;
            case "relampago", "lumos", "stupefy", "patronus" -> EssentiaAspect.ENERGY;
            case "levitacao", "wind_cutter", "repulsao", "expelliarmus", "accio",
                    "arrancada" -> EssentiaAspect.AIR;
            case "crescimento", "rock_bullet" -> EssentiaAspect.EARTH;
            case "quagmire" -> EssentiaAspect.MUD;
            case "cumulonimbus" -> EssentiaAspect.RAIN;
            case "sandstorm" -> EssentiaAspect.DUST;
            case "stone_cannon", "petrificus" -> EssentiaAspect.STONE;
            default -> EssentiaAspect.MANA;
        };
    }

    /**
     * The switch has no default, so it must name every affinity. Several affinities share an
     * aspect: FOGO and FORÇA both give FIRE, and VÉU and CAÇA both give DARKNESS.
     */
    private static EssentiaAspect aspectFor(Spirits.Affinity affinity) {
        return switch (affinity) {
            case FOGO -> EssentiaAspect.FIRE;
            case ÁGUA -> EssentiaAspect.WATER;
            case MINERAÇÃO -> EssentiaAspect.EARTH;
            case VITALIDADE -> EssentiaAspect.MANA;
            case FORÇA -> EssentiaAspect.FIRE;
            case GUARDA -> EssentiaAspect.EARTH;
            case VISÃO -> EssentiaAspect.MANA;
            case VELOCIDADE -> EssentiaAspect.AIR;
            case QUEDA -> EssentiaAspect.AIR;
            case FORTUNA -> EssentiaAspect.ORDER;
            case VÉU -> EssentiaAspect.DARKNESS;
            case CAÇA -> EssentiaAspect.DARKNESS;
        };
    }

    /**
     * Signs are grouped by element in threes. OPHIUCHUS stands alone and maps to MANA.
     */
    private static EssentiaAspect aspectFor(ZodiacSign sign) {
        return switch (sign) {
            case ARIES, LEO, SAGITTARIUS -> EssentiaAspect.FIRE;
            case TAURUS, VIRGO, CAPRICORN -> EssentiaAspect.EARTH;
            case GEMINI, LIBRA, AQUARIUS -> EssentiaAspect.AIR;
            case CANCER, SCORPIO, PISCES -> EssentiaAspect.WATER;
            case OPHIUCHUS -> EssentiaAspect.MANA;
        };
    }

    /**
     * put returns the value an id already held, so a non-null result means the id is duplicated.
     * The exception is thrown during static initialization, and the class then fails to load. The
     * LinkedHashMap keeps the catalog order.
     */
    private static Map<String, Entry> byId(List<Entry> entries) {
        Map<String, Entry> result = new LinkedHashMap<>();
        for (Entry entry : entries) {
            if (result.put(entry.id(), entry) != null) {
                throw new IllegalStateException(
                        "ID de pesquisa duplicado: " + entry.id());
            }
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * A repeated id would overwrite its earlier position here. BY_ID has already thrown for
     * duplicates, so every position recorded is unique.
     */
    private static Map<String, Integer> indices(List<Entry> entries) {
        Map<String, Integer> result = new LinkedHashMap<>();
        for (int index = 0; index < entries.size(); index++) {
            result.put(entries.get(index).id(), index);
        }
        return Collections.unmodifiableMap(result);
    }
}
