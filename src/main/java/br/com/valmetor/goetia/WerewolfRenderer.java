/*
 * Renders the feral werewolf mob with a texture, an eye overlay and a uniform scale chosen by the
 * entity's form. Texture paths are built once from the lowercased form names, so a crinos entity
 * uses goetia:textures/entity/werewolf_crinos.png and werewolf_crinos_eyes.png. Each renderer
 * instance bakes the model layer for the form passed to its constructor.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class WerewolfRenderer extends MobRenderer<FeralWerewolfEntity, WerewolfModel> {
    private static final Map<FeralWerewolfEntity.Form, ResourceLocation> TEXTURES = new EnumMap<>(FeralWerewolfEntity.Form.class);
    private static final Map<FeralWerewolfEntity.Form, ResourceLocation> EYE_TEXTURES = new EnumMap<>(FeralWerewolfEntity.Form.class);

    static {
        for (FeralWerewolfEntity.Form form : FeralWerewolfEntity.Form.values()) {
            String id = form.name().toLowerCase(Locale.ROOT);
            TEXTURES.put(form, ResourceLocation.fromNamespaceAndPath("goetia", "textures/entity/werewolf_" + id + ".png"));
            EYE_TEXTURES.put(form, ResourceLocation.fromNamespaceAndPath("goetia", "textures/entity/werewolf_" + id + "_eyes.png"));
        }
    }

    public WerewolfRenderer(EntityRendererProvider.Context context, FeralWerewolfEntity.Form form) {
        // The starting shadow radius comes from the constructor's form; scale later replaces it
        // each frame.
        super(context, new WerewolfModel(context.bakeLayer(WerewolfModel.layer(form)), form), form.shadow());
        this.addLayer(new WerewolfEyesLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(FeralWerewolfEntity entity) {
        // The texture follows entity.form() at render time, not the form given to the constructor.
        return texture(entity.form());
    }

    public static ResourceLocation texture(FeralWerewolfEntity.Form form) {
        return TEXTURES.get(form);
    }

    public static ResourceLocation eyeTexture(FeralWerewolfEntity.Form form) {
        return EYE_TEXTURES.get(form);
    }

    @Override
    protected void scale(FeralWerewolfEntity entity, PoseStack poseStack, float partialTick) {
        // A crinos is drawn 1.42 times the model's size and a lupine 0.86 times. Because this
        // switch has no default, adding a form constant will not compile until it is given a scale
        // here.
        float scale = switch (entity.form()) {
            case HOMINID -> 1.0F;
            case GLABRO -> 1.1F;
            case CRINOS -> 1.42F;
            case HISPO -> 1.12F;
            case LUPINE -> 0.86F;
        };
        poseStack.scale(scale, scale, scale);
        // The shadow radius is reset on every render from the entity's current form.
        this.shadowRadius = entity.form().shadow();
    }
}
