/*
 * Catalogue of 72 numbered spirits, each with an affinity that picks its passive skill name, its
 * active skill name and a short potion effect. Spirit derives its names and active mana cost from
 * its display name and affinity. s builds each entry, and ALL holds the entries in number order.
 * apply maps an affinity straight to one effect on the player and keeps no state.
 */
package br.com.valmetor.goetia;

import static br.com.valmetor.goetia.Spirits.Affinity.*;

import java.util.List;
import java.util.Locale;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public final class Spirits {
    public enum Affinity { VÉU, VELOCIDADE, VISÃO, FORÇA, GUARDA, FORTUNA, ÁGUA, FOGO, QUEDA, MINERAÇÃO, VITALIDADE, CAÇA }

    /**
     * For entries built by s, as all of ALL is, id is derived from displayName, so the two stay in
     * step.
     */
    public record Spirit(int number, String id, String displayName, Affinity affinity) {
        public String numberedName() { return "Espírito " + number + " — " + displayName; }
        /**
         * Bael is matched by display name and overrides its affinity: Sitri, also VÉU, gets Passo
         * Sombrio while Bael gets Raio do Soberano. The switch expression must cover every
         * affinity, so a new constant will not compile until it is named here and in skill.
         */
        public String activeSkill() { return displayName.equals("Bael") ? "Raio do Soberano" : switch (affinity) {
            case VÉU -> "Passo Sombrio"; case VELOCIDADE -> "Investida Arcana"; case VISÃO -> "Revelação";
            case FORÇA -> "Impacto Ritual"; case GUARDA -> "Barreira Arcana"; case FORTUNA -> "Bênção Dourada";
            case ÁGUA -> "Maré Vinculada"; case FOGO -> "Chama Vinculada"; case QUEDA -> "Salto Etéreo";
            case MINERAÇÃO -> "Pulso do Artífice"; case VITALIDADE -> "Pulso Vital"; case CAÇA -> "Marca do Caçador";
        }; }
        /**
         * Uses the same Bael check as activeSkill: 150 mana for Bael, 80 for every other spirit.
         */
        public int activeMana() { return displayName.equals("Bael") ? 150 : 80; }
        public String skill() { return switch (affinity) {
            case VÉU -> "Véu Oculto"; case VELOCIDADE -> "Passos Rápidos"; case VISÃO -> "Olhar Revelador";
            case FORÇA -> "Força Marcial"; case GUARDA -> "Guarda Arcana"; case FORTUNA -> "Sorte do Pacto";
            case ÁGUA -> "Fôlego Abissal"; case FOGO -> "Pele Ígnea"; case QUEDA -> "Queda Etérea";
            case MINERAÇÃO -> "Mãos de Artífice"; case VITALIDADE -> "Vitalidade Ritual"; case CAÇA -> "Olho do Caçador";
        }; }
    }

    private static Spirit s(int number, String name, Affinity affinity) {
        // Lower-cases with Locale.ROOT so the id does not vary with the default locale, then swaps
        // hyphens for underscores; Glasya_Labolas becomes glasya_labolas.
        return new Spirit(number, name.toLowerCase(Locale.ROOT).replace("-", "_"), name, affinity);
    }

    /**
     * Immutable, and each entry's number is its index plus one, so spirit n sits at ALL.get(n -
     * 1); new entries must keep number order to preserve that.
     */
    public static final List<Spirit> ALL = List.of(
            s(1, "Bael", VÉU), s(2, "Agares", VELOCIDADE), s(3, "Vassago", VISÃO), s(4, "Samigina", VITALIDADE),
            s(5, "Marbas", VITALIDADE), s(6, "Valefor", VELOCIDADE), s(7, "Amon", FOGO), s(8, "Barbatos", CAÇA),
            s(9, "Paimon", FORÇA), s(10, "Buer", VITALIDADE), s(11, "Gusion", VISÃO), s(12, "Sitri", VÉU),
            s(13, "Beleth", FORÇA), s(14, "Leraje", CAÇA), s(15, "Eligos", GUARDA), s(16, "Zepar", VELOCIDADE),
            s(17, "Botis", GUARDA), s(18, "Bathin", VELOCIDADE), s(19, "Sallos", FORTUNA), s(20, "Purson", VISÃO),
            s(21, "Marax", MINERAÇÃO), s(22, "Ipos", CAÇA), s(23, "Aim", FOGO), s(24, "Naberius", VISÃO),
            s(25, "Glasya_Labolas", CAÇA), s(26, "Bune", FORTUNA), s(27, "Ronove", MINERAÇÃO), s(28, "Berith", FOGO),
            s(29, "Astaroth", VISÃO), s(30, "Forneus", ÁGUA), s(31, "Foras", FORTUNA), s(32, "Asmoday", FORÇA),
            s(33, "Gaap", QUEDA), s(34, "Furfur", FOGO), s(35, "Marchosias", FORÇA), s(36, "Stolas", VISÃO),
            s(37, "Phenex", VITALIDADE), s(38, "Halphas", GUARDA), s(39, "Malphas", VELOCIDADE), s(40, "Raum", VÉU),
            s(41, "Focalor", ÁGUA), s(42, "Vepar", ÁGUA), s(43, "Sabnock", GUARDA), s(44, "Shax", VÉU),
            s(45, "Vine", MINERAÇÃO), s(46, "Bifrons", MINERAÇÃO), s(47, "Uvall", FORTUNA), s(48, "Haagenti", FORTUNA),
            s(49, "Crocell", ÁGUA), s(50, "Furcas", FORÇA), s(51, "Balam", VISÃO), s(52, "Alloces", FORÇA),
            s(53, "Caim", CAÇA), s(54, "Murmur", VITALIDADE), s(55, "Orobas", FORTUNA), s(56, "Gremory", FORTUNA),
            s(57, "Ose", VÉU), s(58, "Amy", FOGO), s(59, "Oriax", VISÃO), s(60, "Vapula", MINERAÇÃO),
            s(61, "Zagan", FORÇA), s(62, "Valac", CAÇA), s(63, "Andras", FORÇA), s(64, "Flauros", FOGO),
            s(65, "Andrealphus", QUEDA), s(66, "Kimaris", VELOCIDADE), s(67, "Amdusias", FORÇA), s(68, "Belial", GUARDA),
            s(69, "Decarabia", ÁGUA), s(70, "Seere", VELOCIDADE), s(71, "Dantalion", VÉU), s(72, "Andromalius", CAÇA));

    public static void apply(Player player, Affinity affinity) {
        // A switch statement, not an expression, so an affinity missing here still compiles and
        // applies nothing. Each effect lasts 45 ticks with ambient and particles off, so it lapses
        // a little over two seconds after the last call. VELOCIDADE and MINERAÇÃO use amplifier 1,
        // level II.
        switch (affinity) {
            case VÉU -> player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 45, 0, false, false));
            case VELOCIDADE -> player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 45, 1, false, false));
            case VISÃO -> player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 45, 0, false, false));
            case FORÇA -> player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 45, 0, false, false));
            case GUARDA -> player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 45, 0, false, false));
            case FORTUNA -> player.addEffect(new MobEffectInstance(MobEffects.LUCK, 45, 0, false, false));
            case ÁGUA -> player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 45, 0, false, false));
            case FOGO -> player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 45, 0, false, false));
            case QUEDA -> player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 45, 0, false, false));
            case MINERAÇÃO -> player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 45, 1, false, false));
            case VITALIDADE -> player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 45, 0, false, false));
            case CAÇA -> player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 45, 0, false, false));
        }
    }

    /**
     * Private constructor: only the static members are used.
     */
    private Spirits() {}
}
