/*
 * A single-stack toggle item whose on/off state is a boolean stored in the stack's CUSTOM_DATA
 * component. Using it on the server flips that flag and shows an action-bar message. isTracing
 * reads the flag for the tooltip, the enchantment glint and any caller that checks it.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public final class CelestialTracerItem extends Item {
    private static final String ACTIVE_KEY = "goetia_celestial_tracer_active";

    public CelestialTracerItem() { super(new Properties().stacksTo(1)); }

    public static boolean isTracing(ItemStack stack) {
        // A stack without the component falls back to CustomData.EMPTY, whose missing key reads
        // false, so new tracers start off.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(ACTIVE_KEY);
    }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client reports success without touching the stack, so the flag is flipped only once,
        // on the server.
        if (level.isClientSide) return InteractionResultHolder.sidedSuccess(stack, true);
        // The new value is computed before the update so the message below matches the stored
        // state.
        boolean enabled = !isTracing(stack);
        // CustomData.update copies the existing tag, applies the lambda and stores the result back
        // on the stack.
        CustomData.update(DataComponents.CUSTOM_DATA, stack,
                data -> data.putBoolean(ACTIVE_KEY, enabled));
        if (player instanceof ServerPlayer serverPlayer) {
            Component message = enabled
                    ? Component.literal("✦ O Traçador Celeste revela as 13 constelações no céu.").withStyle(ChatFormatting.AQUA)
                    : Component.literal("✦ O céu volta a esconder seus traços astrais.").withStyle(ChatFormatting.DARK_GRAY);
            serverPlayer.displayClientMessage(message, true);
        }
        // The server returns the same success result without asking for the client swing.
        return InteractionResultHolder.sidedSuccess(stack, false);
    }

    @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Clique direito para projetar as constelações zodiacais no céu.").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal(isTracing(stack) ? "Projeção astral: ativa" : "Projeção astral: desligada")
                .withStyle(isTracing(stack) ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY));
        tooltip.add(Component.literal("Mantenha-o na mão para enxergar os traços.").withStyle(ChatFormatting.DARK_PURPLE));
    }

    /**
     * The enchantment glint shows exactly while tracing is on.
     */
    @Override public boolean isFoil(ItemStack stack) { return isTracing(stack); }
}
