/*
 * Gives Lucifer armor a custom model on the client, one per style. The model is baked on the first
 * request and then reused. On each render, the accessory animation is driven from the wearer's
 * state.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

@OnlyIn(Dist.CLIENT)
final class LuciferArmorClientExtensions implements IClientItemExtensions {
    /**
     * The style picks which model layer is baked and is passed to the model.
     */
    enum Style { CELESTIAL, INFERNAL }

    private final Style style;
    private LuciferArmorModel model;

    LuciferArmorClientExtensions(Style style) { this.style = style; }

    @Override
    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                  EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
        // Baked once per extensions instance, then shared by every entity and slot rendered
        // through it.
        if (model == null) {
            model = new LuciferArmorModel(Minecraft.getInstance().getEntityModels()
                    .bakeLayer(LuciferArmorModel.layer(style)), style);
        }
        return model;
    }

    @Override
    public void setupModelAnimations(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot,
                                     Model renderedModel, float limbSwing, float limbSwingAmount,
                                     float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Only the custom model is animated. It gets the age in ticks, limb swing amount, and
        // whether the wearer is crouching or flying with an elytra.
        if (renderedModel instanceof LuciferArmorModel armor) {
            armor.animateAccessories(ageInTicks, limbSwingAmount, livingEntity.isCrouching(), livingEntity.isFallFlying());
        }
    }
}
