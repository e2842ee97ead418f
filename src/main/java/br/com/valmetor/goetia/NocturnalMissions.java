/*
 * Runs the moon statue's night-hunt mission for bloodline players. whisper tells the player their
 * standing: pact lineages and other non-eligible lineages get a refusal, and capped players get a
 * final line. Everyone else gets a riddle and their progress toward the next level.
 * recordNightHunt counts kills in the player's persistent data and raises the level when the count
 * for the current level is reached. Both share the same eligibility rule and the formula for the
 * required count.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class NocturnalMissions {
    /**
     * Stored in the player's persistent data, so the count survives relogs and restarts.
     */
    private static final String HUNT_PROGRESS_KEY =
            "goetia_moon_statue_hunt_progress";

    private NocturnalMissions() {
    }

    /**
     * Pact lineages are checked first so they get their own message instead of the generic refusal
     * for non-eligible lineages.
     */
    public static void whisper(ServerPlayer player) {
        BloodlineData.Lineage lineage = BloodlineData.lineage(player);
        if (lineage == BloodlineData.Lineage.VAMPIRE_PACT
                || lineage == BloodlineData.Lineage.WEREWOLF_PACT) {
            player.sendSystemMessage(Component.literal(
                            "A lua se cala diante de uma linhagem de pacto.")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            return;
        }
        if (!eligible(lineage)) {
            player.sendSystemMessage(Component.literal(
                            "A estátua permanece silenciosa. Somente sangue noturno sem pacto escuta a lua.")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            return;
        }
        int level = BloodlineData.level(player);
        if (level >= BloodlineData.MAX_LEVEL) {
            player.sendSystemMessage(Component.literal(
                            "A lua sussurra: \"Teu instinto já conhece todos os caminhos da noite.\"")
                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
            return;
        }
        int required = requiredHunts(level);
        // Clamped so the displayed count never exceeds the goal.
        int progress = Math.min(required,
                player.getPersistentData().getInt(HUNT_PROGRESS_KEY));
        player.sendSystemMessage(Component.literal(
                        "A Estátua da Lua sussurra apenas para você:")
                .withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
        player.sendSystemMessage(Component.literal(riddle(lineage, level))
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        player.sendSystemMessage(Component.literal("Prova lunar: "
                        + progress + "/" + required
                        + " criaturas hostis vencidas durante a noite. Nível "
                        + level + " → " + (level + 1) + ".")
                .withStyle(ChatFormatting.GRAY));
    }

    /**
     * Level 0, non-eligible lineages and capped players are ignored. Otherwise the stored count
     * goes up by one, and reaching the goal resets it to 0 and raises the level. For example, at
     * level 1 with 9 stored, the tenth kill meets the goal of 10 and moves the player to level 2.
     */
    public static void recordNightHunt(ServerPlayer player) {
        BloodlineData.Lineage lineage = BloodlineData.lineage(player);
        int level = BloodlineData.level(player);
        if (!eligible(lineage) || level <= 0 || level >= BloodlineData.MAX_LEVEL) return;

        int required = requiredHunts(level);
        int progress = player.getPersistentData().getInt(HUNT_PROGRESS_KEY) + 1;
        if (progress < required) {
            player.getPersistentData().putInt(HUNT_PROGRESS_KEY, progress);
            return;
        }

        // Resetting before the level rises starts the next level's count from zero, with a goal 4
        // kills higher.
        player.getPersistentData().putInt(HUNT_PROGRESS_KEY, 0);
        BloodlineData.set(player, lineage, level + 1);
        player.sendSystemMessage(Component.literal(
                        "A lua reconhece sua caçada. Sua linhagem alcançou o nível "
                                + (level + 1) + "!")
                .withStyle(ChatFormatting.AQUA));
    }

    private static boolean eligible(BloodlineData.Lineage lineage) {
        return lineage == BloodlineData.Lineage.VAMPIRE
                || lineage == BloodlineData.Lineage.WEREWOLF
                || lineage == BloodlineData.Lineage.HYBRID;
    }

    /**
     * Level 1 needs 10 kills, level 2 needs 14, and each further level needs 4 more.
     */
    private static int requiredHunts(int level) {
        return 6 + level * 4;
    }

    private static String riddle(BloodlineData.Lineage lineage, int level) {
        // Riddles cycle every three levels: level 1 uses verse 0, level 3 verse 2 and level 4
        // verse 0 again; floorMod keeps level 0 at verse 2 instead of a negative index.
        int verse = Math.floorMod(level - 1, 3);
        return switch (lineage) {
            case VAMPIRE -> switch (verse) {
                case 0 -> "\"Quando o sol se esconder, faça o coração das sombras parar de bater.\"";
                case 1 -> "\"A fome não se sacia na luz: encontre presas onde a lua não projeta piedade.\"";
                default -> "\"Cada fera derrubada sob o céu negro escreve teu nome em prata.\"";
            };
            case WEREWOLF -> switch (verse) {
                case 0 -> "\"A fera cresce quando os monstros da noite aprendem a temer suas garras.\"";
                case 1 -> "\"Corra sob o olho prateado e deixe a matilha inimiga cair uma a uma.\"";
                default -> "\"A lua pede uivos sem voz: responda com a queda das criaturas escuras.\"";
            };
            // Hybrids get the same riddle at every level.
            case HYBRID -> "\"Duas luas vivem em teu sangue. Ofereça à noite inimigos que temem tanto presas quanto caçadores.\"";
            default -> "\"A lua observa em silêncio.\"";
        };
    }
}
