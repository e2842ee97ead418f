/*
 * Builds a twenty-floor cavern dungeon in its own dimension and moves players in and out of it
 * through portal blocks. On server start, an entrance room is built once at a seed-chosen
 * overworld spot and recorded in DungeonWorldData. usePortal applies a per-player cooldown, builds
 * the layout when the stored revision asks for it, then teleports the player to floor 1. Creatures
 * spawned here carry persistent tags that drive kill rewards and the rejection of mobs from older
 * layouts. A final-boss kill sets a return deadline that the player tick handler counts down.
 * Break and explosion handlers keep a fixed box around the cavern intact.
 */
package br.com.valmetor.goetia;

import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Dangeo: caverna de vinte andares ligados por poços de descida, com nós arcanos,
 * Senhores a cada cinco andares e um guardião final.
 */
@EventBusSubscriber(modid = "goetia")
public final class ArcaneDungeonEvents {
    /**
     * Persistent player key holding the overworld tick before which portal use is ignored.
     */
    private static final String PORTAL_READY_AT = "goetia_dungeon_portal_ready_at";
    /**
     * Overworld tick at which a player who killed the final boss is sent home; zero or absent
     * means no pending return, and returnHome removes it.
     */
    private static final String RETURN_AT = "goetia_dungeon_return_at";
    /**
     * Written on every creature spawnCreature adds, then compared with DUNGEON_LAYOUT_REVISION
     * when the creature rejoins the level.
     */
    private static final String MOB_LAYOUT_REVISION = "goetia_dungeon_layout_revision";
    /**
     * Floor 1 starts here and each later floor sits FLOOR_DROP lower, so floor 20 starts at 256 -
     * 19 * 16 = -48.
     */
    private static final int FIRST_FLOOR_Y = 256;
    /**
     * Each floor owns exactly this many layers (dy 0 to 15), so neighbouring floors touch without
     * overlapping.
     */
    private static final int FLOOR_DROP = 16;
    private static final int CAVERN_MAX_HEIGHT = 14;
    private static final int FLOORS = 20;
    /**
     * The cavern grid spans -42..42 on x and z; caveCeiling trims the actual edge to a radius
     * between 39 and 42.
     */
    private static final int CAVERN_RADIUS = 42;
    private static final int DESCENT_RADIUS = 3;
    /**
     * Raising this makes ensureDungeon rebuild the whole layout and makes dropOutdatedDungeonMobs
     * reject creatures spawned under lower values.
     */
    private static final int DUNGEON_LAYOUT_REVISION = 7;
    /**
     * Species pools, one per five-floor band as chosen by pool(); spawnFloorMobs walks them by
     * (floor + index) % length, so their order decides which spot gets which species.
     */
    private static final ArcaneCreatureEntity.Species[] VERDANT = { ArcaneCreatureEntity.Species.GOBLIN_HUNTER, ArcaneCreatureEntity.Species.BLACK_WOLF, ArcaneCreatureEntity.Species.GIANT_BOAR, ArcaneCreatureEntity.Species.GIANT_POISON_SPIDER };
    private static final ArcaneCreatureEntity.Species[] VOLCANIC = { ArcaneCreatureEntity.Species.ORC_WARRIOR, ArcaneCreatureEntity.Species.FIRE_LIZARD, ArcaneCreatureEntity.Species.ARMORED_LIZARD, ArcaneCreatureEntity.Species.VENOM_LIZARD };
    private static final ArcaneCreatureEntity.Species[] FROZEN = { ArcaneCreatureEntity.Species.GIANT_CONSTRICTOR, ArcaneCreatureEntity.Species.GIANT_POISON_SPIDER, ArcaneCreatureEntity.Species.ICE_DRAGON, ArcaneCreatureEntity.Species.GIANT_VENOM_COBRA };
    private static final ArcaneCreatureEntity.Species[] ABYSSAL = { ArcaneCreatureEntity.Species.BLACK_DRAGON, ArcaneCreatureEntity.Species.CHIMERA, ArcaneCreatureEntity.Species.MOUNTAIN_OGRE, ArcaneCreatureEntity.Species.GIANT_CONSTRICTOR };
    /**
     * Each dungeon kill drops one of these, picked uniformly, in a stack of 1 or 2.
     */
    private static final List<DeferredItem<Item>> DUNGEON_REWARDS = List.of(ModItems.MANA_NUGGET, ModItems.RUNIC_CRYSTAL, ModItems.UMBRITE_FRAGMENT, ModItems.VOID_POWDER, ModItems.PHOENIX_FEATHER);

    /**
     * Holds only static handlers and helpers, so it is never instantiated.
     */
    private ArcaneDungeonEvents() {
    }

    @SubscribeEvent
    public static void createEntrance(ServerStartedEvent event) {
        // The entrance lives in the overworld, and its record is kept in the overworld's
        // DungeonWorldData.
        ServerLevel overworld = event.getServer().overworld();
        DungeonWorldData data = DungeonWorldData.get(overworld);
        // The recorded entrance makes this a one-time build per world, not one per server start.
        if (data.hasEntrance())
            return;
        BlockPos pos = findEntrance(overworld);
        buildEntrance(overworld, pos);
        data.setEntrance(pos);
    }

    /**
     * Portal handler for both directions: outside the dungeon it sends the player in, inside it
     * sends them home.
     */
    public static void usePortal(ServerPlayer player) {
        // Overworld time is used on both sides, so the cooldown counts the same in every
        // dimension.
        long now = player.server.overworld().getGameTime();
        if (now < player.getPersistentData().getLong(PORTAL_READY_AT))
            return;
        // Stamped before any branch, so even a failed or return use starts the 40-tick cooldown;
        // at tick 1000 further uses are ignored until tick 1040.
        player.getPersistentData().putLong(PORTAL_READY_AT, now + 40L);
        if (player.level().dimension().equals(ArcaneDungeonPortalBlock.DUNGEON)) {
            returnHome(player);
            return;
        }
        ServerLevel dungeon = player.server.getLevel(ArcaneDungeonPortalBlock.DUNGEON);
        if (dungeon == null) {
            player.displayClientMessage(Component.literal("A dimensão da Masmorra Arcana não está disponível neste mundo."), true);
            return;
        }
        // The layout must exist before arrival, because the player lands at (0.5, 257, 0.5), one
        // block above floor 1's floor layer.
        ensureDungeon(dungeon, player.server.overworld());
        // An empty flag set makes all coordinates absolute, while yaw and pitch carry over from
        // the player.
        player.teleportTo(dungeon, 0.5D, FIRST_FLOOR_Y + 1.0D, 0.5D, Set.of(), player.getYRot(), player.getXRot());
        player.displayClientMessage(Component.literal("§5✦ Dangeo — 20 andares das profundezas aguardam você."), true);
    }

    /**
     * Command helper that builds and records the entrance if it is still missing, then reports its
     * coordinates; 1 is the command's success count.
     */
    public static int locateEntrance(CommandSourceStack source) {
        ServerLevel overworld = source.getServer().overworld();
        DungeonWorldData data = DungeonWorldData.get(overworld);
        if (!data.hasEntrance()) {
            BlockPos pos = findEntrance(overworld);
            buildEntrance(overworld, pos);
            data.setEntrance(pos);
        }
        // Relies on setEntrance above having recorded a position whenever hasEntrance was false.
        BlockPos pos = data.entrance().orElseThrow();
        source.sendSuccess(() -> Component.literal("Entrada da Dangeo: " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), false);
        return 1;
    }

    /**
     * Picks a spot deterministically for each world seed, so every run of the search proposes the
     * same candidates in the same order.
     */
    private static BlockPos findEntrance(ServerLevel level) {
        BlockPos spawn = level.getSharedSpawnPos();
        RandomSource random = RandomSource.create(level.getSeed() ^ 0x4d41534d4f525241L);
        BlockPos fallback = null;
        // Each of up to 192 attempts picks a random angle and a distance of 1400 to 9999 blocks
        // from the shared spawn.
        for (int attempt = 0; attempt < 192; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            int distance = 1_400 + random.nextInt(8_600);
            int x = spawn.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = spawn.getZ() + (int) Math.round(Math.sin(angle) * distance);
            // The chunk is loaded first so the heightmap reflects generated terrain.
            level.getChunk(x >> 4, z >> 4);
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos candidate = new BlockPos(x, y, z);
            if (fallback == null)
                fallback = candidate;
            // The candidate lies on the heightmap surface, so it is the block beneath that must be
            // dry and have a sturdy top face; the first such spot wins, otherwise the first
            // candidate tried is kept.
            if (level.getFluidState(candidate.below()).isEmpty() && level.getBlockState(candidate.below()).isFaceSturdy(level, candidate.below(), Direction.UP))
                return candidate;
        }
        return fallback == null ? new BlockPos(spawn.getX() + 1_600, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.getX() + 1_600, spawn.getZ()), spawn.getZ()) : fallback;
    }

    /**
     * Clears and builds a 13x13 stone room on the surface, with the portal frame set into its
     * north wall.
     */
    private static void buildEntrance(ServerLevel level, BlockPos base) {
        // The chunks under the footprint base ±7 are loaded before writing; for base x = 100 that
        // is chunk columns 93 >> 4 = 5 through 107 >> 4 = 6.
        int minChunkX = (base.getX() - 7) >> 4;
        int maxChunkX = (base.getX() + 7) >> 4;
        int minChunkZ = (base.getZ() - 7) >> 4;
        int maxChunkZ = (base.getZ() + 7) >> 4;
        for (int x = minChunkX; x <= maxChunkX; x++) {
            for (int z = minChunkZ; z <= maxChunkZ; z++) {
                level.getChunk(x, z);
            }
        }
        // Floor at y - 1; layers 0..14 are air inside and deepslate tiles on the edge ring, with
        // crying obsidian at layers 0, 4, 8 and 12; layer 15 is a solid crying obsidian roof.
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                set(level, base.offset(x, -1, z), Blocks.POLISHED_DEEPSLATE);
                for (int y = 0; y <= 15; y++) {
                    boolean edge = Math.abs(x) == 6 || Math.abs(z) == 6;
                    if (y == 15)
                        set(level, base.offset(x, y, z), Blocks.CRYING_OBSIDIAN);
                    else if (edge)
                        set(level, base.offset(x, y, z), y % 4 == 0 ? Blocks.CRYING_OBSIDIAN : Blocks.DEEPSLATE_TILES);
                    else
                        set(level, base.offset(x, y, z), Blocks.AIR);
                }
            }
        }
        // Overwrites part of the wall at z = -6 with a 5x5 frame: the sides (|x| = 2) and top row
        // are crying obsidian, leaving a 3-wide, 4-tall portal opening.
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 4; y++) {
                BlockPos pos = base.offset(x, y, -6);
                boolean frame = Math.abs(x) == 2 || y == 4;
                if (frame)
                    set(level, pos, Blocks.CRYING_OBSIDIAN);
                else
                    set(level, pos, ModBlocks.ARCANE_DUNGEON_PORTAL.get());
            }
        }
        set(level, base.offset(0, 7, 0), Blocks.AMETHYST_BLOCK);
        set(level, base.offset(0, 14, 0), Blocks.LODESTONE);
    }

    /**
     * Rebuilds the whole dungeon only when DungeonWorldData reports that a layout is needed for
     * the current revision; otherwise it returns at once.
     */
    private static void ensureDungeon(ServerLevel dungeon, ServerLevel overworld) {
        DungeonWorldData data = DungeonWorldData.get(overworld);
        if (!data.needsDungeonLayout(DUNGEON_LAYOUT_REVISION))
            return;
        // Chunks -4..4 cover blocks -64..79 on each axis, enough for the ±42 cavern and the
        // shafts.
        for (int cx = -4; cx <= 4; cx++) {
            for (int cz = -4; cz <= 4; cz++) {
                dungeon.getChunk(cx, cz);
            }
        }
        // On a rebuild, existing dungeon creatures are discarded once their chunks are loaded, so
        // the fresh spawn below does not add a second set of mobs and bosses. Those whose entities
        // load later are turned away by dropOutdatedDungeonMobs.
        if (data.hasDungeon())
            levelDungeonMobs(dungeon).forEach(Entity::discard);
        // All floors are filled first because a shaft cuts through both its own floor and the top
        // of the next one, and a later buildFloor would fill it back in.
        for (int floor = 1; floor <= FLOORS; floor++)
            buildFloor(dungeon, floor);
        for (int floor = 1; floor < FLOORS; floor++)
            buildDescentShaft(dungeon, floor);
        // Nodes and portals go in after carving so the cave pass does not overwrite them; mobs
        // come last so they spawn into finished rooms.
        placeDungeonNodes(dungeon);
        buildDungeonPortal(dungeon);
        for (int floor = 1; floor <= FLOORS; floor++)
            spawnFloorMobs(dungeon, floor);
        // The revision is recorded only after every step has run.
        data.markDungeonBuilt(DUNGEON_LAYOUT_REVISION);
    }

    /**
     * Fills the 85x85 column of one floor: carved cells get a patterned floor layer and air up to
     * their ceiling, and all other cells are solid wall pattern.
     */
    private static void buildFloor(ServerLevel level, int floor) {
        int y = floorY(floor);
        Theme theme = theme(floor);
        // Each floor gets its own seed, shared with caveCeiling and addCaveDetails so the detail
        // pass sees the same ceilings the carving used.
        long floorSeed = level.getSeed() ^ (floor * -7046029254386353131L);
        for (int x = -CAVERN_RADIUS; x <= CAVERN_RADIUS; x++) {
            for (int z = -CAVERN_RADIUS; z <= CAVERN_RADIUS; z++) {
                int ceiling = caveCeiling(floor, x, z, floorSeed);
                boolean inside = ceiling > 0;
                // dy stops below FLOOR_DROP, which is the floor layer of the floor above, so that
                // layer keeps the floor pattern it was built with.
                // The ceiling never exceeds CAVERN_MAX_HEIGHT (14), so layer 15 always stays
                // solid.
                for (int dy = 0; dy < FLOOR_DROP; dy++) {
                    BlockPos position = new BlockPos(x, y + dy, z);
                    // Floor pattern example: on floor 1 at x = 1, z = 0, (3 + 0 + 1) & 3 = 0, so
                    // that cell gets the accent block.
                    if (inside && dy <= ceiling) {
                        if (dy == 0)
                            set(level, position, ((x * 3 + z + floor) & 3) == 0 ? theme.accent() : theme.floor());
                        else
                            set(level, position, Blocks.AIR);
                    } else {
                        set(level, position, ((x + z + dy + floor) & 3) == 0 ? theme.accent() : theme.wall());
                    }
                }
            }
        }
        // Details run after carving, and lights after details, so a light replaces any stalagmite
        // at its spot.
        addCaveDetails(level, floor, theme, floorSeed);
        // Lights sit on a 12-block grid; for example (12, 0) gives floorMod(12, 3) = 0, placing
        // the light two blocks above the floor layer.
        for (int x = -24; x <= 24; x += 12) {
            for (int z = -24; z <= 24; z += 12) {
                // No light over floor 1's arrival point, nor over the mobs spawned at (±24, 12).
                if (x * x + z * z >= 1_250 || (floor == 1 && x == 0 && z == 0) || (Math.abs(x) == 24 && z == 12))
                    continue;
                set(level, new BlockPos(x, y + 2 + Math.floorMod(x + z, 3), z), theme.light());
            }
        }
        // Boss floors (5, 10, 15, 20) get a lodestone topped by an accent block at the centre,
        // which is why bosses spawn at y + 3.
        if (floor % 5 == 0) {
            set(level, new BlockPos(0, y + 1, 0), Blocks.LODESTONE);
            set(level, new BlockPos(0, y + 2, 0), theme.accent());
        }
    }

    /**
     * Adds up to 22 stalagmite and stalactite pairs per floor; being seeded from floorSeed, a
     * rebuild in the same world places them again at the same spots.
     */
    private static void addCaveDetails(ServerLevel level, int floor, Theme theme, long floorSeed) {
        RandomSource random = RandomSource.create(floorSeed);
        int floorY = floorY(floor);
        for (int feature = 0; feature < 22; feature++) {
            // nextInt(63) gives 0..62, so points fall in -31..31 and are then kept only within a
            // radius of about 31.6.
            int x = -31 + random.nextInt(63);
            int z = -31 + random.nextInt(63);
            if (x * x + z * z > 1_000)
                continue;

            // Mantém livres o poço de descida e a área diante dos portais.
            if (Math.abs(x - descentX(floor)) <= DESCENT_RADIUS + 2
                    && Math.abs(z) <= DESCENT_RADIUS + 2)
                continue;
            // Keeps the strip in front of the portals at negative z clear.
            if (z < -10 && Math.abs(x) < 6)
                continue;
            int ceiling = caveCeiling(floor, x, z, floorSeed);
            // Low spots are skipped so each column keeps room for both formations.
            if (ceiling < 6)
                continue;

            // Ceiling 10 gives min(6, 8) = 6, so a height of 2..7 with the top block in accent;
            // ceiling 6 gives min(6, 4) = 4, so 2..5.
            int stalagmite = 2 + random.nextInt(Math.max(2, Math.min(6, ceiling - 2)));
            for (int offset = 1; offset <= stalagmite; offset++)
                set(level, new BlockPos(x, floorY + offset, z), offset == stalagmite ? theme.accent() : theme.wall());

            // Hangs down from the ceiling block; with ceiling 6 and a stalagmite of 5, max(1,
            // min(4, 1)) = 1 block at floorY + 6 sits right on the stalagmite tip.
            int stalactite = 1 + random.nextInt(Math.max(1, Math.min(4, ceiling - stalagmite)));
            for (int offset = 0; offset < stalactite; offset++)
                set(level, new BlockPos(x, floorY + ceiling - offset, z), Blocks.DRIPSTONE_BLOCK);
        }
    }

    /**
     * Cuts a round shaft (x² + z² ≤ 9) from floor f down into floor f + 1; for floor 1 that is y
     * 241..259 around x = 16, through floor 1's floor layer and the solid top of floor 2.
     */
    private static void buildDescentShaft(ServerLevel level, int floor) {
        int floorY = floorY(floor);
        int nextY = floorY(floor + 1);
        int centerX = descentX(floor);
        for (int x = -DESCENT_RADIUS - 1; x <= DESCENT_RADIUS + 1; x++) {
            for (int z = -DESCENT_RADIUS - 1; z <= DESCENT_RADIUS + 1; z++) {
                int distance = x * x + z * z;
                for (int y = nextY + 1; y <= floorY + 3; y++) {
                    BlockPos position = new BlockPos(centerX + x, y, z);
                    if (distance <= DESCENT_RADIUS * DESCENT_RADIUS)
                        set(level, position, Blocks.AIR);
                }
                // Poça de água no fundo para amortecer a queda.
                if (distance <= 4)
                    set(level, new BlockPos(centerX + x, nextY + 1, z), Blocks.WATER);
            }
        }
    }

    /**
     * Floor 1's portal stands at z = -6, near the arrival point; the floor-20 portal at z = -20 is
     * the way out after the final level.
     */
    private static void buildDungeonPortal(ServerLevel level) {
        buildPortal(level, floorY(1), -6);
        buildPortal(level, floorY(FLOORS), -20);
    }

    /**
     * Same 5x5 frame as the overworld entrance, starting one block above the floor layer.
     */
    private static void buildPortal(ServerLevel level, int floorY, int z) {
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 4; y++) {
                BlockPos position = new BlockPos(x, floorY + 1 + y, z);
                if (Math.abs(x) == 2 || y == 4)
                    set(level, position, Blocks.CRYING_OBSIDIAN);
                else
                    set(level, position, ModBlocks.ARCANE_DUNGEON_PORTAL.get());
            }
        }
        set(level, new BlockPos(0, floorY + 5, z), Blocks.AMETHYST_BLOCK);
    }

    /**
     * Puts one arcane node per floor on a three-block pillar, recording it in ArcaneNodeWorldData
     * with the same aspect as its block state; floor 6, for example, gets x = 25, z = -16.
     */
    private static void placeDungeonNodes(ServerLevel level) {
        ArcaneNodeWorldData nodes = ArcaneNodeWorldData.get(level);
        for (int floor = 1; floor <= FLOORS; floor++) {
            int x = (floor & 1) == 1 ? -25 : 25;
            int z = floor % 3 == 0 ? -16 : 18;
            int floorY = floorY(floor);
            Theme theme = theme(floor);
            for (int y = 1; y <= 3; y++)
                set(level, new BlockPos(x, floorY + y, z), y == 3 ? theme.accent() : theme.wall());
            BlockPos position = new BlockPos(x, floorY + 4, z);
            NodeAspect aspect = dungeonNodeAspect(floor);
            // Uses UPDATE_ALL, unlike the set helper, so the node placement sends full block
            // updates.
            level.setBlock(position, ModBlocks.ARCANE_NODE.get().defaultBlockState().setValue(ArcaneNodeBlock.ASPECT, aspect), Block.UPDATE_ALL);
            nodes.add(position, aspect);
        }
    }

    /**
     * Floors 1-5 alternate earth (odd) and water (even), 6-10 earth and fire, 11-15 air and water;
     * from 16 on, only floor 18 is a multiple of 3, so it gets mana and the rest darkness.
     */
    private static NodeAspect dungeonNodeAspect(int floor) {
        if (floor <= 5)
            return (floor & 1) == 0 ? NodeAspect.WATER : NodeAspect.EARTH;
        if (floor <= 10)
            return (floor & 1) == 0 ? NodeAspect.FIRE : NodeAspect.EARTH;
        if (floor <= 15)
            return (floor & 1) == 0 ? NodeAspect.WATER : NodeAspect.AIR;
        return floor % 3 == 0 ? NodeAspect.MANA : NodeAspect.DARKNESS;
    }

    /**
     * Twelve fixed spots per floor, with species rotating through the band's pool; on floor 1,
     * spot 0 takes pool[1], a black wolf.
     */
    private static void spawnFloorMobs(ServerLevel level, int floor) {
        ArcaneCreatureEntity.Species[] pool = pool(floor);
        int[][] positions = {
                { -10, -8 }, { 10, -8 }, { -8, 9 }, { 8, 9 },
                { -24, -6 }, { 24, -6 }, { -24, 12 }, { 24, 12 },
                { -12, 22 }, { 12, 22 }, { -31, 4 }, { 31, 4 }
        };
        for (int index = 0; index < positions.length; index++) {
            // Regular mobs use multiplier 1 and are not bosses.
            spawnCreature(level, pool[(floor + index) % pool.length], floor, positions[index][0], positions[index][1], false, 1, false);
        }
        ArcaneCreatureEntity.Species boss = switch (floor) {
            case 5 -> ArcaneCreatureEntity.Species.GIANT_BOAR;
            case 10 -> ArcaneCreatureEntity.Species.MOUNTAIN_OGRE;
            case 15 -> ArcaneCreatureEntity.Species.BLACK_DRAGON;
            case 20 -> ArcaneCreatureEntity.Species.ELDER_DRAGON;
            default -> null;
        };
        // Floors 5, 10 and 15 get a boss with multiplier 10; floor 20 gets the final boss with
        // multiplier 100.
        if (boss != null)
            spawnCreature(level, boss, floor, 0, 0, true, floor == FLOORS ? 100 : 10, floor == FLOORS);
    }

    /**
     * Creates, places and tags one creature; if the factory returns null the spot simply stays
     * empty.
     */
    private static void spawnCreature(ServerLevel level, ArcaneCreatureEntity.Species species, int floor, int x, int z, boolean boss, int bossMultiplier, boolean finalBoss) {
        ArcaneCreatureEntity entity = ModEntities.arcane(species).create(level);
        if (entity == null)
            return;
        int y = floorY(floor);
        // Centred on the block, one layer above the floor, or three for bosses so they clear the
        // centre pillar, facing a random yaw.
        entity.moveTo(x + 0.5D, y + (boss ? 3.0D : 1.0D), z + 0.5D, level.random.nextFloat() * 360.0F, 0.0F);
        if (boss)
            entity.promoteDungeonBoss(floor, bossMultiplier, finalBoss);
        else
            entity.markDungeonMob(floor);
        // The revision tag is written before addFreshEntity so the join handler accepts this
        // creature.
        entity.getPersistentData().putInt(MOB_LAYOUT_REVISION, DUNGEON_LAYOUT_REVISION);
        level.addFreshEntity(entity);
    }

    @SubscribeEvent
    public static void dropOutdatedDungeonMobs(EntityJoinLevelEvent event) {
        // A dungeon mob from a layout older than the one built is not let back in when its chunk
        // loads. Mobs spawned before the revision was stored on them belong to revision 6.
        if (!(event.getEntity() instanceof ArcaneCreatureEntity creature))
            return;
        CompoundTag data = creature.getPersistentData();
        // Example: a mob tagged 7 with DUNGEON_LAYOUT_REVISION 7 is kept, while an untagged mob
        // counts as 6 and is turned away.
        int revision = data.contains(MOB_LAYOUT_REVISION) ? data.getInt(MOB_LAYOUT_REVISION) : 6;
        if (data.getBoolean("goetia_dungeon_mob") && revision < DUNGEON_LAYOUT_REVISION)
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void rewardDungeonKills(LivingDeathEvent event) {
        // Deaths already cancelled by another handler give no loot.
        if (event.isCanceled() || !(event.getEntity() instanceof ArcaneCreatureEntity creature))
            return;

        if (creature.getPersistentData().getBoolean("goetia_dungeon_mob")
                && creature.level() instanceof ServerLevel level) {
            RandomSource random = level.random;
            // nextInt(2) yields 0 or 1, so the stack holds 1 or 2 items.
            creature.spawnAtLocation(new ItemStack(DUNGEON_REWARDS.get(random.nextInt(DUNGEON_REWARDS.size())).get(), 1 + random.nextInt(2)));
            if (!creature.getPersistentData().getBoolean("goetia_dungeon_boss"))
                return;

            // The killer counts only when the damage source's entity is a server player; otherwise
            // no one gets the return timer and the armour comes from the celestial set.
            ServerPlayer victor = event.getSource().getEntity() instanceof ServerPlayer player ? player : null;
            boolean finalBoss = creature.getPersistentData().getBoolean("goetia_dungeon_final_boss");
            // The final boss always drops a Lucifer armour piece; other bosses drop one 35% of the
            // time.
            if (finalBoss || random.nextFloat() < 0.35F)
                creature.spawnAtLocation(new ItemStack(luciferArmor(victor, random)));
            if (finalBoss && victor != null) {
                // 200 ticks is the 10 seconds announced below, at 20 ticks per second.
                victor.getPersistentData().putLong(RETURN_AT, victor.server.overworld().getGameTime() + 200L);
                victor.displayClientMessage(Component.literal("§6✦ Senhor da Masmorra derrotado! Colete os espólios: retorno em 10 segundos."), false);
                level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, creature.getX(), creature.getY() + creature.getBbHeight() * 0.5D, creature.getZ(), 100, 1.5D, 1.3D, 1.5D, 0.18D);
            }
        }
    }

    /**
     * Counts down and carries out the return set by a final-boss kill, checking each player once
     * per tick after the tick runs.
     */
    @SubscribeEvent
    public static void returnAfterVictory(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        long deadline = player.getPersistentData().getLong(RETURN_AT);
        // An absent key reads as 0, which means no return is pending.
        if (deadline <= 0L)
            return;
        long now = player.server.overworld().getGameTime();
        if (now >= deadline) {
            // returnHome removes the deadline key, so this branch fires only once.
            returnHome(player);
            player.displayClientMessage(Component.literal("§dA Masmorra Arcana o devolveu à sua cama."), false);
        } else if (player.tickCount % 20 == 0) {
            // Ceiling division into seconds: 150 ticks left gives (150 + 19) / 20 = 8.
            long seconds = Math.max(1L, (deadline - now + 19L) / 20L);
            player.displayClientMessage(Component.literal("§6Colete seus itens — retorno em " + seconds + "s"), true);
        }
    }

    /**
     * Victors with a RukhData value of 0 or more, and kills with no player victor, get the
     * celestial set; others get the infernal one; one of its four pieces is picked at random.
     */
    private static Item luciferArmor(ServerPlayer victor, RandomSource random) {
        boolean celestial = victor == null || RukhData.get(victor) >= 0;
        List<Item> set = celestial
                ? List.of(ModItems.LUCIFER_CELESTIAL_HELMET.get(), ModItems.LUCIFER_CELESTIAL_CHESTPLATE.get(), ModItems.LUCIFER_CELESTIAL_LEGGINGS.get(), ModItems.LUCIFER_CELESTIAL_BOOTS.get())
                : List.of(ModItems.LUCIFER_INFERNAL_HELMET.get(), ModItems.LUCIFER_INFERNAL_CHESTPLATE.get(), ModItems.LUCIFER_INFERNAL_LEGGINGS.get(), ModItems.LUCIFER_INFERNAL_BOOTS.get());
        return set.get(random.nextInt(set.size()));
    }

    /**
     * Sends the player to their respawn point, or to the overworld's shared spawn if the respawn
     * dimension or position is missing.
     */
    private static void returnHome(ServerPlayer player) {
        ServerLevel target = player.server.getLevel(player.getRespawnDimension());
        BlockPos pos = player.getRespawnPosition();
        if (target == null || pos == null) {
            target = player.server.overworld();
            pos = target.getSharedSpawnPos();
        }
        // Cleared before teleporting so the tick handler stops counting down.
        player.getPersistentData().remove(RETURN_AT);
        player.teleportTo(target, pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D, Set.of(), player.getRespawnAngle(), 0.0F);
    }

    /**
     * Floor 5 gives 256 - 4 * 16 = 192.
     */
    private static int floorY(int floor) {
        return FIRST_FLOOR_Y - (floor - 1) * FLOOR_DROP;
    }

    /**
     * Shafts alternate sides: a fall down floor 1's shaft lands at x = 16 on floor 2, whose own
     * shaft is at x = -16.
     */
    private static int descentX(int floor) {
        return (floor & 1) == 1 ? 16 : -16;
    }

    /**
     * Returns 0 outside the jittered edge (radius 39..42); inside, the height falls from the
     * centre outward with a -2..2 jitter, clamped to 3..14.
     */
    private static int caveCeiling(int floor, int x, int z, long floorSeed) {
        double distance = Math.sqrt((double) x * x + (double) z * z);
        int localRandom = Math.floorMod((int) (floorSeed ^ (x * 73_428_767L) ^ (z * 912_367L)), 5) - 2;
        double roundedEdge = CAVERN_RADIUS - Math.floorMod((int) (floorSeed ^ (x * 137L) ^ (z * 461L)), 4);
        if (distance > roundedEdge)
            return 0;

        // Centre: 4 + 11 + jitter gives 13..17, clamped to 13..14; distance 40 with edge 42 gives
        // 4.52 + jitter, truncated and clamped to 3..6.
        double centralHeight = 4.0D + (1.0D - distance / roundedEdge) * (CAVERN_MAX_HEIGHT - 3) + localRandom;
        return Math.max(3, Math.min(CAVERN_MAX_HEIGHT, (int) centralHeight));
    }

    /**
     * Five-floor bands: 1-5, 6-10, 11-15 and 16-20.
     */
    private static ArcaneCreatureEntity.Species[] pool(int floor) {
        if (floor <= 5)
            return VERDANT;
        if (floor <= 10)
            return VOLCANIC;
        if (floor <= 15)
            return FROZEN;
        return ABYSSAL;
    }

    /**
     * Same five-floor bands as pool(); the components are floor layer, wall fill, accent (pattern
     * and tips) and grid light.
     */
    private static Theme theme(int floor) {
        if (floor <= 5)
            return new Theme(Blocks.MOSS_BLOCK, Blocks.STONE, Blocks.MOSSY_COBBLESTONE, Blocks.SEA_LANTERN);
        if (floor <= 10)
            return new Theme(Blocks.DRIPSTONE_BLOCK, Blocks.TUFF, Blocks.MAGMA_BLOCK, Blocks.SHROOMLIGHT);
        if (floor <= 15)
            return new Theme(Blocks.PACKED_ICE, Blocks.DEEPSLATE, Blocks.BLUE_ICE, Blocks.SEA_LANTERN);
        return new Theme(Blocks.DEEPSLATE_TILES, Blocks.DEEPSLATE_BRICKS, Blocks.AMETHYST_BLOCK, Blocks.OCHRE_FROGLIGHT);
    }

    /**
     * UPDATE_CLIENTS sends the change to clients without neighbour block updates, which keeps the
     * bulk writes from triggering further block updates.
     */
    private static void set(ServerLevel level, BlockPos position, Block block) {
        level.setBlock(position, block.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    private static void setState(ServerLevel level, BlockPos position, BlockState state) {
        level.setBlock(position, state, Block.UPDATE_CLIENTS);
    }

    /**
     * Finds loaded creatures flagged as dungeon mobs in a box around the cavern: x and z within
     * ±46, y from -56 to 278; creatures in unloaded chunks are missed.
     */
    private static java.util.List<ArcaneCreatureEntity> levelDungeonMobs(ServerLevel level) {
        int minY = Math.min(FIRST_FLOOR_Y, floorY(FLOORS)) - 8;
        int maxY = Math.max(FIRST_FLOOR_Y, floorY(FLOORS)) + CAVERN_MAX_HEIGHT + 8;
        return level.getEntitiesOfClass(ArcaneCreatureEntity.class, new AABB(-CAVERN_RADIUS - 4, minY, -CAVERN_RADIUS - 4, CAVERN_RADIUS + 4, maxY, CAVERN_RADIUS + 4), creature -> creature.getPersistentData().getBoolean("goetia_dungeon_mob"));
    }

    /**
     * Cancels any block break inside the protected box in the dungeon dimension, whatever the
     * block is, and tells the player why.
     */
    @SubscribeEvent
    public static void protectDungeonBlocks(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level && isDungeonStructure(level, event.getPos())) {
            event.setCanceled(true);
            event.getPlayer().displayClientMessage(Component.literal("§5A pedra da Dangeo não cede a ferramentas."), true);
        }
    }

    /**
     * The explosion still happens, but positions inside the box are removed from its
     * destroyed-block list.
     */
    @SubscribeEvent
    public static void protectDungeonFromExplosions(ExplosionEvent.Detonate event) {
        if (event.getLevel() instanceof ServerLevel level && level.dimension().equals(ArcaneDungeonPortalBlock.DUNGEON))
            event.getAffectedBlocks().removeIf(pos -> isDungeonStructure(level, pos));
    }

    /**
     * A pure coordinate test: x and z within ±46 and y from -52 to 275 in the dungeon dimension,
     * without looking at the block itself.
     */
    private static boolean isDungeonStructure(ServerLevel level, BlockPos pos) {
        if (!level.dimension().equals(ArcaneDungeonPortalBlock.DUNGEON))
            return false;
        int minY = Math.min(FIRST_FLOOR_Y, floorY(FLOORS)) - 4;
        int maxY = Math.max(FIRST_FLOOR_Y, floorY(FLOORS)) + CAVERN_MAX_HEIGHT + 5;
        return Math.abs(pos.getX()) <= CAVERN_RADIUS + 4 && Math.abs(pos.getZ()) <= CAVERN_RADIUS + 4 && pos.getY() >= minY && pos.getY() <= maxY;
    }

    /**
     * Block set for one five-floor band, read by the floor, detail, node and light builders.
     */
    private record Theme(Block floor, Block wall, Block accent, Block light) {
    }
}
