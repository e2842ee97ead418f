/*
 * Builds a witchcraft wand from slots 0 to 2 (wood, core, crystal) into slot 3 on each tick.
 * openFor records which player opened the table. tick crafts only while that player is online, has
 * a WitchcraftTableMenu open and stands within 8 blocks. craft validates the three inputs, takes
 * the tier from the core and delegates to WitchcraftWandItem.create. Each successful craft
 * consumes one item from each input.
 */
package br.com.valmetor.goetia;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class WitchcraftTableBlockEntity extends DispenserBlockEntity {
    /**
     * Set only by openFor, and a later opener replaces it. While it is null, tick never crafts.
     */
    private UUID crafter;

    public WitchcraftTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WITCHCRAFT_TABLE.get(), pos, state);
    }

    @Override protected Component getDefaultName() {
        return Component.translatable("container.goetia.witchcraft_table");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new WitchcraftTableMenu(id, inventory, this);
    }

    public void openFor(ServerPlayer player, BlockPos pos) {
        crafter = player.getUUID();
        player.openMenu(this, pos);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, WitchcraftTableBlockEntity table) {
        // Slot 3 is the output, so an uncollected result blocks new crafting instead of being
        // overwritten.
        if (!table.getItem(3).isEmpty()) return;

        // The lookup happens only on a server level; on the client, or when the UUID is unset or
        // offline, crafter stays null.
        ServerPlayer crafter = level instanceof ServerLevel level_ && table.crafter != null
                ? level_.getServer().getPlayerList().getPlayer(table.crafter) : null;
        // The limit of 64 is a squared distance of 8 blocks, so a player 9 blocks away gives 81
        // and stops here. The menu check tests only the menu's type.
        if (crafter == null || !(crafter.containerMenu instanceof WitchcraftTableMenu)
                || crafter.blockPosition().distSqr(pos) > 64.0D) return;

        ItemStack result = craft(table.getItem(0), table.getItem(1), table.getItem(2));
        if (result.isEmpty()) return;

        // Fora do modo criativo, a varinha só é montada se o jogador já
        // pesquisou a receita do patamar correspondente.
        if (result.getItem() instanceof WitchcraftWandItem wand
                && !crafter.isCreative() && !ResearchData.knows(crafter, "recipe:wand_" + wand.tier().id())) return;

        // The result is stored before the inputs shrink, and setChanged marks the block entity as
        // needing to be saved.
        table.setItem(3, result);
        table.getItem(0).shrink(1);
        table.getItem(1).shrink(1);
        table.getItem(2).shrink(1);
        table.setChanged();
    }

    public static boolean isWood(ItemStack stack) { return stack.is(ItemTags.LOGS) || stack.is(ItemTags.PLANKS); }
    public static boolean isCore(ItemStack stack) { return WandModifiers.isCore(stack); }
    public static boolean isCrystal(ItemStack stack) { return WandModifiers.isCrystal(stack); }

    /**
     * Returns EMPTY when any slot fails its test or the core maps to no tier.
     */
    private static ItemStack craft(ItemStack wood, ItemStack core, ItemStack crystal) {
        if (!isWood(wood) || !isCore(core) || !isCrystal(crystal)) return ItemStack.EMPTY;
        // A mesma bancada constrói os três patamares. A matéria concentrada no
        // núcleo define o tier e, por consequência, mana e recarga.
        WitchcraftTier tier = WandModifiers.tierForCore(core);
        if (tier == null) return ItemStack.EMPTY;
        return WitchcraftWandItem.create(tier, wood, core, crystal);
    }
}
