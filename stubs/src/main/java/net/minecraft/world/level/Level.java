// Stand-in for Minecraft's Level: stores block states, block entities and entities over a flat world, with time, weather and rules.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public static final int TICKS_PER_DAY = 24000;

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    /** A position key independent of BlockPos mutability. */
    private record Key(int x, int y, int z) {
        static Key of(BlockPos p) { return new Key(p.getX(), p.getY(), p.getZ()); }
        BlockPos pos() { return new BlockPos(x, y, z); }
    }
    private record Column(int x, int z) {}
    private record TickerEntry(BlockEntity be, BlockEntityTicker<BlockEntity> ticker) {}
    private record ScheduledTick(BlockPos pos, Block block, long due) {}
    /** A sound played at a place (recorded, not played). */
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    /** Particles sent or added (recorded, not drawn). */
    public record SentParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public final boolean isClientSide;
    public final RandomSource random;
    protected final ResourceKey<Level> dimension;
    protected final DimensionType dimensionType;
    protected final ServerLevelData levelData;
    protected final long seed;
    private final GameRules ownRules = new GameRules();
    private final Map<Key, BlockState> blocks = new HashMap<>();
    private final Map<Column, TreeSet<Integer>> columns = new HashMap<>();
    private final java.util.Set<Key> randomTicking = new java.util.LinkedHashSet<>();
    private final Map<Key, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Key, TickerEntry> tickers = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Map<Column, ResourceKey<Biome>> biomes = new HashMap<>();
    private ResourceKey<Biome> defaultBiome = Biomes.PLAINS;
    private final Map<ChunkPos, LevelChunk> chunks = new LinkedHashMap<>();
    private final Map<ChunkPos, Map<Structure, StructureStart>> structureStarts = new HashMap<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<SentParticles> particles = new ArrayList<>();
    private final List<String> levelEvents = new ArrayList<>();
    private List<BlockState> layers;
    private float rainLevel, thunderLevel;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
        this.seed = seed;
        this.random = RandomSource.create(seed ^ dimension.location().hashCode());
        this.levelData = new ServerLevelData();
        if (NETHER.equals(dimension)) defaultBiome = Biomes.NETHER_WASTES;
        else if (END.equals(dimension)) defaultBiome = Biomes.THE_END;
    }

    // ---- identity
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    @Override public boolean isClientSide() { return isClientSide; }
    /**
     * Always null in this stub, so getGameRules falls back to this level's own rules and
     * getRecipeManager gives null unless a subclass overrides them; Minecraft's server level
     * returns its running server.
     */
    @Override public MinecraftServer getServer() { return null; }
    @Override public RandomSource getRandom() { return random; }
    public long getSeed() { return seed; }
    public ServerLevelData getLevelData() { return levelData; }
    public GameRules getGameRules() { return getServer() != null ? getServer().getGameRules() : ownRules; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }
    public DamageSources damageSources() { return new DamageSources(); }
    public RecipeManager getRecipeManager() { return getServer() != null ? getServer().getRecipeManager() : null; }
    public BiomeManager getBiomeManager() { return new BiomeManager(this); }
    @Override public int getMinBuildHeight() { return dimensionType.minY(); }
    @Override public int getMaxBuildHeight() { return dimensionType.minY() + dimensionType.height(); }
    public int getHeight() { return dimensionType.height(); }
    /**
     * Fixed at 63 in every dimension here; Minecraft takes sea level from the dimension's
     * generator settings, so the Nether uses a different value.
     */
    @Override public int getSeaLevel() { return 63; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return !isInWorldBounds(pos); }

    // ---- flat world
    /** Sets this level's flat layers, from the minimum y upwards (unset positions above them are air). */
    public void setFlatLayers(List<BlockState> layers) { this.layers = List.copyOf(layers); }
    /**
     * Minecraft generates terrain with a chunk generator; here any position never set falls back
     * to these layers, which are built once on first use. With a minimum y of -64, the overworld
     * gets bedrock at -64, stone from -63 to 61, dirt at 62 and grass at 63. The Nether and End
     * are filled with netherrack or end stone up to 63, with no soil.
     */
    private List<BlockState> layers() {
        if (layers == null) {
            List<BlockState> l = new ArrayList<>();
            l.add(Blocks.BEDROCK.defaultBlockState());
            BlockState fill = NETHER.equals(dimension) ? Blocks.NETHERRACK.defaultBlockState() : END.equals(dimension) ? Blocks.END_STONE.defaultBlockState() : Blocks.STONE.defaultBlockState();
            boolean soil = fill.is(Blocks.STONE);
            for (int y = getMinBuildHeight() + 1; y <= (soil ? 61 : 63); y++) l.add(fill);
            if (soil) {
                l.add(Blocks.DIRT.defaultBlockState());
                l.add(Blocks.GRASS_BLOCK.defaultBlockState());
            }
            layers = l;
        }
        return layers;
    }
    private BlockState flatState(int y) {
        int i = y - getMinBuildHeight();
        List<BlockState> l = layers();
        return i >= 0 && i < l.size() ? l.get(i) : Blocks.AIR.defaultBlockState();
    }

    // ---- blocks
    @Override public BlockState getBlockState(BlockPos pos) {
        // Positions outside the height range read as plain air here; Minecraft returns void air
        // for them.
        if (!isInWorldBounds(pos)) return Blocks.AIR.defaultBlockState();
        BlockState s = blocks.get(Key.of(pos));
        return s != null ? s : flatState(pos.getY());
    }
    /** Stores a state with no hooks, updates or block entity changes; returns the previous state. */
    public BlockState setBlockRaw(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        if (!isInWorldBounds(pos)) return old;
        Key key = Key.of(pos);
        blocks.put(key, state);
        if (state.isRandomlyTicking()) randomTicking.add(key); else randomTicking.remove(key);
        columns.computeIfAbsent(new Column(pos.getX(), pos.getZ()), c -> new TreeSet<>()).add(pos.getY());
        return old;
    }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return setBlock(pos, state, flags); }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        pos = pos.immutable();
        BlockState old = setBlockRaw(pos, state);
        if (old == state) return false;
        boolean blockChanged = old.getBlock() != state.getBlock();
        // onRemove runs only when the block itself changes; Minecraft's chunk calls it on the
        // server for every state change.
        if (!isClientSide && blockChanged) old.onRemove(this, pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (blockChanged) removeBlockEntity(pos);
        BlockEntity be = blockEntities.get(Key.of(pos));
        if (be == null && state.getBlock() instanceof EntityBlock eb) {
            be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        } else if (be != null) {
            be.setBlockState(state);
            updateTicker(be);
        }
        if (!isClientSide) {
            state.onPlace(this, pos, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
            // Neighbors only get handleNeighborChanged; Minecraft also runs shape updates on them
            // unless UPDATE_KNOWN_SHAPE is set, and this stub never does.
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        }
        return true;
    }
    public void updateNeighborsAt(BlockPos pos, Block changed) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            if (isInWorldBounds(n)) getBlockState(n).handleNeighborChanged(this, n, changed, pos, false);
        }
    }
    public void updateNeighbourForOutputSignal(BlockPos pos, Block changed) { updateNeighborsAt(pos, changed); }
    public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }
    @Override public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (moving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }
    @Override public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        levelEvent(null, 2001, pos, 0);
        if (drop) Block.dropResources(state, this, pos);
        // This always leaves air. Minecraft leaves the fluid's own block, so a waterlogged block
        // becomes water, passes the block entity and breaker to the drops, and emits a
        // block-destroy game event. The breaker is ignored here.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    public boolean isLoaded(BlockPos pos) { return isInWorldBounds(pos) && chunks.containsKey(new ChunkPos(pos)); }
    public boolean hasChunk(int x, int z) { return chunks.containsKey(new ChunkPos(x, z)); }
    public boolean hasChunkAt(BlockPos pos) { return isLoaded(pos); }

    // ---- chunks and structures
    public LevelChunk getChunk(int x, int z) {
        ChunkPos cp = new ChunkPos(x, z);
        LevelChunk chunk = chunks.get(cp);
        if (chunk == null) {
            chunk = new LevelChunk(this, cp);
            chunks.put(cp, chunk);
            // The load event always marks the chunk as new; Minecraft reads saved chunks from disk
            // and marks only freshly generated ones as new.
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this, true));
        }
        return chunk;
    }
    public ChunkAccess getChunk(BlockPos pos) { return getChunkAt(pos); }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public java.util.Collection<LevelChunk> loadedChunks() { return List.copyOf(chunks.values()); }
    /** Loads (and posts ChunkEvent.Load for) every chunk within the radius around the position. */
    public void loadChunksAround(BlockPos center, int radius) {
        int cx = center.getX() >> 4, cz = center.getZ() >> 4;
        for (int x = cx - radius; x <= cx + radius; x++) for (int z = cz - radius; z <= cz + radius; z++) getChunk(x, z);
    }
    public Map<Structure, StructureStart> structureStarts(ChunkPos pos) { return structureStarts.computeIfAbsent(pos, p -> new LinkedHashMap<>()); }

    // ---- block entities
    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(Key.of(pos));
        return be != null && !be.isRemoved() ? be : null;
    }
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos().immutable();
        BlockEntity old = blockEntities.put(Key.of(pos), be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        updateTicker(be);
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(Key.of(pos));
        tickers.remove(Key.of(pos));
        if (be != null) be.setRemoved();
    }
    @SuppressWarnings("unchecked")
    private void updateTicker(BlockEntity be) {
        Key key = Key.of(be.getBlockPos());
        BlockState state = be.getBlockState();
        BlockEntityTicker<BlockEntity> ticker = state.getBlock() instanceof EntityBlock eb
                ? eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.getType()) : null;
        if (ticker == null) tickers.remove(key);
        else tickers.put(key, new TickerEntry(be, ticker));
    }
    /** Called by BlockEntity.setChanged. */
    public void blockEntityChanged(BlockPos pos) {}
    public List<BlockEntity> blockEntities() { return List.copyOf(blockEntities.values()); }

    // ---- heights, biomes, light
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        TreeSet<Integer> ys = columns.get(new Column(x, z));
        int top = getMinBuildHeight() + layers().size() - 1;
        if (ys != null && !ys.isEmpty()) top = Math.max(top, ys.last());
        for (int y = top; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        }
        return getMinBuildHeight();
    }
    public BlockPos getSharedSpawnPos() { return levelData.getSpawnPos(); }
    public boolean canSeeSky(BlockPos pos) { return dimensionType.hasSkyLight() && pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }
    public boolean canSeeSkyFromBelowWater(BlockPos pos) { return canSeeSky(pos); }
    @Override public Holder<Biome> getBiome(BlockPos pos) {
        ResourceKey<Biome> key = biomes.getOrDefault(new Column(pos.getX(), pos.getZ()), defaultBiome);
        return BuiltInRegistries.BIOME.getHolderOrThrow(key);
    }
    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) { biomes.put(new Column(pos.getX(), pos.getZ()), biome); }
    public void setDefaultBiome(ResourceKey<Biome> biome) { defaultBiome = biome; }
    /**
     * Light does not spread here. A spot open to the sky reads 15 by day; otherwise only the
     * block's own emission counts. Minecraft combines sky light, reduced by darkening, with block
     * light spread from nearby sources.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) { return canSeeSky(pos) && isDay() ? 15 : getBlockState(pos).getLightEmission(); }

    /** Normal difficulty, growing a little with the level's age (as the game's local difficulty does). */
    public net.minecraft.world.DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        float age = Math.min(1.0F, Math.max(0.0F, (getGameTime() - 72000.0F) / 1440000.0F));
        return new net.minecraft.world.DifficultyInstance(2.0F * (0.75F + age * 0.25F) + (isDay() ? 0.0F : 0.25F * getMoonPhase() / 7.0F));
    }

    // ---- time and weather
    public long getGameTime() { return levelData.getGameTime(); }
    public long getDayTime() { return levelData.getDayTime(); }
    @Override public long dayTime() { return getDayTime(); }
    public void setDayTime(long time) { levelData.setDayTime(time); }
    public int getMoonPhase() { return (int) (Math.floorDiv(getDayTime(), TICKS_PER_DAY) % 8L + 8L) % 8; }
    public boolean isDay() {
        if (!dimensionType.hasSkyLight()) return false;
        long t = Math.floorMod(getDayTime(), TICKS_PER_DAY);
        // Day here is a fixed window of ticks 0-12541 and 23460-23999, and weather is ignored;
        // Minecraft derives it from sky darkening, which rain and thunder also raise.
        return t < 12542 || t >= 23460;
    }
    public boolean isNight() { return dimensionType.hasSkyLight() && !isDay(); }
    public float getRainLevel(float partialTick) { return rainLevel; }
    public float getThunderLevel(float partialTick) { return thunderLevel * rainLevel; }
    public void setRainLevel(float level) { rainLevel = Math.max(0, Math.min(1, level)); }
    public void setThunderLevel(float level) { thunderLevel = Math.max(0, Math.min(1, level)); }
    public boolean isRaining() { return rainLevel > 0.2F; }
    public boolean isThundering() { return dimensionType.hasSkyLight() && !dimensionType.hasCeiling() && getThunderLevel(1.0F) > 0.9F; }
    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos) && getBiome(pos).value().hasPrecipitation(); }

    // ---- entities
    @Override public boolean addFreshEntity(Entity entity) { return addEntity(entity, false); }
    protected boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (entity == null || entities.contains(entity)) return false;
        if (entity.level() != this) entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }
    /** Takes an entity out of this level's list (for moving it to another level). */
    public void removeEntityFromList(Entity entity) { entities.remove(entity); }
    public List<Entity> getAllEntities() { return List.copyOf(entities); }
    public Iterable<Entity> getEntities() { return List.copyOf(entities); }
    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }
    public Entity getEntity(java.util.UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
        return null;
    }
    public Player getPlayerByUUID(java.util.UUID uuid) { return getEntity(uuid) instanceof Player p ? p : null; }
    public List<? extends Player> players() {
        List<Player> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) list.add(p);
        return list;
    }
    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : List.copyOf(entities))
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) list.add(e);
        return list;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : List.copyOf(entities))
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) list.add(type.cast(e));
        return list;
    }
    public Player getNearestPlayer(Entity entity, double maxDistance) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, false); }
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativeToo) {
        Player best = null;
        double bestDist = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : players()) {
            // Here false skips creative and spectator players and true keeps all of them. In
            // Minecraft, true skips creative and spectator players and false skips only
            // spectators.
            if (!creativeToo && (p.isCreative() || p.isSpectator())) continue;
            double dx = p.getX() - x, dy = p.getY() - y, dz = p.getZ() - z, d = dx * dx + dy * dy + dz * dz;
            if (d < bestDist) { bestDist = d; best = p; }
        }
        return best;
    }
    public boolean noCollision(Entity entity, AABB box) {
        // Each cell the box touches counts as a full cube if its state blocks motion. Minecraft
        // instead tests collision shapes, entities and the world border. The 1.0E-7 shrink keeps a
        // box ending exactly on a face, such as maxY 64.0, out of the cell at y 64.
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7)))
            if (getBlockState(p).blocksMotion()) return false;
        return true;
    }
    public boolean noCollision(AABB box) { return noCollision(null, box); }
    public boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }

    // ---- explosions, sounds, particles, events
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        explode(source, x, y, z, radius, false, interaction);
    }
    /**
     * The fire flag is ignored. Minecraft picks blocks by casting rays outward; here each cell
     * within the radius gets its own random strength check, and nothing shields an entity.
     */
    public void explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        boolean breaks = switch (interaction) {
            case NONE, TRIGGER -> false;
            case MOB -> getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
            default -> true;
        };
        List<BlockPos> affected = new ArrayList<>();
        if (breaks) {
            int r = (int) Math.ceil(radius);
            BlockPos c = BlockPos.containing(x, y, z);
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos p = c.offset(dx, dy, dz);
                double dist = Math.sqrt((p.getX() + 0.5 - x) * (p.getX() + 0.5 - x) + (p.getY() + 0.5 - y) * (p.getY() + 0.5 - y) + (p.getZ() + 0.5 - z) * (p.getZ() + 0.5 - z));
                BlockState s = getBlockState(p);
                if (dist > radius || s.isAir() || !s.getFluidState().isEmpty()) continue;
                float strength = radius * (0.7F + random.nextFloat() * 0.6F) - (float) dist;
                if (s.getBlock().getExplosionResistance() >= 0 && (s.getBlock().getExplosionResistance() + 0.3F) * 0.3F < strength) affected.add(p);
            }
        }
        double reach = radius * 2.0;
        List<Entity> hit = getEntities(null, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach),
                e -> e.distanceToSqr(x, y, z) <= reach * reach);
        ExplosionEvent.Detonate event = new ExplosionEvent.Detonate(this, affected, hit);
        NeoForge.EVENT_BUS.post(event);
        playSound(null, x, y, z, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F, 1.0F);
        addParticle(radius >= 2.0F ? net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER : net.minecraft.core.particles.ParticleTypes.EXPLOSION, x, y, z, 1.0, 0.0, 0.0);
        for (Entity e : event.getAffectedEntities()) {
            double d = Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
            if (d > 1.0) continue;
            double impact = 1.0 - d;
            // Damage uses full exposure. For example, radius 4 gives reach 8, and an entity 4 away
            // has impact 0.5 and takes (0.25 + 0.5) / 2 * 7 * 8 + 1 = 22.
            e.hurt(damageSources().source(DamageTypes.EXPLOSION, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            Vec3 push = new Vec3(e.getX() - x, e.getEyeY() - y, e.getZ() - z);
            if (push.lengthSqr() > 1.0E-4) e.push(push.normalize().scale(impact));
        }
        for (BlockPos p : event.getAffectedBlocks()) {
            BlockState s = getBlockState(p);
            if (s.isAir()) continue;
            // Here only TNT drops blocks with chance 1/radius, and every other interaction drops
            // everything. In Minecraft, game rules set the decay, and by default drops decay for
            // block and mob explosions but not for TNT.
            if (interaction == ExplosionInteraction.TNT ? random.nextFloat() < 1.0F / radius : true) Block.dropResources(s, this, p);
            setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source) { playSound(except, pos, sound, source, 1.0F, 1.0F); }
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        record(sounds, new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }
    public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }
    public void playSound(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, at.getX(), at.getY(), at.getZ(), sound, source, volume, pitch);
    }
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playSound(null, x, y, z, sound, source, volume, pitch);
    }
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        record(particles, new SentParticles(options, x, y, z, 1, dx, dy, dz, 0.0));
    }
    public void addParticle(ParticleOptions options, boolean force, double x, double y, double z, double dx, double dy, double dz) { addParticle(options, x, y, z, dx, dy, dz); }
    public void addAlwaysVisibleParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) { addParticle(options, x, y, z, dx, dy, dz); }
    protected void recordParticles(SentParticles p) { record(particles, p); }
    /**
     * Sounds, particles and level events are only recorded here, never sent to clients. Once a
     * list passes 4096 entries, its oldest 1024 are dropped, leaving 3073.
     */
    private static <T> void record(List<T> list, T value) {
        list.add(value);
        if (list.size() > 4096) list.subList(0, 1024).clear();
    }
    public List<PlayedSound> recordedSounds() { return sounds; }
    public List<SentParticles> recordedParticles() { return particles; }
    public void levelEvent(Player except, int type, BlockPos pos, int data) { record(levelEvents, type + "@" + pos.getX() + "," + pos.getY() + "," + pos.getZ() + ":" + data); }
    public void globalLevelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }
    public List<String> recordedLevelEvents() { return levelEvents; }
    public void gameEvent(Entity entity, Holder<net.minecraft.world.level.gameevent.GameEvent> event, BlockPos pos) {
        record(levelEvents, "game_event " + event.getRegisteredName() + "@" + pos.getX() + "," + pos.getY() + "," + pos.getZ());
    }
    public void gameEvent(Entity entity, Holder<net.minecraft.world.level.gameevent.GameEvent> event, Vec3 pos) { gameEvent(entity, event, BlockPos.containing(pos)); }
    public void broadcastEntityEvent(Entity entity, byte id) {}

    // ---- ray casting
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), delta = to.subtract(from);
        double length = delta.length();
        // The ray is sampled every 0.05 blocks against whole cells, so it can miss a cell it only
        // clips at a corner, and a hit lands at the sample point. A ray of length 1 has 20 steps
        // and 21 samples. Minecraft instead walks each cell exactly against block and fluid
        // shapes.
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(delta.scale((double) i / steps));
            BlockPos p = BlockPos.containing(at.x, at.y, at.z);
            if (p.equals(last)) continue;
            BlockState s = getBlockState(p);
            boolean blockHit = switch (ctx.block()) {
                case COLLIDER, FALLDAMAGE_RESETTING -> s.blocksMotion();
                case OUTLINE, VISUAL -> !s.isAir() && s.getFluidState().isEmpty();
            };
            boolean fluidHit = !s.getFluidState().isEmpty() && switch (ctx.fluid()) {
                case NONE -> false;
                case SOURCE_ONLY -> s.getFluidState().isSource();
                case ANY -> true;
                case WATER -> s.getFluidState().is(net.minecraft.tags.FluidTags.WATER);
            };
            if (blockHit || fluidHit) {
                Direction face = last == null ? Direction.getNearest(-delta.x, -delta.y, -delta.z)
                        : Direction.getNearest(last.getX() - p.getX(), last.getY() - p.getY(), last.getZ() - p.getZ());
                return new BlockHitResult(at, face, p, last == null);
            }
            last = p;
        }
        return BlockHitResult.miss(to, Direction.getNearest(delta.x, delta.y, delta.z), BlockPos.containing(to.x, to.y, to.z));
    }

    // ---- ticks
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, getGameTime() + Math.max(1, delay)));
    }
    /** One game tick: time, weather, scheduled and random block ticks, block entity tickers, entities. */
    public void tick() {
        levelData.setGameTime(levelData.getGameTime() + 1);
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) levelData.setDayTime(levelData.getDayTime() + 1);
        tickWeather();
        if (!isClientSide && this instanceof net.minecraft.server.level.ServerLevel server) {
            List<ScheduledTick> due = new ArrayList<>();
            for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
                ScheduledTick t = it.next();
                if (t.due() <= getGameTime()) { due.add(t); it.remove(); }
            }
            for (ScheduledTick t : due) {
                BlockState s = getBlockState(t.pos());
                if (s.is(t.block())) s.tick(server, t.pos(), random);
            }
            int speed = getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
            if (speed > 0) {
                for (Key key : List.copyOf(randomTicking)) {
                    for (int i = 0; i < speed; i++) {
                        // Each randomly ticking block gets randomTickSpeed tries at 1 in 4096,
                        // which matches Minecraft's rate of that many random cells per 16x16x16
                        // section. At the default of 3, a block ticks about once every 1365 ticks.
                        if (random.nextInt(4096) != 0) continue;
                        BlockPos p = key.pos();
                        BlockState s = getBlockState(p);
                        if (s.isRandomlyTicking()) s.randomTick(server, p, random);
                    }
                }
            }
        }
        for (TickerEntry t : List.copyOf(tickers.values())) {
            BlockEntity be = t.be();
            if (!be.isRemoved() && blockEntities.get(Key.of(be.getBlockPos())) == be)
                t.ticker().tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
        for (Entity e : List.copyOf(entities)) {
            if (e.isRemoved() || e.level() != this || e.isPassenger()) continue;
            e.tick();
            // Only Post events are posted here; NeoForge also posts EntityTickEvent.Pre and
            // LevelTickEvent.Pre before the ticks.
            if (!(e instanceof Player)) NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
            tickPassengers(e);
        }
        entities.removeIf(e -> e.isRemoved() || e.level() != this);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
    /** A vehicle's passengers tick after it, each then placed on it (and their own passengers on them). */
    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : vehicle.getPassengers()) {
            if (passenger.isRemoved() || passenger.getVehicle() != vehicle) continue;
            passenger.rideTick();
            if (!(passenger instanceof Player)) NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(passenger));
            tickPassengers(passenger);
        }
    }
    private void tickWeather() {
        if (!dimensionType.hasSkyLight() || dimensionType.hasCeiling()) return;
        ServerLevelData d = levelData;
        if (getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
            if (d.getClearWeatherTime() > 0) {
                d.setClearWeatherTime(d.getClearWeatherTime() - 1);
                d.setRaining(false);
                d.setThundering(false);
            } else {
                int thunder = d.getThunderTime();
                if (thunder > 0) { d.setThunderTime(--thunder); if (thunder == 0) d.setThundering(!d.isThundering()); }
                else d.setThunderTime(d.isThundering() ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000));
                int rain = d.getRainTime();
                if (rain > 0) { d.setRainTime(--rain); if (rain == 0) d.setRaining(!d.isRaining()); }
                else d.setRainTime(d.isRaining() ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000));
            }
        }
        rainLevel = Math.max(0, Math.min(1, rainLevel + (d.isRaining() ? 0.01F : -0.01F)));
        thunderLevel = Math.max(0, Math.min(1, thunderLevel + (d.isThundering() ? 0.01F : -0.01F)));
    }
}
