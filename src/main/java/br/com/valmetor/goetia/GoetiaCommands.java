/*
 * Registers the operator-only /goetia command tree when the server fires RegisterCommandsEvent,
 * and implements each branch as a static handler. Brigadier parses the arguments. Each handler
 * then either edits the player's persistent data through the mod's data helpers or reads
 * world-level saved data, and reports the outcome in chat. Handlers return 1 on success and 0 when
 * the input is rejected. The ones that change client-visible state follow the change with
 * GoetiaNetwork sync calls. A shared normalize routine lets essentia and spell names be typed with
 * or without accents, spaces, punctuation or capitals.
 */
package br.com.valmetor.goetia;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The annotation subscribes the static register method to the game event bus, so nothing else has
 * to call it.
 */
@EventBusSubscriber(modid = "goetia")
public final class GoetiaCommands {
    /**
     * Tab completion for sigil ids, rebuilt from Spirits.ALL on each request. It only suggests, so
     * a typed id outside the list still reaches the handlers, which check it themselves.
     */
    private static final SuggestionProvider<CommandSourceStack> SIGILS =
            (ctx, b) -> SharedSuggestionProvider.suggest(Spirits.ALL.stream().map(Spirits.Spirit::id), b);
    /**
     * These are only suggestions; setBloodline accepts or rejects the typed word according to the
     * lineage that byId resolves it to.
     */
    private static final SuggestionProvider<CommandSourceStack> BLOODLINES =
            (ctx, b) -> SharedSuggestionProvider.suggest(List.of("mago", "vampiro", "lobisomem", "hibrido", "vampiro_pacto", "lobisomem_pacto"), b);
    private static final SuggestionProvider<CommandSourceStack> WEREWOLF_FORMS =
            (ctx, b) -> SharedSuggestionProvider.suggest(Arrays.stream(BloodlineData.WerewolfForm.values()).map(BloodlineData.WerewolfForm::id), b);
    /**
     * Offers "all", then both the id and the normalized display name of every aspect; distinct
     * drops the duplicate when the two are equal. Because matching normalizes again, a suggested
     * normalized name resolves to the same aspect as its id.
     */
    private static final SuggestionProvider<CommandSourceStack> ESSENTIA =
            (ctx, b) -> SharedSuggestionProvider.suggest(Stream.concat(
                    Stream.of("all"),
                    Arrays.stream(EssentiaAspect.values()).flatMap(aspect -> Stream.of(aspect.id(), normalize(aspect.displayName())))
            ).distinct(), b);
    /**
     * Same shape as ESSENTIA, but for spells: "all" plus each spell's id and normalized display
     * name, deduplicated.
     */
    private static final SuggestionProvider<CommandSourceStack> SPELLS =
            (ctx, b) -> SharedSuggestionProvider.suggest(Stream.concat(
                    Stream.of("all"),
                    Arrays.stream(WitchcraftSpell.values()).flatMap(spell -> Stream.of(spell.id(), normalize(spell.displayName())))
            ).distinct(), b);
    /**
     * Upper bound for the essentia amount argument only; the progress quantity argument has a
     * lower bound of zero and no upper bound.
     */
    private static final int MAX_COMMAND_AMOUNT = 1_000_000;

    /**
     * Builds each subtree separately and attaches them all to one root literal. The permission
     * check on the root covers every branch beneath it, so no subtree repeats it.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The dias, mobs and ataques branches share the argument helper, which passes the
        // literal's word on as the progress type. The completar branch runs all three with fixed
        // amounts.
        var progress = Commands.literal("progresso")
                .then(Commands.literal("ver").executes(ctx -> show(ctx.getSource().getPlayerOrException())))
                .then(Commands.literal("dias").then(argument("sigilo", "dias")))
                .then(Commands.literal("mobs").then(argument("sigilo", "mobs")))
                .then(Commands.literal("ataques").then(argument("sigilo", "ataques")))
                .then(Commands.literal("completar").then(Commands.argument("sigilo", StringArgumentType.word()).suggests(SIGILS)
                        .executes(ctx -> complete(ctx.getSource().getPlayerOrException(), StringArgumentType.getString(ctx, "sigilo")))));
	        // The parser limits the value to 0..MAX_RUKH; the bem or mal literal decides the sign
	        // that setRukh stores.
	        var rukh = Commands.literal("rukh")
                .then(Commands.literal("set")
                        .then(Commands.literal("bem").then(Commands.argument("valor", IntegerArgumentType.integer(0, RukhData.MAX_RUKH))
                                .executes(ctx -> setRukh(ctx.getSource().getPlayerOrException(), true, IntegerArgumentType.getInteger(ctx, "valor")))))
                        .then(Commands.literal("mal").then(Commands.argument("valor", IntegerArgumentType.integer(0, RukhData.MAX_RUKH))
                                .executes(ctx -> setRukh(ctx.getSource().getPlayerOrException(), false, IntegerArgumentType.getInteger(ctx, "valor")))))
	                );
	        // definir always sets level 1, while evoluir takes an explicit level limited to
	        // 1..MAX_LEVEL.
	        var bloodline = Commands.literal("linhagem")
	                .then(Commands.literal("ver").executes(ctx -> showBloodline(ctx.getSource().getPlayerOrException())))
	                .then(Commands.literal("definir").then(Commands.argument("tipo", StringArgumentType.word()).suggests(BLOODLINES)
	                        .executes(ctx -> setBloodline(ctx.getSource().getPlayerOrException(), StringArgumentType.getString(ctx, "tipo"), 1))))
                .then(Commands.literal("evoluir").then(Commands.argument("tipo", StringArgumentType.word()).suggests(BLOODLINES)
                        .then(Commands.argument("nivel", IntegerArgumentType.integer(1, BloodlineData.MAX_LEVEL))
                                .executes(ctx -> setBloodline(ctx.getSource().getPlayerOrException(), StringArgumentType.getString(ctx, "tipo"), IntegerArgumentType.getInteger(ctx, "nivel"))))))
                .then(Commands.literal("forma").then(Commands.argument("forma", StringArgumentType.word()).suggests(WEREWOLF_FORMS)
                        .executes(ctx -> setWerewolfForm(ctx.getSource().getPlayerOrException(), StringArgumentType.getString(ctx, "forma")))))
	                .then(Commands.literal("remover").executes(ctx -> clearBloodline(ctx.getSource().getPlayerOrException())));
	        // Both branches read overworld saved data and need only the source, so they also run
	        // from a non-player source.
	        var locate = Commands.literal("localizar")
	                .then(Commands.literal("nemeton").executes(ctx -> locateNemeton(ctx.getSource())))
                    .then(Commands.literal("igreja").executes(ctx -> locateChurch(ctx.getSource())));
		        // This literal and the next one lead to the same entrance lookup.
		        var arcaneDungeon = Commands.literal("masmora")
	                .then(Commands.literal("achar").executes(ctx -> ArcaneDungeonEvents.locateEntrance(ctx.getSource())));
		        var arcaneDungeonAlias = Commands.literal("masmorra")
		                .then(Commands.literal("achar").executes(ctx -> ArcaneDungeonEvents.locateEntrance(ctx.getSource())));
		        // lunarEvent maps each literal to one CelestialEvent, so each event needs exactly
		        // one line here.
		        var lunar = Commands.literal("lunar")
		                .then(Commands.literal("ver").executes(ctx -> showLunar(ctx.getSource().getPlayerOrException())))
		                .then(lunarEvent("normal", CelestialEvent.NORMAL))
		                .then(lunarEvent("lua_cheia", CelestialEvent.FULL_MOON))
		                .then(lunarEvent("lua_de_sangue", CelestialEvent.BLOOD_MOON))
		                .then(lunarEvent("lua_azul", CelestialEvent.BLUE_MOON))
		                .then(lunarEvent("eclipse_lunar", CelestialEvent.LUNAR_ECLIPSE))
		                .then(lunarEvent("eclipse_solar", CelestialEvent.SOLAR_ECLIPSE));
		        // The three labels register identical subtrees through mageLineage and behave the
		        // same.
		        var add = Commands.literal("add")
		                .then(mageLineage("linhagem"))
		                .then(mageLineage("liagem"))
		                .then(mageLineage("lineagem"));

		        // requires hides and blocks the whole /goetia tree for sources below permission
		        // level 2.
		        event.getDispatcher().register(Commands.literal("goetia")
		                .requires(source -> source.hasPermission(2))
		                .then(progress)
	                .then(rukh)
	                .then(bloodline)
	                .then(locate)
		                .then(arcaneDungeon)
		                .then(arcaneDungeonAlias)
		                .then(lunar)
		                .then(add)
		                .then(resetCommand())
	                .then(essentiaCommand("essentia"))
	                .then(essentiaCommand("essencia"))
	                .then(essentiaCommand("essenacia"))
	                .then(spellCommand("feiticos"))
		                .then(spellCommand("feitiloes")));
	    }

    /**
     * Builds "<label> add <essencia> <valor> [jogador]" so that several labels share one
     * definition. Without jogador, the amount goes to the player running the command.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> essentiaCommand(String label) {
        return Commands.literal(label).then(Commands.literal("add").then(Commands.argument("essencia", StringArgumentType.word())
                .suggests(ESSENTIA)
                .then(Commands.argument("valor", IntegerArgumentType.integer(0, MAX_COMMAND_AMOUNT))
                .executes(ctx -> addEssentia(ctx.getSource(), StringArgumentType.getString(ctx, "essencia"),
                        IntegerArgumentType.getInteger(ctx, "valor"), null))
                .then(Commands.argument("jogador", EntityArgument.player())
                        .executes(ctx -> addEssentia(ctx.getSource(), StringArgumentType.getString(ctx, "essencia"),
                                IntegerArgumentType.getInteger(ctx, "valor"), EntityArgument.getPlayer(ctx, "jogador")))))));
    }

    /**
     * Builds "<label> add <feitico> [jogador]". The spell argument is executable on its own, so
     * the target player is optional.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> spellCommand(String label) {
        return Commands.literal(label).then(Commands.literal("add").then(Commands.argument("feitico", StringArgumentType.word())
                .suggests(SPELLS)
                .executes(ctx -> addSpell(ctx.getSource(), StringArgumentType.getString(ctx, "feitico"), null))
                .then(Commands.argument("jogador", EntityArgument.player())
                        .executes(ctx -> addSpell(ctx.getSource(), StringArgumentType.getString(ctx, "feitico"), EntityArgument.getPlayer(ctx, "jogador"))))));
    }

    /**
     * Each label has only the mago literal under it, and addMage always sets level 1.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> mageLineage(String label) {
        return Commands.literal(label)
                .then(Commands.literal("mago")
                        .executes(ctx -> addMage(ctx.getSource(), null))
                        .then(Commands.argument("jogador", EntityArgument.player())
                                .executes(ctx -> addMage(ctx.getSource(), EntityArgument.getPlayer(ctx, "jogador")))));
    }

    /**
     * Reset has its own executes, so a bare reset targets the caller; the optional player argument
     * targets someone else.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> resetCommand() {
        return Commands.literal("reset")
                .executes(ctx -> resetGoetia(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("jogador", EntityArgument.player())
                        .executes(ctx -> resetGoetia(EntityArgument.getPlayer(ctx, "jogador"))));
    }

    /**
     * The argument already limits the amount to 0..MAX_COMMAND_AMOUNT. A failed lookup returns 0
     * before syncing, so only successful additions send the codex to the client.
     */
    private static int addEssentia(CommandSourceStack source, String id, int amount,
                                   ServerPlayer requestedTarget) throws CommandSyntaxException {
        ServerPlayer player = target(source, requestedTarget);
        // "all" is matched after normalization, so "ALL" or "a-l-l" also select every aspect.
        if ("all".equals(normalize(id))) {
            for (EssentiaAspect aspect : EssentiaAspect.values()) EssentiaData.add(player, aspect, amount);
            // Messages go to the target player, but an unknown name is reported to the command
            // source, which may be a different player.
            player.sendSystemMessage(Component.literal("Todas as essências receberam " + amount + " pontos."));
        } else {
            EssentiaAspect aspect = aspect(id);
            if (aspect == null) {
                source.sendFailure(Component.literal("Essência desconhecida: " + id
                        + ". Use TAB para ver as essências válidas."));
                return 0;
            }
            EssentiaData.add(player, aspect, amount);
            player.sendSystemMessage(Component.literal(aspect.displayName() + ": +" + amount + " Essentia.")
                    .withStyle(aspect.color()));
        }
        GoetiaNetwork.syncCodex(player);
        return 1;
    }

    /**
     * Adds one spell, or all of them, and writes a matching "spell:<id>" research entry. The
     * boolean from unlock separates a newly learned spell from one that was already known.
     */
    private static int addSpell(CommandSourceStack source, String id,
                                ServerPlayer requestedTarget) throws CommandSyntaxException {
        ServerPlayer player = target(source, requestedTarget);
        int unlocked = 0;
        if ("all".equals(normalize(id))) {
            for (WitchcraftSpell spell : WitchcraftSpell.values()) {
                // The counter counts only newly learned spells. For example, with three spells of
                // which one was known, the message reports 2.
                if (PlayerSpellData.unlock(player, spell)) unlocked++;
                // The research entry is written even when the spell was already known.
                ResearchData.unlock(player, "spell:" + spell.id());
            }
            player.sendSystemMessage(Component.literal(unlocked == 0 ? "Todos os feitiços já estavam conhecidos."
                    : unlocked + " feitiço(s) adicionado(s) ao seu conhecimento arcano."));
        } else {
            WitchcraftSpell spell = spell(id);
            if (spell == null) {
                source.sendFailure(Component.literal("Feitiço desconhecido: " + id
                        + ". Use TAB para ver os feitiços válidos."));
                return 0;
            }
            boolean added = PlayerSpellData.unlock(player, spell);
            ResearchData.unlock(player, "spell:" + spell.id());
            player.sendSystemMessage(Component.literal(added
                    ? "Feitiço aprendido: " + spell.displayName() + "."
                    : "Você já conhece " + spell.displayName() + "."));
        }
        GoetiaNetwork.syncCodex(player);
        return 1;
    }

    /**
     * Sets the mage lineage at level 1, replacing whatever lineage the target had.
     */
    private static int addMage(CommandSourceStack source,
                               ServerPlayer requestedTarget) throws CommandSyntaxException {
        ServerPlayer player = target(source, requestedTarget);
        BloodlineData.set(player, BloodlineData.Lineage.MAGE, 1);
        player.sendSystemMessage(Component.literal(
                "Linhagem definida: Mago — feitiços básicos podem ser usados sem varinha."));
        return 1;
    }

    /**
     * Clears the mod's per-player state without touching items or vanilla progress. Temporary
     * magic state is cleared first, while the goetia_ keys still exist. The setters then restore
     * defaults, attributes are recomputed, and the sync calls push the new values to the client.
     */
    private static int resetGoetia(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        WitchcraftMagicEvents.clearTemporaryState(player);
        // Iterates over a copy of the key set, because removing entries while walking the tag's
        // own key set would change the collection mid-iteration. Only keys with the goetia_ prefix
        // are removed, so other data in the same tag stays.
        for (String key : new ArrayList<>(data.getAllKeys())) {
            if (key.startsWith("goetia_")) data.remove(key);
        }
        BloodlineData.set(player, BloodlineData.Lineage.NORMAL, 0);
        RukhData.set(player, 0);
        FuryData.set(player, 0);
        ManaData.set(player, ManaData.INITIAL_MANA);
        PlayerSpellData.reset(player);
        // Recomputing attributes can change max health, which is why the clamp follows it.
        RpgStatsData.applyAttributes(player);
        // Health 30 with a new maximum of 20 becomes 20; health 12 stays 12.
        player.setHealth(Math.min(player.getHealth(), player.getMaxHealth()));
        GoetiaNetwork.syncRukh(player);
        GoetiaNetwork.syncFury(player);
        GoetiaNetwork.syncBloodline(player);
        GoetiaNetwork.syncMana(player);
        GoetiaNetwork.syncCodex(player);
        GoetiaNetwork.syncAbility(player);
        GoetiaNetwork.syncAccessories(player);
        player.sendSystemMessage(Component.literal(
                "Todos os dados pessoais da Goetia foram reiniciados. Itens e progresso vanilla não foram removidos."));
        return 1;
    }

    /**
     * Returns the explicit player if one was given, otherwise the source's own player.
     * getPlayerOrException throws a CommandSyntaxException when the source is not a player, such
     * as the server console, and Brigadier reports that as a command error.
     */
    private static ServerPlayer target(CommandSourceStack source,
                                       ServerPlayer requestedTarget) throws CommandSyntaxException {
        return requestedTarget != null ? requestedTarget : source.getPlayerOrException();
    }

    /**
     * Compares the normalized input with each aspect's normalized id and normalized display name
     * in enum order, and returns the first match or null. If two aspects normalize to the same
     * text, the earlier one wins.
     */
    private static EssentiaAspect aspect(String input) {
        String needle = normalize(input);
        return Arrays.stream(EssentiaAspect.values()).filter(aspect ->
                        normalize(aspect.id()).equals(needle)
                                || normalize(aspect.displayName()).equals(needle))
                .findFirst().orElse(null);
    }

    /**
     * Same lookup as aspect, over spells; the first match in enum order wins, and no match gives
     * null.
     */
    private static WitchcraftSpell spell(String input) {
        String needle = normalize(input);
        return Arrays.stream(WitchcraftSpell.values()).filter(spell ->
                        normalize(spell.id()).equals(needle)
                                || normalize(spell.displayName()).equals(needle))
                .findFirst().orElse(null);
    }

    /**
     * NFD splits accented letters into a base letter plus a mark. The marks are then stripped,
     * anything that is not an ASCII letter or digit is stripped, and the result is lowercased. For
     * example, "Água-Viva" becomes "Agua-Viva", then "AguaViva", then "aguaviva". Null is treated
     * as the empty string.
     */
    private static String normalize(String input) {
        return Normalizer.normalize(input == null ? "" : input, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .replaceAll("[^a-zA-Z0-9]", "")
                .toLowerCase(Locale.ROOT);
    }

    /**
     * Creates the sigil argument followed by a quantity of at least zero. The lambda captures type
     * and passes it on unchanged, so one builder serves every progress literal.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> argument(String name, String type) {
        return Commands.argument(name, StringArgumentType.word()).suggests(SIGILS)
                .then(Commands.argument("quantidade", IntegerArgumentType.integer(0))
                        .executes(ctx -> add(ctx.getSource().getPlayerOrException(),
                                StringArgumentType.getString(ctx, name), type, IntegerArgumentType.getInteger(ctx, "quantidade"))));
    }

    /**
     * Matches the id exactly and case-sensitively, unlike the normalized essentia and spell
     * lookups, and returns null when nothing matches.
     */
    private static Spirits.Spirit spirit(String id) {
        return Spirits.ALL.stream().filter(s -> s.id().equals(id)).findFirst().orElse(null);
    }

    /**
     * An unknown sigil returns 0 with no message and leaves the data untouched. Keys are built as
     * goetia_progress_<id>_ plus a suffix, so resetGoetia removes them.
     */
    private static int add(ServerPlayer player, String id, String type, int value) {
        Spirits.Spirit spirit = spirit(id);
        if (spirit == null) return 0;
        String base = "goetia_progress_" + id + "_";
        // dias overwrites the start day rather than adding to it. It stores today's day number
        // minus value, so today minus the start equals value. For example, day time 240000 is day
        // 10, and a value of 3 stores 7.
        if (type.equals("dias")) player.getPersistentData().putLong(base + "start_day", player.level().getDayTime() / 24000L - value);
        else {
            // Any type other than mobs lands on the hits counter; the callers pass only dias, mobs
            // or ataques.
            String key = base + (type.equals("mobs") ? "kills" : "hits");
            // mobs and ataques add to the existing count. getInt yields 0 for a missing key, so
            // the first call starts from zero.
            player.getPersistentData().putInt(key, player.getPersistentData().getInt(key) + value);
        }
        player.sendSystemMessage(Component.literal("Progresso de " + spirit.displayName() + " atualizado."));
        // Progress is re-evaluated after every change, so complete triggers this three times.
        ReceptacleProgress.updateAndFuse(player, spirit);
        return 1;
    }

    /**
     * Sets three elapsed days and adds 100 kills and 100 hits. Only the last call's result is
     * returned; all three calls use the same id, so an unknown id gives 0 from each.
     */
    private static int complete(ServerPlayer player, String id) {
        add(player, id, "dias", 3);
        add(player, id, "mobs", 100);
        return add(player, id, "ataques", 100);
    }

    /**
     * Only prints the usage text; it reads and changes nothing.
     */
    private static int show(ServerPlayer player) {
        player.sendSystemMessage(Component.literal("Use /goetia progresso <dias|mobs|ataques> <sigilo> <quantidade> ou /goetia progresso completar <sigilo>."));
        return 1;
    }

	    /**
	     * The bad side is stored as a negative number, so one value carries both sides: mal 40
	     * stores -40 and bem 40 stores 40. The new value is synced to the client immediately.
	     */
	    private static int setRukh(ServerPlayer player, boolean good, int value) {
	        RukhData.set(player, good ? value : -value);
	        GoetiaNetwork.syncRukh(player);
	        player.sendSystemMessage(Component.literal("Rukh definido como " + (good ? "bem" : "mal") + ": " + value + "%"));
	        return 1;
	    }

	    /**
	     * Reads the overworld's saved data whatever dimension the source is in, and fails with 0
	     * when no position has been recorded.
	     */
	    private static int locateNemeton(CommandSourceStack source) {
	        var level = source.getServer().overworld();
	        Optional<BlockPos> position = NemetonWorldData.get(level).position();
	        if (position.isEmpty()) {
	            source.sendFailure(Component.literal("O Nemeton ainda não foi encontrado neste mundo."));
	            return 0;
	        }
	        BlockPos pos = position.get();
	        source.sendSuccess(() -> Component.literal("Nemeton localizado em: "
	                + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), false);
	        return 1;
	    }

        /**
         * Measures from the source entity's block position, or from the world origin when the
         * source has no entity, such as the console. It then asks the overworld's saved data for
         * the nearest church.
         */
        private static int locateChurch(CommandSourceStack source) {
            var level = source.getServer().overworld();
            BlockPos from = source.getEntity() == null
                    ? BlockPos.ZERO : source.getEntity().blockPosition();
            Optional<BlockPos> position = ChurchWorldData.get(level).nearest(from);
            if (position.isEmpty()) {
                source.sendFailure(Component.literal(
                        "Nenhuma Igreja Goetia foi gerada/carregada ainda. Explore novas vilas de planícies."));
                return 0;
            }
            BlockPos pos = position.get();
            source.sendSuccess(() -> Component.literal("Igreja Goetia localizada em: "
                    + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), false);
            return 1;
        }

	    /**
	     * A word that resolves to NORMAL counts as invalid, so this command cannot set the human
	     * lineage; clearBloodline does that. The level comes from the parser: 1 for definir and
	     * 1..MAX_LEVEL for evoluir.
	     */
	    private static int setBloodline(ServerPlayer player, String id, int level) {
	        var lineage = BloodlineData.Lineage.byId(id);
	        if (lineage == BloodlineData.Lineage.NORMAL) {
	            player.sendSystemMessage(Component.literal("Linhagem inválida. Use mago, vampiro, lobisomem, hibrido, vampiro_pacto ou lobisomem_pacto."));
	            return 0;
	        }
	        BloodlineData.set(player, lineage, level);
	        player.sendSystemMessage(Component.literal("Linhagem definida: " + lineage.displayName() + " — nível " + level + "/" + BloodlineData.MAX_LEVEL));
	        return 1;
	    }

	    /**
	     * Human is stored as NORMAL at level 0, the same values resetGoetia writes.
	     */
	    private static int clearBloodline(ServerPlayer player) {
	        BloodlineData.set(player, BloodlineData.Lineage.NORMAL, 0);
	        player.sendSystemMessage(Component.literal("Sua linhagem voltou a ser Humano."));
	        return 1;
	    }

	    /**
	     * The lineage check comes first, so a player who is not a werewolf gets a message and 0
	     * before the form id is examined.
	     */
	    private static int setWerewolfForm(ServerPlayer player, String formId) {
	        if (!BloodlineData.isWerewolf(player)) {
	            player.sendSystemMessage(Component.literal("Apenas Lobisomens e Híbridos podem assumir formas lupinas."));
	            return 0;
	        }
	        var form = BloodlineData.WerewolfForm.byId(formId);
	        BloodlineData.setForm(player, form);
	        player.sendSystemMessage(Component.literal("Forma de Lobisomem: " + form.displayName()));
	        return 1;
	    }

	    /**
	     * Only reads data; a human player gets a message with no level shown.
	     */
	    private static int showBloodline(ServerPlayer player) {
	        var lineage = BloodlineData.lineage(player);
	        int level = BloodlineData.level(player);
	        if (lineage == BloodlineData.Lineage.NORMAL) {
	            player.sendSystemMessage(Component.literal("Linhagem atual: Humano."));
	        } else {
	            player.sendSystemMessage(Component.literal("Linhagem atual: " + lineage.displayName() + " — nível " + level + "/" + BloodlineData.MAX_LEVEL));
	        }
	        return 1;
	    }

	    /**
	     * Builds one executable literal that schedules its fixed event; it needs a player source.
	     */
	    private static LiteralArgumentBuilder<CommandSourceStack> lunarEvent(
	            String id, CelestialEvent event) {
	        return Commands.literal(id).executes(context -> scheduleLunar(
	                context.getSource().getPlayerOrException(), event));
	    }

	    /**
	     * Schedules in the overworld whatever dimension the player is in, and reports the night
	     * number that scheduleNextNight returns.
	     */
	    private static int scheduleLunar(ServerPlayer player, CelestialEvent event) {
	        ServerLevel level = player.getServer().overworld();
	        long night = CelestialWorldData.get(level).scheduleNextNight(level, event);
	        player.sendSystemMessage(Component.literal(
	                "Próximo ciclo celestial agendado: " + event.displayName()
	                        + " (dia " + night + ").").withStyle(event.color()));
	        return 1;
	    }

	    /**
	     * The day number is the day time divided by 24000 ticks. It drives the current phase and
	     * constellation and the count of nights left. That count is clamped at zero: with day 12
	     * and a forecast for day 15 it shows 3, and a forecast day already past shows 0.
	     */
	    private static int showLunar(ServerPlayer player) {
	        ServerLevel level = player.getServer().overworld();
	        long day = level.getDayTime() / 24000L;
	        var forecast = CelestialWorldData.get(level).nextForecast(level);
	        player.sendSystemMessage(Component.literal(
	                "Lua atual: " + LunarPhase.fromDay(day).displayName()
	                        + " • Constelação: " + ZodiacSign.activeForDay(day).displayName()));
	        player.sendSystemMessage(Component.literal(
	                "Próximo evento: " + forecast.event().displayName()
	                        + " em " + Math.max(0L, forecast.day() - day) + " noite(s). ")
	                        .withStyle(forecast.event().color()));
	        return 1;
	    }
}
