/*
 * Each static handler here is called by the mod event bus during client start-up, one per
 * registration event, and none of them calls another, so their relative order does not matter to
 * this code. The five key mappings are public static fields: the same instances handed to
 * registerKeys are the ones other code can read later. Model layers and renderers are registered
 * in separate events. The layer locations used in registerWerewolfLayer come from constants on the
 * model classes, one layer per werewolf form.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * Client-only registrations: key mappings, menu screens, particles, item
 * extensions and colours, entity renderers and model layers. Subscribed on the
 * mod bus only on the physical client.
 */
@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class GoetiaClient {
    /**
     * Holds only static event handlers, so it is never instantiated.
     */
    private GoetiaClient() {
    }

    /**
     * Each mapping pairs a translation key for its label with a default GLFW key. IN_GAME limits
     * conflicts to other in-game bindings, and the shared category key groups all five in the
     * controls screen.
     */
    public static final KeyMapping CAST_ELEMENTAL_SCROLL = new KeyMapping("key.goetia.cast_elemental_scroll",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.goetia");
    public static final KeyMapping USE_BLOODLINE_POWER = new KeyMapping("key.goetia.use_bloodline_power",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, "key.categories.goetia");
    public static final KeyMapping CYCLE_WEREWOLF_FORM = new KeyMapping("key.goetia.cycle_werewolf_form",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.goetia");
    public static final KeyMapping OPEN_ABILITIES = new KeyMapping("key.goetia.open_abilities",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F, "key.categories.goetia");
    public static final KeyMapping OPEN_ACCESSORIES = new KeyMapping("key.goetia.open_accessories",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, "key.categories.goetia");

    /**
     * Mappings that are not registered here are not shown in the controls screen and their
     * rebinding is not saved, even though the fields exist.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(CAST_ELEMENTAL_SCROLL);
        event.register(USE_BLOODLINE_POWER);
        event.register(CYCLE_WEREWOLF_FORM);
        event.register(OPEN_ABILITIES);
        event.register(OPEN_ACCESSORIES);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Each menu type is paired with a factory that the client calls with the menu, the player
        // inventory and the title whenever the server opens that menu type. Menu types without an
        // entry here cannot show a screen.
        event.register(ModMenus.ABYSS_FURNACE.get(), (menu, inv, title) -> new AbyssFurnaceScreen(menu, inv, title));
        event.register(ModMenus.GOETIA_CODEX.get(), (menu, inv, title) -> new GoetiaCodexScreen(menu, inv, title));
        event.register(ModMenus.HYBRIDIZATION_TABLE.get(),
                (menu, inv, title) -> new HybridizationTableScreen(menu, inv, title));
        event.register(ModMenus.BOTANICAL_RESEARCH_TABLE.get(),
                (menu, inv, title) -> new BotanicalResearchTableScreen(menu, inv, title));
        event.register(ModMenus.ARCANE_RESEARCH_TABLE.get(),
                (menu, inv, title) -> new ArcaneResearchTableScreen(menu, inv, title));
        event.register(ModMenus.UNIVERSAL_TANK.get(), (menu, inv, title) -> new UniversalTankScreen(menu, inv, title));
        event.register(ModMenus.BOTANICAL_BARREL.get(),
                (menu, inv, title) -> new BotanicalBarrelScreen(menu, inv, title));
        event.register(ModMenus.WITCHCRAFT_TABLE.get(),
                (menu, inv, title) -> new WitchcraftTableScreen(menu, inv, title));
        event.register(ModMenus.SPELLCRAFT_TABLE.get(),
                (menu, inv, title) -> new SpellcraftTableScreen(menu, inv, title));
        event.register(ModMenus.ITEM_BOX.get(), (menu, inv, title) -> new ItemBoxScreen(menu, inv, title));
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // The provider receives the sprite set that the game loads from this particle type's
        // definition.
        event.registerSpriteSet(ModParticles.CUMULONIMBUS_CLOUD.get(), CumulonimbusCloudParticle.Provider::new);
    }

    /** Registers Lucifer's custom armor models for both styles. */
    @SubscribeEvent
    public static void registerLuciferArmorModels(RegisterClientExtensionsEvent event) {
        // A single extensions instance serves all four pieces of one style, so the helmet,
        // chestplate, leggings and boots share the same model setup.
        event.registerItem(new LuciferArmorClientExtensions(LuciferArmorClientExtensions.Style.CELESTIAL),
                ModItems.LUCIFER_CELESTIAL_HELMET.get(), ModItems.LUCIFER_CELESTIAL_CHESTPLATE.get(),
                ModItems.LUCIFER_CELESTIAL_LEGGINGS.get(), ModItems.LUCIFER_CELESTIAL_BOOTS.get());
        event.registerItem(new LuciferArmorClientExtensions(LuciferArmorClientExtensions.Style.INFERNAL),
                ModItems.LUCIFER_INFERNAL_HELMET.get(), ModItems.LUCIFER_INFERNAL_CHESTPLATE.get(),
                ModItems.LUCIFER_INFERNAL_LEGGINGS.get(), ModItems.LUCIFER_INFERNAL_BOOTS.get());
    }

    /**
     * OR-ing 0xFF000000 forces full alpha onto the wood colour, so a wood colour of 0x8B5A2B
     * becomes 0xFF8B5A2B. A result of -1 (0xFFFFFFFF) multiplies by white and leaves a layer
     * unchanged.
     */
    @SubscribeEvent
    public static void registerWandColors(RegisterColorHandlersEvent.Item event) {
        // Only tint index 0 gets the wand's wood colour; other layers are left
        // untinted.
        event.register((stack, tintIndex) -> tintIndex == 0 ? 0xFF000000 | WitchcraftWandItem.woodColor(stack) : -1,
                ModItems.WITCHCRAFT_WAND_NOVICE.get(), ModItems.WITCHCRAFT_WAND_INTERMEDIATE.get(),
                ModItems.WITCHCRAFT_WAND_PROFESSIONAL.get());
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each renderer factory receives the renderer context, from which it bakes its model
        // layers.
        event.registerEntityRenderer(ModEntities.LYCAGON.get(), LycagonRenderer::new);
        event.registerEntityRenderer(ModEntities.LUCIFER.get(), LuciferRenderer::new);
        event.registerEntityRenderer(ModEntities.ELEMENTAL_PROJECTILE.get(), ElementalProjectileRenderer::new);
        // One renderer per feral form.
        event.registerEntityRenderer(ModEntities.WEREWOLF_HOMINID.get(),
                ctx -> new WerewolfRenderer(ctx, FeralWerewolfEntity.Form.HOMINID));
        // Each feral entity type must be listed by hand with its matching Form, unlike the layer
        // loop below, which covers every Form value automatically.
        event.registerEntityRenderer(ModEntities.WEREWOLF_GLABRO.get(),
                ctx -> new WerewolfRenderer(ctx, FeralWerewolfEntity.Form.GLABRO));
        event.registerEntityRenderer(ModEntities.WEREWOLF_CRINOS.get(),
                ctx -> new WerewolfRenderer(ctx, FeralWerewolfEntity.Form.CRINOS));
        event.registerEntityRenderer(ModEntities.WEREWOLF_HISPO.get(),
                ctx -> new WerewolfRenderer(ctx, FeralWerewolfEntity.Form.HISPO));
        event.registerEntityRenderer(ModEntities.WEREWOLF_LUPINE.get(),
                ctx -> new WerewolfRenderer(ctx, FeralWerewolfEntity.Form.LUPINE));
        // One shared renderer for all arcane creatures.
        ModEntities.ARCANE_CREATURES.values().forEach(
                type -> event.registerEntityRenderer(type.get(), ArcaneCreatureRenderer::new));
    }

    /**
     * Registers every model layer baked by this mod's renderers, not only the werewolf ones. Each
     * supplier is called lazily when the game builds layer definitions.
     */
    @SubscribeEvent
    public static void registerWerewolfLayer(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(LuciferModel.LAYER, LuciferModel::createBodyLayer);
        event.registerLayerDefinition(LuciferArmorModel.CELESTIAL_LAYER,
                () -> LuciferArmorModel.createLayer(LuciferArmorClientExtensions.Style.CELESTIAL));
        event.registerLayerDefinition(LuciferArmorModel.INFERNAL_LAYER,
                () -> LuciferArmorModel.createLayer(LuciferArmorClientExtensions.Style.INFERNAL));
        // A new Form gets its layer from this loop with no further change, but it still needs its
        // own entity renderer line in registerEntityRenderers.
        for (FeralWerewolfEntity.Form form : FeralWerewolfEntity.Form.values()) {
            event.registerLayerDefinition(WerewolfModel.layer(form), () -> WerewolfModel.createBodyLayer(form));
        }
        event.registerLayerDefinition(PlayerWerewolfOverlayModel.LAYER, PlayerWerewolfOverlayModel::createBodyLayer);
        event.registerLayerDefinition(ArcaneCreatureModel.LAYER, ArcaneCreatureModel::createBodyLayer);
    }

    /**
     * Adds the werewolf overlay layer to the player renderer of every skin model.
     */
    @SubscribeEvent
    public static void addPlayerWerewolfLayer(EntityRenderersEvent.AddLayers event) {
        // There is one player renderer per skin model type. getSkin can return null for a model
        // without a renderer, which the check skips.
        for (PlayerSkin.Model skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                // The layer is built with the baked entity model set that this event supplies, and
                // it is added once to each player renderer.
                renderer.addLayer(new PlayerWerewolfLayer(renderer, event.getEntityModels()));
            }
        }
    }
}
