/*
 * Defines the barrel's screen menu: five synced integers plus the player's 36 inventory slots,
 * with no barrel item slots. On the server it reads the block entity's live menuData. On the
 * client it starts with an empty SimpleContainerData(5) that addDataSlots fills from the server's
 * sync. Shift-clicking moves nothing, and the menu closes once the barrel block is gone or the
 * player is out of range.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/// Exibe os tanques do barril. Os únicos slots são os do inventário do jogador.
public final class BotanicalBarrelMenu extends AbstractContainerMenu {
  private final ContainerLevelAccess access;
  private final ContainerData data;

  public BotanicalBarrelMenu(int id, Inventory inventory) {
    this(id, inventory, ContainerLevelAccess.NULL, new SimpleContainerData(5));
  }

  public BotanicalBarrelMenu(int id, Inventory inventory, BotanicalBarrelBlockEntity barrel) {
    this(id, inventory, ContainerLevelAccess.create(barrel.getLevel(), barrel.getBlockPos()), barrel.menuData());
  }

  private BotanicalBarrelMenu(int id, Inventory inventory, ContainerLevelAccess access, ContainerData data) {
    super(ModMenus.BOTANICAL_BARREL.get(), id);
    // Fails when the data has fewer than five values, which keeps indices 0–4 in the getters below
    // in range.
    checkContainerDataCount(data, 5);
    this.access = access;
    this.data = data;
    addDataSlots(data);
    addInventory(inventory);
  }

  private void addInventory(Inventory inventory) {
    for (int row = 0; row < 3; row++) {
      for (int column = 0; column < 9; column++) {
        // Inventory indices 9–35 form the main grid of three rows of nine, 18 pixels apart,
        // starting at y = 105.
        addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 105 + row * 18));
      }
    }
    for (int column = 0; column < 9; column++) {
      // Hotbar indices 0–8 sit in a separate row at y = 163.
      addSlot(new Slot(inventory, column, 8 + column * 18, 163));
    }
  }

  public int waterAmount() {
    return data.get(0);
  }

  public int extractAmount() {
    return data.get(1);
  }

  public int capacity() {
    return data.get(2);
  }

  /// 0 vazio, 1 extrato, 2 essência.
  public int extractKind() {
    return data.get(3);
  }

  public int processTicks() {
    return data.get(4);
  }

  @Override
  public ItemStack quickMoveStack(Player player, int index) {
    // Returning EMPTY makes shift-click a no-op.
    return ItemStack.EMPTY;
  }

  @Override
  public boolean stillValid(Player player) {
    // Checks through access that the block is still a botanical barrel and that the player is
    // close enough.
    return stillValid(access, player, ModBlocks.BOTANICAL_BARREL.get());
  }
}
