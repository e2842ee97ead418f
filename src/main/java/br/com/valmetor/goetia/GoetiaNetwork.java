/*
 * Registers the mod's network payloads and routes them. Server-to-client payloads copy their
 * fields into client-side holders. Client-to-server payloads are ignored unless the sender is a
 * ServerPlayer, and are then handed to the game systems that act on them. The public sync methods
 * read a player's server-side data and send it, usually only to that player, while the bloodline
 * appearance also goes to players tracking them. Accepted codex actions resend the full codex
 * snapshot afterwards.
 */
package br.com.valmetor.goetia;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Subscribed on the mod event bus, so register runs when NeoForge collects payload handlers during
 * loading.
 */
@EventBusSubscriber(modid = "goetia", bus = EventBusSubscriber.Bus.MOD)
public final class GoetiaNetwork {
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // This version string is shared by every payload registered below.
        PayloadRegistrar registrar = event.registrar("1");
        // Each playToClient handler only forwards decoded fields to a client-side holder, and
        // nothing here checks them.
        registrar.playToClient(RukhSyncPayload.TYPE, RukhSyncPayload.STREAM_CODEC, (payload, context) -> RukhData.setClient(payload.value()));
        registrar.playToClient(FurySyncPayload.TYPE, FurySyncPayload.STREAM_CODEC, (payload, context) -> FuryData.setClient(payload.value()));
        registrar.playToClient(BloodlineSyncPayload.TYPE, BloodlineSyncPayload.STREAM_CODEC, (payload, context) -> BloodlineClientData.set(payload.lineage(), payload.level(), payload.form()));
        registrar.playToClient(
                PlayerWerewolfAppearancePayload.TYPE,
                PlayerWerewolfAppearancePayload.STREAM_CODEC,
                (payload, context) -> PlayerWerewolfAppearanceClientData.set(payload.playerId(), payload.lineage(), payload.form()));
        registrar.playToClient(ManaSyncPayload.TYPE, ManaSyncPayload.STREAM_CODEC, (payload, context) -> ManaData.setClient(payload.value(), payload.maximum()));
        registrar.playToClient(AbyssTimerPayload.TYPE, AbyssTimerPayload.STREAM_CODEC, (payload, context) -> AbyssTimerData.setClientSeconds(payload.seconds()));
        registrar.playToClient(
                CelestialSyncPayload.TYPE,
                CelestialSyncPayload.STREAM_CODEC,
                (payload, context) -> CelestialClientData.set(payload.eventId()));
        // The whole payload is handed over rather than picked fields, since the codex snapshot
        // carries the many arrays built in syncCodex.
        registrar.playToClient(CodexSyncPayload.TYPE, CodexSyncPayload.STREAM_CODEC, (payload, context) -> CodexClientData.set(payload));
        registrar.playToClient(
                AccessorySyncPayload.TYPE,
                AccessorySyncPayload.STREAM_CODEC,
                (payload, context) -> AccessoryClientData.set(payload.necklace(), payload.leftRing(), payload.rightRing()));
        registrar.playToClient(
                AbilitySyncPayload.TYPE,
                AbilitySyncPayload.STREAM_CODEC,
                (payload, context) -> AbilityClientData.set(payload.id()));
        registrar.playToServer(CodexActionPayload.TYPE, CodexActionPayload.STREAM_CODEC,
                (payload, context) -> {
                    // The context's player is used only when it is a ServerPlayer, and any other
                    // value makes the payload a silent no-op. Every playToServer handler below
                    // repeats this guard.
                    if (context.player() instanceof ServerPlayer player) {
                        handleCodexAction(player, payload);
                    }
                });
        registrar.playToServer(ResearchTableActionPayload.TYPE, ResearchTableActionPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer player) {
                        handleResearchTableAction(player, payload);
                    }
                });
        // The server call receives only the player, so nothing in the payload decides what is
        // cast.
        registrar.playToServer(CastElementPayload.TYPE, CastElementPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer player) {
                        ElementalMagic.cast(player);
                    }
                });
        registrar.playToServer(CastWitchcraftPayload.TYPE, CastWitchcraftPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer player) {
                        WitchcraftMagic.cast(player);
                    }
                });
        registrar.playToServer(DrainWandPayload.TYPE, DrainWandPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer player) {
                        WandMana.drainTargetedNode(player);
                    }
                });
        registrar.playToServer(CycleWitchcraftSpellPayload.TYPE, CycleWitchcraftSpellPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer player) {
                        // The direction is passed through as sent, with no range check in this
                        // handler.
                        WitchcraftMagic.cycle(player, payload.direction());
                    }
                });
        registrar.playToServer(BloodlinePowerPayload.TYPE, BloodlinePowerPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer player) {
                        BloodlinePowers.cast(player);
                    }
                });
        registrar.playToServer(BloodlineFormPayload.TYPE, BloodlineFormPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer player) {
                        BloodlinePowers.cycleForm(player);
                    }
                });
        registrar.playToServer(AccessoryActionPayload.TYPE, AccessoryActionPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (!(context.player() instanceof ServerPlayer player)) {
                        return;
                    }
                    // Slots 10..12 equip the carried item into accessory slot 0..2; anything else unequips
                    if (payload.slot() >= 10 && payload.slot() < 13) {
                        AccessoryData.equipCarried(player, payload.slot() - 10);
                    } else {
                        AccessoryData.unequip(player, payload.slot());
                    }
                });
        registrar.playToServer(AbilityActionPayload.TYPE, AbilityActionPayload.STREAM_CODEC,
                (payload, context) -> {
                    if (!(context.player() instanceof ServerPlayer player)) {
                        return;
                    }
                    // A skill index buys that skill; action 10 uses the current one
                    if (payload.action() >= 0 && payload.action() < AbilityData.Skill.values().length) {
                        AbilityData.buy(player, payload.action());
                    } else if (payload.action() == 10) {
                        AbilityData.use(player);
                    }
                });
    }

    /**
     * Sent only to the player themself.
     */
    public static void syncRukh(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new RukhSyncPayload(RukhData.get(player)));
    }

    public static void syncFury(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new FurySyncPayload(FuryData.get(player)));
    }

    /**
     * The owner gets the private state (lineage, level, form) and then the public appearance
     * payload as well.
     */
    public static void syncBloodline(ServerPlayer player) {
        BloodlineData.Lineage lineage = BloodlineData.lineage(player);
        BloodlineData.WerewolfForm form = BloodlineData.form(player);
        PacketDistributor.sendToPlayer(player, new BloodlineSyncPayload(lineage.id(), BloodlineData.level(player), form.id()));
        broadcastBloodlineAppearance(player);
    }

    public static void broadcastBloodlineAppearance(ServerPlayer player) {
        BloodlineData.Lineage lineage = BloodlineData.lineage(player);
        BloodlineData.WerewolfForm form = BloodlineData.form(player);
        // Goes to every player tracking this entity plus the player. The UUID lets receivers
        // attach lineage and form to the right player, and the level stays out of this public
        // payload.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                player,
                new PlayerWerewolfAppearancePayload(player.getUUID(), lineage.id(), form.id()));
    }

    /**
     * Sends one player's appearance to a single recipient only, unlike the tracker broadcast
     * above.
     */
    public static void syncBloodlineAppearanceTo(ServerPlayer recipient, ServerPlayer transformedPlayer) {
        BloodlineData.Lineage lineage = BloodlineData.lineage(transformedPlayer);
        BloodlineData.WerewolfForm form = BloodlineData.form(transformedPlayer);
        PacketDistributor.sendToPlayer(
                recipient,
                new PlayerWerewolfAppearancePayload(transformedPlayer.getUUID(), lineage.id(), form.id()));
    }

    public static void syncMana(ServerPlayer player) {
        // Current and maximum mana travel together, so the client gets a matching pair.
        PacketDistributor.sendToPlayer(player, new ManaSyncPayload(ManaData.get(player), ManaData.max(player)));
    }

    public static void syncAccessories(ServerPlayer player) {
        // The order is necklace, left ring, right ring, which is the order the client handler in
        // register passes to AccessoryClientData.set.
        PacketDistributor.sendToPlayer(player, new AccessorySyncPayload(
                AccessoryData.itemId(player, AccessorySlot.NECKLACE),
                AccessoryData.itemId(player, AccessorySlot.LEFT_RING),
                AccessoryData.itemId(player, AccessorySlot.RIGHT_RING)));
    }

    public static void syncAbility(ServerPlayer player) {
        AbilityData.Skill skill = AbilityData.get(player);
        // With no skill, an empty string is sent, so the payload never carries null.
        PacketDistributor.sendToPlayer(player, new AbilitySyncPayload(skill == null ? "" : skill.id()));
    }

    public static void syncAbyssTimer(ServerPlayer player, int seconds) {
        PacketDistributor.sendToPlayer(player, new AbyssTimerPayload(seconds));
    }

    public static void syncCelestial(ServerPlayer player, CelestialEvent event) {
        PacketDistributor.sendToPlayer(player, new CelestialSyncPayload(event.id()));
    }

    /**
     * The arrays are indexed by enum ordinal, or by spirit number minus one, so client and server
     * need the same enum orders and spirit list.
     */
    public static void syncCodex(ServerPlayer player) {
        HerbologyDefinitions.ensureLoaded(player.serverLevel());
        int[] stats = new int[RpgStatsData.Stat.values().length];
        for (RpgStatsData.Stat stat : RpgStatsData.Stat.values()) {
            stats[stat.ordinal()] = RpgStatsData.get(player, stat);
        }
        int[] essentia = new int[EssentiaAspect.values().length];
        boolean[] knownEssentia = new boolean[EssentiaAspect.values().length];
        for (EssentiaAspect aspect : EssentiaAspect.values()) {
            essentia[aspect.ordinal()] = EssentiaData.get(player, aspect);
            knownEssentia[aspect.ordinal()] = EssentiaData.isKnown(player, aspect);
        }
        int size = Spirits.ALL.size();
        boolean[] known = new boolean[size];
        boolean[] active = new boolean[size];
        boolean[] fused = new boolean[size];
        int[] days = new int[size];
        int[] kills = new int[size];
        int[] hits = new int[size];
        // A day lasts 24000 ticks, so this is the whole day number; for example, 50000 ticks gives
        // day 2.
        long today = player.level().getDayTime() / 24000L;
        for (Spirits.Spirit spirit : Spirits.ALL) {
            // Spirit numbers must run from 1 to the size of Spirits.ALL, or indexing goes out of
            // bounds.
            int index = spirit.number() - 1;
            String base = "goetia_progress_" + spirit.id() + "_";
            long start = player.getPersistentData().getLong(base + "start_day");
            active[index] = player.getPersistentData().getBoolean("goetia_active_" + spirit.id());
            fused[index] = player.getPersistentData().getBoolean("goetia_fused_" + spirit.id());
            // A spirit is known once progress has started (start day above 0), or once it is
            // active or fused. A stored start of 0 reads as never started.
            known[index] = start > 0 || active[index] || fused[index];
            if (known[index]) {
                // These unlocks, and the zodiac one below, happen before ResearchData.knownFlags
                // is read for the payload, so they already show up in this same snapshot.
                ResearchData.unlock(player, "djin:" + spirit.id());
            }
            // Elapsed days, clamped at 0 if the stored start is later than today; for example,
            // today 12 and start 9 gives 3.
            days[index] = start > 0 ? (int) Math.max(0L, today - start) : 0;
            kills[index] = player.getPersistentData().getInt(base + "kills");
            hits[index] = player.getPersistentData().getInt(base + "hits");
        }
        ZodiacSign zodiac = ZodiacData.get(player);
        if (zodiac != null) {
            ResearchData.unlock(player, "zodiac:" + zodiac.id());
        }
        // The zodiac id is sent as an empty string when none is set.
        PacketDistributor.sendToPlayer(player, new CodexSyncPayload(
                player.getGameProfile().getName(),
                player.experienceLevel,
                RpgStatsData.points(player),
                stats,
                essentia,
                knownEssentia,
                known,
                active,
                fused,
                days,
                kills,
                hits,
                BotanyData.stages(player),
                CodexDiscoveryData.knownFlags(player),
                ResearchData.knownFlags(player),
                zodiac == null ? "" : zodiac.id()));
    }

    /**
     * Accepted only while the codex is in either hand. An unknown action returns before the
     * resync, while each handled action is followed by syncCodex even when it changed nothing.
     */
    private static void handleCodexAction(ServerPlayer player, CodexActionPayload payload) {
        if (!(player.getMainHandItem().is(ModItems.GOETIA_CODEX.get())
                || player.getOffhandItem().is(ModItems.GOETIA_CODEX.get()))) {
            return;
        }
        switch (payload.action()) {
            case CodexActionPayload.BUY_STAT_POINT -> RpgStatsData.buyPoint(player);
            case CodexActionPayload.SPEND_STAT_POINT -> RpgStatsData.spendPoint(player, payload.first());
            case CodexActionPayload.FUSE_ESSENTIA -> fuseEssentia(player, payload.first(), payload.second());
            case CodexActionPayload.REQUEST_RESEARCH -> requestResearch(player, payload.first());
            default -> {
                return;
            }
        }
        syncCodex(player);
    }

    private static void fuseEssentia(ServerPlayer player, int first, int second) {
        // Both values must be valid EssentiaAspect ordinals, so out-of-range input returns before
        // anything is spent.
        if (first < 0 || first >= EssentiaAspect.values().length
                || second < 0 || second >= EssentiaAspect.values().length) {
            return;
        }
        EssentiaAspect a = EssentiaAspect.values()[first];
        EssentiaAspect b = EssentiaAspect.values()[second];
        // Pairs for which combine returns empty are rejected before any balance is checked.
        Optional<EssentiaAspect> result = EssentiaAspect.combine(a, b);
        if (result.isEmpty()) {
            return;
        }
        // Fusing an aspect with itself needs two of it, because with a == b both spend calls below
        // draw from a; for example, 3 of a leaves 1. Distinct aspects need one of each, and all
        // checks finish before any spend.
        int costA = a == b ? 2 : 1;
        if (EssentiaData.get(player, a) < costA || EssentiaData.get(player, b) < 1) {
            return;
        }
        EssentiaData.spend(player, a, 1);
        EssentiaData.spend(player, b, 1);
        EssentiaData.add(player, result.get(), 1);
    }

    /**
     * The checks run in order: valid catalog index (fails silently), not already known,
     * prerequisite known, knowledge note held. Each later failure shows an action-bar message and
     * stops. Success does not mark the research known; it turns one note into a forgotten scroll
     * for the entry.
     */
    private static void requestResearch(ServerPlayer player, int index) {
        ResearchCatalog.Entry entry = ResearchCatalog.byIndex(index).orElse(null);
        if (entry == null) {
            return;
        }
        if (ResearchData.knows(player, entry.id())) {
            player.displayClientMessage(Component.literal("Você já domina esta pesquisa.").withStyle(ChatFormatting.GRAY), true);
            return;
        }
        if (entry.hasPrerequisite() && !ResearchData.knows(player, entry.prerequisiteId())) {
            // When the prerequisite id has no catalog entry, a generic sealed message is shown
            // instead of the parent's name.
            ResearchCatalog.byId(entry.prerequisiteId())
                    .ifPresentOrElse(parent -> player.displayClientMessage(
                            Component.literal("Primeiro conecte a pesquisa: " + parent.displayName()).withStyle(ChatFormatting.RED), true),
                            () -> player.displayClientMessage(Component.literal("Esta ligação ainda está selada.").withStyle(ChatFormatting.RED), true));
            return;
        }

        ItemStack knowledge = heldKnowledgeScroll(player);
        if (knowledge.isEmpty()) {
            player.displayClientMessage(Component.literal("Segure um Pergaminho de Conhecimento na outra mão para escolher esta pesquisa.")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            return;
        }
        // Creative players keep their note. Otherwise one is removed from the hand stack itself,
        // since heldKnowledgeScroll returns the live stack.
        if (!player.isCreative()) {
            knowledge.shrink(1);
        }
        ItemStack forgotten = ForgottenScrollItem.create(player, entry);
        // If the inventory cannot take the scroll, it is dropped at the player instead.
        if (!player.getInventory().add(forgotten)) {
            player.drop(forgotten, false);
        }
        player.displayClientMessage(Component.literal("✦ Pergaminho Esquecido criado: " + entry.displayName())
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        player.playSound(SoundEvents.ENCHANTMENT_TABLE_USE, 0.65F, 1.35F);
    }

    /**
     * The main hand wins when both hands hold a note, and ItemStack.EMPTY means neither does.
     */
    private static ItemStack heldKnowledgeScroll(ServerPlayer player) {
        if (player.getMainHandItem().is(ModItems.KNOWLEDGE_NOTE.get())) {
            return player.getMainHandItem();
        }
        if (player.getOffhandItem().is(ModItems.KNOWLEDGE_NOTE.get())) {
            return player.getOffhandItem();
        }
        return ItemStack.EMPTY;
    }

    private static void handleResearchTableAction(ServerPlayer player, ResearchTableActionPayload payload) {
        // Only BEGIN_LINK (begin research) is handled. Other values are ignored.
        if (payload.action() != ResearchTableActionPayload.BEGIN_LINK) {
            return;
        }
        // Acts only while the player has a research table menu open, and a menu without a table is
        // ignored. The table comes from the open menu, not from the payload.
        if (player.containerMenu instanceof ArcaneResearchTableMenu menu) {
            ArcaneResearchTableBlockEntity table = menu.researchTable();
            if (table != null) {
                table.beginResearch(player);
            }
        }
    }

    private GoetiaNetwork() {
    }
}
