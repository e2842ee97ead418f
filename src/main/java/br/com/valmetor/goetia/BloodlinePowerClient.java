/*
 * Turns key presses into packets on each client tick, and ignores them while no player exists or a
 * screen is open.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class BloodlinePowerClient {
    private BloodlinePowerClient() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.screen != null) return;
        while (GoetiaClient.CAST_ELEMENTAL_SCROLL.consumeClick()) PacketDistributor.sendToServer(minecraft.player.getMainHandItem().getItem() instanceof ElementalScrollItem || minecraft.player.getOffhandItem().getItem() instanceof ElementalScrollItem ? CastElementPayload.INSTANCE : CastWitchcraftPayload.INSTANCE);
        while (GoetiaClient.USE_BLOODLINE_POWER.consumeClick()) PacketDistributor.sendToServer(BloodlinePowerPayload.INSTANCE);
        while (GoetiaClient.CYCLE_WEREWOLF_FORM.consumeClick()) PacketDistributor.sendToServer(AbilityClientData.learned() ? new AbilityActionPayload(10) : BloodlineFormPayload.INSTANCE);
    }
}
