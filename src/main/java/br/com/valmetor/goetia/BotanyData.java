/*
 * Stores each player's research stage per species as integers in a compound tag under
 * "goetia_herbarium" in the player's persistent data. stage reads one entry, and stages returns an
 * array in the order of HerbologyDefinitions.plants(). analyze raises the sample's species by one
 * stage, up to 5, then reveals the stack, reports the new stage and syncs the codex.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class BotanyData {
    private static final String ROOT = "goetia_herbarium";
    private BotanyData() {}

    public static int stage(ServerPlayer player, String species) {
        // A missing tag or species key reads as 0, so a species the player has never researched is
        // at stage 0.
        return player.getPersistentData().getCompound(ROOT).getInt(species);
    }

    public static int[] stages(ServerPlayer player) {
        List<ArcanePlant> plants = HerbologyDefinitions.plants();
        int[] values = new int[plants.size()];
        // values[i] belongs to plants().get(i), so callers must use the same list order.
        for (int index = 0; index < plants.size(); index++) values[index] = stage(player, plants.get(index).id());
        return values;
    }

    public static void analyze(ServerPlayer player, ItemStack material) {
        if (!HerbologySeedData.isPlantMaterial(material)) return;
        String id = HerbologySeedData.species(material);
        // An id with no definition only shows the red message and leaves every stage unchanged.
        ArcanePlant plant = HerbologyDefinitions.plant(id).orElse(null);
        if (plant == null) {
            player.displayClientMessage(Component.literal("A amostra não possui uma assinatura botânica legível.").withStyle(ChatFormatting.RED), true);
            return;
        }
        // Stages are capped at 5: stage 4 becomes 5, and stage 5 stays 5 and repeats the final
        // report.
        int next = Math.min(5, stage(player, id) + 1);
        CompoundTag book = player.getPersistentData().getCompound(ROOT);
        book.putInt(id, next);
        // getCompound returns a fresh empty tag when ROOT is absent, so the tag is put back to
        // store the first entry.
        player.getPersistentData().put(ROOT, book);
        HerbologySeedData.reveal(material);
        // next is always in 1..5, so default handles exactly stage 5.
        String report = switch (next) {
            case 1 -> "Nome revelado: " + plant.displayName();
            case 2 -> "Afinidade revelada: " + plant.element();
            case 3 -> "Propriedades genéticas reveladas.";
            case 4 -> "Pistas de cruzamento adicionadas ao Herbarium.";
            default -> "Aplicações ritualísticas catalogadas.";
        };
        player.displayClientMessage(Component.literal("Pesquisa botânica " + next + "/5 — " + report).withStyle(ChatFormatting.LIGHT_PURPLE), true);
        // Runs after the stage is written, so the codex sync carries the new value.
        GoetiaNetwork.syncCodex(player);
    }
}
