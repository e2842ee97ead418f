// Stand-in for Minecraft's Minecraft: the client (player mirror, level, open screen, font, options, window, models, renderers, particles) and its frame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public LocalPlayer player;
    public Level level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    public MultiPlayerGameMode gameMode;
    /** Told of each screen that opens (null when one closes); the launcher prints its title. */
    public static Consumer<Screen> screenListener = screen -> {};

    private final Window window = new Window(GUI_WIDTH, GUI_HEIGHT);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Camera camera = new Camera();
    private final EntityRenderers entityRenderers = new EntityRenderers();
    /** What the last frame drew in the level: each entity, block entity and player drawn, with its render types and items; the live particles. */
    private final List<String> levelDrawn = new ArrayList<>();
    private final ItemRenderer itemRenderer = new ItemRenderer(line -> levelDrawn.add("  " + line));
    /** Entities and block entities this near the camera are drawn (the loaded chunks around the player). */
    private static final double RENDER_RANGE = 32.0;
    public final Map<Item, ItemColor> itemColors = new HashMap<>();
    public final Map<Item, IClientItemExtensions> itemExtensions = new HashMap<>();
    private final Map<java.util.UUID, LerpingBossEvent> bossBars = new LinkedHashMap<>();
    private ServerPlayer serverPlayer;
    private ClientLevel particleLevel;
    private double mouseX = GUI_WIDTH / 2.0, mouseY = GUI_HEIGHT / 2.0;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window getWindow() { return window; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public EntityRenderers getEntityRenderDispatcher() { return entityRenderers; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public List<String> levelDrawn() { return levelDrawn; }
    public Camera getCamera() { return camera; }
    public boolean isKeyHeld(int key) { return InputConstants.isKeyDown(window.getWindow(), key); }
    public Screen getScreen() { return screen; }
    public boolean isSameThread() { return true; }
    public void execute(Runnable task) { task.run(); }

    // ---- start-up: the client registration events, in the game's order ----

    /** Posts the client registration events on the mod bus, builds the layer definitions, renderers and layers. */
    public void registerClient(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterParticleProvidersEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(entityModels));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers(entityRenderers);
        modBus.post(renderers);
        entityRenderers.createRenderers(entityModels, font);
        modBus.post(new EntityRenderersEvent.AddLayers(entityRenderers, entityModels));
        modBus.post(new RegisterColorHandlersEvent.Item(itemColors));
        modBus.post(new RegisterClientExtensionsEvent(itemExtensions));
    }

    // ---- the client player mirror and menus opened by the server ----

    /** Creates the client player mirroring the server player, and follows the menus the server opens and closes. */
    public void start(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.level = serverPlayer.level();
        this.player = new LocalPlayer(level, serverPlayer);
        this.gameMode = new MultiPlayerGameMode(this);
        camera.setup(player);
        ServerPlayer.menuOpenedHook = this::serverOpenedMenu;
        ServerPlayer.menuClosedHook = this::serverClosedMenu;
    }

    /** Copies the server player into the client player, and the open server menu into its client copy. */
    public void mirror() {
        if (player == null) return;
        player.mirror();
        level = player.level();
        camera.setup(player);
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu.serverMenu != null) menu.serverMenu.broadcastChanges();
        syncBossBars();
    }

    private void serverOpenedMenu(ServerPlayer opener) {
        if (opener != serverPlayer || player == null) return;
        AbstractContainerMenu server = opener.containerMenu;
        AbstractContainerMenu client = server.getType() == null ? null : server.getType().create(server.containerId, player.getInventory());
        if (client == null) return;
        server.clientCopy = client;
        client.serverMenu = server;
        client.serverPlayer = opener;
        player.containerMenu = client;
        server.broadcastChanges();
        Screen created = MenuScreens.create(client, player.getInventory(), opener.getMenuTitle());
        if (created != null) setScreen(created);
    }

    private void serverClosedMenu(ServerPlayer closer) {
        if (closer != serverPlayer || player == null) return;
        clientSideCloseContainer();
    }

    /** Drops the client menu and its screen (no message back to the server). */
    public void clientSideCloseContainer() {
        AbstractContainerMenu client = player.containerMenu;
        if (client != null && client.serverMenu != null) {
            client.serverMenu.clientCopy = null;
            // A menu the server never opened (the inventory screen's) is closed here: its carried stack goes back.
            if (serverPlayer.containerMenu != client.serverMenu) client.serverMenu.removed(serverPlayer);
        }
        player.containerMenu = null;
        if (screen instanceof AbstractContainerScreen<?>) {
            Screen old = screen;
            screen = null;
            old.removed();
            screenListener.accept(null);
        }
    }

    // ---- screens ----

    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old == null && newScreen == null) return;
        screen = newScreen;
        if (old != null && old != newScreen) old.removed();
        if (newScreen != null) {
            newScreen.added();
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
        screenListener.accept(newScreen);
    }

    /** A client-side copy of the current level's dimension, where client particles live. */
    public ClientLevel particleLevel() {
        if (particleLevel == null || level != null && !particleLevel.dimension().equals(level.dimension())) {
            particleLevel = new ClientLevel(level.dimension(), level.dimensionType(), 0L);
        }
        return particleLevel;
    }

    /** Creates a client particle with its registered provider (the server's sendParticles can call this). */
    public Particle addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        return level == null ? null : ParticleEngine.create(options, particleLevel(), x, y, z, xd, yd, zd);
    }

    /**
     * A server's particles (ServerLevel.sendParticles) reaching this client: sent from its level, to its player (or to every player) within 32 blocks
     * (512 when forced). A count of 0 makes one particle moving by the offsets times the speed; otherwise count particles spread by the offsets
     * (gaussian), each with a gaussian speed scaled by the given speed.
     */
    public void receiveParticles(Level from, ServerPlayer to, boolean force, Level.SentParticles sent) {
        if (serverPlayer == null || level != from || to != null && to != serverPlayer || !ParticleEngine.hasProvider(sent.options().getType())) return;
        double range = force ? 512.0 : 32.0;
        if (serverPlayer.distanceToSqr(sent.x(), sent.y(), sent.z()) > range * range) return;
        if (sent.count() == 0) {
            addParticle(sent.options(), sent.x(), sent.y(), sent.z(), sent.dx() * sent.speed(), sent.dy() * sent.speed(), sent.dz() * sent.speed());
            return;
        }
        net.minecraft.util.RandomSource random = particleLevel().random;
        for (int i = 0; i < sent.count(); i++) {
            addParticle(sent.options(), sent.x() + random.nextGaussian() * sent.dx(), sent.y() + random.nextGaussian() * sent.dy(), sent.z() + random.nextGaussian() * sent.dz(),
                    random.nextGaussian() * sent.speed(), random.nextGaussian() * sent.speed(), random.nextGaussian() * sent.speed());
        }
    }

    // ---- ticks and input ----

    /** One client tick: the mirror of the server player, ClientTickEvent.Pre, the screen's tick, particles, ClientTickEvent.Post. */
    public void tick() {
        mirror();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        ParticleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Presses a key mapping by name: the open screen gets the key, otherwise the mapping counts a click. */
    public boolean pressKey(String name) {
        KeyMapping key = KeyMapping.byName(name);
        if (key == null) return false;
        if (screen != null) screen.keyPressed(key.getKeyCode(), 0, 0);
        else key.press();
        return true;
    }

    /** A mouse wheel turn: InputEvent.MouseScrollingEvent, then the open screen (or the hotbar selection). */
    public void scroll(double delta) {
        InputEvent.MouseScrollingEvent event = new InputEvent.MouseScrollingEvent(0.0, delta, mouseX, mouseY, false, false, false);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        if (screen != null) screen.mouseScrolled(mouseX, mouseY, 0.0, delta);
        else if (serverPlayer != null) {
            int slot = Math.floorMod(serverPlayer.getInventory().selected - (int) Math.signum(delta), 9);
            serverPlayer.getInventory().selected = slot;
        }
    }

    /** A mouse click on the open screen: ScreenEvent.MouseButtonPressed.Pre, the screen's mouseClicked, then Post. */
    public boolean click(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        if (screen == null) return false;
        Screen target = screen;
        if (NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(target, x, y, button)).isCanceled()) return true;
        boolean handled = target.mouseClicked(x, y, button);
        NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(target, x, y, button, handled));
        mirror();
        return handled;
    }

    /** Closes the open screen as Escape would. */
    public void closeScreen() {
        if (screen != null) screen.onClose();
    }

    // ---- one rendered frame ----

    private void syncBossBars() {
        List<java.util.UUID> seen = new ArrayList<>();
        if (serverPlayer != null) {
            for (ServerBossEvent e : ServerBossEvent.shownTo(serverPlayer)) {
                seen.add(e.getId());
                LerpingBossEvent bar = bossBars.computeIfAbsent(e.getId(), id -> new LerpingBossEvent(id, e.getName(), e.getProgress(), e.getColor(), e.getOverlay(), e.shouldDarkenScreen(), e.shouldPlayBossMusic(), e.shouldCreateWorldFog()));
                bar.setName(e.getName());
                bar.setProgress(e.getProgress());
                bar.setColor(e.getColor());
                bar.setOverlay(e.getOverlay());
            }
        }
        bossBars.keySet().retainAll(seen);
    }

    public List<LerpingBossEvent> bossBars() { return new ArrayList<>(bossBars.values()); }

    /** Renders one frame: level stages, the player (RenderPlayerEvent), the entities and block entities near the camera, the HUD layers, boss bars, then the open screen. Returns what the GUI drew (levelDrawn has the level's part). */
    public GuiGraphics renderFrame() {
        mirror();
        float partialTick = 0.0F;
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        levelDrawn.clear();
        buffers.endBatch();
        buffers.takeDrawn();
        PoseStack levelPose = new PoseStack();
        drawn("level stages", () -> {
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, levelPose, camera, partialTick));
            }
        });
        if (player != null) {
            PlayerRenderer renderer = entityRenderers.getSkin(player.getSkin().model());
            if (renderer != null) {
                PoseStack pose = new PoseStack();
                drawn("player " + player.getName().getString(), () -> {
                    if (!NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, renderer, partialTick, pose, buffers, 0xF000F0)).isCanceled()) {
                        renderer.render(player, player.getYRot(), partialTick, pose, buffers, 0xF000F0);
                        NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, renderer, partialTick, pose, buffers, 0xF000F0));
                    }
                });
            }
        }
        if (level != null) renderLevelContents(partialTick, buffers);
        ParticleEngine.liveByType().forEach((type, count) -> levelDrawn.add("particles " + BuiltInRegistries.PARTICLE_TYPE.getKey(type) + " " + count));
        GuiGraphics graphics = new GuiGraphics(this, renderBuffers.bufferSource());
        if (!options.hideGui && player != null) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics));
            for (ResourceLocation layer : VanillaGuiLayers.ORDER) {
                if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, layer)).isCanceled()) continue;
                renderLayer(graphics, layer);
                NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(graphics, layer));
            }
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        if (screen != null) screen.render(graphics, (int) mouseX, (int) mouseY, partialTick);
        return graphics;
    }

    /** Each entity and block entity near the camera, drawn by its registered renderer where it is relative to the camera. */
    @SuppressWarnings("unchecked")
    private void renderLevelContents(float partialTick, MultiBufferSource.BufferSource buffers) {
        Vec3 cam = camera.getPosition();
        for (Entity e : level.getEntities(null, new AABB(cam, cam).inflate(RENDER_RANGE))) {
            EntityRenderer<? super Entity> renderer = entityRenderers.getRenderer(e);
            if (e == serverPlayer || renderer == null || e.distanceToSqr(cam) > RENDER_RANGE * RENDER_RANGE) continue;
            drawn(String.format(Locale.ROOT, "entity %d %s at %.1f %.1f %.1f", e.getId(), BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()), e.getX(), e.getY(), e.getZ()), () -> {
                PoseStack pose = new PoseStack();
                pose.translate(e.getX() - cam.x, e.getY() - cam.y, e.getZ() - cam.z);
                renderer.render(e, e.getYRot(), partialTick, pose, buffers, 0xF000F0);
            });
        }
        for (BlockEntity be : level.blockEntities()) {
            BlockEntityRenderer<BlockEntity> renderer = (BlockEntityRenderer<BlockEntity>) entityRenderers.getBlockEntityRenderer(be.getType());
            if (renderer == null || Vec3.atCenterOf(be.getBlockPos()).distanceToSqr(cam) > RENDER_RANGE * RENDER_RANGE) continue;
            drawn("block entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()) + " at " + be.getBlockPos().getX() + " " + be.getBlockPos().getY() + " " + be.getBlockPos().getZ(), () -> {
                PoseStack pose = new PoseStack();
                pose.translate(be.getBlockPos().getX() - cam.x, be.getBlockPos().getY() - cam.y, be.getBlockPos().getZ() - cam.z);
                renderer.render(be, partialTick, pose, buffers, 0xF000F0, OverlayTexture.NO_OVERLAY);
            });
        }
    }

    /** Runs one thing's rendering and, when it drew anything, records it: its items, then each render type drawn with its vertex count. */
    private void drawn(String what, Runnable render) {
        int at = levelDrawn.size();
        render.run();
        renderBuffers.bufferSource().endBatch();
        renderBuffers.bufferSource().takeDrawn().forEach((type, vertices) -> levelDrawn.add("  " + type + " " + vertices + " vertices"));
        if (levelDrawn.size() > at) levelDrawn.add(at, what);
    }

    private void renderLayer(GuiGraphics graphics, ResourceLocation layer) {
        int w = window.getGuiScaledWidth(), h = window.getGuiScaledHeight();
        if (layer.equals(VanillaGuiLayers.BOSS_OVERLAY)) {
            int y = 12;
            for (LerpingBossEvent bar : bossBars()) {
                int x = w / 2 - 91;
                CustomizeGuiOverlayEvent.BossEventProgress event = new CustomizeGuiOverlayEvent.BossEventProgress(window, graphics, 0.0F, bar, x, y, 10 + font.lineHeight);
                if (!NeoForge.EVENT_BUS.post(event).isCanceled()) {
                    graphics.drawCenteredString(font, bar.getName(), w / 2, y - 9, 0xFFFFFFFF);
                    graphics.fill(x, y, x + 182, y + 5, 0xFF3A3A3A);
                    graphics.fill(x, y, x + (int) (182 * bar.getProgress()), y + 5, 0xFFE040E0);
                }
                y += event.getIncrement();
                if (y >= h / 3) break;
            }
        } else if (!player.gameMode().isSurvival()) {
            return;
        } else if (layer.equals(VanillaGuiLayers.PLAYER_HEALTH)) {
            graphics.drawString(font, "Vida " + Math.round(player.getHealth()) + "/" + Math.round(player.getMaxHealth()), w / 2 - 91, h - 39, 0xFFFF5555);
        } else if (layer.equals(VanillaGuiLayers.FOOD_LEVEL)) {
            String food = "Fome " + player.getFoodData().getFoodLevel() + "/20";
            graphics.drawString(font, food, w / 2 + 91 - font.width(food), h - 39, 0xFFC08040);
        } else if (layer.equals(VanillaGuiLayers.HOTBAR)) {
            for (int i = 0; i < 9; i++) graphics.renderItem(player.getInventory().getItem(i), w / 2 - 88 + i * 20, h - 19);
        }
    }
}
