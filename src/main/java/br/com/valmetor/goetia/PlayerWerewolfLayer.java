/*
 * Draws a werewolf overlay over a player whose bloodline state says they are transformed. For the
 * local player the state comes from BloodlineClientData, and for everyone else it comes from
 * per-UUID appearance data. The layer owns one overlay model, baked once in the constructor. Each
 * frame it sets that model's form, poses it, and renders it twice: once as the textured body and
 * once as a full-bright eye pass.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

public final class PlayerWerewolfLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final PlayerWerewolfOverlayModel model;

    public PlayerWerewolfLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
            EntityModelSet models) {
        super(parent);
        // The model is built once and reused for every player this renderer draws, so its form and
        // pose are reset on every render call before drawing.
        this.model = new PlayerWerewolfOverlayModel(models.bakeLayer(PlayerWerewolfOverlayModel.LAYER));
    }

    @Override
    public void render(
            PoseStack pose,
            MultiBufferSource buffers,
            int packedLight,
            AbstractClientPlayer player,
            float yaw,
            float pitch,
            float partialTick,
            float time,
            float yRot,
            float xRot) {
        BloodlineData.WerewolfForm activeWerewolfForm;

        // The local player is matched by reference. Its state is read from the client's own
        // bloodline data instead of the UUID-keyed table used for other players.
        if (Minecraft.getInstance().player == player) {
            if (!BloodlineClientData.werewolf()) {
                return;
            }

            activeWerewolfForm = BloodlineClientData.form();
        } else {
            var appearance = PlayerWerewolfAppearanceClientData.get(player.getUUID());
            if (!appearance.werewolf()) {
                return;
            }

            activeWerewolfForm = appearance.form();
        }

        // HOMINID means no overlay is drawn, even when the werewolf flag is set.
        if (activeWerewolfForm == BloodlineData.WerewolfForm.HOMINID) {
            return;
        }

        // Order matters here: the form has to be set before posing, and posing has to happen
        // before drawing, because the model is shared between players.
        this.model.setForm(activeWerewolfForm);
        this.model.prepareMobModel(player, yaw, pitch, partialTick);
        this.model.setupAnim(player, yaw, pitch, time, yRot, xRot);
        // The body pass uses the scene's packed light and an opaque white color (0xFFFFFFFF), so
        // the texture is drawn untinted.
        this.model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(WerewolfRenderer.texture(toMobForm(activeWerewolfForm)))), packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        // The eye pass passes 0xF000F0 as packed light, which is maximum block and sky light. With
        // the eyes render type, the eyes appear lit in darkness.
        this.model.renderToBuffer(pose, buffers.getBuffer(RenderType.eyes(WerewolfRenderer.eyeTexture(toMobForm(activeWerewolfForm)))), 0xF000F0, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }

    /**
     * Maps each player form to the same-named mob form so the mob's textures can be reused. This
     * switch expression has no default, so adding a WerewolfForm constant without a case here
     * fails to compile.
     */
    private static FeralWerewolfEntity.Form toMobForm(BloodlineData.WerewolfForm form) {
        return switch (form) {
            case HOMINID -> FeralWerewolfEntity.Form.HOMINID;
            case GLABRO -> FeralWerewolfEntity.Form.GLABRO;
            case CRINOS -> FeralWerewolfEntity.Form.CRINOS;
            case HISPO -> FeralWerewolfEntity.Form.HISPO;
            case LUPINE -> FeralWerewolfEntity.Form.LUPINE;
        };
    }
}
