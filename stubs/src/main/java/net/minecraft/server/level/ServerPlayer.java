// Stand-in for Minecraft's ServerPlayer: the server's player; prints its messages, opens menus, teleports across levels and keeps its respawn point.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** Set by the launcher: called after a menu opens (containerMenu set, title in getMenuTitle()) so the client side can show its screen. */
    public static Consumer<ServerPlayer> menuOpenedHook = player -> {};
    /** Set by the launcher: called after the open menu is closed. */
    public static Consumer<ServerPlayer> menuClosedHook = player -> {};

    public final MinecraftServer server;
    private int containerCounter;
    private Component menuTitle;
    private BlockPos menuPos;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }

    // messages
    @Override public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }
    public void sendSystemMessage(Component message, boolean actionBar) { displayClientMessage(message, actionBar); }
    @Override public void displayClientMessage(Component message, boolean actionBar) {
        // Only the player this client plays as is shown its messages.
        net.minecraft.client.player.LocalPlayer client = net.minecraft.client.Minecraft.getInstance().player;
        if (client != null && !client.getUUID().equals(getUUID())) return;
        // Hands the text to Main.print instead of sending a packet to the player's connection as
        // Minecraft does.
        Main.print(actionBar ? "[action bar] " + message.getString() : message.getString());
    }

    // menus
    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, (BlockPos) null); }
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        menuTitle = provider.getDisplayName();
        menuPos = pos;
        menuOpenedHook.accept(this);
        return OptionalInt.of(containerCounter);
    }
    public Component getMenuTitle() { return menuTitle; }
    public BlockPos getMenuPos() { return menuPos; }
    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        if (menu == null) return;
        menu.removed(this);
        // Left null when no menu is open, unlike Minecraft, which falls back to the player's own
        // inventory menu.
        containerMenu = null;
        menuTitle = null;
        menuPos = null;
        menuClosedHook.accept(this);
    }

    // respawn point
    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }
    public BlockPos getRespawnPosition() { return respawnPosition; }
    public float getRespawnAngle() { return respawnAngle; }
    public boolean isRespawnForced() { return respawnForced; }
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) { respawnDimension = Level.OVERWORLD; respawnPosition = null; respawnAngle = 0.0F; respawnForced = false; return; }
        respawnDimension = dimension;
        respawnPosition = pos.immutable();
        respawnAngle = angle;
        respawnForced = forced;
        // Sent even when the position and dimension are unchanged, unlike Minecraft, which sends
        // this message only for a new respawn point.
        if (sendMessage) sendSystemMessage(Component.translatable("block.minecraft.set_spawn"));
    }

    /** Respawn or return from the End: the new player takes the old one's state (inventory and experience when kept). */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        // Ender chest contents are not carried over here, unlike Minecraft, which always passes
        // them to the new player.
        boolean keep = keepEverything || old.isSpectator() || level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY);
        if (keep) {
            getInventory().replaceWith(old.getInventory());
            experienceLevel = old.experienceLevel;
            totalExperience = old.totalExperience;
            experienceProgress = old.experienceProgress;
        }
        if (keepEverything) {
            copyAttributeBasesFrom(old);
            setHealth(old.getHealth());
            foodData = old.getFoodData();
            copyEffectsFrom(old);
        }
        setGameMode(old.gameMode());
        getAbilities().flying = old.getAbilities().flying && getAbilities().mayfly;
        respawnDimension = old.respawnDimension;
        respawnPosition = old.respawnPosition;
        respawnAngle = old.respawnAngle;
        respawnForced = old.respawnForced;
    }

    // levels: a teleported player gets off its mount first
    @Override public void teleportTo(double x, double y, double z) {
        stopRiding();
        super.teleportTo(x, y, z);
    }
    @Override public boolean teleportTo(ServerLevel target, double x, double y, double z, java.util.Set<net.minecraft.world.entity.RelativeMovement> relative, float yRot, float xRot) {
        stopRiding();
        return super.teleportTo(target, x, y, z, relative, yRot, xRot);
    }
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        teleportTo(target, x, y, z, java.util.Set.of(), yRot, xRot);
    }
    public Entity changeDimension(ServerLevel target) {
        BlockPos spawn = target.getSharedSpawnPos();
        // Lands at the target's shared spawn, centred on the block, with no portal search or End
        // platform as Minecraft uses.
        teleportTo(target, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, getYRot(), getXRot());
        return this;
    }

    @Override public void die(net.minecraft.world.damagesource.DamageSource source) {
        boolean wasDead = dead;
        super.die(source);
        if (dead && !wasDead) {
            Entity killer = source.getEntity();
            Component msg = killer != null && killer != this
                    ? Component.translatable("death.attack." + source.getMsgId(), getDisplayName(), killer.getDisplayName())
                    : Component.translatable("death.attack." + source.getMsgId(), getDisplayName());
            // Broadcast whatever the showDeathMessages game rule says, and built from the source's
            // message id rather than from the combat tracker as in Minecraft.
            server.getPlayerList().broadcastSystemMessage(msg, false);
            if (containerMenu != null) closeContainer();
        }
    }

    @Override public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }
}
