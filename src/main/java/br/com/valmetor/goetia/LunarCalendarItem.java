/*
 * When the item is used on the server, it reads the overworld's day counter and sends four chat
 * lines: the current and next moon phase, the active zodiac sign with its blessing, and the next
 * celestial forecast. The client side only reports success. The tooltip adds three fixed hint
 * lines, and the item always renders with the enchantment glint.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class LunarCalendarItem extends Item {
    public LunarCalendarItem() {
        // Only one calendar fits in an inventory slot.
        super(new Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client returns success without doing anything else, so the hand still swings. All
        // reading and messaging happens on the server copy.
        if (level.isClientSide) {
            return InteractionResultHolder.success(stack);
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.pass(stack);
        }

        // Time always comes from the overworld, so the player gets the same reading in any
        // dimension.
        ServerLevel overworld = serverPlayer.getServer().overworld();
        // A day is 24,000 ticks. For example, a day time of 50,000 gives day 2, and the next phase
        // is taken from day 3.
        long day = overworld.getDayTime() / 24_000L;
        LunarPhase now = LunarPhase.fromDay(day);
        LunarPhase next = LunarPhase.fromDay(day + 1L);
        ZodiacSign sign = ZodiacSign.activeForDay(day);
        CelestialWorldData.Forecast forecast = CelestialWorldData.get(overworld).nextForecast(overworld);
        // If the forecast falls on the current day, the label is "hoje". Otherwise it is the
        // difference in days: a forecast for day 5 on day 2 gives "em 3 noite(s)".
        String whenEvent = forecast.day() == day ? "hoje" : "em " + (forecast.day() - day) + " noite(s)";
        serverPlayer.sendSystemMessage(Component.literal("✦ Calendário Lunar ✦").withStyle(ChatFormatting.LIGHT_PURPLE));
        serverPlayer.sendSystemMessage(Component.literal("Lua atual: " + now.displayName() + " • Próxima: " + next.displayName())
                .withStyle(ChatFormatting.AQUA));
        serverPlayer.sendSystemMessage(Component.literal("Constelação ativa: " + sign.displayName() + " — " + sign.blessing())
                .withStyle(ChatFormatting.GOLD));
        // The forced flag picks the prefix that marks a scheduled event over a natural eclipse.
        // The line is coloured with the event's own colour.
        serverPlayer.sendSystemMessage(Component.literal((forecast.forced() ? "Evento agendado: " : "Próximo eclipse: ")
                + forecast.event().displayName() + " (" + whenEvent + ")").withStyle(forecast.event().color()));
        return InteractionResultHolder.success(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.literal("Use para ler as fases da lua, constelações e eclipses.").withStyle(ChatFormatting.AQUA));
        tooltipComponents.add(Component.literal("Segure na mão para ver a textura da fase atual.").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltipComponents.add(Component.literal("/goetia lunar <evento> agenda a próxima noite.").withStyle(ChatFormatting.DARK_PURPLE));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Returning true for every stack makes the glint permanent, even without enchantments.
        return true;
    }
}
