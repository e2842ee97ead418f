/*
 * A table that, while its crafter keeps the menu open nearby, checks on each tick whether the wand
 * in slot 0 and the reagents in slots 1 to 4 form a spell the player may learn. If they do, it
 * unlocks the spell and puts one copy of the wand in slot 5. openFor records which player is
 * crafting, and it must run before tick can do anything. The dispenser inventory is reused to hold
 * the items.
 */
package br.com.valmetor.goetia;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Bancada que ensina feitiços ao jogador a partir da varinha e dos reagentes depositados. */
public final class SpellcraftTableBlockEntity extends DispenserBlockEntity {
    /**
     * UUID of the player last opened through openFor; it is null until then, and tick stops early
     * while it is null.
     */
    private UUID crafter;

    public SpellcraftTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPELLCRAFT_TABLE.get(), pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.goetia.spellcraft_table");
    }

    @Override
    public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new SpellcraftTableMenu(id, inventory, this);
    }

    public void openFor(ServerPlayer player, BlockPos pos) {
        this.crafter = player.getUUID();
        player.openMenu(this, pos);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SpellcraftTableBlockEntity table) {
        // An occupied output slot blocks crafting, so the finished wand must be taken out before
        // the next spell.
        if (!table.getItem(5).isEmpty()) return;
        ServerPlayer player = level instanceof ServerLevel server && table.crafter != null ? server.getServer().getPlayerList().getPlayer(table.crafter) : null;
        // The crafter must be online, have a SpellcraftTableMenu open and stand within 8 blocks;
        // 64 is the squared distance.
        if (player == null || !(player.containerMenu instanceof SpellcraftTableMenu) || player.blockPosition().distSqr(pos) > 64) return;

        ItemStack wand = table.getItem(0);
        if (!(wand.getItem() instanceof WitchcraftWandItem wandItem)) return;
        List<ItemStack> reagents = List.of(table.getItem(1), table.getItem(2), table.getItem(3), table.getItem(4));
        Optional<WitchcraftSpell> spell = WitchcraftSpell.fromReagents(wandItem.tier(), reagents);
        if (spell.isEmpty()) return;
        // Outside creative mode, the spell must already be researched under the key "spell:" plus
        // its id.
        if (!player.isCreative() && !ResearchData.knows(player, "spell:" + spell.get().id())) return;
        // Spells the player already knows are skipped, so nothing is consumed.
        if (PlayerSpellData.knows(player, spell.get())) return;

        // The output is a one-item copy of the wand, so the wand's data carries over.
        ItemStack result = wand.copy();
        result.setCount(1);
        PlayerSpellData.unlock(player, spell.get());
        table.setItem(5, result);

        // One wand and one item from each of slots 1 to 4 are consumed.
        wand.shrink(1);
        for (int i = 1; i <= 4; i++) table.getItem(i).shrink(1);
        // setChanged marks the block entity to be saved.
        table.setChanged();
    }

    public static boolean isValidReagent(ItemStack stack) {
        return WitchcraftSpell.isSpellReagent(stack);
    }
}
