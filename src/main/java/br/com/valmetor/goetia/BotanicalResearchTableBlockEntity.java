/*
 * A dispenser-based block entity that analyses the plant material in slot 0 for the player who
 * last opened it. openFor records that player's UUID before opening the menu. The static tick
 * advances progress only on the server, and only while slot 0 holds plant material and the
 * recorded player is online, has a research table menu open and stands within 8 blocks. After
 * ANALYSIS_TICKS qualifying ticks it passes the item to BotanyData.analyze, resets progress and
 * plays a sound. Progress reaches the menu through sync and is saved under "botany_progress".
 */
package br.com.valmetor.goetia;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BotanicalResearchTableBlockEntity extends DispenserBlockEntity {
    public static final int ANALYSIS_TICKS = 40;
    private int progress;
    private UUID researcher;
    /**
     * Index 0 exposes the live progress and is the only writable slot; any other index reads the
     * constant ANALYSIS_TICKS, so the screen can compute a ratio.
     */
    private final ContainerData sync = new ContainerData() {
        @Override public int get(int index) { return index == 0 ? progress : ANALYSIS_TICKS; }
        @Override public void set(int index, int value) { if (index == 0) progress = value; }
        @Override public int getCount() { return 2; }
    };

    public BotanicalResearchTableBlockEntity(BlockPos pos, BlockState state) { super(ModBlockEntities.BOTANICAL_RESEARCH_TABLE.get(), pos, state); }

    @Override protected Component getDefaultName() { return Component.literal("Mesa de Pesquisa Botânica"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory) { return new BotanicalResearchTableMenu(id, inventory, this, sync); }

    /**
     * tick uses this UUID to find the researcher, so whoever opens the table last replaces the
     * earlier researcher.
     */
    public void openFor(ServerPlayer player, BlockPos pos) { researcher = player.getUUID(); player.openMenu(this, pos); }

    public static void tick(Level level, BlockPos pos, BlockState state, BotanicalResearchTableBlockEntity table) {
        // On the client, or with an empty or non-plant slot, progress drops to zero, so removing
        // the item restarts the analysis from scratch.
        if (!(level instanceof ServerLevel server) || !HerbologySeedData.isPlantMaterial(table.getItem(0))) {
            table.progress = 0;
            return;
        }
        ServerPlayer player = table.researcher == null ? null : server.getServer().getPlayerList().getPlayer(table.researcher);
        // A squared distance above 64 means more than 8 blocks away. The menu test only checks the
        // type of the menu the player has open.
        if (player == null || !(player.containerMenu instanceof BotanicalResearchTableMenu) || player.blockPosition().distSqr(pos) > 64.0D) {
            table.progress = 0;
            return;
        }
        table.progress++;
        // Progress reaches 40 after 40 qualifying ticks, which is two seconds at 20 ticks per
        // second.
        if (table.progress < ANALYSIS_TICKS) return;
        // analyze can change the stack in slot 0 through HerbologySeedData.reveal, so setChanged
        // follows it to mark the block entity for saving.
        BotanyData.analyze(player, table.getItem(0));
        table.progress = 0;
        table.setChanged();
        level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 0.6F, 1.45F);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); tag.putInt("botany_progress", progress); }
    /**
     * A missing key reads as 0. The researcher is not stored, so after a reload no player is
     * recorded until openFor runs again.
     */
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.loadAdditional(tag, registries); progress = tag.getInt("botany_progress"); }
}
