// Stand-in for Minecraft's ServerLevel: a server-side level with its server, data storage, players and structure templates.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, long seed) {
        super(dimension, type, false, seed);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p && !p.isRemoved()) list.add(p);
        return list;
    }
    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> list = new ArrayList<>();
        for (ServerPlayer p : players()) if (filter.test(p)) list.add(p);
        return list;
    }
    public ServerPlayer getRandomPlayer() {
        List<ServerPlayer> list = players();
        // Dead players can be picked here, unlike Minecraft, which chooses only among living
        // players.
        return list.isEmpty() ? null : list.get(random.nextInt(list.size()));
    }
    /** Puts a player into this level (login, respawn or a change of dimension). */
    public void addNewPlayer(ServerPlayer player) { addEntity(player, false); }
    public void addDuringTeleport(Entity entity) { addEntity(entity, true); }

    public void setDefaultSpawnPos(net.minecraft.core.BlockPos pos, float angle) { levelData.setSpawn(pos, angle); }
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        levelData.setClearWeatherTime(clearTime);
        levelData.setRainTime(weatherTime);
        levelData.setThunderTime(weatherTime);
        levelData.setRaining(raining);
        levelData.setThundering(thundering);
    }

    /** Records the particles and sends them to the players' client, whose particle engine creates them. */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        SentParticles sent = new SentParticles(options, x, y, z, count, dx, dy, dz, speed);
        recordParticles(sent);
        Minecraft.getInstance().receiveParticles(this, null, false, sent);
        // Counts every player in the level, unlike Minecraft, which counts only players close
        // enough to receive them.
        return players().size();
    }
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T options, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        SentParticles sent = new SentParticles(options, x, y, z, count, dx, dy, dz, speed);
        recordParticles(sent);
        Minecraft.getInstance().receiveParticles(this, player, force, sent);
        // True for any player in this level at any distance, unlike Minecraft, which also needs
        // the player within range (a longer one when force is set).
        return player.level() == this;
    }
}
