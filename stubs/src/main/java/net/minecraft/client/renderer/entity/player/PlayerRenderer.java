// Stand-in for Minecraft's PlayerRenderer: the player renderer (wide or slim arms) with its layers, held items and worn armour models.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private final HumanoidModel<LivingEntity> armorModel = new HumanoidModel<>(LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F), 64, 32).bakeRoot());

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // Unlike Minecraft, which adds armour, held-item, cape and other layers here, no layer is
        // added, so render draws held items and armour itself.
        super(context, new PlayerModel<>(LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, slim), 64, 64).bakeRoot(), slim), 0.5F);
    }

    @Override public ResourceLocation getTextureLocation(AbstractClientPlayer player) { return player.getSkin().texture(); }

    /** Draws the player, the items in its hands (with the item renderer), then each worn armour piece with the model its client extensions give. */
    @Override public void render(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.render(player, entityYaw, partialTick, poseStack, buffer, packedLight);
        Minecraft.getInstance().getItemRenderer().renderStatic(player, player.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false, poseStack, buffer, player.level(), packedLight, OverlayTexture.NO_OVERLAY, player.getId());
        Minecraft.getInstance().getItemRenderer().renderStatic(player, player.getOffhandItem(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND, true, poseStack, buffer, player.level(), packedLight, OverlayTexture.NO_OVERLAY, player.getId());
        float age = player.tickCount + partialTick;
        for (EquipmentSlot slot : ARMOR) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            IClientItemExtensions extensions = IClientItemExtensions.of(stack);
            Model model = extensions.getGenericArmorModel(player, stack, slot, armorModel);
            extensions.setupModelAnimations(player, stack, slot, model, 0.0F, 0.0F, partialTick, age, 0.0F, 0.0F);
            // Armour is drawn with the player's skin texture, not the armour material's texture
            // that Minecraft's armour layer uses.
            model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.armorCutoutNoCull(getTextureLocation(player))), packedLight, OverlayTexture.NO_OVERLAY, -1);
        }
    }
}
