/*
 * Adapts the shared werewolf form model for use as a player overlay, registered under its own
 * layer location. The layer definition is the same one the base model builds, and the model starts
 * in HOMINID form. setForm converts the player's bloodline form into the mob form that the base
 * model draws.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerWerewolfOverlayModel extends WerewolfFormModel<AbstractClientPlayer> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("goetia", "player_werewolf_forms"), "main");

    public PlayerWerewolfOverlayModel(ModelPart root) {
        super(root, FeralWerewolfEntity.Form.HOMINID);
    }

    /**
     * Delegates to the base definition, so this layer has the same geometry as the mob model.
     */
    public static LayerDefinition createBodyLayer() {
        return WerewolfFormModel.createBodyLayer();
    }

    /**
     * Mirrors PlayerWerewolfLayer.toMobForm one-to-one. Both switches must change together when a
     * form is added.
     */
    public void setForm(BloodlineData.WerewolfForm form) {
        this.setActiveForm(switch (form) {
            case HOMINID -> FeralWerewolfEntity.Form.HOMINID;
            case GLABRO -> FeralWerewolfEntity.Form.GLABRO;
            case CRINOS -> FeralWerewolfEntity.Form.CRINOS;
            case HISPO -> FeralWerewolfEntity.Form.HISPO;
            case LUPINE -> FeralWerewolfEntity.Form.LUPINE;
        });
    }
}
