/*
 * Keeps a player's spell book in the player's persistent data under three keys: known spells as a
 * comma-separated id list, the selected spell id, and a compound of per-spell cooldown end times.
 * Every read parses the stored data afresh and every change is written back at once, so nothing is
 * cached here. Unlocking appends a spell and selects the first one learned, and selection accepts
 * only known spells. The event handlers copy the keys across a player clone and import spells held
 * on legacy wands at login.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Grimório persistido no jogador: magias conhecidas, magia selecionada e
 * cooldowns ficam nos dados persistentes e são copiados quando o jogador é
 * clonado.
 */
@EventBusSubscriber(modid = "goetia")
public final class PlayerSpellData {
    private static final String KNOWN_KEY = "goetia_player_known_spells";
    private static final String SELECTED_KEY = "goetia_player_selected_spell";
    private static final String COOLDOWNS_KEY = "goetia_player_spell_cooldowns";

    private PlayerSpellData() {}

    /**
     * Returns a fresh mutable list on each call, in stored order, with unknown ids and duplicates
     * dropped. Changes to that list persist only through saveKnown.
     */
    public static List<WitchcraftSpell> knownSpells(ServerPlayer player) {
        return parse(player.getPersistentData().getString(KNOWN_KEY));
    }

    public static List<WitchcraftSpell> known(ServerPlayer player) {
        return knownSpells(player);
    }

    public static boolean knows(ServerPlayer player, WitchcraftSpell spell) {
        return knownSpells(player).contains(spell);
    }

    /** Grava a magia no personagem e na pesquisa; não concede item. */
    public static boolean unlock(ServerPlayer player, WitchcraftSpell spell) {
        List<WitchcraftSpell> spells = knownSpells(player);
        if (spells.contains(spell)) return false;
        spells.add(spell);
        saveKnown(player, spells);
        // The first spell ever learned becomes the selected one. select succeeds here only because
        // the updated list was saved just above.
        if (player.getPersistentData().getString(SELECTED_KEY).isEmpty()) {
            select(player, spell);
        }
        br.com.valmetor.goetia.ResearchData.unlock(
                player, "spell:" + spell.id());
        return true;
    }

    /**
     * Counts only spells that were new; spells already known are skipped and leave the data
     * unchanged.
     */
    public static int unlockAll(ServerPlayer player) {
        int learned = 0;
        for (WitchcraftSpell spell : WitchcraftSpell.values()) {
            if (unlock(player, spell)) learned++;
        }
        return learned;
    }

    public static Optional<WitchcraftSpell> selected(ServerPlayer player) {
        List<WitchcraftSpell> spells = knownSpells(player);
        if (spells.isEmpty()) return Optional.empty();

        // A stale or missing selected id falls back to the first known spell and stores that
        // choice, so this getter can write.
        String id = player.getPersistentData().getString(SELECTED_KEY);
        for (WitchcraftSpell spell : spells) {
            if (spell.id().equals(id)) return Optional.of(spell);
        }
        WitchcraftSpell fallback = spells.get(0);
        select(player, fallback);
        return Optional.of(fallback);
    }

    public static boolean select(ServerPlayer player, WitchcraftSpell spell) {
        if (!knows(player, spell)) return false;
        player.getPersistentData().putString(SELECTED_KEY, spell.id());
        return true;
    }

    public static Optional<WitchcraftSpell> cycle(
            ServerPlayer player,
            int direction) {
        List<WitchcraftSpell> spells = knownSpells(player);
        if (spells.isEmpty()) return Optional.empty();

        // Steps forward for any non-negative direction and back otherwise, wrapping around. E.g.
        // with three spells at index 2 and direction 1, floorMod(3, 3) gives 0; at index 0 with -1
        // it gives 2.
        WitchcraftSpell active = selected(player).orElse(spells.get(0));
        int index = Math.floorMod(
                spells.indexOf(active) + (direction >= 0 ? 1 : -1),
                spells.size());
        WitchcraftSpell next = spells.get(index);
        select(player, next);
        return Optional.of(next);
    }

    public static Optional<WitchcraftSpell> cycleForTier(
            ServerPlayer player,
            int direction,
            WitchcraftTier tier) {
        // Only spells that can bind to the tier are cycled. The selected spell may lie outside
        // this subset.
        List<WitchcraftSpell> spells = knownSpells(player).stream()
                .filter(spell -> spell.canBindTo(tier))
                .toList();
        if (spells.isEmpty()) return Optional.empty();

        WitchcraftSpell active = selected(player).orElse(spells.get(0));
        int index = spells.indexOf(active);
        // When the selected spell isn't in the subset, index is set so that one step lands on the
        // first filtered spell going forward (-1+1 = 0) or on the last going back (floorMod(-1, n)
        // = n-1).
        if (index < 0) index = direction >= 0 ? -1 : 0;

        WitchcraftSpell next = spells.get(Math.floorMod(
                index + (direction >= 0 ? 1 : -1),
                spells.size()));
        select(player, next);
        return Optional.of(next);
    }

    /**
     * The stored value is the game time when the cooldown ends. A missing entry reads as 0, which
     * means no cooldown.
     */
    public static long cooldownUntil(
            ServerPlayer player,
            WitchcraftSpell spell) {
        return player.getPersistentData()
                .getCompound(COOLDOWNS_KEY)
                .getLong(spell.id());
    }

    public static boolean isCoolingDown(
            ServerPlayer player,
            WitchcraftSpell spell,
            long gameTime) {
        return cooldownUntil(player, spell) > gameTime;
    }

    public static long remainingCooldownTicks(
            ServerPlayer player,
            WitchcraftSpell spell,
            long gameTime) {
        // Clamped at zero so an expired cooldown never reports negative ticks.
        return Math.max(0L, cooldownUntil(player, spell) - gameTime);
    }

    public static void setCooldownUntil(
            ServerPlayer player,
            WitchcraftSpell spell,
            long gameTime) {
        // getCompound returns a new detached tag when the key is absent, so the compound is put
        // back after editing to make sure the change is stored.
        CompoundTag cooldowns = player.getPersistentData()
                .getCompound(COOLDOWNS_KEY);
        // A time of zero or less removes the entry; clearCooldown relies on this.
        if (gameTime <= 0L) {
            cooldowns.remove(spell.id());
        } else {
            cooldowns.putLong(spell.id(), gameTime);
        }
        player.getPersistentData().put(COOLDOWNS_KEY, cooldowns);
    }

    public static void clearCooldown(
            ServerPlayer player,
            WitchcraftSpell spell) {
        setCooldownUntil(player, spell, 0L);
    }

    public static void reset(ServerPlayer player) {
        player.getPersistentData().remove(KNOWN_KEY);
        player.getPersistentData().remove(SELECTED_KEY);
        player.getPersistentData().remove(COOLDOWNS_KEY);
    }

    /**
     * Importa para o grimório do jogador as magias que uma vara antiga ainda
     * guarda no seu NBT. Devolve quantas magias eram novas.
     */
    public static int migrateLegacyWand(ServerPlayer player, ItemStack wand) {
        // A non-wand stack, including an empty slot, adds nothing.
        if (!WitchcraftWandItem.isWand(wand)) return 0;
        int imported = 0;
        for (WitchcraftSpell spell : WitchcraftWandItem.spells(wand)) {
            if (unlock(player, spell)) imported++;
        }
        return imported;
    }

    public static int migrateLegacyInventory(ServerPlayer player) {
        int imported = 0;
        // Scans every inventory slot, then the main hand and offhand as well. A wand reached twice
        // adds nothing the second time, because unlock counts only new spells.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            imported += migrateLegacyWand(
                    player,
                    player.getInventory().getItem(slot));
        }
        imported += migrateLegacyWand(player, player.getMainHandItem());
        imported += migrateLegacyWand(player, player.getOffhandItem());
        return imported;
    }

    @SubscribeEvent
    public static void preserveSpellbook(PlayerEvent.Clone event) {
        // Nothing is copied unless both the original and the replacement are server players.
        if (!(event.getOriginal() instanceof ServerPlayer original)
                || !(event.getEntity() instanceof ServerPlayer replacement)) return;
        copyKey(original, replacement, KNOWN_KEY);
        copyKey(original, replacement, SELECTED_KEY);
        copyKey(original, replacement, COOLDOWNS_KEY);
    }

    @SubscribeEvent
    public static void migrateOnLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            migrateLegacyInventory(player);
        }
    }

    /**
     * A key absent on the original is skipped, leaving the replacement's value untouched. A
     * present value is copied, so the two players don't share one tag.
     */
    private static void copyKey(ServerPlayer original, ServerPlayer replacement, String key) {
        CompoundTag source = original.getPersistentData();
        if (!source.contains(key)) return;
        replacement.getPersistentData().put(key, source.get(key).copy());
    }

    private static List<WitchcraftSpell> parse(String saved) {
        List<WitchcraftSpell> spells = new ArrayList<>();
        // Null or blank input yields an empty list.
        if (saved == null || saved.isBlank()) return spells;
        for (String id : saved.split(",")) {
            // Unknown ids are dropped and repeats are kept once, so outdated saved data still
            // parses.
            WitchcraftSpell.fromId(id).ifPresent(spell -> {
                if (!spells.contains(spell)) spells.add(spell);
            });
        }
        return spells;
    }

    /**
     * Writes ids joined by commas with no trailing separator, which is the format parse splits.
     */
    private static void saveKnown(ServerPlayer player, List<WitchcraftSpell> spells) {
        StringBuilder saved = new StringBuilder();
        for (WitchcraftSpell spell : spells) {
            if (!saved.isEmpty()) saved.append(',');
            saved.append(spell.id());
        }
        player.getPersistentData().putString(KNOWN_KEY, saved.toString());
    }
}
