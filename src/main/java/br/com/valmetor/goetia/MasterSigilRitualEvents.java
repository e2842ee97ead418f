/*
 * Handles right-clicks with an awakened Tears wand on runic chalk marks and master sigils. A chalk
 * mark is raised into a master sigil for 300 wand mana, and a master sigil casts a ritual. To
 * cast, it gathers nearby chalk marks, collects the dropped items above them and picks the first
 * Ritual constant whose requirements those items meet. The checks run in a fixed order: enough
 * sigils, a matching recipe, a curse target when needed, and then mana. Only after that does
 * perform apply the effect and consume take one item from each matched offering.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Master sigil: chalk mark evolution and full ritual catalog. */
@EventBusSubscriber(modid = "goetia")
public final class MasterSigilRitualEvents {
    /**
     * Half-width of the search box around the master sigil. Positions from -6 to +6 are scanned on
     * each horizontal axis, so the area is a 13x13 square, not a circle.
     */
    private static final int RANGE = 6;
    /**
     * Minimum number of chalk marks that cast needs to find. Extra marks are allowed, and their
     * offerings count as well.
     */
    private static final int REQUIRED_SIGILS = 5;

    private MasterSigilRitualEvents() {
    }

    /**
     * Runs on both logical sides, so the event is cancelled on the client too. Only the server
     * goes on to evolve or cast.
     */
    @SubscribeEvent
    public static void useMasterSigil(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        ItemStack wand = event.getItemStack();
        // Any other held item leaves the event untouched, so normal block use still happens.
        if (!TearsWandItem.isAwakened(wand)) return;
        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(ModBlocks.RUNIC_CHALK_MARK.get())
                && !level.getBlockState(pos).is(ModBlocks.MASTER_SIGIL.get())) return;
        // Cancelling with SUCCESS stops the vanilla block and item interaction and still reports
        // the click as handled. This has to happen before the side check so the client cancels as
        // well.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
        // Mana changes, block edits and messages are server-only. The ServerPlayer binding is then
        // reused for both branches.
        if (level.isClientSide || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (level.getBlockState(pos).is(ModBlocks.RUNIC_CHALK_MARK.get())) evolve(player, level, pos, wand);
        else cast(player, player.serverLevel(), pos, wand);
    }

    /**
     * Creative players skip the mana check. For everyone else, a failed WandMana.spend stops the
     * upgrade before the block is replaced.
     */
    private static void evolve(ServerPlayer player, Level level, BlockPos pos, ItemStack wand) {
        if (!player.isCreative() && !WandMana.spend(wand, 300)) {
            message(player, "Você precisa de 300 de mana armazenada na Varinha de Lágrimas para elevar esta marca.", ChatFormatting.RED);
            return;
        }
        // Flag 3 notifies neighbours and sends the new state to clients.
        level.setBlock(pos, ModBlocks.MASTER_SIGIL.get().defaultBlockState(), 3);
        level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1f, .55f);
        ((ServerLevel) level).sendParticles(ParticleTypes.ENCHANT, pos.getX() + .5, pos.getY() + .12, pos.getZ() + .5, 80, .5, .05, .5, .08);
        ArcaneVisuals.ritualCircle((ServerLevel) level, pos, 1.35);
        message(player, "A marca se tornou um Sigilo Mestre. -300 mana da varinha.", ChatFormatting.LIGHT_PURPLE);
    }

    private static void cast(ServerPlayer caster, ServerLevel level, BlockPos center, ItemStack wand) {
        List<BlockPos> sigils = normalSigils(level, center);
        if (sigils.size() < REQUIRED_SIGILS) {
            message(caster, "Ritual incompleto: o Sigilo Mestre precisa encontrar 5 Sigilos de Giz num raio de 6 blocos.", ChatFormatting.RED);
            return;
        }
        List<ItemEntity> offerings = offerings(level, sigils);
        Match match = ritualMatch(offerings);
        if (match == null) {
            message(caster, "Nenhum feitiço reconhecido. Deixe as ofertas sobre os 5 sigilos próximos.", ChatFormatting.GRAY);
            caster.displayClientMessage(Component.literal("Ex.: Relógio + Flor da Lua + Diamante = Véu da Noite.")
                    .withStyle(ChatFormatting.DARK_PURPLE), false);
            return;
        }
        // The target is resolved here before the mana call, so a curse with no reachable victim is
        // rejected before WandMana.spend is reached.
        if (match.ritual().isCurse() && curseTarget(caster, level, center, match.used()).isEmpty()) {
            message(caster, "Este feitiço exige uma Seringa Ritual preenchida. O alvo deve estar online ou perto do círculo.", ChatFormatting.RED);
            return;
        }
        // The cost comes from the matched ritual. For example, PURIFICATION costs 120 and a
        // weather ritual costs 60.
        if (!caster.isCreative() && !WandMana.spend(wand, match.ritual().manaCost())) {
            message(caster, "Mana insuficiente na varinha: " + match.ritual().displayName()
                    + " exige " + match.ritual().manaCost() + ".", ChatFormatting.RED);
            return;
        }

        // A false result comes only from the curse branch when the target disappears. In that case
        // offerings are left in place and no visuals play.
        if (!perform(caster, level, center, match)) return;
        // Creative casts leave the offerings on the ground.
        if (!caster.isCreative()) consume(match.used());

        ArcaneVisuals.ritualCircle(level, center, 3.15);
        ArcaneVisuals.ritualLinks(level, center, sigils);
        level.sendParticles(ParticleTypes.ENCHANT, center.getX() + .5, center.getY() + .18, center.getZ() + .5, 120, 2.7, .12, 2.7, .10);
        level.sendParticles(ParticleTypes.PORTAL, center.getX() + .5, center.getY() + .25, center.getZ() + .5, 45, 2.5, .2, 2.5, .08);
        level.playSound(null, center, SoundEvents.ILLUSIONER_CAST_SPELL, SoundSource.BLOCKS, 1f, .75f);
    }

    /**
     * Returns true after a global or self effect. All curse constants fall to the default branch,
     * which looks up the target again.
     */
    private static boolean perform(ServerPlayer caster, ServerLevel level, BlockPos center, Match match) {
        Ritual ritual = match.ritual();
        // Time and weather are always changed on the overworld, whatever dimension the sigil is
        // in.
        ServerLevel overworld = caster.getServer().overworld();
        switch (ritual) {
            case VEIL_OF_NIGHT -> {
                // Keeps the current day number and sets the time of day to 13000. For example,
                // 30000 gives day 1 and becomes 37000, and 40000 also becomes 37000, so the clock
                // can move back within the same 24000-tick day.
                long day = overworld.getDayTime() / 24000L;
                overworld.setDayTime(day * 24000L + 13000L);
                message(caster, "Véu da Noite: o dia se curvou à lua.", ChatFormatting.DARK_PURPLE);
            }
            case RITE_OF_DAWN -> {
                long day = overworld.getDayTime() / 24000L;
                overworld.setDayTime(day * 24000L + 1000L);
                message(caster, "Rito da Aurora: o sol retornou.", ChatFormatting.GOLD);
            }
            case CALL_RAIN -> {
                // Arguments are clear time, rain time, raining and thundering. This starts 12000
                // ticks of rain without thunder, and CLEAR_SKY below does the reverse.
                overworld.setWeatherParameters(0, 12000, true, false);
                message(caster, "Chamado das Nuvens: a chuva começa a cair.", ChatFormatting.AQUA);
            }
            case CLEAR_SKY -> {
                overworld.setWeatherParameters(12000, 0, false, false);
                message(caster, "Céu Sereno: as nuvens foram dispersadas.", ChatFormatting.YELLOW);
            }
            case PURIFICATION -> {
                CurseData.clear(caster);
                message(caster, "Purificação concluída: suas maldições foram removidas.", ChatFormatting.GREEN);
            }
            case VAMPIRE_PACT -> {
                BloodlineData.set(caster, BloodlineData.Lineage.VAMPIRE_PACT, 1);
                message(caster, "Pacto de Sangue firmado. Seus poderes vampíricos nascem 10× mais fracos.",
                        ChatFormatting.DARK_RED);
            }
            case WEREWOLF_PACT -> {
                BloodlineData.set(caster, BloodlineData.Lineage.WEREWOLF_PACT, 1);
                message(caster, "Pacto da Lua firmado. Seus poderes lupinos nascem 10× mais fracos.",
                        ChatFormatting.DARK_RED);
            }
            // Reached only by the five curse constants, since every other ritual has its own case.
            default -> {
                Optional<LivingEntity> target = curseTarget(caster, level, center, match.used());
                if (target.isEmpty()) {
                    message(caster, "Este feitiço exige uma Seringa Ritual preenchida. O alvo deve estar online ou perto do círculo.",
                            ChatFormatting.RED);
                    return false;
                }
                applyCurse(caster, target.get(), ritual);
            }
        }
        return true;
    }

    /**
     * Maps the ritual to a CurseData curse. Players get a stored curse, while other living
     * entities get only a potion effect.
     */
    private static void applyCurse(ServerPlayer caster, LivingEntity target, Ritual ritual) {
        CurseData.Curse curse = switch (ritual) {
            case CURSE_HUNGER -> CurseData.Curse.HUNGER;
            case CURSE_WEAKNESS -> CurseData.Curse.WEAKNESS;
            case CURSE_NAUSEA -> CurseData.Curse.NAUSEA;
            case CURSE_MANA_DRAIN -> CurseData.Curse.MANA_DRAIN;
            case CURSE_XP_DRAIN -> CurseData.Curse.XP_DRAIN;
            default -> null;
        };
        // Guards against a non-curse ritual being passed in; nothing is applied or announced.
        if (curse == null) return;
        if (target instanceof ServerPlayer player) {
            CurseData.add(player, curse);
            message(player, "Você recebeu a maldição: " + curse.displayName() + ".", ChatFormatting.DARK_RED);
        } else {
            // Non-player targets only receive the matching potion effect, if any.
            switch (curse) {
                // 12000 ticks at amplifier 0 is ten minutes of level I. Mobs hit by MANA_DRAIN or
                // XP_DRAIN get no effect, but the caster is still told the curse landed.
                case HUNGER -> target.addEffect(new MobEffectInstance(MobEffects.HUNGER, 12000, 0));
                case WEAKNESS -> target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 12000, 0));
                case NAUSEA -> target.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 12000, 0));
                default -> { }
            }
        }
        // Sent to the caster for both player and non-player targets.
        message(caster, "A maldição '" + curse.displayName() + "' alcançou " + target.getName().getString() + ".",
                ChatFormatting.DARK_RED);
    }

    /**
     * Uses the first filled syringe among the matched items and the UUID stored on it. The victim
     * must be either online anywhere on the server or a living entity in this level near the
     * center.
     */
    private static Optional<LivingEntity> curseTarget(ServerPlayer caster, ServerLevel level, BlockPos center,
            List<ItemEntity> used) {
        Optional<ItemStack> syringe = used.stream().map(ItemEntity::getItem)
                .filter(RitualSyringeItem::isFilled).findFirst();
        if (syringe.isEmpty()) return Optional.empty();
        Optional<UUID> id = RitualSyringeItem.targetUuid(syringe.get());
        if (id.isEmpty()) return Optional.empty();
        // An online player is found by UUID across all dimensions, with no distance limit.
        ServerPlayer player = caster.getServer().getPlayerList().getPlayer(id.get());
        if (player != null) return Optional.of(player);
        // For other entities, the 1x1x1 box of the center block is grown by 32 blocks on every
        // side, and only entities in the sigil's level are searched.
        return level.getEntitiesOfClass(LivingEntity.class, new AABB(center).inflate(32.0),
                entity -> entity.getUUID().equals(id.get())).stream().findFirst();
    }

    /**
     * Returns every chalk mark in the box, in BlockPos.betweenClosed order. The master sigil
     * position itself is left out.
     */
    private static List<BlockPos> normalSigils(ServerLevel level, BlockPos center) {
        List<BlockPos> found = new ArrayList<>();
        // The vertical range is only one block above and below the center, so marks on uneven
        // ground more than one step away are missed.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-RANGE, -1, -RANGE), center.offset(RANGE, 1, RANGE))) {
            // betweenClosed reuses one mutable position, so each hit is copied with immutable()
            // before it is stored.
            if (!pos.equals(center) && level.getBlockState(pos).is(ModBlocks.RUNIC_CHALK_MARK.get()))
                found.add(pos.immutable());
        }
        return found;
    }

    /**
     * Collects non-empty item entities in a column above each sigil. A UUID set keeps items that
     * touch the boxes of two neighbouring sigils from being counted twice.
     */
    private static List<ItemEntity> offerings(ServerLevel level, List<BlockPos> sigils) {
        List<ItemEntity> found = new ArrayList<>();
        Set<UUID> seen = new HashSet<>();
        for (BlockPos sigil : sigils) {
            // The box spans the sigil block's footprint and reaches 1.75 blocks up, so items
            // resting on the mark or slightly above it are caught.
            AABB above = new AABB(sigil.getX(), sigil.getY(), sigil.getZ(),
                    sigil.getX() + 1, sigil.getY() + 1.75, sigil.getZ() + 1);
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, above, entity -> !entity.getItem().isEmpty())) {
                if (seen.add(item.getUUID())) found.add(item);
            }
        }
        return found;
    }

    /**
     * Tries rituals in declaration order and returns the first full match, or null. Each
     * requirement takes the first offering that satisfies it and has not already been taken for
     * this ritual.
     */
    private static Match ritualMatch(List<ItemEntity> offerings) {
        // Order decides overlaps. Offerings of clock, moon flower, diamond, sunflower and
        // glowstone dust satisfy both VEIL_OF_NIGHT and RITE_OF_DAWN, and VEIL_OF_NIGHT wins
        // because it is declared first.
        for (Ritual ritual : Ritual.values()) {
            List<ItemEntity> used = new ArrayList<>();
            boolean matches = true;
            // Each requirement consumes a separate ItemEntity, so one stack of two bones cannot
            // fill two bone slots.
            for (Requirement required : ritual.requirements()) {
                ItemEntity found = offerings.stream()
                        .filter(item -> !used.contains(item) && required.matches(item.getItem()))
                        .findFirst().orElse(null);
                if (found == null) {
                    matches = false;
                    break;
                }
                used.add(found);
            }
            if (matches) return new Match(ritual, used);
        }
        return null;
    }

    /**
     * Takes exactly one item from each matched entity, whatever its stack size, and removes the
     * entity once its stack is empty.
     */
    private static void consume(List<ItemEntity> used) {
        for (ItemEntity entity : used) {
            entity.getItem().shrink(1);
            if (entity.getItem().isEmpty()) entity.discard();
        }
    }

    /**
     * True for a plant ingredient whose herbology species id contains "moon", "lunar" or
     * "wolfsbane". Any one of the three substrings is enough.
     */
    private static boolean lunarFlower(ItemStack stack) {
        String id = HerbologySeedData.species(stack);
        return stack.is(ModItems.PLANT_INGREDIENT.get())
                && (id.contains("moon") || id.contains("lunar") || id.contains("wolfsbane"));
    }

    private static boolean syringe(ItemStack stack) {
        return RitualSyringeItem.isFilled(stack);
    }

    /**
     * Builds a requirement that matches on item type alone, ignoring count and components.
     */
    private static Requirement item(String label, net.minecraft.world.item.Item item) {
        return new Requirement(label, stack -> stack.is(item));
    }

    private static void message(ServerPlayer player, String text, ChatFormatting color) {
        player.displayClientMessage(Component.literal(text).withStyle(color), true);
    }

    /**
     * The label is a display name, and matching depends only on the predicate.
     */
    private record Requirement(String label, Predicate<ItemStack> predicate) {
        boolean matches(ItemStack stack) {
            return predicate.test(stack);
        }
    }

    /**
     * The used list follows the order of the ritual's requirements, with one ItemEntity per
     * requirement.
     */
    private record Match(Ritual ritual, List<ItemEntity> used) {
    }

    /**
     * Each constant holds a display name, a mana cost and its requirements. Declaration order is
     * also the priority order used by ritualMatch.
     */
    private enum Ritual {
        VEIL_OF_NIGHT("Véu da Noite", 80, new Requirement("Relógio", stack -> stack.is(Items.CLOCK)),
                new Requirement("Flor da Lua", MasterSigilRitualEvents::lunarFlower),
                item("Diamante", Items.DIAMOND)),
        RITE_OF_DAWN("Rito da Aurora", 80, item("Relógio", Items.CLOCK),
                item("Girassol", Items.SUNFLOWER), item("Pó de Glowstone", Items.GLOWSTONE_DUST)),
        CALL_RAIN("Chamado das Nuvens", 60, item("Balde de Água", Items.WATER_BUCKET),
                item("Alga", Items.KELP), item("Ametista", Items.AMETHYST_SHARD)),
        CLEAR_SKY("Céu Sereno", 60, item("Pó de Blaze", Items.BLAZE_POWDER),
                item("Pena", Items.FEATHER), item("Quartzo", Items.QUARTZ)),
        CURSE_HUNGER("Maldição da Fome", 100, new Requirement("Seringa com Sangue", MasterSigilRitualEvents::syringe),
                item("Carne Podre", Items.ROTTEN_FLESH), item("Olho de Aranha", Items.SPIDER_EYE)),
        CURSE_WEAKNESS("Maldição da Fraqueza", 100, new Requirement("Seringa com Sangue", MasterSigilRitualEvents::syringe),
                item("Olho Fermentado", Items.FERMENTED_SPIDER_EYE), item("Osso", Items.BONE)),
        CURSE_NAUSEA("Maldição da Náusea", 100, new Requirement("Seringa com Sangue", MasterSigilRitualEvents::syringe),
                item("Baiacu", Items.PUFFERFISH), item("Olho de Aranha", Items.SPIDER_EYE)),
        CURSE_MANA_DRAIN("Dreno de Mana", 100, new Requirement("Seringa com Sangue", MasterSigilRitualEvents::syringe),
                item("Pepita de Mana", ModItems.MANA_NUGGET.get()), item("Obsidiana", Items.OBSIDIAN)),
        CURSE_XP_DRAIN("Dreno de Experiência", 100, new Requirement("Seringa com Sangue", MasterSigilRitualEvents::syringe),
                item("Frasco de Experiência", Items.EXPERIENCE_BOTTLE), item("Lápis-Lazúli", Items.LAPIS_LAZULI)),
        PURIFICATION("Purificação", 120, item("Leite", Items.MILK_BUCKET),
                item("Diamante", Items.DIAMOND), item("Pó de Glowstone", Items.GLOWSTONE_DUST)),
        VAMPIRE_PACT("Pacto de Sangue", 100, item("Sangue Sacrificial", ModItems.RITUAL_BLOOD.get()),
                new Requirement("Flor da Lua", MasterSigilRitualEvents::lunarFlower), item("Barra de Ouro", Items.GOLD_INGOT)),
        WEREWOLF_PACT("Pacto da Lua", 100, item("Osso", Items.BONE),
                new Requirement("Wolfsbane ou Flor Lunar", MasterSigilRitualEvents::lunarFlower),
                item("Carne Crua", Items.BEEF));

        /**
         * Display name shown in the insufficient-mana message.
         */
        private final String name;
        private final int manaCost;
        private final Requirement[] requirements;

        Ritual(String name, int manaCost, Requirement... requirements) {
            this.name = name;
            this.manaCost = manaCost;
            this.requirements = requirements;
        }

        String displayName() {
            return name;
        }

        int manaCost() {
            return manaCost;
        }

        Requirement[] requirements() {
            return requirements;
        }

        /**
         * Must list exactly the constants handled by applyCurse's switch. cast uses it to demand a
         * syringe target before spending mana.
         */
        boolean isCurse() {
            return this == CURSE_HUNGER || this == CURSE_WEAKNESS || this == CURSE_NAUSEA
                    || this == CURSE_MANA_DRAIN || this == CURSE_XP_DRAIN;
        }
    }
}
