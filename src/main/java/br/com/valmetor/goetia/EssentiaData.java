/*
 * Keeps a player's essentia state in the player's persistent data under keys that start with
 * goetia_essentia_. It holds an amount and a known flag per aspect, a scanned flag per block id,
 * and the id of the selected aspect. add changes an amount and marks the aspect known, spend
 * lowers an amount only after checking the balance, and summary reads every amount back for chat.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

public final class EssentiaData {
    private static final String PREFIX = "goetia_essentia_";
    private static final String SELECTED = PREFIX + "selected";

    private EssentiaData() {
    }

    /**
     * A missing key reads as 0, so an aspect that was never added reports zero.
     */
    public static int get(Player player, EssentiaAspect aspect) {
        return player.getPersistentData().getInt(PREFIX + aspect.id());
    }

    public static boolean isKnown(Player player, EssentiaAspect aspect) {
        return player.getPersistentData().getBoolean(PREFIX + "known_" + aspect.id());
    }

    public static void add(Player player, EssentiaAspect aspect, int amount) {
        // Clamps at zero: with 3 stored, adding -5 stores 0. The known flag is set even when the
        // amount ends at zero.
        player.getPersistentData().putInt(PREFIX + aspect.id(), Math.max(0, get(player, aspect) + amount));
        player.getPersistentData().putBoolean(PREFIX + "known_" + aspect.id(), true);
    }

    public static boolean spend(Player player, EssentiaAspect aspect, int amount) {
        // Refuses without changing anything when the balance is short: with 4 stored, spending 5
        // returns false and leaves 4.
        if (get(player, aspect) < amount) {
            return false;
        }

        player.getPersistentData().putInt(PREFIX + aspect.id(), get(player, aspect) - amount);
        return true;
    }

    public static boolean hasScanned(Player player, String blockId) {
        // The colon becomes an underscore, so minecraft:stone is kept under
        // goetia_essentia_scan_minecraft_stone.
        return player.getPersistentData().getBoolean(PREFIX + "scan_" + blockId.replace(':', '_'));
    }

    public static void markScanned(Player player, String blockId) {
        player.getPersistentData().putBoolean(PREFIX + "scan_" + blockId.replace(':', '_'), true);
    }

    public static EssentiaAspect selected(Player player) {
        // An absent key reads as an empty string, which matches no id, so the method returns null
        // when nothing is selected or when the stored id names no constant.
        String id = player.getPersistentData().getString(SELECTED);
        for (EssentiaAspect aspect : EssentiaAspect.values()) {
            if (aspect.id().equals(id)) {
                return aspect;
            }
        }
        return null;
    }

    public static void select(Player player, EssentiaAspect aspect) {
        player.getPersistentData().putString(SELECTED, aspect.id());
    }

    public static void clearSelection(Player player) {
        player.getPersistentData().remove(SELECTED);
    }

    public static Component summary(Player player) {
        MutableComponent message = Component.literal("Essentia: ").withStyle(ChatFormatting.DARK_PURPLE);
        boolean hasAny = false;
        for (EssentiaAspect aspect : EssentiaAspect.values()) {
            int amount = get(player, aspect);
            if (amount > 0) {
                // The separator goes before every entry except the first.
                if (hasAny) {
                    message.append(Component.literal(" • ").withStyle(ChatFormatting.DARK_GRAY));
                }
                message.append(Component.literal(aspect.displayName() + " " + amount).withStyle(aspect.color()));
                hasAny = true;
            }
        }

        return hasAny ? message : message.append(Component.literal("nenhuma descoberta").withStyle(ChatFormatting.GRAY));
    }
}
