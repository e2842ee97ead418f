/*
 * Holds a hybridization table that reuses dispenser storage: slots 0 and 1 take seeds, 2 an
 * optional catalyst, 3 a glass bottle and 4 the output. The server tick refills mana and, while
 * the inputs are valid, counts progress up to 160. At 160 it asks HerbologyEngine.cross for a
 * result, then uses up one of each input and pays the mana cost. Mana and progress reach the menu
 * through a two-value ContainerData and are saved in NBT.
 */
package br.com.valmetor.goetia;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class HybridizationTableBlockEntity extends net.minecraft.world.level.block.entity.DispenserBlockEntity {
    public static final int CAPACITY = 500;
    /**
     * Starts at 100, which is also the value used when a saved tag has no mana key.
     */
    private int mana = 100;
    private int progress;
    /**
     * Index 0 is mana and any other index is progress; the menu and screen read mana through this
     * object.
     */
    private final ContainerData sync = new ContainerData() {
        @Override public int get(int index) { return index == 0 ? mana : progress; }
        @Override public void set(int index, int value) { if (index == 0) mana = value; else progress = value; }
        @Override public int getCount() { return 2; }
    };

    public HybridizationTableBlockEntity(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        super(ModBlockEntities.HYBRIDIZATION_TABLE.get(), pos, state);
    }

    @Override protected Component getDefaultName() { return Component.literal("Mesa de Hibridização Arcana"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new HybridizationTableMenu(id, inventory, this, sync);
    }
    public ContainerData syncData() { return sync; }

    public static void tick(Level level, net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, HybridizationTableBlockEntity table) {
        if (level.isClientSide || !(level instanceof ServerLevel server)) return;
        HerbologyDefinitions.ensureLoaded(server);
        // Mana is gained once every 20 game ticks: 3 on a MANA-aspect aura, otherwise 1, capped at
        // CAPACITY. For example, 499 plus 3 gives 500.
        if (level.getGameTime() % 20 == 0 && table.mana < CAPACITY) {
            int gain = ArcaneNodeWorldData.auraAt(server, pos)
                    .map(aura -> aura.aspect() == NodeAspect.MANA ? 3 : 1).orElse(1);
            table.mana = Math.min(CAPACITY, table.mana + gain);
            table.setChanged();
        }
        ItemStack firstItem = table.getItem(0), secondItem = table.getItem(1), catalyst = table.getItem(2);
        ItemStack bottle = table.getItem(3), output = table.getItem(4);
        // If any input is missing or mana is too low, progress resets to 0, so an interrupted
        // cross starts again from the beginning.
        if (!HerbologySeedData.isSeed(firstItem) || !HerbologySeedData.isSeed(secondItem)
                || !bottle.is(Items.GLASS_BOTTLE) || table.mana < HerbologyEngine.HYBRIDIZATION_MANA_COST) { table.progress = 0; return; }
        // A full output stack stops the work before progress can build up.
        if (output.getCount() >= output.getMaxStackSize()) { table.progress = 0; return; }
        // Uses a pre-increment, so the cross runs on the 160th valid tick in a row.
        if (++table.progress < 160) return;
        ItemStack result = HerbologyEngine.cross(server, pos, firstItem, secondItem, catalyst, table.mana, level.getRandom());
        // The result must be able to stack with what is already in the output slot. If it can't,
        // or the cross gives nothing, no input is used up and progress resets.
        if (result.isEmpty() || !(output.isEmpty() || ItemStack.isSameItemSameComponents(output, result))) { table.progress = 0; return; }
        firstItem.shrink(1); secondItem.shrink(1); bottle.shrink(1); if (!catalyst.isEmpty()) catalyst.shrink(1);
        if (output.isEmpty()) table.setItem(4, result); else output.grow(1);
        // The cost checked above guarantees mana stays non-negative.
        table.mana -= HerbologyEngine.HYBRIDIZATION_MANA_COST; table.progress = 0; table.setChanged();
        level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 0.8f, 1.25f);
    }

    @Override protected void saveAdditional(net.minecraft.nbt.CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries); tag.putInt("herb_mana", mana); tag.putInt("herb_progress", progress);
    }
    @Override protected void loadAdditional(net.minecraft.nbt.CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        // Saves without mana data load with the default 100; a missing progress value reads as 0.
        super.loadAdditional(tag, registries); mana = tag.contains("herb_mana") ? tag.getInt("herb_mana") : 100; progress = tag.getInt("herb_progress");
    }
}
