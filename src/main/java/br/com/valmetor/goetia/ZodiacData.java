package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerPlayer;

/** Signo zodiacal vinculado ao jogador, guardado nos dados persistentes. */
public final class ZodiacData {
    private static final String KEY = "goetia_zodiac_sign";

    private ZodiacData() {}

    public static ZodiacSign get(ServerPlayer player) {
        String stored = player.getPersistentData().getString(KEY);
        // Null means no sign has been bound yet.
        return stored.isEmpty() ? null : ZodiacSign.byId(stored);
    }

    /**
     * Vincula o signo se o jogador ainda não tiver um. O vínculo é exclusivo:
     * retorna false quando já existe um signo vinculado.
     */
    public static boolean bind(ServerPlayer player, ZodiacSign selected) {
        ZodiacSign current = get(player);
        // The first bind is permanent. A second call, even with the same sign, returns false and
        // stores nothing.
        if (current != null) return false;
        player.getPersistentData().putString(KEY, selected.id());
        return true;
    }
}
