/*
 * Drives a booted game through Main's text lines (logins, ticks, item use, clicks and slash
 * commands) and checks the player's Goetia data, inventory, health and HUD text after each step.
 * The tests share the player that Main holds. scene(n) gives each test its own spot 20 blocks
 * apart along X, in survival, with Goetia data reset and an empty inventory, so one test's
 * leftovers don't leak into the next. Assertions read state either from the data helpers or from
 * the text run returns, which carries chat, action-bar and "screen" output.
 */
package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Destiny start, data kept on death, and the /goetia commands, run as the player would. */
class CommandJobsTest {
    /**
     * Base coordinates for every test: scene n adds n*20 to X, so scene 3 stands at x 10060, z
     * 10000. Some tests also place blocks further out, up to Z+600 and X+400.
     */
    private static final int X = 10000;
    private static final int Z = 10000;

    /**
     * Boots Main before every batch, so the harness is up whichever test runs first. The returned
     * text covers all the lines, and the asserts search it with contains.
     */
    private static String run(String... lines) {
        Main.boot();
        return Main.runAll(lines);
    }

    private static ServerPlayer p() {
        return Main.player();
    }

    /** Teleports to this test's spot, survival, data wiped and empty inventory (a new player if dead or elsewhere). */
    private static void scene(int n) {
        // A dead player, or one outside the overworld, is replaced by a fresh login; otherwise the
        // same player is reused with whatever state earlier tests left.
        if (!p().isAlive() || p().level() != Main.server().overworld()) run("fresh Player");
        // The teleport comes before /goetia reset, and reset runs last, so the Goetia data is
        // wiped no matter what earlier tests set.
        run("/gamemode survival", "/tp @s " + (X + n * 20) + " 64 " + Z, "/goetia reset");
        // Reset keeps vanilla items, as its own message says, so the inventory is emptied
        // directly.
        p().getInventory().clearContent();
        // Holding hotbar slot 0 matters because later "use" lines act on the item given first,
        // which lands there.
        run("select 0");
    }

    /**
     * Reads one RPG stat of the current player: 0 after a reset, and 1 to 10 once the Destiny card
     * has been revealed.
     */
    private static int stat(RpgStatsData.Stat stat) {
        return RpgStatsData.get(p(), stat);
    }

    @Test
    void destinyCardLiftsFragileStartOnce() {
        // A first login hands out the Destiny card and starts the player fragile, at 2 max health.
        String login = run("fresh Player");
        assertTrue(login.contains("Você recebeu a carta Destino. Use-a para revelar sua origem."), login);
        assertEquals(1, p().getInventory().countItem(ModItems.DESTINY.get()));
        // Forty ticks pass to show that the 2-point maximum is not lifted by any periodic update
        // before the card is used.
        run("tick 40");
        assertEquals(2.0F, p().getMaxHealth());
        assertEquals(2.0F, p().getHealth());

        // The player moves 200 blocks south of the scene row before using the card from slot 0.
        String revealed = run("/tp @s " + X + " 64 " + (Z + 200), "select 0", "use");
        assertTrue(revealed.contains("✦ O Destino foi revelado: Vida +"), revealed);
        for (RpgStatsData.Stat s : RpgStatsData.Stat.values()) {
            assertTrue(stat(s) >= 1 && stat(s) <= 10, s + " " + stat(s));
        }
        // Each VIDA point adds 2 to a base of 20, so VIDA 7 gives 34 max health, and health is
        // filled to that maximum.
        assertEquals(20.0F + 2 * stat(RpgStatsData.Stat.VIDA), p().getMaxHealth());
        assertEquals(p().getMaxHealth(), p().getHealth());
        assertEquals(0, p().getInventory().countItem(ModItems.DESTINY.get()));
        // Ticking again shows that nothing later overwrites the raised maximum.
        run("tick 40");
        assertEquals(20.0F + 2 * stat(RpgStatsData.Stat.VIDA), p().getMaxHealth());

        // A second card: the destiny is already revealed, stats stay, the card is not spent.
        int vida = stat(RpgStatsData.Stat.VIDA);
        String again = run("/give @s goetia:destiny", "use");
        assertTrue(again.contains("[action bar] Seu destino já foi revelado."), again);
        assertEquals(vida, stat(RpgStatsData.Stat.VIDA));
        assertEquals(1, p().getInventory().countItem(ModItems.DESTINY.get()));
    }

    @Test
    void destinyAndRpgSurviveEveryDeathOtherKeysOnlyWithKeepInventory() {
        // The player gets a revealed destiny, Rukh -60 ("mal" stores a negative value), fire
        // essentia 7, the vampire lineage and Fireball, plus two raw persistent keys.
        scene(1);
        run("/give @s goetia:destiny", "use", "/goetia rukh set mal 60", "/goetia essentia add fogo 7",
                "/goetia linhagem definir vampiro", "/goetia feiticos add bola_de_fogo");
        p().getPersistentData().putString("goetia_accessory_necklace", "goetia:mana_necklace");
        p().getPersistentData().putString("goetia_learned_ability", "gula");
        int vida = stat(RpgStatsData.Stat.VIDA);
        float maxHealth = p().getMaxHealth();
        // The finally block puts keepInventory back to false, so later tests die under the default
        // rule.
        try {
            run("/gamerule keepInventory false", "/kill @s");
            assertTrue(run("respawn").contains("Respawned"));
            assertTrue(p().getPersistentData().getBoolean(DestinyItem.USED));
            assertEquals(vida, stat(RpgStatsData.Stat.VIDA));
            assertEquals(maxHealth, p().getMaxHealth());
            run("tick 40");
            assertEquals(maxHealth, p().getMaxHealth());
            // With keepInventory off, Rukh and essentia fall to 0, while the destiny flag, the
            // stats and the max health carry over.
            assertEquals(0, RukhData.get(p()));
            // The HUD is told the Rukh that was lost, not the dead player's -60.
            String hud = run("screen");
            assertTrue(hud.contains("\"RUKH +\"") && !hud.contains("60/100"), hud);
            assertEquals(0, EssentiaData.get(p(), EssentiaAspect.FIRE));
            // Bloodline, spellbook, accessories and the learned ability have their own clone handlers.
            assertEquals("goetia:mana_necklace", p().getPersistentData().getString("goetia_accessory_necklace"));
            assertEquals("gula", p().getPersistentData().getString("goetia_learned_ability"));
            assertEquals(BloodlineData.Lineage.VAMPIRE, BloodlineData.lineage(p()));
            assertTrue(PlayerSpellData.knows(p(), WitchcraftSpell.FIREBALL));

            // With keepInventory on, Rukh -60 and essentia 7 survive the death as well.
            run("/goetia rukh set mal 60", "/goetia essentia add fogo 7", "/gamerule keepInventory true", "/kill @s", "respawn");
            assertEquals(-60, RukhData.get(p()));
            assertEquals(7, EssentiaData.get(p(), EssentiaAspect.FIRE));
            assertEquals(vida, stat(RpgStatsData.Stat.VIDA));
        } finally {
            run("/gamerule keepInventory false");
        }
        // A new login syncs the new player's values to the HUD (the old client value was -60).
        String hud = run("fresh Player", "screen");
        assertTrue(hud.contains("\"MANA\"") && hud.contains("\"RUKH +\"") && hud.contains("\"0/100\""), hud);
        assertFalse(hud.contains("60/100"), hud);
    }

    @Test
    void pactProgressFusesFirstReceptacleWhenAllThresholdsMet() {
        // After the gives, the hotbar holds the stick in slot 0, the sword in slot 1 and the Bael
        // sigil in slot 2.
        scene(2);
        run("/give @s minecraft:stick", "/give @s minecraft:diamond_sword", "/give @s goetia:bael_sigil");
        // "ver" is not a progress kind, so the command answers with its usage line.
        assertTrue(run("/goetia progresso ver").contains("Use /goetia progresso <dias|mobs|ataques>"));
        // Days 3, mobs 100 and attacks 99 each print one update line but no fusion, so at least
        // one threshold is still unmet.
        String partial = run("/goetia progresso dias bael 3", "/goetia progresso mobs bael 100", "/goetia progresso ataques bael 99");
        // Splitting with limit -1 keeps trailing empties, so three messages give four pieces and 4
        // - 1 = 3.
        assertEquals(3, partial.split("Progresso de Bael atualizado\\.", -1).length - 1, partial);
        assertFalse(partial.contains("Compatibilidade"), partial);
        assertFalse(p().getInventory().getItem(1).has(DataComponents.CUSTOM_NAME));

        // Attacks add up (99 + 1); the sword is the first receptacle, the stick is skipped.
        String fused = run("/goetia progresso ataques bael 1");
        assertTrue(fused.contains("Compatibilidade 100%: Bael fundiu-se ao receptáculo."), fused);
        assertEquals("Receptáculo de Bael", p().getInventory().getItem(1).getHoverName().getString());
        // Fusion consumes the sigil and sets the goetia_fused_bael flag.
        assertEquals(0, p().getInventory().countItem(ModItems.SIGILS.get("bael").get()));
        assertFalse(p().getInventory().getItem(0).has(DataComponents.CUSTOM_NAME));
        assertTrue(p().getPersistentData().getBoolean("goetia_fused_bael"));

        // Unknown sigil: no message, no keys.
        assertFalse(run("/goetia progresso completar nada").contains("Progresso"));
        assertFalse(p().getPersistentData().contains("goetia_progress_nada_kills"));

        // Without any receptacle the pact waits; a later update fuses into the pickaxe.
        p().getInventory().clearContent();
        // With the inventory empty the pact can't fuse, yet the progress is kept. Adding 0 mobs
        // after the pickaxe arrives only re-runs the check, and that fuses it.
        assertFalse(run("/goetia progresso completar agares").contains("Compatibilidade"));
        assertFalse(p().getPersistentData().getBoolean("goetia_fused_agares"));
        String later = run("/give @s minecraft:netherite_pickaxe", "/goetia progresso mobs agares 0");
        assertTrue(later.contains("Compatibilidade 100%: Agares"), later);
        assertEquals("Receptáculo de Agares", p().getInventory().getItem(0).getHoverName().getString());

        // A second spirit fuses into the next plain receptacle; the first keeps its spirit.
        String second = run("/give @s minecraft:iron_sword", "/goetia progresso completar vassago");
        assertTrue(second.contains("Compatibilidade 100%: Vassago"), second);
        assertEquals("Receptáculo de Agares", p().getInventory().getItem(0).getHoverName().getString());
        assertEquals("Receptáculo de Vassago", p().getInventory().getItem(1).getHoverName().getString());
    }

    @Test
    void rukhSetsSignedValueShownOnHud() {
        scene(3);
        // "bem" stores a positive value and "mal" a negative one. The HUD shows the sign in its
        // label and the magnitude over 100.
        assertTrue(run("/goetia rukh set bem 40").contains("Rukh definido como bem: 40%"));
        assertEquals(40, RukhData.get(p()));
        String good = run("screen");
        assertTrue(good.contains("\"RUKH +\"") && good.contains("\"40/100\""), good);

        assertTrue(run("/goetia rukh set mal 30").contains("Rukh definido como mal: 30%"));
        assertEquals(-30, RukhData.get(p()));
        String bad = run("screen");
        assertTrue(bad.contains("\"RUKH -\"") && bad.contains("\"30/100\""), bad);

        // 101 fails the argument's upper bound of 100, and the stored -30 stays.
        assertTrue(run("/goetia rukh set mal 101").contains("Integer must not be more than 100"));
        assertEquals(-30, RukhData.get(p()));
    }

    @Test
    void bloodlineDefineEvolveFormAndRemove() {
        scene(4);
        assertTrue(run("/goetia linhagem ver").contains("Linhagem atual: Humano."));
        assertTrue(run("/goetia linhagem definir vampiro").contains("Linhagem definida: Vampiro — nível 1/10"));
        // A vampire cannot take a wolf form, so the form stays HOMINID.
        assertTrue(run("/goetia linhagem forma crinos").contains("Apenas Lobisomens e Híbridos podem assumir formas lupinas."));
        assertEquals(BloodlineData.WerewolfForm.HOMINID, BloodlineData.form(p()));

        // evoluir sets the lineage and its level in one step, here Lobisomem at level 5.
        assertTrue(run("/goetia linhagem evoluir lobisomem 5").contains("Linhagem definida: Lobisomem — nível 5/10"));
        assertTrue(run("/goetia linhagem forma crinos").contains("Forma de Lobisomem: Crinos"));
        assertEquals(BloodlineData.WerewolfForm.CRINOS, BloodlineData.form(p()));
        // Level 11 fails the argument bound of 10.
        assertTrue(run("/goetia linhagem evoluir hibrido 11").contains("Integer must not be more than 10"));
        // "normal" resolves to Humano, which definir refuses; the lineage stays.
        assertTrue(run("/goetia linhagem definir normal").contains("Linhagem inválida."));
        assertTrue(run("/goetia linhagem ver").contains("Linhagem atual: Lobisomem — nível 5/10"));

        // A lineage without a wolf side drops the form back to Hominídea.
        run("/goetia linhagem definir vampiro_pacto");
        assertEquals(BloodlineData.WerewolfForm.HOMINID, BloodlineData.form(p()));
        // remover returns the player to NORMAL at level 0, which the messages call Humano.
        assertTrue(run("/goetia linhagem remover").contains("Sua linhagem voltou a ser Humano."));
        assertEquals(BloodlineData.Lineage.NORMAL, BloodlineData.lineage(p()));
        assertEquals(0, BloodlineData.level(p()));
    }

    @Test
    void addMageLineageToSelfOrNamedPlayer() {
        scene(5);
        run("/goetia linhagem evoluir vampiro 7");
        // add linhagem mago sets the level to 1, even though the vampire was at level 7.
        assertTrue(run("/goetia add linhagem mago").contains("Linhagem definida: Mago — feitiços básicos podem ser usados sem varinha."));
        assertEquals(BloodlineData.Lineage.MAGE, BloodlineData.lineage(p()));
        assertEquals(1, BloodlineData.level(p()));

        run("/goetia linhagem remover");
        // The "lineagem" spelling with an explicit player name also reaches the command.
        assertTrue(run("/goetia add lineagem mago " + p().getName().getString()).contains("Linhagem definida: Mago"));
        assertEquals(BloodlineData.Lineage.MAGE, BloodlineData.lineage(p()));

        run("/goetia linhagem remover");
        // An unknown player name fails at the player argument, and the lineage stays NORMAL.
        assertTrue(run("/goetia add liagem mago Ninguem").contains("No player was found"));
        assertEquals(BloodlineData.Lineage.NORMAL, BloodlineData.lineage(p()));
    }

    @Test
    void locateNemetonAndNearestChurch() {
        scene(6);
        ServerLevel overworld = Main.server().overworld();
        NemetonWorldData nemeton = NemetonWorldData.get(overworld);
        // The Nemeton lives in world data that earlier runs may have filled. The "not found"
        // message and the exact position are checked only when the world has none yet.
        boolean first = !nemeton.hasNemeton();
        if (first) assertTrue(run("/goetia localizar nemeton").contains("O Nemeton ainda não foi encontrado neste mundo."));
        // Placing at y 63 puts the Nemeton on top of that block, at y 64.
        run("/tp @s " + X + " 64 " + (Z + 600), "/give @s goetia:nemeton", "useon " + (X + 2) + " 63 " + (Z + 600));
        if (first) assertEquals(new BlockPos(X + 2, 64, Z + 600), nemeton.position().orElseThrow());
        BlockPos at = nemeton.position().orElseThrow();
        assertTrue(run("/goetia localizar nemeton").contains("Nemeton localizado em: " + at.getX() + ", " + at.getY() + ", " + at.getZ()));

        // Anchors register on their first tick; the answer is the nearest church to the player.
        int cz = Z + 400;
        // The player stands on the first anchor at X+140, and the second anchor is 260 blocks east
        // at X+400.
        run("/tp @s " + (X + 140) + " 64 " + cz, "/setblock " + (X + 140) + " 64 " + cz + " goetia:church_anchor",
                "/setblock " + (X + 400) + " 64 " + cz + " goetia:church_anchor");
        // Before a tick has passed, neither anchor is registered, so the first church is not
        // reported.
        assertFalse(run("/goetia localizar igreja").contains("localizada em: " + (X + 140) + ", 64, " + cz));
        assertTrue(run("tick 1", "/goetia localizar igreja").contains("Igreja Goetia localizada em: " + (X + 140) + ", 64, " + cz));
        // From X+380 the anchor at X+400 is 20 blocks away and the other is 240, so the nearer one
        // wins.
        assertTrue(run("/tp @s " + (X + 380) + " 64 " + cz, "/goetia localizar igreja")
                .contains("Igreja Goetia localizada em: " + (X + 400) + ", 64, " + cz));
        // An anchor set to air takes its church out of the record: the nearest is the first one again.
        assertTrue(run("/setblock " + (X + 400) + " 64 " + cz + " minecraft:air", "tick 1", "/goetia localizar igreja")
                .contains("Igreja Goetia localizada em: " + (X + 140) + ", 64, " + cz));
    }

    @Test
    void dungeonEntranceBuiltOnceAndKept() {
        scene(7);
        // The first "achar" builds the entrance room and stores its position in the overworld's
        // dungeon data.
        String found = run("/goetia masmorra achar");
        BlockPos e = DungeonWorldData.get(Main.server().overworld()).entrance().orElseThrow();
        String answer = "Entrada da Dangeo: " + e.getX() + ", " + e.getY() + ", " + e.getZ();
        assertTrue(found.contains(answer), found);
        ServerLevel level = Main.server().overworld();
        // Sample blocks at fixed offsets from the stored entrance check the room's floor, portal,
        // walls and ceiling layers.
        assertTrue(level.getBlockState(e.below()).is(Blocks.POLISHED_DEEPSLATE));
        assertTrue(level.getBlockState(e.offset(0, 0, -6)).is(ModBlocks.ARCANE_DUNGEON_PORTAL.get()));
        assertTrue(level.getBlockState(e.offset(2, 0, -6)).is(Blocks.CRYING_OBSIDIAN));
        assertTrue(level.getBlockState(e.offset(6, 1, 0)).is(Blocks.DEEPSLATE_TILES));
        assertTrue(level.getBlockState(e.offset(0, 7, 0)).is(Blocks.AMETHYST_BLOCK));
        assertTrue(level.getBlockState(e.offset(0, 14, 0)).is(Blocks.LODESTONE));

        // The second label answers the stored entrance without rebuilding the room.
        run("/setblock " + (e.getX() + 3) + " " + (e.getY() + 1) + " " + (e.getZ() + 3) + " minecraft:stone");
        assertTrue(run("/goetia masmora achar").contains(answer));
        assertTrue(level.getBlockState(e.offset(3, 1, 3)).is(Blocks.STONE));
        // "perder" is not a subcommand, so the parser rejects it.
        assertTrue(run("/goetia masmorra perder").contains("Incorrect argument"));
    }

    @Test
    void lunarViewAndScheduleNextNight() {
        scene(8);
        ServerLevel level = Main.server().overworld();
        // The day index is dayTime / 24000, so dayTime 30000 gives day 1, and schedules target day
        // + 1.
        long day = level.getDayTime() / 24000L;
        String view = run("/goetia lunar ver");
        assertTrue(view.contains("Lua atual: " + LunarPhase.fromDay(day).displayName() + " • Constelação: "
                + ZodiacSign.activeForDay(day).displayName()), view);

        String blood = run("/goetia lunar lua_de_sangue");
        assertTrue(blood.contains("Próximo ciclo celestial agendado: " + CelestialEvent.BLOOD_MOON.displayName() + " (dia " + (day + 1) + ")."), blood);
        assertEquals(CelestialEvent.BLOOD_MOON, CelestialWorldData.get(level).eventForDay(day + 1));
        assertTrue(run("/goetia lunar ver").contains("Próximo evento: " + CelestialEvent.BLOOD_MOON.displayName() + " em 1 noite(s)."));

        // A new schedule replaces the old one.
        run("/goetia lunar eclipse_solar");
        assertEquals(CelestialEvent.SOLAR_ECLIPSE, CelestialWorldData.get(level).eventForDay(day + 1));
        // "arco_iris" names no event, so it is rejected and the eclipse stays scheduled.
        assertTrue(run("/goetia lunar arco_iris").contains("Incorrect argument"));
        assertEquals(CelestialEvent.SOLAR_ECLIPSE, CelestialWorldData.get(level).eventForDay(day + 1));
        run("/goetia lunar normal");
        assertEquals(CelestialEvent.NORMAL, CelestialWorldData.get(level).eventForDay(day + 1));
    }

    @Test
    void essentiaAddAllOrOneByIdOrName() {
        scene(9);
        // "all" adds the same amount to every aspect and marks each one known.
        assertTrue(run("/goetia essentia add all 5").contains("Todas as essências receberam 5 pontos."));
        for (EssentiaAspect a : EssentiaAspect.values()) {
            assertEquals(5, EssentiaData.get(p(), a), a.name());
            assertTrue(EssentiaData.isKnown(p(), a));
        }
        // Names match without accents or case, ids too.
        assertTrue(run("/goetia essencia add agua 3").contains("Água: +3 Essentia."));
        assertTrue(run("/goetia essenacia add FIRE 2 " + p().getName().getString()).contains("Fogo: +2 Essentia."));
        // Water is 5 + 3 = 8 and fire is 5 + 2 = 7. The "essenacia" spelling and the FIRE id with
        // a player name both reach the command.
        assertEquals(8, EssentiaData.get(p(), EssentiaAspect.WATER));
        assertEquals(7, EssentiaData.get(p(), EssentiaAspect.FIRE));
        // The synced amounts reach the codex's Essentia chapter.
        String page = run("/give @s goetia:goetia_codex", "select 0", "use", "click 134 92", "screen", "close");
        assertTrue(page.contains("\"Fogo  x7\"") && page.contains("\"Água  x8\""), page);

        assertTrue(run("/goetia essentia add xyz 3").contains("Essência desconhecida: xyz."));
        // 1000001 fails the argument bound of 1000000, and earth stays at 5.
        assertTrue(run("/goetia essentia add terra 1000001").contains("Integer must not be more than 1000000"));
        assertEquals(5, EssentiaData.get(p(), EssentiaAspect.EARTH));
    }

    @Test
    void teachOneSpellOrAll() {
        scene(10);
        assertTrue(run("/goetia feiticos add bola_de_fogo").contains("Feitiço aprendido: Bola de Fogo."));
        assertTrue(PlayerSpellData.knows(p(), WitchcraftSpell.FIREBALL));
        // Learning a spell also records the research key "spell:<id>".
        assertTrue(ResearchData.knows(p(), "spell:bola_de_fogo"));
        // The mixed-case id under the "feitiloes" label resolves to the same spell, which is
        // already known.
        assertTrue(run("/goetia feitiloes add Bola_de_Fogo").contains("Você já conhece Bola de Fogo."));
        assertTrue(run("/goetia feiticos add xyz").contains("Feitiço desconhecido: xyz."));
        assertFalse(PlayerSpellData.knows(p(), WitchcraftSpell.ICE_BALL));

        // Fireball is already known, so "all" teaches every other spell: with 12 spells the
        // message says 11.
        int rest = WitchcraftSpell.values().length - 1;
        assertTrue(run("/goetia feiticos add all").contains(rest + " feitiço(s) adicionado(s) ao seu conhecimento arcano."));
        for (WitchcraftSpell s : WitchcraftSpell.values()) {
            assertTrue(PlayerSpellData.knows(p(), s), s.name());
            assertTrue(ResearchData.knows(p(), "spell:" + s.id()), s.id());
        }
        // Uppercase ALL is accepted as well, and it reports that no new spell was learned.
        assertTrue(run("/goetia feiticos add ALL").contains("Todos os feitiços já estavam conhecidos."));
    }

    @Test
    void resetWipesOnlyGoetiaDataAndClampsHealth() {
        scene(11);
        run("/give @s goetia:destiny", "use", "/goetia rukh set mal 50", "/goetia linhagem evoluir lobisomem 4",
                "/goetia linhagem forma crinos", "/goetia essentia add all 9", "/goetia feiticos add all");
        // Revealing the destiny has pushed max health above the base 20.
        assertTrue(p().getMaxHealth() > 20.0F);
        // A key from outside Goetia checks that reset removes only Goetia data.
        p().getPersistentData().putInt("othermod_flag", 3);

        String reset = run("/goetia reset");
        assertTrue(reset.contains("Todos os dados pessoais da Goetia foram reiniciados. Itens e progresso vanilla não foram removidos."));
        // After the reset, mana is back at 100 and Rukh at 0.
        assertEquals(100, ManaData.get(p()));
        assertEquals(0, RukhData.get(p()));
        assertEquals(BloodlineData.Lineage.NORMAL, BloodlineData.lineage(p()));
        assertEquals(BloodlineData.WerewolfForm.HOMINID, BloodlineData.form(p()));
        assertEquals(0, EssentiaData.get(p(), EssentiaAspect.FIRE));
        assertFalse(PlayerSpellData.knows(p(), WitchcraftSpell.FIREBALL));
        assertEquals(0, stat(RpgStatsData.Stat.VIDA));
        assertEquals(20.0F, p().getMaxHealth());
        // Max health drops to 20 and current health is clamped to no more than that.
        assertTrue(p().getHealth() <= 20.0F);
        assertEquals(3, p().getPersistentData().getInt("othermod_flag"));
        assertTrue(run("/goetia linhagem ver").contains("Linhagem atual: Humano."));

        assertTrue(run("/goetia reset Ninguem").contains("No player was found"));
        // The foreign key is removed so it doesn't carry into later tests that reuse this player.
        p().getPersistentData().remove("othermod_flag");
    }
}
