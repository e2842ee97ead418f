/*
 * Gives an item that opens a 108-slot storage menu, plus helpers that move a SimpleContainer to
 * and from an NBT list. The list is stored either in the item stack's custom data or in the
 * player's persistent data. Loading reads at most SLOTS entries. Saving writes all SLOTS entries,
 * empty ones included, so each list index stays tied to the same slot.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public final class ItemBoxItem extends Item {
    static final String STORAGE = "goetia_item_box_storage";
    /**
     * Starts with "goetia_" but not "goetia_destiny_" or "goetia_rpg_". KeepInventoryEvents
     * therefore carries it over a death only when keepInventory is on.
     */
    static final String PLAYER_STORAGE = "goetia_ability_item_box_storage";
    static final int SLOTS = 108;

    public ItemBoxItem() { super(new Properties().stacksTo(1).rarity(Rarity.RARE)); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack box = player.getItemInHand(hand);
        if (!level.isClientSide && player instanceof ServerPlayer server) {
            // The menu opens only on the server, and the held stack is passed to ItemBoxMenu.
            server.openMenu(new SimpleMenuProvider((id, inv, p) -> new ItemBoxMenu(id, inv, box), Component.literal("Caixa de Itens Infinita")));
        }
        return InteractionResultHolder.sidedSuccess(box, level.isClientSide);
    }

    static SimpleContainer load(ItemStack stack, net.minecraft.core.HolderLookup.Provider registries) {
        SimpleContainer container = new SimpleContainer(SLOTS);
        // copyTag works on a copy, so reading never changes the stack. With no custom data, the
        // list is empty and every slot stays empty.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        ListTag items = tag.getList(STORAGE, Tag.TAG_COMPOUND);
        // Entries past slot 108 are ignored.
        for (int i = 0; i < Math.min(SLOTS, items.size()); i++) container.setItem(i, ItemStack.parseOptional(registries, items.getCompound(i)));
        return container;
    }

    static void save(ItemStack stack, SimpleContainer container, net.minecraft.core.HolderLookup.Provider registries) {
        ListTag items = new ListTag();
        // saveOptional also writes empty stacks, so slot i is always at list index i.
        for (int i = 0; i < SLOTS; i++) items.add(container.getItem(i).saveOptional(registries));
        // Only the STORAGE key is replaced; other custom data on the stack is kept.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.put(STORAGE, items));
    }

    static SimpleContainer load(ServerPlayer player) {
        SimpleContainer container = new SimpleContainer(SLOTS);
        ListTag items = player.getPersistentData().getList(PLAYER_STORAGE, Tag.TAG_COMPOUND);
        for (int i = 0; i < Math.min(SLOTS, items.size()); i++) {
            container.setItem(i, ItemStack.parseOptional(player.registryAccess(), items.getCompound(i)));
        }
        return container;
    }

    static void save(ServerPlayer player, SimpleContainer container) {
        ListTag items = new ListTag();
        for (int i = 0; i < SLOTS; i++) items.add(container.getItem(i).saveOptional(player.registryAccess()));
        player.getPersistentData().put(PLAYER_STORAGE, items);
    }
}
