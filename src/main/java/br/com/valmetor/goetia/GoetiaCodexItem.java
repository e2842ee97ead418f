/*
 * Ownership is stored as two strings in the stack's CUSTOM_DATA, and an empty UUID string means
 * the item is unbound. On the client, use only reports success so the hand swings; the server does
 * the real work. There it rejects a player who is not the owner, binds an unbound codex to the
 * user, opens the ritual menu and syncs codex data to that player. canUse and bind are public
 * static, so ownership can be checked or set without going through use.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * The Grimoire of Goetia. A held item whose right click opens the ritual
 * menu. Bound to one player on first use (UUID and name in CUSTOM_DATA);
 * other players cannot open it.
 */
public final class GoetiaCodexItem extends Item {
    /**
     * Only the UUID string is compared for access. The name is used only for the tooltip, so a
     * player who changes name still matches.
     */
    private static final String OWNER_UUID = "goetia_codex_owner_uuid";
    private static final String OWNER_NAME = "goetia_codex_owner_name";

    public GoetiaCodexItem() {
        // Stack size 1 keeps every codex as its own stack, so binding never affects several items
        // at once.
        super(new Properties().stacksTo(1));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Always shows the enchantment glint, whatever the stack's enchantments.
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Clique direito para abrir o grimório ritual.")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        // getString returns "" when the key is absent, so a stack with no CUSTOM_DATA and an
        // unbound stack both show the "not bound" line.
        String owner = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getString(OWNER_NAME);
        tooltip.add(owner.isEmpty()
                ? Component.literal("Ainda não vinculado a um pactuante.").withStyle(ChatFormatting.GRAY)
                : Component.literal("Vinculado a: " + owner).withStyle(ChatFormatting.GOLD));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide) {
            // The client does not check ownership; it returns a sided success so the arm swings,
            // and the server decides the outcome.
            return InteractionResultHolder.sidedSuccess(stack, true);
        }
        if (!canUse(stack, player)) {
            player.displayClientMessage(Component.literal("Este Grimório pertence a outro pactuante.")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(stack);
        }
        // Binding happens only while the UUID is empty. An owner who passed canUse is never
        // rewritten, and binding comes before the menu opens.
        if (ownerUuid(stack).isEmpty()) {
            bind(stack, player);
        }
        // On the logical server the player is a ServerPlayer; the pattern check guards the cast
        // that openMenu needs.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new GoetiaCodexMenu(id, inv),
                    Component.literal("Grimório da Goetia")));
            GoetiaNetwork.syncCodex(serverPlayer);
        }
        return InteractionResultHolder.success(stack);
    }

    public static void bind(ItemStack stack, Player player) {
        // CustomData.update applies the lambda to a copy of the existing tag and writes it back,
        // so other keys are kept. bind itself overwrites any owner, which is why callers check
        // first.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putString(OWNER_UUID, player.getUUID().toString());
            tag.putString(OWNER_NAME, player.getGameProfile().getName());
        });
    }

    /**
     * An unbound stack ("") returns true for anyone; a stack bound to player A's UUID string
     * returns true only for A.
     */
    public static boolean canUse(ItemStack stack, Player player) {
        String owner = ownerUuid(stack);
        return owner.isEmpty() || owner.equals(player.getUUID().toString());
    }

    /**
     * Returns "" when the component or the key is missing.
     */
    private static String ownerUuid(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString(OWNER_UUID);
    }
}
