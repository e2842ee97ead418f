/*
 * Stores the barrel's state: a water tank, a single-species plant extract, one pending maceration,
 * and a single-aspect Essentia store. infuse drains 1,000 mB of water and records a pending
 * harvest. serverTick counts it up to PROCESS_TICKS and then adds 1,000 mB of extract. The take
 * methods withdraw buckets, vials or flasks. Every change goes through changedAndSync, which marks
 * the entity for saving and sends an update whose tag the client reads back through
 * loadAdditional. menuData exposes five live integers to the menu.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public final class BotanicalBarrelBlockEntity extends BlockEntity implements MenuProvider {

  /**
   * One limit shared by the water tank in mB, the extract in mB, and the stored Essentia in units.
   */
  public static final int CAPACITY = 10_000;
  /**
   * 24,000 ticks is one Minecraft day, so a harvest takes 48,000 ticks.
   */
  public static final int PROCESS_TICKS = 24_000 * 2;
  public static final int ESSENTIA_PER_FLASK = 100;

  /**
   * The tank's filter admits only water. Its change hook keeps the save state and the clients in
   * step with every fill or drain.
   */
  private final FluidTank water = new FluidTank(CAPACITY, stack -> stack.is(Fluids.WATER)) {
    @Override
    protected void onContentsChanged() {
      changedAndSync();
    }
  };

  /**
   * An empty extractSpecies means no extract. clearExtractIfEmpty resets species, kind and amount
   * together.
   */
  private String extractSpecies = "";
  private String extractKind = "";
  private int extractAmount;
  /**
   * A non-empty pendingSpecies means a harvest is macerating. processTicks counts only while it is
   * set.
   */
  private String pendingSpecies = "";
  private String pendingKind = "";
  private int processTicks;
  /**
   * Holds the aspect's serialized name, resolved through NodeAspect.byId. It is emptied whenever
   * storedEssentia reaches 0.
   */
  private String storedEssentiaAspect = "";
  private int storedEssentia;

  private final ContainerData menuData = new ContainerData() {
    @Override
    public int get(int index) {
      // Values are read from the live fields on every call, so the menu's data sync sends the
      // current numbers. Index 3 gives 2 for the "essencia" kind, 1 for any other extract, and 0
      // for none.
      return switch (index) {
        case 0 -> water.getFluidAmount();
        case 1 -> extractAmount;
        case 2 -> CAPACITY;
        case 3 -> hasExtract() ? ("essencia".equals(extractKind) ? 2 : 1) : 0;
        case 4 -> processTicks;
        default -> 0;
      };
    }

    // Ignored, because these values come from the fields and are not set from outside.
    @Override
    public void set(int index, int value) {
    }

    @Override
    public int getCount() {
      return 5;
    }
  };

  public BotanicalBarrelBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.BOTANICAL_BARREL.get(), pos, state);
  }

  public FluidTank waterTank() {
    return water;
  }

  public boolean hasExtract() {
    // Both are checked so an extract counts only when it has a species and a positive amount.
    return !extractSpecies.isEmpty() && extractAmount > 0;
  }

  public int waterAmount() {
    return water.getFluidAmount();
  }

  public int extractAmount() {
    return extractAmount;
  }

  public String extractSpecies() {
    return extractSpecies;
  }

  public String extractKind() {
    return extractKind;
  }

  public boolean isProcessing() {
    return !pendingSpecies.isEmpty();
  }

  public int processTicks() {
    return processTicks;
  }

  public boolean hasStoredEssentia() {
    return !storedEssentiaAspect.isEmpty() && storedEssentia > 0;
  }

  public int storedEssentia() {
    return storedEssentia;
  }

  public NodeAspect storedEssentiaAspect() {
    // Returns null when nothing is stored, and callers test for that before using the aspect.
    return hasStoredEssentia() ? NodeAspect.byId(storedEssentiaAspect) : null;
  }

  public ContainerData menuData() {
    return menuData;
  }

  @Override
  public Component getDisplayName() {
    return Component.translatable("block.goetia.botanical_barrel");
  }

  @Override
  public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
    return new BotanicalBarrelMenu(id, inventory, this);
  }

  /// Inicia a maceração de uma colheita. Ela só vira extrato depois de dois dias de Minecraft.
  public boolean infuse(ItemStack ingredient) {
    // Capacity is checked before maceration starts, so the 1,000 mB added at completion always
    // fits. Example: 9,500 mB of extract gives 10,500 > 10,000, so the harvest is refused and its
    // water is kept.
    if (isProcessing()
        || !ingredient.is(ModItems.PLANT_INGREDIENT.get())
        || water.getFluidAmount() < 1000
        || extractAmount + 1000 > CAPACITY) {
      return false;
    }
    String species = HerbologySeedData.species(ingredient);
    String kind = PlantExtractData.kindFor(ingredient);
    // With no extract stored, any species is accepted. Otherwise species and kind must both match,
    // so the extract never mixes.
    if (species.isEmpty() || (hasExtract() && (!extractSpecies.equals(species) || !extractKind.equals(kind)))) {
      return false;
    }
    // Water is taken at the start, not at completion. A refused ingredient therefore costs
    // nothing.
    water.drain(1000, IFluidHandler.FluidAction.EXECUTE);
    pendingSpecies = species;
    pendingKind = kind;
    processTicks = 0;
    changedAndSync();
    return true;
  }

  /// Recebe Essentia de um Nodo. Toda Essentia interna precisa ter o mesmo aspecto.
  public int receiveEssentia(NodeAspect aspect, int amount) {
    // A different aspect is refused, so all stored Essentia stays one aspect until it is emptied.
    if (aspect == null || amount <= 0 || (hasStoredEssentia() && storedEssentiaAspect() != aspect)) {
      return 0;
    }
    // Example: 9,980 stored and 100 offered accepts 20. At 10,000 it accepts 0.
    int accepted = Math.min(amount, CAPACITY - storedEssentia);
    if (accepted <= 0) {
      return 0;
    }
    storedEssentia += accepted;
    storedEssentiaAspect = aspect.getSerializedName();
    changedAndSync();
    return accepted;
  }

  public static void serverTick(
      Level level,
      BlockPos pos,
      BlockState state,
      BotanicalBarrelBlockEntity barrel) {
    if (level.isClientSide || !barrel.isProcessing()) return;
    barrel.processTicks++;
    if (barrel.processTicks < PROCESS_TICKS) {
      // While counting, clients are synced every 100 ticks rather than every tick, so the menu's
      // progress moves in steps of 100.
      if (barrel.processTicks % 100 == 0) barrel.changedAndSync();
      return;
    }
    // Overwriting the species and kind keeps the extract consistent, because infuse already
    // required them to match any stored extract.
    barrel.extractSpecies = barrel.pendingSpecies;
    barrel.extractKind = barrel.pendingKind;
    barrel.extractAmount += 1000;
    barrel.pendingSpecies = "";
    barrel.pendingKind = "";
    barrel.processTicks = 0;
    barrel.changedAndSync();
    level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.9F, 1.05F);
    if (level instanceof ServerLevel server) {
      server.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5D, pos.getY() + 1.05D, pos.getZ() + 0.5D, 18, 0.35D, 0.24D, 0.35D, 0.02D);
    }
  }

  public ItemStack takeBucket() {
    // Example: 2,250 mB gives one bucket and leaves 1,250 mB. 750 mB returns EMPTY with nothing
    // changed.
    if (!hasExtract() || extractAmount < 1000) return ItemStack.EMPTY;
    extractAmount -= 1000;
    ItemStack result = PlantExtractData.bucket(extractKind, PlantExtractData.source(extractSpecies, extractKind));
    // Once the extract runs out, species and kind are cleared, so the next harvest may be any
    // species.
    clearExtractIfEmpty();
    changedAndSync();
    return result;
  }

  public ItemStack takeVial() {
    if (!hasExtract() || extractAmount < 250) return ItemStack.EMPTY;
    extractAmount -= 250;
    ItemStack result = PlantExtractData.vial(extractKind, PlantExtractData.source(extractSpecies, extractKind));
    clearExtractIfEmpty();
    changedAndSync();
    return result;
  }

  /// Retira 100 de Essentia e entrega um frasco único do mesmo aspecto.
  public ItemStack takeEssentiaFlask() {
    NodeAspect aspect = storedEssentiaAspect();
    if (aspect == null || storedEssentia < ESSENTIA_PER_FLASK) return ItemStack.EMPTY;
    storedEssentia -= ESSENTIA_PER_FLASK;
    // Clearing the aspect at zero lets Essentia of another aspect be received.
    if (storedEssentia == 0) storedEssentiaAspect = "";
    changedAndSync();
    return ArcaneCauldronRecipes.flask(aspect.essentia());
  }

  private void clearExtractIfEmpty() {
    // A positive amount keeps its species and kind. Otherwise all three fields are reset, so
    // hasExtract becomes false.
    if (extractAmount > 0) return;
    extractAmount = 0;
    extractSpecies = "";
    extractKind = "";
  }

  private void changedAndSync() {
    setChanged();
    // Flag 3 notifies neighbors and sends the block update to clients, which then receive
    // getUpdatePacket. On the client only setChanged runs.
    if (level != null && !level.isClientSide) {
      level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }
  }

  @Override
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.saveAdditional(tag, registries);
    tag.put("Water", water.writeToNBT(registries, new CompoundTag()));
    tag.putString("ExtractSpecies", extractSpecies);
    tag.putString("ExtractKind", extractKind);
    tag.putInt("ExtractAmount", extractAmount);
    tag.putString("PendingSpecies", pendingSpecies);
    tag.putString("PendingKind", pendingKind);
    tag.putInt("ProcessTicks", processTicks);
    tag.putString("StoredEssentiaAspect", storedEssentiaAspect);
    tag.putInt("StoredEssentia", storedEssentia);
  }

  @Override
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.loadAdditional(tag, registries);
    water.readFromNBT(registries, tag.getCompound("Water"));
    extractSpecies = tag.getString("ExtractSpecies");
    extractKind = tag.getString("ExtractKind");
    // Saved amounts are clamped to 0..CAPACITY, so a bad tag cannot exceed the barrel's limit.
    extractAmount = Math.max(0, Math.min(CAPACITY, tag.getInt("ExtractAmount")));
    pendingSpecies = tag.getString("PendingSpecies");
    pendingKind = tag.getString("PendingKind");
    // Progress is kept only while a harvest is pending, and it is clamped to 0..PROCESS_TICKS.
    processTicks = pendingSpecies.isEmpty() ? 0 : Math.max(0, Math.min(PROCESS_TICKS, tag.getInt("ProcessTicks")));
    storedEssentiaAspect = tag.getString("StoredEssentiaAspect");
    storedEssentia = Math.max(0, Math.min(CAPACITY, tag.getInt("StoredEssentia")));
    if (storedEssentia == 0) storedEssentiaAspect = "";
    // Also runs on the client for every update, keeping the empty-extract state identical on both
    // sides.
    clearExtractIfEmpty();
  }

  @Override
  public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
    // Carries the same fields as saveAdditional, so a client loading the chunk gets the full
    // state.
    CompoundTag tag = super.getUpdateTag(registries);
    tag.put("Water", water.writeToNBT(registries, new CompoundTag()));
    tag.putString("ExtractSpecies", extractSpecies);
    tag.putString("ExtractKind", extractKind);
    tag.putInt("ExtractAmount", extractAmount);
    tag.putString("PendingSpecies", pendingSpecies);
    tag.putString("PendingKind", pendingKind);
    tag.putInt("ProcessTicks", processTicks);
    tag.putString("StoredEssentiaAspect", storedEssentiaAspect);
    tag.putInt("StoredEssentia", storedEssentia);
    return tag;
  }

  @Override
  public ClientboundBlockEntityDataPacket getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.create(this);
  }

  @Override
  public void onDataPacket(
      Connection connection,
      ClientboundBlockEntityDataPacket packet,
      HolderLookup.Provider registries) {
    super.onDataPacket(connection, packet, registries);
    // The client rereads every field from the packet's tag through loadAdditional.
    loadAdditional(packet.getTag(), registries);
  }

  @Override
  public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
    super.handleUpdateTag(tag, registries);
    loadAdditional(tag, registries);
  }
}
