package br.com.valmetor.goetia;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/// Menu do Grimório: sem slots. Tudo o que a tela mostra chega pelo CodexSyncPayload.
public final class GoetiaCodexMenu extends AbstractContainerMenu {
    /**
     * The same on both sides: the codex holds no items, so there is nothing to sync but the
     * carried stack.
     */
    public GoetiaCodexMenu(int id, Inventory inventory) {
        super(ModMenus.GOETIA_CODEX.get(), id);
    }

    /**
     * There are no slots, so shift-clicking moves nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * Stays open while the codex is in either hand, the same check every codex action makes on
     * the server.
     */
    @Override
    public boolean stillValid(Player player) {
        return player.getMainHandItem().is(ModItems.GOETIA_CODEX.get())
                || player.getOffhandItem().is(ModItems.GOETIA_CODEX.get());
    }
}
