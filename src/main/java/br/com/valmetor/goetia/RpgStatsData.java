/*
 * Keeps unspent points and per-stat levels as ints in a server player's persistent data, each stat
 * under "goetia_rpg_" plus its lowercase enum name. buyPoint trades experience levels for a point,
 * spendPoint moves a point into a stat, and applyAttributes rebuilds vanilla attribute modifiers
 * from the stored levels. The login handler re-derives those modifiers, and the tick handler turns
 * the FOME level into food every 100 ticks. MANA_MAXIMA and REGENERACAO_MANA map to no attribute
 * here; after each stat change, GoetiaNetwork.syncMana is called.
 */
package br.com.valmetor.goetia;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Pontos e atributos RPG guardados nos dados persistentes do jogador; pontos são comprados com níveis de experiência.
 */
@EventBusSubscriber(modid = "goetia")
public final class RpgStatsData {
    public static final int LEVELS_PER_POINT = 30;
    private static final String POINTS = "goetia_rpg_points";
    /**
     * For example, VELOCIDADE is stored under "goetia_rpg_velocidade".
     */
    private static final String PREFIX = "goetia_rpg_";

    /**
     * spendPoint picks a stat by ordinal (0 for VIDA through 7 for REGENERACAO_MANA), so
     * reordering these constants changes which stat each index buys.
     */
    public enum Stat {
        VIDA("Vida", "+2 de vida máxima"),
        FOME("Fome", "recupera saciedade"),
        ARMADURA("Armadura", "+1 armadura"),
        VELOCIDADE("Velocidade", "+0,01 velocidade"),
        FORCA("Força", "+1 dano de ataque"),
        SORTE("Sorte", "+1 sorte"),
        MANA_MAXIMA("Mana Máxima", "+100 mana máxima"),
        REGENERACAO_MANA("Regeneração de Mana", "+1 mana por segundo");

        private final String displayName;
        private final String description;

        Stat(String displayName, String description) {
            this.displayName = displayName;
            this.description = description;
        }

        public String displayName() {
            return displayName;
        }

        public String description() {
            return description;
        }
    }

    private RpgStatsData() {}

    /**
     * A player who has never bought a point reads 0, because a missing key reads as 0.
     */
    public static int points(ServerPlayer player) {
        return player.getPersistentData().getInt(POINTS);
    }

    public static int get(ServerPlayer player, Stat stat) {
        return player.getPersistentData().getInt(PREFIX + stat.name().toLowerCase());
    }

    public static boolean buyPoint(ServerPlayer player) {
        // Creative players skip both the level check and the cost; anyone else needs at least 30
        // levels, and exactly 30 are removed.
        if (!player.isCreative() && player.experienceLevel < LEVELS_PER_POINT) {
            return false;
        }
        if (!player.isCreative()) player.giveExperienceLevels(-LEVELS_PER_POINT);
        player.getPersistentData().putInt(POINTS, points(player) + 1);
        return true;
    }

    public static boolean spendPoint(ServerPlayer player, int statIndex) {
        // Rejects an index outside 0 to 7, or a player with no unspent points, before anything is
        // written.
        if (statIndex < 0 || statIndex >= Stat.values().length || points(player) <= 0) return false;
        Stat stat = Stat.values()[statIndex];
        player.getPersistentData().putInt(POINTS, points(player) - 1);
        player.getPersistentData().putInt(PREFIX + stat.name().toLowerCase(), get(player, stat) + 1);
        applyAttributes(player);
        GoetiaNetwork.syncMana(player);
        // Runs after applyAttributes so getMaxHealth already includes the new +2; the heal is
        // capped at that new maximum.
        if (stat == Stat.VIDA) player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + 2.0F));
        return true;
    }

    /**
     * Negative values are stored as 0; unspent points are left untouched.
     */
    public static void setValue(ServerPlayer player, Stat stat, int value) {
        player.getPersistentData().putInt(PREFIX + stat.name().toLowerCase(), Math.max(0, value));
        applyAttributes(player);
        GoetiaNetwork.syncMana(player);
    }

    public static void clearStats(ServerPlayer player) {
        // Zeroes every stat level but leaves the unspent point count as it is.
        for (Stat stat : Stat.values()) player.getPersistentData().putInt(PREFIX + stat.name().toLowerCase(), 0);
        applyAttributes(player);
        GoetiaNetwork.syncMana(player);
    }

    public static void addPoints(ServerPlayer player, int amount) {
        // Clamps at zero: 3 points plus an amount of -5 stores 0.
        player.getPersistentData().putInt(POINTS, Math.max(0, points(player) + amount));
    }

    /**
     * Each stat maps to a flat added modifier: 2 max health per VIDA level, and 0.01 speed per
     * VELOCIDADE level, so 5 levels give +0.05.
     */
    public static void applyAttributes(ServerPlayer player) {
        set(player.getAttribute(Attributes.MAX_HEALTH), "rpg_vida", get(player, Stat.VIDA) * 2.0);
        set(player.getAttribute(Attributes.ARMOR), "rpg_armadura", get(player, Stat.ARMADURA));
        set(player.getAttribute(Attributes.MOVEMENT_SPEED), "rpg_velocidade", get(player, Stat.VELOCIDADE) * 0.01);
        set(player.getAttribute(Attributes.ATTACK_DAMAGE), "rpg_forca", get(player, Stat.FORCA));
        set(player.getAttribute(Attributes.LUCK), "rpg_sorte", get(player, Stat.SORTE));
    }

    /**
     * A missing attribute is skipped. A zero amount removes the modifier, so level 0 leaves none
     * behind. The fixed id per stat makes each call replace the modifier rather than stack another
     * one.
     */
    private static void set(AttributeInstance instance, String id, double amount) {
        if (instance == null) return;
        ResourceLocation modifierId = ResourceLocation.fromNamespaceAndPath("goetia", id);
        if (amount <= 0.0) {
            instance.removeModifier(modifierId);
        } else {
            instance.addOrReplacePermanentModifier(new AttributeModifier(
                    modifierId,
                    amount,
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }
    }

    @SubscribeEvent
    public static void restoreAttributes(PlayerEvent.PlayerLoggedInEvent event) {
        // Re-derives the modifiers from the stored levels each time a player logs in.
        if (event.getEntity() instanceof ServerPlayer player) applyAttributes(player);
    }

    @SubscribeEvent
    public static void restoreHunger(PlayerTickEvent.Post event) {
        // tickCount % 100 runs the rest once every 100 ticks per player.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 100 != 0) return;
        int bonus = get(player, Stat.FOME);
        if (bonus > 0 && player.getFoodData().getFoodLevel() < 20) {
            // Adds the FOME level to the food level, capped at 20: level 3 with food at 18 gives
            // 20.
            player.getFoodData().setFoodLevel(Math.min(20, player.getFoodData().getFoodLevel() + bonus));
        }
    }
}
