/*
 * Handles right-clicks on the Goetia altar block: on the server it scans a box around the altar
 * for pedestals holding offerings, universal tanks and mana batteries. It then tries rituals in a
 * fixed order and stops at the first that handles the click: seal crafting, then mage awakening,
 * then goetic sigil rituals, then zodiac rituals. Each ritual checks its cost against combined
 * player, wand and battery mana, removes the pedestal offerings it used and drains mana through
 * spendRitualMana. It then spawns an item or sets a bloodline, and plays sounds, particles and an
 * action-bar message. Creative players skip mana checks and mana spending, but only the seal
 * ritual also leaves their offerings in place.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "goetia")
public final class GoetiaAltarEvents {
    /**
     * Horizontal reach of every scan: x and z each run from 7 below to 7 above the altar, a
     * 15-block span.
     */
    private static final int PEDESTAL_RADIUS = 7;
    /**
     * Vertical reach: y runs from 4 below to 4 above, so each scan visits 15 × 15 × 9 = 2025
     * positions.
     */
    private static final int PEDESTAL_HEIGHT = 4;

    private GoetiaAltarEvents() {
    }

    @SubscribeEvent
    public static void useGoetiaAltar(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos altarPos = event.getPos();
        if (!level.getBlockState(altarPos).is(ModBlocks.GOETIA_ALTAR.get())) {
            return;
        }

        // A sneaking player holding an awakened Tears Wand returns before the event is cancelled,
        // so that click continues through normal handling instead of starting a ritual.
        if (event.getEntity().isShiftKeyDown() && TearsWandItem.isAwakened(event.getItemStack())) {
            return;
        }

        // Cancelling before the client-side check makes both sides treat the click as handled with
        // a SUCCESS result, while all ritual logic below runs only on the server.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);

        if (level.isClientSide) {
            return;
        }

        Player player = event.getEntity();
        // Pedestals are collected only when they hold an offering; tanks are used here only for
        // the count in the failure message.
        List<RitualPedestalBlockEntity> pedestals = findPedestals(level, altarPos);
        List<UniversalTankBlockEntity> tanks = findTanks(level, altarPos);
        List<ManaBatteryBlockEntity> batteries = findBatteries(level, altarPos);

        ItemStack manaWand = WandMana.heldWand(player);
        // Seal and awakening rituals take priority, and each returns true once it has dealt with
        // the click, even when it only printed a refusal, so the sigil search never runs after
        // them.
        if (trySealRitual(player, level, altarPos, pedestals, batteries, manaWand)) {
            return;
        }
        if (tryAwakenMage(player, level, altarPos, pedestals, batteries, manaWand)) {
            return;
        }
        // The first goetic ritual, in SigilRituals.ALL order, whose offerings are all present
        // wins; zodiac rituals are searched only when none matched, so a layout fitting both
        // yields the goetic sigil.
        SigilRituals.Ritual goetic = SigilRituals.ALL.stream()
                .filter(candidate -> hasAll(pedestals, candidate.offerings()))
                .findFirst()
                .orElse(null);
        ZodiacRituals.Ritual zodiac = goetic == null ? ZodiacRituals.ALL.stream()
                .filter(candidate -> hasAll(pedestals, candidate.offerings()))
                .findFirst()
                .orElse(null) : null;
        if (goetic == null && zodiac == null) {
            player.displayClientMessage(Component.literal(
                            "Nenhum ritual completo encontrado. Pedestais: " + pedestals.size()
                                    + " • Tanques: " + tanks.size()
                                    + " • Baterias: " + batteries.size()
                                    + ". Consulte o Grimório da Goetia.")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        // Past the check above, exactly one of goetic and zodiac is non-null, and these ternaries
        // take offerings, cost and name from that one.
        List<SigilRituals.Offering> offerings = goetic != null
                ? goetic.offerings()
                : zodiac.offerings();
        int manaCost = goetic != null ? goetic.manaCost() : zodiac.manaCost();
        String ritualName = goetic != null
                ? "Sigilo de " + goetic.spirit().displayName()
                : "Sigilo Zodiacal de " + zodiac.sign().displayName();
        // Survival players on the server must know "djin:<spirit id>" or "zodiac:<sign id>"; the
        // refusal names the catalog entry's aspect and cost (for example "<aspect> x3 na Mesa de
        // Pesquisa") or a generic phrase when the catalog has no entry.
        if (player instanceof ServerPlayer serverPlayer && !player.isCreative()) {
            String researchId = goetic != null
                    ? "djin:" + goetic.spirit().id()
                    : "zodiac:" + zodiac.sign().id();
            if (!ResearchData.knows(serverPlayer, researchId)) {
                ResearchCatalog.Entry research = ResearchCatalog.byId(researchId).orElse(null);
                String connection = research == null
                        ? "uma pesquisa no Grimório"
                        : research.aspect().displayName() + " x" + research.cost()
                        + " na Mesa de Pesquisa";
                player.displayClientMessage(Component.literal(
                        "Ritual selado: primeiro decifre " + ritualName + " usando " + connection
                                + ".").withStyle(ChatFormatting.LIGHT_PURPLE), true);
                return;
            }
        }
        // The result stack is built here but only spawned after the mana check passes.
        ItemStack result = goetic != null
                ? new ItemStack(ModItems.SIGILS.get(goetic.spirit().id()).get())
                : new ItemStack(ModItems.ZODIAC_SIGILS.get(zodiac.sign()).get());
        // Available mana is the sum of three pools; with 40 player mana, 30 in the wand and 50
        // across batteries, 120 covers a cost of 120.
        int availableMana = ManaData.get(player) + WandMana.mana(manaWand)
                + batteries.stream().mapToInt(ManaBatteryBlockEntity::storedMana).sum();
        if (!player.isCreative() && availableMana < manaCost) {
            player.displayClientMessage(Component.literal(
                    "Mana insuficiente: o ritual de " + ritualName + " exige " + manaCost
                            + " de mana (varinha + jogador + baterias próximas).")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        // Offerings are removed even in creative mode; only the mana spending is skipped.
        consume(pedestals, offerings);
        if (!player.isCreative()) {
            spendRitualMana(player, manaWand, batteries, manaCost);
        }

        // Spawns the sigil centred just above the altar with a small upward push, and the default
        // pickup delay keeps it from being collected instantly.
        ItemEntity sigil = new ItemEntity(level, altarPos.getX() + 0.5, altarPos.getY() + 1.15,
                altarPos.getZ() + 0.5, result);
        sigil.setDeltaMovement(0.0, 0.15, 0.0);
        sigil.setDefaultPickUpDelay();
        level.addFreshEntity(sigil);
        level.playSound(null, altarPos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1.0F, 0.65F);
        level.playSound(null, altarPos, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.BLOCKS, 0.25F, 1.65F);
        // The ServerLevel pattern gives access to sendParticles and the ArcaneVisuals helpers.
        if (level instanceof ServerLevel serverLevel) {
            ArcaneVisuals.ritualCircle(serverLevel, altarPos, 3.6);
            ArcaneVisuals.ritualLinks(serverLevel, altarPos,
                    pedestals.stream().map(BlockEntity::getBlockPos).toList());
            serverLevel.sendParticles(ParticleTypes.ENCHANT, altarPos.getX() + 0.5,
                    altarPos.getY() + 1.1, altarPos.getZ() + 0.5, 80, 0.65, 0.45,
                    0.65, 0.15);
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, altarPos.getX() + 0.5,
                    altarPos.getY() + 1.0, altarPos.getZ() + 0.5, 32, 0.45, 0.30,
                    0.45, 0.02);
        }
        String manaText = player.isCreative()
                ? "Modo criativo: sem custo de mana."
                : "-" + manaCost + " mana (varinha, jogador e Baterias de Mana).";
        player.displayClientMessage(Component.literal(
                        "Ritual concluído: " + ritualName + " criado. " + manaText)
                .withStyle(ChatFormatting.GOLD), true);
    }

    /**
     * Iteration goes x, then z, then y, all ascending, and that order decides which matching
     * pedestals the consume methods empty first.
     */
    private static List<RitualPedestalBlockEntity> findPedestals(Level level, BlockPos altarPos) {
        List<RitualPedestalBlockEntity> result = new ArrayList<>();
        for (int x = altarPos.getX() - PEDESTAL_RADIUS; x <= altarPos.getX() + PEDESTAL_RADIUS; x++) {
            for (int z = altarPos.getZ() - PEDESTAL_RADIUS; z <= altarPos.getZ() + PEDESTAL_RADIUS; z++) {
                for (int y = altarPos.getY() - PEDESTAL_HEIGHT; y <= altarPos.getY() + PEDESTAL_HEIGHT; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.getBlockEntity(pos) instanceof RitualPedestalBlockEntity pedestal
                            && !pedestal.getOffering().isEmpty()) {
                        result.add(pedestal);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Tanks are listed whether or not they hold fluid.
     */
    private static List<UniversalTankBlockEntity> findTanks(Level level, BlockPos altarPos) {
        List<UniversalTankBlockEntity> result = new ArrayList<>();
        for (int x = altarPos.getX() - PEDESTAL_RADIUS; x <= altarPos.getX() + PEDESTAL_RADIUS; x++) {
            for (int z = altarPos.getZ() - PEDESTAL_RADIUS; z <= altarPos.getZ() + PEDESTAL_RADIUS; z++) {
                for (int y = altarPos.getY() - PEDESTAL_HEIGHT; y <= altarPos.getY() + PEDESTAL_HEIGHT; y++) {
                    if (level.getBlockEntity(new BlockPos(x, y, z))
                            instanceof UniversalTankBlockEntity tank) {
                        result.add(tank);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Every battery in the box is listed regardless of its charge, and the list order is the order
     * spendRitualMana drains them.
     */
    private static List<ManaBatteryBlockEntity> findBatteries(Level level, BlockPos altarPos) {
        List<ManaBatteryBlockEntity> result = new ArrayList<>();
        for (int x = altarPos.getX() - PEDESTAL_RADIUS; x <= altarPos.getX() + PEDESTAL_RADIUS; x++) {
            for (int z = altarPos.getZ() - PEDESTAL_RADIUS; z <= altarPos.getZ() + PEDESTAL_RADIUS; z++) {
                for (int y = altarPos.getY() - PEDESTAL_HEIGHT; y <= altarPos.getY() + PEDESTAL_HEIGHT; y++) {
                    if (level.getBlockEntity(new BlockPos(x, y, z))
                            instanceof ManaBatteryBlockEntity battery) {
                        result.add(battery);
                    }
                }
            }
        }
        return result;
    }

    // Drains the cost from the wand first, then the player, then nearby batteries.
    private static void spendRitualMana(Player player, ItemStack wand,
                                        List<ManaBatteryBlockEntity> batteries, int cost) {
        // Example: cost 120 with 30 in the wand and 40 on the player leaves 50 to be drawn from
        // batteries.
        int remaining = cost;
        // A wand stack that WandMana does not support contributes nothing here.
        if (WandMana.supports(wand)) {
            int fromWand = Math.min(remaining, WandMana.mana(wand));
            if (fromWand > 0) WandMana.spend(wand, fromWand);
            remaining -= fromWand;
        }
        int fromPlayer = Math.min(remaining, ManaData.get(player));
        if (fromPlayer > 0) ManaData.set(player, ManaData.get(player) - fromPlayer);
        remaining -= fromPlayer;
        // Batteries with no stored aspect are skipped, and whatever extractMana returns is
        // deducted from the remaining amount.
        for (ManaBatteryBlockEntity battery : batteries) {
            if (remaining <= 0) break;
            NodeAspect aspect = battery.storedAspect();
            if (aspect != null) remaining -= battery.extractMana(aspect, remaining);
        }
    }

    /**
     * Checks two fixed recipes in order: the capture seal (2 runic crystals, 4 amethyst shards, 1
     * mana flask, 120 mana) and then the seal core (4 obsidian, 1 ender pearl, 4 amethyst shards,
     * 220 mana). It returns false only when neither matches, so the caller moves on. It returns
     * true both on success and after the insufficient-mana message. Because only minimum counts
     * are checked and it runs first, any layout that also contains one of these sets ends here
     * instead of reaching the sigil rituals.
     */
    private static boolean trySealRitual(Player player, Level level, BlockPos altarPos,
                                         List<RitualPedestalBlockEntity> pedestals,
                                         List<ManaBatteryBlockEntity> batteries, ItemStack manaWand) {
        // items and counts are parallel arrays: counts[i] is how many pedestals holding items[i]
        // get emptied.
        Item result = null; String name = null; int mana = 0; Item[] items = null; int[] counts = null;
        if (has(pedestals, ModItems.RUNIC_CRYSTAL.get(), 2)
                && has(pedestals, Items.AMETHYST_SHARD, 4)
                && has(pedestals, ModItems.MANA_FLASK.get(), 1)) {
            result = ModItems.SEAL.get(); name = "Selo de Captura"; mana = 120;
            items = new Item[]{ModItems.RUNIC_CRYSTAL.get(), Items.AMETHYST_SHARD, ModItems.MANA_FLASK.get()};
            counts = new int[]{2, 4, 1};
        } else if (has(pedestals, Items.OBSIDIAN, 4)
                && has(pedestals, Items.ENDER_PEARL, 1)
                && has(pedestals, Items.AMETHYST_SHARD, 4)) {
            result = ModItems.SEAL_CORE.get(); name = "Núcleo de Selo"; mana = 220;
            items = new Item[]{Items.OBSIDIAN, Items.ENDER_PEARL, Items.AMETHYST_SHARD};
            counts = new int[]{4, 1, 4};
        }
        if (result == null) return false;
        int available = ManaData.get(player) + WandMana.mana(manaWand)
                + batteries.stream().mapToInt(ManaBatteryBlockEntity::storedMana).sum();
        if (!player.isCreative() && available < mana) {
            player.displayClientMessage(Component.literal(
                    name + " exige " + mana + " de mana (varinha + jogador + baterias). ")
                    .withStyle(ChatFormatting.RED), true);
            return true;
        }
        if (!player.isCreative()) {
            // In creative mode the offerings stay on their pedestals and no mana is spent, but the
            // item is still produced.
            for (int index = 0; index < items.length; index++) consume(pedestals, items[index], counts[index]);
            spendRitualMana(player, manaWand, batteries, mana);
        }
        // Output appears centred above the altar with a slightly stronger upward push than the
        // sigil ritual.
        ItemEntity output = new ItemEntity(level, altarPos.getX()+0.5, altarPos.getY()+1.15,
                altarPos.getZ()+0.5, new ItemStack(result));
        output.setDeltaMovement(0, 0.18, 0); output.setDefaultPickUpDelay();
        level.addFreshEntity(output);
        level.playSound(null, altarPos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS,
                0.9F, 1.25F);
        if (level instanceof ServerLevel server) {
            ArcaneVisuals.ritualCircle(server, altarPos, 3.8);
            ArcaneVisuals.ritualLinks(server, altarPos,
                    pedestals.stream().map(BlockEntity::getBlockPos).toList());
            server.sendParticles(ParticleTypes.REVERSE_PORTAL, altarPos.getX()+0.5,
                    altarPos.getY()+1.0, altarPos.getZ()+0.5, 96, 0.65, 0.5, 0.65, 0.1);
        }
        // The mana suffix is omitted for creative players, who were not charged.
        player.displayClientMessage(Component.literal("✦ Ritual concluído: " + name + " criado."
                + (player.isCreative() ? "" : " -" + mana + " mana"))
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        return true;
    }

    /**
     * Counts pedestals rather than items, so each pedestal whose offering is this item adds one
     * whatever its stack size.
     */
    private static boolean has(List<RitualPedestalBlockEntity> pedestals, Item item, int count) {
        return pedestals.stream().filter(pedestal -> pedestal.getOffering().is(item)).count() >= count;
    }

    /**
     * Takes the offering from the first count matching pedestals in list order; the caller has
     * already checked with has() that enough exist.
     */
    private static void consume(List<RitualPedestalBlockEntity> pedestals, Item item, int count) {
        int remaining = count;
        for (RitualPedestalBlockEntity pedestal : pedestals) {
            if (remaining <= 0) break;
            if (pedestal.getOffering().is(item)) { pedestal.takeOffering(); remaining--; }
        }
    }

    /**
     * Needs two distinct pedestals: one holding witch blood and one holding blood that
     * RitualSyringeItem identifies as the clicking player's own. Survival players on the server
     * must also have researched "ritual:mage_awakening". The ritual costs 100 mana and sets the
     * player's MAGE lineage to level 1. It returns false only when the blood pair is missing,
     * letting the caller continue to sigil rituals.
     */
    private static boolean tryAwakenMage(Player player, Level level, BlockPos altarPos,
                                         List<RitualPedestalBlockEntity> pedestals,
                                         List<ManaBatteryBlockEntity> batteries, ItemStack manaWand) {
        RitualPedestalBlockEntity witch = pedestals.stream()
                .filter(pedestal -> RitualSyringeItem.isWitchBlood(pedestal.getOffering())).findFirst().orElse(null);
        RitualPedestalBlockEntity own = pedestals.stream()
                .filter(pedestal -> RitualSyringeItem.isOwnPlayerBlood(pedestal.getOffering(), player))
                .findFirst().orElse(null);
        // A single pedestal whose offering passes both blood tests cannot fill both roles.
        if (witch == null || own == null || witch == own) return false;
        if (player instanceof ServerPlayer serverPlayer && !player.isCreative()
                && !ResearchData.knows(serverPlayer, "ritual:mage_awakening")) {
            player.displayClientMessage(Component.literal(
                    "Ritual selado: primeiro pesquise Despertar do Mago no Grimório.")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true); return true;
        }
        int manaCost = 100;
        int availableMana = ManaData.get(player) + WandMana.mana(manaWand)
                + batteries.stream().mapToInt(ManaBatteryBlockEntity::storedMana).sum();
        if (!player.isCreative() && availableMana < manaCost) {
            player.displayClientMessage(Component.literal(
                    "O Despertar do Mago exige 100 de mana.").withStyle(ChatFormatting.RED), true);
            return true;
        }
        // Both blood offerings are removed even in creative mode.
        witch.takeOffering(); own.takeOffering();
        if (!player.isCreative()) spendRitualMana(player, manaWand, batteries, manaCost);
        BloodlineData.set(player, BloodlineData.Lineage.MAGE, 1);
        if (level instanceof ServerLevel server) {
            ArcaneVisuals.ritualCircle(server, altarPos, 3.6);
            ArcaneVisuals.ritualLinks(server, altarPos, List.of(
                    witch.getBlockPos(), own.getBlockPos()));
            server.sendParticles(ParticleTypes.ENCHANT, altarPos.getX() + 0.5,
                    altarPos.getY() + 1.2, altarPos.getZ() + 0.5, 110,
                    0.60, 0.75, 0.60, 0.18);
        }
        level.playSound(null, altarPos, SoundEvents.ENCHANTMENT_TABLE_USE,
                SoundSource.BLOCKS, 1.0F, 1.4F);
        player.displayClientMessage(Component.literal(
                        "✦ Seu sangue foi despertado: você agora é Mago nível 1.")
                .withStyle(ChatFormatting.LIGHT_PURPLE), true); return true;
    }

    /**
     * Each offering needs at least amount pedestals holding its item; pedestals are counted
     * separately for every offering, and each counts once regardless of stack size.
     */
    private static boolean hasAll(List<RitualPedestalBlockEntity> pedestals,
                                  List<SigilRituals.Offering> offerings) {
        return offerings.stream().allMatch(offering -> pedestals.stream()
                .filter(pedestal -> pedestal.getOffering().is(offering.item())).count() >= offering.amount());
    }

    /**
     * For each offering, empties the first amount matching pedestals in list order; hasAll has
     * already confirmed enough exist.
     */
    private static void consume(List<RitualPedestalBlockEntity> pedestals,
                                List<SigilRituals.Offering> offerings) {
        for (SigilRituals.Offering offering : offerings) {
            int remaining = offering.amount();
            for (RitualPedestalBlockEntity pedestal : pedestals) {
                if (remaining == 0) break;
                if (pedestal.getOffering().is(offering.item())) {
                    pedestal.takeOffering();
                    remaining--;
                }
            }
        }
    }
}
