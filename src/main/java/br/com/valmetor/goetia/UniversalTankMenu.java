package br.com.valmetor.goetia;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/// Exibe o conteúdo do tanque. Os únicos slots são os do inventário do jogador.
public final class UniversalTankMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final ContainerData data;

    /**
     * Used on the client. Its four values start at 0 and are filled in by data-slot sync from the
     * server.
     */
    public UniversalTankMenu(int id, Inventory inventory) {
        this(id, inventory, ContainerLevelAccess.NULL, new SimpleContainerData(4));
    }

    public UniversalTankMenu(int id, Inventory inventory, UniversalTankBlockEntity tank) {
        this(id, inventory, ContainerLevelAccess.create(tank.getLevel(), tank.getBlockPos()), tank.menuData());
    }

    private UniversalTankMenu(int id, Inventory inventory, ContainerLevelAccess access, ContainerData data) {
        super(ModMenus.UNIVERSAL_TANK.get(), id);
        // Must match UniversalTankBlockEntity.menuData, which has four indexes.
        checkContainerDataCount(data, 4);
        this.access = access;
        this.data = data;
        addDataSlots(data);
        addInventory(inventory);
    }

    /**
     * Main inventory slots are 9 to 35, in three rows starting at y 105. Hotbar slots 0 to 8 are at
     * y 163.
     */
    private void addInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 105 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 163));
        }
    }

    public int fluidAmount() {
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

    /**
     * There are no tank slots, so shift-clicking moves nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * The menu closes when the tank block is gone or the player moves too far away.
     */
    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.UNIVERSAL_TANK.get());
    }
}
