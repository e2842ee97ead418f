/*
 * Hides the vanilla player model around each player render when that player is a werewolf in any
 * form other than hominid, and makes it visible again afterwards. The Pre handler turns every part
 * off and the Post handler turns them back on, both behind the same check, so the shared renderer
 * model is visible again for later renders.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class WerewolfPlayerReplacementClient {
    private WerewolfPlayerReplacementClient() {
    }

    @SubscribeEvent
    public static void hideVanillaPlayer(RenderPlayerEvent.Pre event) {
        if (!isFullyTransformed(event.getEntity())) return;
        event.getRenderer().getModel().setAllVisible(false);
    }

    @SubscribeEvent
    public static void restoreVanillaPlayer(RenderPlayerEvent.Post event) {
        if (!isFullyTransformed(event.getEntity())) return;
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().getModel();
        model.setAllVisible(true);
    }

    /**
     * The local player's state comes from BloodlineClientData and any other player's from the
     * appearance stored under its UUID. An entity that is not an AbstractClientPlayer never
     * counts.
     */
    private static boolean isFullyTransformed(Player entity) {
        if (!(entity instanceof AbstractClientPlayer player)) return false;
        if (Minecraft.getInstance().player == player) {
            return BloodlineClientData.werewolf() && BloodlineClientData.form() != BloodlineData.WerewolfForm.HOMINID;
        }

        PlayerWerewolfAppearanceClientData.Appearance appearance = PlayerWerewolfAppearanceClientData.get(player.getUUID());
        return appearance.werewolf() && appearance.form() != BloodlineData.WerewolfForm.HOMINID;
    }
}
