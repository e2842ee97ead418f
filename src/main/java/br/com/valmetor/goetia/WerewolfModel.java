package br.com.valmetor.goetia;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Model of the feral werewolf. It holds every form's group and shows the one the entity is in, so
 * a werewolf that changes form needs no new model.
 */
public final class WerewolfModel extends WerewolfFormModel<FeralWerewolfEntity> {
    /**
     * One layer per form, e.g. "goetia:werewolf_crinos#main". Each is registered with the same
     * mesh, and each renderer bakes the layer of its own form.
     */
    private static final Map<FeralWerewolfEntity.Form, ModelLayerLocation> LAYERS = new EnumMap<>(FeralWerewolfEntity.Form.class);

    static {
        for (FeralWerewolfEntity.Form form : FeralWerewolfEntity.Form.values()) {
            LAYERS.put(form, new ModelLayerLocation(
                    ResourceLocation.fromNamespaceAndPath("goetia", "werewolf_" + form.name().toLowerCase(Locale.ROOT)), "main"));
        }
    }

    public WerewolfModel(ModelPart root, FeralWerewolfEntity.Form form) {
        super(root, form);
    }

    public static ModelLayerLocation layer(FeralWerewolfEntity.Form form) {
        return LAYERS.get(form);
    }

    /**
     * Every form's layer holds all five groups, so the model can switch form without rebaking.
     */
    public static LayerDefinition createBodyLayer(FeralWerewolfEntity.Form form) {
        return WerewolfFormModel.createBodyLayer();
    }

    /**
     * Runs before setupAnim each frame, so the form drawn is the entity's current form, not the
     * one the renderer was built with.
     */
    @Override
    public void prepareMobModel(FeralWerewolfEntity entity, float limbSwing, float limbSwingAmount, float partialTick) {
        setActiveForm(entity.form());
    }
}
