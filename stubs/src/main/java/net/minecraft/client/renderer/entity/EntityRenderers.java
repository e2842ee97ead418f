// Stand-in for Minecraft's entity and block-entity renderer registry and dispatcher: providers by type, renderers built from them, player renderers by skin.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class EntityRenderers {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityProviders = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    private final Map<PlayerSkin.Model, PlayerRenderer> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);

    /**
     * Providers are kept by this instance only, unlike Minecraft's EntityRenderers, where register
     * is static and fills one shared map.
     */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { providers.put(type, provider); }

    public <T extends BlockEntity> void registerBlockEntity(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) { blockEntityProviders.put(type, provider); }

    /** Builds every registered renderer (and the player renderers) from its provider. */
    public void createRenderers(EntityModelSet models, Font font) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, models, font);
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        BlockEntityRendererProvider.Context beContext = new BlockEntityRendererProvider.Context(models, font);
        blockEntityProviders.forEach((type, provider) -> blockEntityRenderers.put(type, provider.create(beContext)));
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
    }

    public Set<PlayerSkin.Model> skins() { return playerRenderers.keySet(); }

    public PlayerRenderer getSkin(PlayerSkin.Model skin) { return playerRenderers.get(skin); }

    public EntityRenderer<?> getRenderer(EntityType<?> type) { return renderers.get(type); }

    /**
     * The lookup goes by entity type alone. Minecraft's EntityRenderDispatcher returns the player
     * renderer for a client player's skin model, but here a player gets only a renderer registered
     * for its type.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) { return (EntityRenderer<? super T>) renderers.get(entity.getType()); }

    public BlockEntityRenderer<?> getBlockEntityRenderer(BlockEntityType<?> type) { return blockEntityRenderers.get(type); }

    public boolean hasRenderer(EntityType<?> type) { return providers.containsKey(type); }
}
