/*
 * Sets up the client-side look of items and blocks in two handlers. The client setup handler
 * pushes all its work through enqueueWork so it runs on the main thread. There it points three
 * locator items at the target stored in their lodestone tracker component and assigns each block
 * its render layer. Block entity renderers are registered separately, in the renderer registration
 * event.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.CompassItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.LodestoneTracker;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only setup: registers compass-style item model properties, block
 * render layers and block entity renderers.
 */
@EventBusSubscriber(modid = "goetia", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GoetiaClientEvents {
    private GoetiaClientEvents() {
    }

    @SubscribeEvent
    public static void registerItemProperties(FMLClientSetupEvent event) {
        // Setup event handlers can run in parallel with those of other mods. ItemProperties and
        // ItemBlockRenderTypes are plain static maps, so their writes are queued to the main
        // thread rather than made directly.
        event.enqueueWork(() -> {
            // The item model's overrides read "angle" in the default namespace, the same property
            // the vanilla compass uses. The function turns the returned target position into the
            // needle angle, and a null target makes it fall back to its no-target behaviour.
            ItemProperties.register(ModItems.NEMETON_COMPASS.get(), ResourceLocation.withDefaultNamespace("angle"),
                    new CompassItemPropertyFunction((level, stack, entity) -> {
                        // A stack without the tracker component, or with a tracker that has no
                        // target, yields null.
                        LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
                        return tracker == null ? null : tracker.target().orElse(null);
                    }));
            // This target lookup repeats the one above exactly, as does the church locator below,
            // so any change to how the target is found has to be made in all three.
            ItemProperties.register(ModItems.NODE_LOCATOR.get(), ResourceLocation.withDefaultNamespace("angle"),
                    new CompassItemPropertyFunction((level, stack, entity) -> {
                        LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
                        return tracker == null ? null : tracker.target().orElse(null);
                    }));
            ItemProperties.register(ModItems.CHURCH_LOCATOR.get(), ResourceLocation.withDefaultNamespace("angle"),
                    new CompassItemPropertyFunction((level, stack, entity) -> {
                        LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
                        return tracker == null ? null : tracker.target().orElse(null);
                    }));

            // Block render layers: translucent for the nodes and the tank, cutout
            // for the rest.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.ARCANE_NODE.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.NEMETON_NODE.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.ARCANE_HERB.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SACRIFICIAL_BLOOD.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.RUNIC_CHALK_MARK.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MASTER_SIGIL.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.UNIVERSAL_TANK.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.BOTANICAL_BARREL.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MANA_BATTERY.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MANA_COLLECTOR.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MANA_DISTRIBUTOR.get(), RenderType.cutout());
        });
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Block entity renderers draw each frame in addition to the block's static model, and
        // every factory receives the renderer provider context.
        event.registerBlockEntityRenderer(ModBlockEntities.RITUAL_PEDESTAL.get(), RitualPedestalRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ARCANE_HERB.get(), ArcaneHerbRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.UNIVERSAL_TANK.get(), UniversalTankRenderer::new);
    }
}
