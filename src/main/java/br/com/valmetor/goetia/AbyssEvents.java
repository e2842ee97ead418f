/*
 * Server-side event handlers set the rules of the dimension keyed by AbyssPortalBlock.ABYSS and
 * run a cauldron crafting loop that works in every dimension. On each player tick in that
 * dimension, a countdown first checks a deadline in persistent data and teleports the player out
 * once it passes. After that, mana is charged for distance moved, nearby water and lava are
 * cleared, and hostile spawns are rolled. Outside the dimension, the stored position is dropped so
 * distance counting restarts on return. Place, break and chunk-load handlers forbid torches and
 * fluids, limit listed blocks to netherite tools, and turn end stone into mod blocks, sharing
 * state through "goetia_abyss_*" persistent-data keys.
 */
package br.com.valmetor.goetia;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class AbyssEvents {
    private AbyssEvents() {
    }

    @SubscribeEvent
    public static void collectTears(PlayerInteractEvent.RightClickBlock event) {
        // In the ABYSS this check runs before the isClientSide test, so both client and server
        // refuse to empty water or lava buckets there.
        if (event.getLevel().dimension().equals(AbyssPortalBlock.ABYSS) && (event.getItemStack().is(Items.WATER_BUCKET) || event.getItemStack().is(Items.LAVA_BUCKET))) {
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
            return;
        }
        // Only a server-side empty bucket used on a TEARS_CAULDRON gets past here; every other
        // interaction is left to vanilla.
        if (event.getLevel().isClientSide || !event.getItemStack().is(Items.BUCKET) || !event.getLevel().getBlockState(event.getPos()).is(ModBlocks.TEARS_CAULDRON.get())) return;
        ItemStack held = event.getItemStack();
        // One bucket is used up first. With a stack of one the hand is now empty and takes the
        // tears bucket directly; otherwise the bucket goes to the inventory, or is dropped at the
        // player when the inventory is full.
        held.shrink(1);
        ItemStack tears = new ItemStack(ModItems.OBSIDIAN_TEARS_BUCKET.get());
        if (held.isEmpty()) event.getEntity().setItemInHand(event.getHand(), tears);
        else if (!event.getEntity().getInventory().add(tears)) event.getEntity().drop(tears, false);
        // Resetting to an empty vanilla cauldron means each fill yields exactly one bucket; flag 3
        // updates neighbours and clients.
        event.getLevel().setBlock(event.getPos(), Blocks.CAULDRON.defaultBlockState(), 3);
        // Cancelling with SUCCESS stops vanilla bucket and cauldron handling from also running on
        // this click.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void dripAndDrain(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().dimension().equals(AbyssPortalBlock.ABYSS)) {
            updateAbyssTimer(player);
            // updateAbyssTimer may have teleported the player, and level() then reports the new
            // dimension, so drain, fluid clearing and spawning are skipped for that tick.
            if (!player.level().dimension().equals(AbyssPortalBlock.ABYSS)) return;
            drainMana(player);
            if (player.tickCount % 20 == 0) clearFluids(player);
            spawnAbyssThreats(player);
        } else {
            // Without this key, drainMana's next ABYSS tick only records a position, so the jump
            // made when entering is not billed as distance.
            player.getPersistentData().remove("goetia_abyss_last_x");
        }
        // Every 100 ticks, in any dimension, a 17×11×17 box around the player is searched for a
        // cauldron with downward pointed dripstone above it and crying obsidian above that.
        if (player.tickCount % 100 != 0) return;
        BlockPos origin = player.blockPosition();
        for (BlockPos cauldron : BlockPos.betweenClosed(origin.offset(-8, -5, -8), origin.offset(8, 5, 8))) {
            if (!player.level().getBlockState(cauldron).is(Blocks.CAULDRON)) continue;
            BlockPos dripstone = cauldron.above();
            if (!player.level().getBlockState(dripstone).is(Blocks.POINTED_DRIPSTONE)) continue;
            if (player.level().getBlockState(dripstone).getValue(PointedDripstoneBlock.TIP_DIRECTION) != net.minecraft.core.Direction.DOWN) continue;
            BlockPos cryingObsidian = dripstone.above();
            if (!player.level().getBlockState(cryingObsidian).is(Blocks.CRYING_OBSIDIAN)) continue;
            // Each matching column succeeds with 25% chance per scan. The cauldron then fills with
            // tears and the crying obsidian is consumed, becoming obsidian 80% of the time and an
            // event horizon block 20%.
            if (player.getRandom().nextFloat() >= 0.25F) continue;
            player.level().setBlock(cauldron, ModBlocks.TEARS_CAULDRON.get().defaultBlockState(), 3);
            BlockState transformed = player.getRandom().nextFloat() < 0.8F
                ? Blocks.OBSIDIAN.defaultBlockState()
                : ModBlocks.EVENT_HORIZON.get().defaultBlockState();
            player.level().setBlock(cryingObsidian, transformed, 3);
        }
    }

    private static void spawnAbyssThreats(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Every 200 ticks an 8% roll spawns one named, non-despawning creature 18–38 blocks away:
        // a vampire-tagged zombie or a wither skeleton, chosen 50/50.
        if (player.tickCount % 200 == 0 && player.getRandom().nextFloat() < 0.08F) {
            boolean vampire = player.getRandom().nextBoolean();
            Mob creature = vampire ? EntityType.ZOMBIE.create(level) : EntityType.WITHER_SKELETON.create(level);
            // A null result returns from the whole method, so on a tick that is also a multiple of
            // 1200 the Lucifer roll is skipped too.
            if (creature == null) {
                return;
            }
            BlockPos place = abyssSpawnPos(level, player, 18, 38);
            creature.moveTo(place, player.getRandom().nextFloat() * 360.0F, 0.0F);
            creature.setPersistenceRequired();
            if (vampire) {
                // abyssVampireInfection looks for this tag to recognise these attackers.
                creature.getPersistentData().putBoolean("goetia_abyss_vampire", true);
                creature.setCustomName(Component.literal("Vampiro do Vazio").withStyle(net.minecraft.ChatFormatting.DARK_PURPLE));
            } else {
                creature.setCustomName(Component.literal("Demônio do Vazio").withStyle(net.minecraft.ChatFormatting.DARK_RED));
            }
            creature.setCustomNameVisible(true);
            level.addFreshEntity(creature);
        }

        // Every 1200 ticks a 12% roll spawns a LuciferEntity 48–78 blocks away, but only if no
        // living one is inside the player's box grown by 160 blocks on each side.
        if (player.tickCount % 1200 != 0) return;
        if (player.getRandom().nextFloat() >= 0.12F) return;
        if (!level.getEntitiesOfClass(LuciferEntity.class, player.getBoundingBox().inflate(160), entity -> entity.isAlive()).isEmpty()) return;
        LuciferEntity lucifer = new LuciferEntity(ModEntities.LUCIFER.get(), level);
        BlockPos place = abyssSpawnPos(level, player, 48, 78);
        lucifer.moveTo(place, player.getRandom().nextFloat() * 360.0F, 0.0F);
        lucifer.setCustomName(Component.literal("Lucifer — Aparição do Vazio").withStyle(net.minecraft.ChatFormatting.GOLD));
        level.addFreshEntity(lucifer);
        player.displayClientMessage(Component.literal("Uma presença colossal desperta no Vazio... Lucifer se aproxima.").withStyle(net.minecraft.ChatFormatting.DARK_RED), false);
    }

    /**
     * The angle is uniform and the distance is an integer in [min, max] inclusive: 18 and 38 give
     * 18 + nextInt(21). Math.max keeps nextInt's bound positive when max < min. Y is the heightmap
     * surface, kept at least two above the build floor so empty columns don't put mobs at the
     * bottom.
     */
    private static BlockPos abyssSpawnPos(ServerLevel level, ServerPlayer player, int min, int max) {
        double angle = player.getRandom().nextDouble() * Math.PI * 2.0D;
        int distance = min + player.getRandom().nextInt(Math.max(1, max - min + 1));
        int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
        int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
        int y = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, Math.max(level.getMinBuildHeight() + 2, y), z);
    }

    @SubscribeEvent
    public static void abyssVampireInfection(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        // A player hit by a mob carrying the vampire tag, whose lineage is NORMAL, has a 1-in-10
        // chance per hit of being set to VAMPIRE with 1.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // getSource().getEntity() is the responsible entity, so projectiles fired by a tagged mob
        // also count.
        if (!(event.getSource().getEntity() instanceof Mob attacker)) return;
        if (!attacker.getPersistentData().getBoolean("goetia_abyss_vampire")) return;
        if (BloodlineData.lineage(player) != BloodlineData.Lineage.NORMAL) return;
        if (player.getRandom().nextInt(10) != 0) return;
        BloodlineData.set(player, BloodlineData.Lineage.VAMPIRE, 1);
        player.displayClientMessage(Component.literal("O sangue do Vampiro do Vazio desperta dentro de você.").withStyle(net.minecraft.ChatFormatting.DARK_PURPLE), false);
    }

    @SubscribeEvent
    public static void preventTorchLight(BlockEvent.EntityPlaceEvent event) {
        // Only a real Level has a dimension to test, and placements outside the ABYSS are
        // untouched.
        if (!(event.getLevel() instanceof net.minecraft.world.level.Level level)) return;
        if (!level.dimension().equals(AbyssPortalBlock.ABYSS)) return;
        // Either check alone is enough to cancel: all four torch variants, then water or lava
        // blocks.
        if (event.getPlacedBlock().is(Blocks.TORCH) || event.getPlacedBlock().is(Blocks.WALL_TORCH) || event.getPlacedBlock().is(Blocks.SOUL_TORCH) || event.getPlacedBlock().is(Blocks.SOUL_WALL_TORCH)) {
            event.setCanceled(true);
        }
        if (event.getPlacedBlock().is(Blocks.WATER) || event.getPlacedBlock().is(Blocks.LAVA)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void protectAbyssBlocks(BlockEvent.BreakEvent event) {
        // Event horizon blocks cancel the vanilla break with any tool and are removed here
        // instead. The item drops only for non-creative players, because the cancelled vanilla
        // break drops nothing.
        if (event.getState().is(ModBlocks.EVENT_HORIZON.get())) {
            event.setCanceled(true);
            if (event.getLevel() instanceof net.minecraft.world.level.Level level) {
                if (!event.getPlayer().isCreative()) Block.popResource(level, event.getPos(), new ItemStack(ModItems.EVENT_HORIZON.get()));
                level.setBlock(event.getPos(), Blocks.AIR.defaultBlockState(), 3);
            }
            return;
        }
        // This applies in every dimension: listed blocks never break normally, and without a
        // netherite tool in the main hand the block simply stays.
        if (!isAbyssMaterial(event.getState())) return;
        event.setCanceled(true);
        if (!isNetheriteTool(event.getPlayer().getMainHandItem())) return;
        if (!event.getPlayer().isCreative() && event.getLevel() instanceof net.minecraft.world.level.Level level) {
            Block.popResource(level, event.getPos(), abyssDrop(event.getState()));
        }
        // Removal goes through LevelAccessor, so it happens even when the drop above was skipped.
        event.getLevel().setBlock(event.getPos(), Blocks.AIR.defaultBlockState(), 3);
    }

    @SubscribeEvent
    public static void replaceAbyssTerrain(ChunkEvent.Load event) {
        // Each chunk load in the ABYSS scans every position in the 16×16 column over the full
        // build height. Replacements are never end stone, so a reloaded chunk has nothing left to
        // convert.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(AbyssPortalBlock.ABYSS)) return;
        ChunkAccess chunk = event.getChunk();
        int minY = chunk.getMinBuildHeight();
        int maxY = chunk.getMaxBuildHeight();
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        for (int x = minX; x < minX + 16; x++) {
            for (int z = minZ; z < minZ + 16; z++) {
                for (int y = minY; y < maxY; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!chunk.getBlockState(pos).is(Blocks.END_STONE)) continue;
                    // Position-derived roll so the same block always gets the same replacement
                    int roll = Math.floorMod((int)(pos.asLong() ^ (pos.asLong() >>> 32)), 100);
                    // The roll is built by XOR-folding the packed position's two halves, with
                    // floorMod keeping negatives in 0..99. Its shares are: 0 voidsteel ore, 1 raw
                    // abyssal iron, 2–6 umbrite ore, 7–9 runic crystal ore, then two values each
                    // for the ten blocks from abyssal gem to haunted glass (10–29). After that
                    // come 30–37 corrupted dirt, 38–42 shadow sand, 43–47 void gravel, and 48–99
                    // abyssalstone.
                    BlockState replacement = roll == 0
                        ? ModBlocks.VOIDSTEEL_ORE.get().defaultBlockState()
                        : roll == 1
                            ? ModBlocks.RAW_ABYSSAL_IRON_BLOCK.get().defaultBlockState()
                            : roll < 7
                                ? ModBlocks.UMBRITE_ORE.get().defaultBlockState()
                                : roll < 10
                                    ? ModBlocks.RUNIC_CRYSTAL_ORE.get().defaultBlockState()
                                    : roll < 12
                                        ? ModBlocks.ABYSSAL_GEM_BLOCK.get().defaultBlockState()
                                        : roll < 14
                                            ? ModBlocks.RUNIC_BLOCK.get().defaultBlockState()
                                        : roll < 16
                                                ? ModBlocks.RUNIC_PILLAR_BLOCK.get().defaultBlockState()
                                            : roll < 18
                                                    ? ModBlocks.WAILING_BLOCK.get().defaultBlockState()
                                                : roll < 20
                                                        ? ModBlocks.ABYSSAL_CORAL.get().defaultBlockState()
                                                    : roll < 22
                                                            ? ModBlocks.GLOW_SHROOM_BLOCK.get().defaultBlockState()
                                                        : roll < 24
                                                                ? ModBlocks.VOID_ROOT_BLOCK.get().defaultBlockState()
                                                            : roll < 26
                                                                    ? ModBlocks.VOID_CRACKED_LICHEN.get().defaultBlockState()
                                                                : roll < 28
                                                                            ? ModBlocks.GLOOMWOOD_PLANKS.get().defaultBlockState()
                                                                        : roll < 30
                                                                            ? ModBlocks.HAUNTED_GLASS.get().defaultBlockState()
                                                                : roll < 38
                                                                ? ModBlocks.CORRUPTED_DIRT.get().defaultBlockState()
                                                                            : roll < 43
                                                                            ? ModBlocks.SHADOW_SAND.get().defaultBlockState()
                                                                            : roll < 48
                                                                        ? ModBlocks.VOID_GRAVEL.get().defaultBlockState()
                                                                : ModBlocks.ABYSSALSTONE.get().defaultBlockState();
                    chunk.setBlockState(pos, replacement, false);
                }
            }
        }
    }

    private static void updateAbyssTimer(ServerPlayer player) {
        // A missing key reads as 0, which counts as expired, so a player in the ABYSS without a
        // deadline is sent out at once.
        long deadline = player.getPersistentData().getLong("goetia_abyss_deadline");
        long now = player.server.overworld().getGameTime();
        // Remaining seconds round up: 41 ticks left gives (41 + 19) / 20 = 3. The value is clamped
        // at 0 and sent once a second.
        int seconds = (int) Math.max(0L, (deadline - now + 19L) / 20L);
        if (player.tickCount % 20 == 0) GoetiaNetwork.syncAbyssTimer(player, seconds);
        if (deadline > now) return;

        ServerLevel destination = player.server.getLevel(player.getRespawnDimension());
        BlockPos respawn = player.getRespawnPosition();
        // Without a respawn dimension or position, the player falls back to the overworld shared
        // spawn.
        if (destination == null || respawn == null) {
            destination = player.server.overworld();
            respawn = destination.getSharedSpawnPos();
        }
        // The +0.5 offsets centre the player on the block, and +1 lands the player one block above
        // the stored position.
        player.teleportTo(destination, respawn.getX() + 0.5D, respawn.getY() + 1.0D, respawn.getZ() + 0.5D, Set.of(), player.getRespawnAngle(), 0.0F);
        // After removal the key reads as 0 again, which counts as expired on any later ABYSS tick.
        player.getPersistentData().remove("goetia_abyss_deadline");
    }

    private static void clearFluids(ServerPlayer player) {
        BlockPos origin = player.blockPosition();
        // Called every 20 ticks over a 21×17×21 box; source and flowing fluid are the same block,
        // so both are removed.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-10, -8, -10), origin.offset(10, 8, 10))) {
            if (player.level().getBlockState(pos).is(Blocks.WATER) || player.level().getBlockState(pos).is(Blocks.LAVA)) {
                player.level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            }
        }
    }

    private static void drainMana(ServerPlayer player) {
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();
        CompoundTag data = player.getPersistentData();
        if (data.contains("goetia_abyss_last_x")) {
            double dx = x - data.getDouble("goetia_abyss_last_x");
            double dy = y - data.getDouble("goetia_abyss_last_y");
            double dz = z - data.getDouble("goetia_abyss_last_z");
            double carried = data.getDouble("goetia_abyss_distance") + Math.sqrt(dx * dx + dy * dy + dz * dz);
            int meters = (int) carried;
            if (meters > 0) {
                ManaData.spend(player, meters * 10);
            }
            data.putDouble("goetia_abyss_distance", carried - meters);
        }
        data.putDouble("goetia_abyss_last_x", x);
        data.putDouble("goetia_abyss_last_y", y);
        data.putDouble("goetia_abyss_last_z", z);
    }

    /**
     * Only these five vanilla netherite tools count.
     */
    private static boolean isNetheriteTool(ItemStack stack) {
        return stack.is(Items.NETHERITE_PICKAXE) || stack.is(Items.NETHERITE_AXE) || stack.is(Items.NETHERITE_SHOVEL)
            || stack.is(Items.NETHERITE_HOE) || stack.is(Items.NETHERITE_SWORD);
    }

    /**
     * The four ore-like blocks give their fragment item; any other block drops its own item, one
     * each.
     */
    private static ItemStack abyssDrop(BlockState state) {
        if (state.is(ModBlocks.UMBRITE_ORE.get())) return new ItemStack(ModItems.UMBRITE_FRAGMENT.get());
        if (state.is(ModBlocks.RUNIC_CRYSTAL_ORE.get())) return new ItemStack(ModItems.RUNIC_CRYSTAL.get());
        if (state.is(ModBlocks.VOIDSTEEL_ORE.get())) return new ItemStack(ModItems.VOIDSTEEL_FRAGMENT.get());
        if (state.is(ModBlocks.RAW_ABYSSAL_IRON_BLOCK.get())) return new ItemStack(ModItems.RAW_ABYSSAL_IRON.get());
        return new ItemStack(state.getBlock().asItem());
    }

    /**
     * Every block that replaceAbyssTerrain places is in this list, so all converted terrain needs
     * a netherite tool.
     */
    private static boolean isAbyssMaterial(BlockState state) {
        return state.is(ModBlocks.ABYSSALSTONE.get())
            || state.is(ModBlocks.SHADOW_SAND.get())
            || state.is(ModBlocks.CORRUPTED_DIRT.get())
            || state.is(ModBlocks.VOID_GRAVEL.get())
            || state.is(ModBlocks.UMBRITE_ORE.get())
            || state.is(ModBlocks.RUNIC_CRYSTAL_ORE.get())
            || state.is(ModBlocks.VOIDSTEEL_ORE.get())
            || state.is(ModBlocks.GLOOMWOOD_LOG.get())
            || state.is(ModBlocks.ABYSSAL_LEAVES.get())
            || state.is(ModBlocks.ECLIPSE_MUSHROOM.get())
            || state.is(ModBlocks.AETHER_GRASS.get())
            || state.is(ModBlocks.ABYSSAL_RUNE_BLOCK.get())
            || state.is(ModBlocks.SHADOW_ALTAR.get())
            || state.is(ModBlocks.SOUL_LANTERN_BLOCK.get())
            || state.is(ModBlocks.RUNIC_OBSIDIAN.get())
            || state.is(ModBlocks.ABYSSAL_CORAL.get())
            || state.is(ModBlocks.GLOW_SHROOM_BLOCK.get())
            || state.is(ModBlocks.VOID_ROOT_BLOCK.get())
            || state.is(ModBlocks.ABYSSAL_GEM_BLOCK.get())
            || state.is(ModBlocks.RUNIC_PILLAR_BLOCK.get())
            || state.is(ModBlocks.WAILING_BLOCK.get())
            || state.is(ModBlocks.HAUNTED_GLASS.get())
            || state.is(ModBlocks.VOID_CRACKED_LICHEN.get())
            || state.is(ModBlocks.RAW_ABYSSAL_IRON_BLOCK.get())
            || state.is(ModBlocks.GLOOMWOOD_PLANKS.get())
            || state.is(ModBlocks.RUNIC_BLOCK.get());
    }
}
