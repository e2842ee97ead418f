/*
 * Runs a timed research "link" for a scroll placed in a dispenser-style inventory, moving through
 * the states IDLE, READY, LINKING and COMPLETE. openFor records which player opened the table,
 * beginResearch validates that player's scroll, knowledge and essentia before starting a link, and
 * the static tick advances it only while that player keeps the menu open nearby. When progress
 * reaches linkTicks, completeResearch spends essentia, consumes one scroll and unlocks the
 * research. progress, linkTicks and state are shared with the menu through the sync ContainerData
 * and written to NBT; researcher is kept only in memory.
 */
package br.com.valmetor.goetia;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class ArcaneResearchTableBlockEntity extends DispenserBlockEntity {
    public static final int SCROLL_SLOT = 0;
    /**
     * 120 ticks, which is six seconds at the usual 20 server ticks per second.
     */
    public static final int DEFAULT_LINK_TICKS = 120;
    /**
     * The clamps in sync.set and loadAdditional rely on IDLE being the lowest state value and
     * COMPLETE the highest.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LINKING = 2;
    public static final int STATE_COMPLETE = 3;

    /**
     * The scroll is recognised by its registry id rather than by item class.
     */
    private static final ResourceLocation FORGOTTEN_SCROLL_ID = ResourceLocation.fromNamespaceAndPath("goetia", "forgotten_scroll");

    /**
     * Counts link ticks from 0 up to linkTicks while LINKING, and is set equal to linkTicks on
     * completion so the bar reads full.
     */
    private int progress;
    private int linkTicks = DEFAULT_LINK_TICKS;
    private int state = STATE_IDLE;
    /**
     * Set only by openFor and not saved to NBT, so after a reload it is null until someone opens
     * the table again; while null, tick never sees a viewer and beginResearch refuses everyone.
     */
    private UUID researcher;

    /**
     * Index 0 is progress, 1 is linkTicks and 2 is state; the screen reads these through the menu.
     */
    private final ContainerData sync = new ContainerData() {
        @Override public int get(int index) {
            return switch (index) {
                case 0 -> progress;
                case 1 -> linkTicks;
                case 2 -> state;
                // Unknown indices read as 0 and are ignored on write.
                default -> 0;
            };
        }

        @Override public void set(int index, int value) {
            switch (index) {
                case 0 -> progress = Math.max(0, value);
                // Keeping linkTicks at least 1 protects the screen's progress division.
                case 1 -> linkTicks = Math.max(1, value);
                case 2 -> state = net.minecraft.util.Mth.clamp(value, STATE_IDLE, STATE_COMPLETE);
                default -> {
                }
            }
        }

        @Override public int getCount() {
            return 3;
        }
    };

    public ArcaneResearchTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ARCANE_RESEARCH_TABLE.get(), pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.goetia.arcane_research_table");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // The menu gets this block entity as its container and the same sync object the tick
        // mutates.
        return new ArcaneResearchTableMenu(id, inventory, this, sync);
    }

    public void openFor(ServerPlayer player, BlockPos pos) {
        // Only the most recent opener counts as the researcher.
        this.researcher = player.getUUID();
        player.openMenu(this, pos);
    }

    public ContainerData menuData() {
        return sync;
    }

    public boolean hasForgottenScroll() {
        return isForgottenScroll(getItem(SCROLL_SLOT));
    }

    public boolean beginResearch(ServerPlayer player) {
        // Only the recorded researcher may start, and only from READY, so a click in LINKING or
        // COMPLETE does nothing.
        if (researcher == null || !researcher.equals(player.getUUID()) || state != STATE_READY) return false;

        ItemStack scroll = getItem(SCROLL_SLOT);
        ResearchCatalog.Entry entry = ForgottenScrollItem.research(scroll).orElse(null);
        // A scroll with no research entry, or bound to another player, is rejected with a message.
        if (entry == null || !ForgottenScrollItem.belongsTo(scroll, player)) {
            player.displayClientMessage(Component.literal("Este Pergaminho Esquecido não responde ao seu vínculo.")
                    .withStyle(ChatFormatting.RED), true);
            return false;
        }
        if (ResearchData.knows(player, entry.id())) {
            player.displayClientMessage(Component.literal("Esta descoberta já está registrada no seu Grimório.")
                    .withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        if (entry.hasPrerequisite() && !ResearchData.knows(player, entry.prerequisiteId())) {
            ResearchCatalog.byId(entry.prerequisiteId()).ifPresent(parent -> player.displayClientMessage(
                    Component.literal("Primeiro conecte: " + parent.displayName()).withStyle(ChatFormatting.RED), true));
            return false;
        }
        // Essentia is only checked here; completeResearch spends it and checks again, because the
        // amount can change during the link. Creative players skip both.
        if (!player.isCreative() && EssentiaData.get(player, entry.aspect()) < entry.cost()) {
            player.displayClientMessage(Component.literal("Essentia insuficiente: "
                    + entry.aspect().displayName() + " x" + entry.cost()).withStyle(entry.aspect().color()), true);
            return false;
        }

        // Always uses the default duration, resetting progress to 0.
        beginLink(DEFAULT_LINK_TICKS);
        player.displayClientMessage(Component.literal("Ligação iniciada: "
                + entry.aspect().displayName() + " → " + entry.displayName()).withStyle(ChatFormatting.LIGHT_PURPLE), true);
        // A null player argument plays the sound for every nearby listener, the researcher
        // included.
        player.level().playSound(null, worldPosition, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 0.5F, 1.72F);
        return true;
    }

    public void beginLink(int totalTicks) {
        // Without a scroll the state is left unchanged.
        if (!hasForgottenScroll()) return;
        progress = 0;
        linkTicks = Math.max(1, totalTicks);
        state = STATE_LINKING;
        setChanged();
    }

    public void markComplete() {
        progress = linkTicks;
        state = STATE_COMPLETE;
        setChanged();
    }

    public void resetLink() {
        progress = 0;
        // Falls back to READY rather than IDLE while a scroll is still present.
        state = hasForgottenScroll() ? STATE_READY : STATE_IDLE;
        setChanged();
    }

    public static boolean isForgottenScroll(ItemStack stack) {
        return !stack.isEmpty() && FORGOTTEN_SCROLL_ID.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ArcaneResearchTableBlockEntity table) {
        // Logic runs on the server only; client copies follow through the menu data.
        if (!(level instanceof ServerLevel server)) return;
        if (!table.hasForgottenScroll()) {
            // setChanged is called only when something actually changes.
            if (table.progress != 0 || table.state != STATE_IDLE) {
                table.progress = 0;
                table.state = STATE_IDLE;
                table.setChanged();
            }
            return;
        }

        ServerPlayer player = table.researcher == null ? null : server.getServer().getPlayerList().getPlayer(table.researcher);
        // Squared distance 64 means the player must be within 8 blocks of the table.
        boolean viewing = player != null
                && player.containerMenu instanceof ArcaneResearchTableMenu
                && player.blockPosition().distSqr(pos) <= 64.0;
        if (!viewing) {
            // Losing the viewer aborts a running link back to READY with progress cleared;
            // COMPLETE is left as is.
            if (table.state == STATE_LINKING) {
                table.progress = 0;
                table.state = STATE_READY;
                table.setChanged();
            } else if (table.state == STATE_IDLE) {
                table.state = STATE_READY;
                table.setChanged();
            }
            return;
        }

        // Even with a viewer, IDLE spends one tick becoming READY before a link can start.
        if (table.state == STATE_IDLE) {
            table.state = STATE_READY;
            table.setChanged();
            return;
        }
        if (table.state != STATE_LINKING) return;

        // With linkTicks 120, the 120th LINKING tick brings progress to 120 and triggers
        // completion.
        table.progress++;
        if (table.progress >= table.linkTicks) table.completeResearch(server, pos, player);
        table.setChanged();
    }

    /**
     * Repeats the entry and ownership checks because the scroll may have changed since
     * beginResearch; any failure returns the table to READY or IDLE via resetLink.
     */
    private void completeResearch(ServerLevel level, BlockPos pos, ServerPlayer player) {
        ItemStack scroll = getItem(SCROLL_SLOT);
        ResearchCatalog.Entry entry = ForgottenScrollItem.research(scroll).orElse(null);
        if (entry == null || !ForgottenScrollItem.belongsTo(scroll, player)) {
            resetLink();
            return;
        }
        if (!player.isCreative() && !EssentiaData.spend(player, entry.aspect(), entry.cost())) {
            resetLink();
            player.displayClientMessage(Component.literal("A ligação se desfez: faltou "
                    + entry.aspect().displayName() + " x" + entry.cost()).withStyle(ChatFormatting.RED), true);
            return;
        }

        progress = linkTicks;
        state = STATE_COMPLETE;
        // A single scroll shrinks to empty here, so the next tick finds no scroll and drops the
        // table to IDLE.
        scroll.shrink(1);
        // Codex sync, message, sound and particles happen only when unlock returns true; the
        // scroll and essentia are spent either way.
        if (ResearchData.unlock(player, entry.id())) {
            GoetiaNetwork.syncCodex(player);
            player.displayClientMessage(Component.literal("✦ Pesquisa descoberta: " + entry.displayName())
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            level.playSound(null, pos, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 0.8F, 1.35F);
            level.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                    55, 0.45, 0.42, 0.45, 0.16);
            level.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    14, 0.28, 0.3, 0.28, 0.04);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These keys must match those read in loadAdditional.
        tag.putInt("arcane_research_progress", progress);
        tag.putInt("arcane_research_total", linkTicks);
        tag.putInt("arcane_research_state", state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        progress = Math.max(0, tag.getInt("arcane_research_progress"));
        // A missing total falls back to 120; a stored 0 or negative value becomes 1.
        linkTicks = Math.max(1, tag.contains("arcane_research_total") ? tag.getInt("arcane_research_total") : DEFAULT_LINK_TICKS);
        // Out-of-range stored states are clamped into IDLE..COMPLETE.
        state = net.minecraft.util.Mth.clamp(tag.getInt("arcane_research_state"), STATE_IDLE, STATE_COMPLETE);
    }
}
