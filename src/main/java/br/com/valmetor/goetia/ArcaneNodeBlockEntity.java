/*
 * Holds the finite mana of an arcane node block and runs the player actions aimed at it. A lens
 * scan gives each player Essentia once per node position; a lens harvest checks for a ritual
 * layout around the node and either fills four flasks or casts a rune spell, each costing 40 mana.
 * Mana starts as a -1 sentinel that mana() and serverTick both replace with the capacity, which
 * depends on the artificial flag. Both values are saved and clamped back into range on load.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class ArcaneNodeBlockEntity extends BlockEntity {
    public static final int NODE_CAPACITY = 10_000;
    public static final int ARTIFICIAL_NODE_CAPACITY = 2_000;
    /** Natural nodes need many harvests. Artificial nodes are stolen-mana based and smaller. */
    private static final int RITUAL_COST = 40;

    /**
     * -1 means not yet filled; mana() or the next server tick replaces it with the full capacity.
     */
    private int mana = -1;
    /**
     * Selects between the two capacities and changes the label shown in lens messages.
     */
    private boolean artificial;

    public ArcaneNodeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ARCANE_NODE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ArcaneNodeBlockEntity node) {
        if (node.mana < 0) { node.mana = node.capacity(); node.setChanged(); }
    }

    public EssentiaAspect aspect() { return nodeAspect().essentia(); }
    public NodeAspect nodeAspect() { return getBlockState().getValue(ArcaneNodeBlock.ASPECT); }
    public boolean isArtificial() { return artificial; }

    /**
     * Stolen mana is divided by five and clamped to 1..2000: 3 stolen gives 0, raised to 1; 12000
     * gives 2400, cut to 2000.
     */
    public void configureArtificial(int stolenMana) {
        artificial = true;
        mana = Math.min(ARTIFICIAL_NODE_CAPACITY, Math.max(1, stolenMana / 5));
        setChanged();
        if (level != null && !level.isClientSide) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    /**
     * Without harvest this is a scan; the research id is built from the packed block position, so
     * each player is rewarded once per node position and later scans only report the node's state.
     */
    public void useLens(ServerPlayer player, boolean harvest) {
        if (!harvest) {
            EssentiaAspect aspect = aspect();
            String researchId = "node_" + worldPosition.asLong();
            if (EssentiaData.hasScanned(player, researchId)) {
                player.displayClientMessage(Component.literal("Nodo pesquisado: ").append(Component.literal(aspect.displayName()).withStyle(aspect.color()))
                        .append(Component.literal(" • Mana do nodo: " + mana() + "/" + capacity() + nodeKind())), true);
                return;
            }
            EssentiaData.markScanned(player, researchId);
            // First scan only: 3 Essentia of the node's aspect, followed by a codex sync so the
            // client sees the new totals.
            EssentiaData.add(player, aspect, 3);
            player.playSound(SoundEvents.ENCHANTMENT_TABLE_USE, 0.8F, 1.35F);
            player.displayClientMessage(Component.literal("Nodo pesquisado: +3 Essentia de ").append(Component.literal(aspect.displayName()).withStyle(aspect.color()))
                    .append(Component.literal(" • Mana do nodo: " + mana() + "/" + capacity() + nodeKind())), true);
            GoetiaNetwork.syncCodex(player);
            return;
        }
        harvest(player);
    }

    /**
     * Checks run in order (mana, chalk circle, pedestals, matching rune), and nothing is taken
     * from the pedestals or the node until all of them pass.
     */
    private void harvest(ServerPlayer player) {
        if (mana() < RITUAL_COST) { player.displayClientMessage(Component.literal("O Nodo não possui mana suficiente: " + mana() + "/" + capacity() + ".").withStyle(ChatFormatting.GRAY), true); return; }
        BlockPos base = ritualBase();
        if (!hasRunicCircle(base)) {
            player.displayClientMessage(Component.literal("Ritual incompleto: posicione 4 marcas de Giz Rúnico a dois blocos do Nodo.").withStyle(ChatFormatting.RED), true);
            return;
        }
        RitualPedestalBlockEntity[] pedestals = ritualPedestals(base);
        if (pedestals == null) {
            player.displayClientMessage(Component.literal("Ritual incompleto: coloque 4 Pedestais Ritual nos cantos, cada um com 1 Frasco de Vidro.").withStyle(ChatFormatting.RED), true);
            return;
        }
        RunicChalkRune rune = circleRune(base);
        if (rune == null) {
            player.displayClientMessage(Component.literal("As quatro marcas precisam conter a mesma Runa para formar um feitiço.").withStyle(ChatFormatting.RED), true);
            return;
        }
        // A circle of unmarked chalk yields NONE and falls through to the flask harvest; any real
        // rune casts its spell instead.
        if (rune != RunicChalkRune.NONE) {
            castRunicRitual(player, pedestals, rune);
            return;
        }
        EssentiaAspect aspect = aspect(); ItemStack flask = outputFlask(aspect);
        // Each pedestal's glass bottle is replaced by its own copy of the flask, so the four
        // pedestals never share one stack.
        for (RitualPedestalBlockEntity pedestal : pedestals) { pedestal.takeOffering(); pedestal.offer(flask.copy()); }
        mana -= RITUAL_COST; setChanged(); level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        level.playSound(null, worldPosition, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 1.0F, 1.1F);
        ArcaneVisuals.ritualCircle(player.serverLevel(), base, 2.85);
        player.displayClientMessage(Component.literal("Ritual concluído: 4 Frascos de ").append(Component.literal(aspect.displayName()).withStyle(aspect.color())).append(Component.literal(" foram condensados.")), true);
        GoetiaNetwork.syncCodex(player);
    }

    /**
     * Mana and darkness have their own flask items; every other aspect is looked up in the
     * per-aspect flask map.
     */
    private static ItemStack outputFlask(EssentiaAspect aspect) {
        if (aspect == EssentiaAspect.MANA) return new ItemStack(ModItems.MANA_FLASK.get());
        if (aspect == EssentiaAspect.DARKNESS) return new ItemStack(ModItems.ABYSS_FLASK.get());
        return new ItemStack(ModItems.ESSENTIA_FLASKS.get(aspect).get());
    }

    /**
     * The pedestal bottles are taken before the spell is applied. Durations are in ticks, so 20 *
     * 300 is 6000 ticks, five minutes at 20 ticks per second, and amplifier 1 is level II.
     */
    private void castRunicRitual(ServerPlayer player, RitualPedestalBlockEntity[] pedestals, RunicChalkRune rune) {
        for (RitualPedestalBlockEntity pedestal : pedestals) pedestal.takeOffering();
        switch (rune) {
            case FEHU -> effect(player, MobEffects.DAMAGE_RESISTANCE, 20 * 300, 0);
            case URUZ -> effect(player, MobEffects.DAMAGE_BOOST, 20 * 300, 0);
            case ANSUZ -> player.giveExperiencePoints(120);
            case RAIDHO -> { effect(player, MobEffects.MOVEMENT_SPEED, 20 * 240, 1); effect(player, MobEffects.JUMP, 20 * 240, 1); }
            case KANO -> { effect(player, MobEffects.NIGHT_VISION, 20 * 480, 0); effect(player, MobEffects.GLOWING, 20 * 60, 0); }
            // Saturation lasting a single tick is applied once.
            case JERA -> { effect(player, MobEffects.LUCK, 20 * 240, 1); effect(player, MobEffects.SATURATION, 1, 0); }
            case WUNJO -> { effect(player, MobEffects.REGENERATION, 20 * 45, 1); effect(player, MobEffects.ABSORPTION, 20 * 180, 1); }
            case OTHALA -> { effect(player, MobEffects.HEALTH_BOOST, 20 * 300, 1); effect(player, MobEffects.DAMAGE_RESISTANCE, 20 * 300, 0); }
            case TIWAZ -> { effect(player, MobEffects.DAMAGE_BOOST, 20 * 180, 1); effect(player, MobEffects.DAMAGE_RESISTANCE, 20 * 180, 0); }
            case NONE -> { return; }
            default -> {}
        }
        mana -= RITUAL_COST; setChanged(); level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        level.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.25F);
        ArcaneVisuals.ritualCircle(player.serverLevel(), ritualBase(), 2.85);
        player.displayClientMessage(Component.literal("Feitiço rúnico concluído: ").append(Component.literal(rune.spellName()).withStyle(ChatFormatting.LIGHT_PURPLE)).append(Component.literal(" • 40 mana do Nodo consumidos.")), true);
    }

    /**
     * The effect is not ambient, and it shows both particles and an icon.
     */
    private static void effect(ServerPlayer player, Holder<MobEffect> effect, int duration, int amplifier) {
        player.addEffect(new MobEffectInstance(effect, duration, amplifier, false, true, true));
    }

    /**
     * The four marks must sit exactly two blocks north, south, east and west of the base, on the
     * base's own Y level.
     */
    private boolean hasRunicCircle(BlockPos base) {
        return level.getBlockState(base.north(2)).is(ModBlocks.RUNIC_CHALK_MARK.get())
                && level.getBlockState(base.south(2)).is(ModBlocks.RUNIC_CHALK_MARK.get())
                && level.getBlockState(base.east(2)).is(ModBlocks.RUNIC_CHALK_MARK.get())
                && level.getBlockState(base.west(2)).is(ModBlocks.RUNIC_CHALK_MARK.get());
    }

    /**
     * Returns null if any mark is missing or the four runes differ, otherwise the rune they share.
     */
    private RunicChalkRune circleRune(BlockPos base) {
        BlockPos[] positions = {base.north(2), base.south(2), base.east(2), base.west(2)};
        RunicChalkRune selected = null;
        for (BlockPos pos : positions) {
            BlockState state = level.getBlockState(pos);
            if (!state.is(ModBlocks.RUNIC_CHALK_MARK.get())) return null;
            RunicChalkRune rune = state.getValue(RunicChalkMarkBlock.RUNE);
            if (selected == null) selected = rune;
            else if (selected != rune) return null;
        }
        return selected == null ? RunicChalkRune.NONE : selected;
    }

    /**
     * A circle one block below the node is preferred, so the node may sit raised above its circle;
     * otherwise the circle is searched at the node's own level.
     */
    private BlockPos ritualBase() {
        BlockPos lowered = worldPosition.below();
        return hasRunicCircle(lowered) ? lowered : worldPosition;
    }
    /**
     * Pedestals go on the four diagonal corners (±2, 0, ±2); one missing pedestal, or one holding
     * anything but a glass bottle, makes the result null.
     */
    private RitualPedestalBlockEntity[] ritualPedestals(BlockPos base) {
        BlockPos[] positions = {base.offset(2,0,2), base.offset(2,0,-2), base.offset(-2,0,2), base.offset(-2,0,-2)};
        RitualPedestalBlockEntity[] pedestals = new RitualPedestalBlockEntity[4];
        for (int i = 0; i < positions.length; i++) if (!(level.getBlockEntity(positions[i]) instanceof RitualPedestalBlockEntity pedestal) || !pedestal.getOffering().is(Items.GLASS_BOTTLE)) return null; else pedestals[i] = pedestal;
        return pedestals;
    }

    /**
     * Filling here as well means reads made before the first server tick already see full
     * capacity.
     */
    public int mana() { if (mana < 0) mana = capacity(); return mana; }
    /**
     * The request is clamped to 0..mana: asking for 50 with 30 left returns 30; a negative or zero
     * request returns 0 and leaves the node unchanged.
     */
    public int extractMana(int requested) {
        int extracted = Math.min(Math.max(0, requested), mana());
        if (extracted <= 0) return 0;
        mana -= extracted; setChanged();
        if (level != null && !level.isClientSide) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        return extracted;
    }

    public boolean isDepleted() { return mana() <= 0; }
    private String nodeKind() { return artificial ? " • artificial (20% da força)" : " • natural"; }
    private int capacity() { return artificial ? ARTIFICIAL_NODE_CAPACITY : NODE_CAPACITY; }

    /**
     * Saving through mana() means the -1 sentinel is never written; the flag marks tags whose mana
     * value should be read back.
     */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); tag.putInt("mana", mana()); tag.putBoolean("finite_node_v2", true); tag.putBoolean("artificial_node", artificial); }
    /**
     * artificial is read first because capacity() depends on it; stored mana is then clamped, so
     * an artificial node saved with 5000 loads with 2000, and a tag without the flag loads at full
     * capacity.
     */
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.loadAdditional(tag, registries); artificial = tag.getBoolean("artificial_node"); mana = tag.getBoolean("finite_node_v2") ? Math.max(0, Math.min(capacity(), tag.getInt("mana"))) : capacity(); }
}
