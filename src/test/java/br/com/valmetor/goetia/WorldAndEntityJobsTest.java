package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** World generation and events (Nemeton, giant trees, nodes, Dangeo, church, Abyss, sky) and the mod's creatures. */
class WorldAndEntityJobsTest {
    /** The creatures and dungeon mobs raised here would tick on through every later test class. */
    @AfterAll
    static void removeTheCreatures() {
        for (ServerLevel level : Main.server().getAllLevels()) {
            for (Entity entity : level.getAllEntities()) if (!(entity instanceof ServerPlayer)) entity.discard();
        }
    }

    private static final int X = 80000;
    private static final int Z = 10000;

    private static String run(String... lines) {
        return Main.runAll(lines);
    }

    private static ServerPlayer player() {
        return Main.player();
    }

    private static ServerLevel overworld() {
        return Main.server().overworld();
    }

    /** A plain player (mod data reset, destiny revealed, full health, empty hands) standing in the overworld at x, z. */
    private static void scene(int x, int z) {
        if (!player().isAlive()) run("respawn");
        if (!player().level().dimension().equals(Level.OVERWORLD)) player().teleportTo(overworld(), x + 0.5, 64, z + 0.5, Set.of(), 0, 0);
        run("/tp @s " + x + " 64 " + z, "/gamemode survival", "/goetia reset");
        player().getInventory().clearContent();
        run("/give @s goetia:destiny", "select 0", "use");
        player().getInventory().clearContent();
        player().removeAllEffects();
        player().setHealth(player().getMaxHealth());
    }

    private static int summon(String type, int x, int z) {
        Matcher m = Pattern.compile("\\(id (\\d+)\\)").matcher(run("/summon " + type + " " + x + " 64 " + z));
        assertTrue(m.find(), type);
        return Integer.parseInt(m.group(1));
    }

    private static Entity entity(int id) {
        return player().serverLevel().getEntity(id);
    }

    private static boolean dropped(Item item, BlockPos near) {
        return player().serverLevel().getEntitiesOfClass(ItemEntity.class, new AABB(near).inflate(6), e -> e.getItem().is(item)).size() > 0;
    }

    private static boolean is(Level level, BlockPos pos, Block block) {
        return level.getBlockState(pos).is(block);
    }

    // A plains-only world has nowhere for the Nemeton; with a dark forest at the search's first probe, a server start raises it.
    @Test
    void primordialNemetonRisesInADarkForestAtServerStart() {
        scene(X, Z);
        ServerLevel ow = overworld();
        NemetonWorldData data = NemetonWorldData.get(ow);
        if (!data.hasNemeton()) {
            assertTrue(run("restart", "/goetia localizar nemeton").contains("O Nemeton ainda não foi encontrado neste mundo."));
            // The search's first probe point (seeded from the world seed), given a dark forest column.
            RandomSource random = RandomSource.create(ow.getSeed() ^ 0x4e454d45544f4e4cL);
            double angle = random.nextDouble() * Math.PI * 2.0D;
            int distance = 1128 + random.nextInt(31_872);
            BlockPos spawn = ow.getSharedSpawnPos();
            int x = spawn.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = spawn.getZ() + (int) Math.round(Math.sin(angle) * distance);
            run("/fillbiome " + x + " 63 " + z + " " + x + " 63 " + z + " minecraft:dark_forest");
        }
        String out = run("restart", "/goetia localizar nemeton");
        BlockPos heart = data.position().orElseThrow();
        assertTrue(out.contains("Nemeton localizado em: " + heart.getX() + ", " + heart.getY() + ", " + heart.getZ()), out);
        assertTrue(is(ow, heart, ModBlocks.NEMETON_HEART.get()));
        run("break " + heart.getX() + " " + heart.getY() + " " + heart.getZ());
        assertTrue(is(ow, heart, ModBlocks.NEMETON_HEART.get()), "a survival player cannot break the heart");
        assertEquals(heart.above(4), ArcaneNodeWorldData.nearest(ow, heart, 8).orElseThrow());
        ServerLevel blackForest = Main.server().getLevel(NemetonBlock.BLACK_FOREST);
        assertTrue(is(blackForest, data.blackForestNemetonPosition().orElseThrow(), ModBlocks.NEMETON_HEART.get()));
        assertTrue(data.hasOverworldForestSpread());
        int logs = 0;
        for (BlockPos p : BlockPos.betweenClosed(heart.offset(-88, 0, -88), heart.offset(88, 0, 88))) if (is(ow, p, Blocks.DARK_OAK_LOG)) logs++;
        assertTrue(logs > 0, "dark oaks spread around the Nemeton");
    }

    // The first chunk of a new biome rolls 15% once per biome (swamp passes for this seed, desert fails); the tree gets a node 8 up.
    @Test
    void giantTreeGrowsInANewBiomeThatWinsItsRoll() {
        scene(X, Z);
        BlockPos swamp = new BlockPos(80408, 64, 11000), desert = new BlockPos(80440, 64, 11000);
        run("/fillbiome 80408 63 11000 80408 63 11000 minecraft:swamp", "/fillbiome 80440 63 11000 80440 63 11000 minecraft:desert",
                "/tp @s 80424 64 11000", "tick 30");
        ServerLevel ow = overworld();
        assertTrue(is(ow, swamp.above(8), ModBlocks.ARCANE_NODE.get()));
        assertTrue(ow.getBlockState(swamp.above(40)).is(net.minecraft.tags.BlockTags.LOGS), "a trunk 48-64 tall");
        assertTrue(ow.getBlockState(desert.above(8)).isAir());
        assertFalse(GiantTreeWorldData.get(ow).claimBiome("minecraft:desert"), "a biome is rolled once");
    }

    // Every fifth newly visited biome gets a natural node at its first chunk's centre; revisits give none.
    @Test
    void everyFifthNewBiomeGetsANaturalNode() {
        scene(X, Z);
        String[] biomes = {"jungle", "cherry_grove", "meadow", "savanna", "mangrove_swamp"};
        int nodes = 0;
        BlockPos node = null;
        for (int i = 0; i < biomes.length; i++) {
            int x = 80408 + i * 80;
            run("/fillbiome " + x + " 63 12008 " + x + " 63 12008 minecraft:" + biomes[i], "/tp @s " + x + " 64 12008");
            if (is(overworld(), new BlockPos(x, 64, 12008), ModBlocks.ARCANE_NODE.get())) {
                nodes++;
                node = new BlockPos(x, 64, 12008);
            }
        }
        assertEquals(1, nodes);
        // The node's aura: coloured mist around a player standing in it, none far from every node.
        assertTrue(mistAround(node.getX() + 3, node.getZ()));
        run("/tp @s 81100 64 12008");
        assertFalse(is(overworld(), new BlockPos(81100, 64, 12008), ModBlocks.ARCANE_NODE.get()), "plains is visited already");
        assertFalse(mistAround(81100, 12008));
    }

    private static boolean mistAround(int x, int z) {
        run("/tp @s " + x + " 64 " + z);
        overworld().recordedParticles().clear();
        run("tick 20");
        return overworld().recordedParticles().stream().anyMatch(p -> Math.abs(p.x() - x) < 4 && Math.abs(p.z() - z) < 4);
    }

    // The entrance portal carries the player to floor 1 of the Dangeo; its stone holds, kills drop rewards, its portal returns home.
    @Test
    void dungeonPortalEntersProtectsRewardsAndReturns() {
        scene(X, Z);
        BlockPos entrance = DungeonWorldData.get(overworld()).entrance().orElseThrow();
        String out = run("/tp @s " + entrance.getX() + " " + entrance.getY() + " " + (entrance.getZ() - 6), "tick 2");
        assertTrue(out.contains("Dangeo — 20 andares"), out);
        assertEquals(ArcaneDungeonPortalBlock.DUNGEON, player().level().dimension());
        ServerLevel dungeon = player().serverLevel();
        BlockPos floor = BlockPos.containing(player().position()).below();
        BlockState before = dungeon.getBlockState(floor);
        // The player arrives in the open on floor 1's own moss, not in a light block or the next floor's rock.
        BlockState eye = dungeon.getBlockState(BlockPos.containing(player().getEyePosition()));
        assertTrue(eye.isAir(), "at eye level: " + eye);
        assertEquals(Blocks.MOSS_BLOCK, before.getBlock());
        // The floor bosses stand on top of the centre pillar, not inside it; the mobs at (±24, 12) have no light over their heads.
        AABB stack = new AABB(-50, -60, -50, 50, 290, 50);
        List<ArcaneCreatureEntity> bosses = dungeon.getEntitiesOfClass(ArcaneCreatureEntity.class, stack, e -> e.getPersistentData().getBoolean("goetia_dungeon_boss"));
        assertEquals(4, bosses.size());
        for (ArcaneCreatureEntity boss : bosses) assertTrue(dungeon.noCollision(boss), "boss stuck at " + boss.blockPosition());
        for (ArcaneCreatureEntity mob : dungeon.getEntitiesOfClass(ArcaneCreatureEntity.class, stack, e -> e.getBlockZ() == 12 && Math.abs(e.getBlockX()) == 24))
            assertTrue(dungeon.getBlockState(mob.blockPosition().above()).isAir(), "over the mob at " + mob.blockPosition() + ": " + dungeon.getBlockState(mob.blockPosition().above()));
        assertTrue(run("break " + floor.getX() + " " + floor.getY() + " " + floor.getZ()).contains("A pedra da Dangeo não cede"));
        assertEquals(before, dungeon.getBlockState(floor));
        ArcaneCreatureEntity mob = dungeon.getEntitiesOfClass(ArcaneCreatureEntity.class, player().getBoundingBox().inflate(60),
                e -> e.getPersistentData().getBoolean("goetia_dungeon_mob")).get(0);
        BlockPos at = mob.blockPosition();
        run("/kill " + mob.getId(), "tick 1");
        assertTrue(List.of(ModItems.MANA_NUGGET, ModItems.RUNIC_CRYSTAL, ModItems.UMBRITE_FRAGMENT, ModItems.VOID_POWDER, ModItems.PHOENIX_FEATHER)
                .stream().anyMatch(item -> dropped(item.get(), at)));
        run("tick 40", "/tp @s 0 257 -6", "tick 2");
        assertEquals(Level.OVERWORLD, player().level().dimension());
    }

    // A plains village start in a newly loaded chunk gets a church beside it when its roll passes (chunk 5012,636), none otherwise (5012,637).
    @Test
    void villageChurchIsBuiltBesideARollingPlainsVillage() {
        scene(X, Z);
        run("/place structure minecraft:village_plains 80200 10180", "/place structure minecraft:village_plains 80200 10200",
                "/tp @s 80200 64 10190", "tick 12");
        ChurchWorldData data = ChurchWorldData.get(overworld());
        assertTrue(data.hasProcessedVillage(new net.minecraft.world.level.ChunkPos(5012, 636)));
        assertTrue(data.hasProcessedVillage(new net.minecraft.world.level.ChunkPos(5012, 637)));
        BlockPos church = data.nearest(new BlockPos(80200, 64, 10190)).orElseThrow();
        assertTrue(church.getX() >= 80228 && church.getX() < 80228 + 27, "east of the village: " + church);
        assertTrue(run("/goetia localizar igreja").contains("Igreja Goetia localizada em"));
    }

    private static void abyssPortalScene(int x, int z) {
        run("/fillbiome " + (x - 2) + " 64 " + (z - 2) + " " + (x + 2) + " 64 " + (z + 2) + " minecraft:basalt_deltas",
                "/setblock " + (x - 1) + " 64 " + z + " minecraft:stone", "/setblock " + (x + 1) + " 64 " + z + " minecraft:stone",
                "/setblock " + x + " 64 " + (z - 1) + " minecraft:stone", "/give @s goetia:obsidian_tears_bucket", "select 0");
    }

    // Tears poured in a walled basalt-delta spot open the portal (elsewhere they spill); it leads to the Abyss for 300 s, then home.
    @Test
    void abyssPortalOpensAndTheTimerSendsThePlayerHome() {
        scene(X + 100, Z);
        run("/give @s goetia:obsidian_tears_bucket", "select 0", "useon 80105 63 10005 up");
        assertTrue(is(overworld(), new BlockPos(80105, 64, 10005), ModBlocks.OBSIDIAN_TEARS.get()), "plains: a puddle");
        player().getInventory().clearContent();
        abyssPortalScene(80100, 10020);
        String out = run("useon 80100 63 10020 up");
        assertTrue(out.contains("um portal para o Abismo se abre"), out);
        assertTrue(is(overworld(), new BlockPos(80100, 64, 10020), ModBlocks.ABYSS_PORTAL.get()));
        assertTrue(player().getMainHandItem().is(net.minecraft.world.item.Items.BUCKET));
        run("/tp @s 80100 64 10020", "tick 20");
        assertEquals(AbyssPortalBlock.ABYSS, player().level().dimension());
        assertTrue(is(player().level(), new BlockPos(0, 79, 0), Blocks.OBSIDIAN));
        assertTrue(Pattern.compile("Retorno ao mundo normal: [45]:\\d\\d").matcher(run("screen")).find());
        run("tick 6000");
        assertEquals(Level.OVERWORLD, player().level().dimension());
    }

    // In the Abyss end stone turns to ore terrain, moving costs 10 mana a metre, fluids and torches are refused,
    // and its stone yields only to netherite.
    @Test
    void abyssRulesChargeManaRefuseFluidsAndGuardItsStone() {
        scene(X + 140, Z);
        ServerLevel abyss = Main.server().getLevel(AbyssPortalBlock.ABYSS);
        player().getPersistentData().putLong("goetia_abyss_deadline", overworld().getGameTime() + 6000);
        player().teleportTo(abyss, 40.5, 64, 40.5, Set.of(), 0, 0);
        run("tick 1");
        assertFalse(is(abyss, new BlockPos(40, 40, 40), Blocks.END_STONE));
        int mana = ManaData.get(player());
        run("/tp @s 40.5 64 45.5", "tick 1");
        assertEquals(mana - 50, ManaData.get(player()));
        run("/setblock 42 64 42 minecraft:water", "tick 20");
        assertTrue(abyss.getBlockState(new BlockPos(42, 64, 42)).isAir());
        run("/give @s minecraft:torch", "select 0", "useon 40 63 43 up");
        assertFalse(is(abyss, new BlockPos(40, 64, 43), Blocks.TORCH));
        assertTrue(player().getMainHandItem().is(net.minecraft.world.item.Items.TORCH), "the torch stays in hand");
        run("/setblock 41 63 45 goetia:abyssalstone", "break 41 63 45");
        assertTrue(is(abyss, new BlockPos(41, 63, 45), ModBlocks.ABYSSALSTONE.get()), "not netherite");
        player().getInventory().clearContent();
        run("/give @s minecraft:netherite_pickaxe", "select 0", "break 41 63 45");
        assertTrue(abyss.getBlockState(new BlockPos(41, 63, 45)).isAir());
        assertTrue(dropped(ModBlocks.ABYSSALSTONE.get().asItem(), new BlockPos(41, 63, 45)));
        player().getPersistentData().putLong("goetia_abyss_deadline", 0);
        run("tick 1");
        assertEquals(Level.OVERWORLD, player().level().dimension());
    }

    // A scheduled blood moon begins at night with Strength; the 64-day cycle's solar eclipse by day; the calendar reads the sky.
    @Test
    void celestialCycleAnnouncesEventsAndTheCalendarReadsThem() {
        scene(X + 180, Z);
        assertFalse(run("/goetia lunar arco_iris").contains("agendado"), "an unknown event schedules nothing");
        run("/time set 2400000");
        assertTrue(run("/goetia lunar lua_de_sangue").contains("(dia 101)"));
        assertFalse(run("tick 20").contains("O céu muda"), "day 100 is a plain day");
        String night = run("/time set 2437000", "tick 20");
        assertTrue(night.contains("✦ O céu muda: Lua de Sangue começou. ✦"), night);
        assertTrue(player().hasEffect(net.minecraft.world.effect.MobEffects.DAMAGE_BOOST));
        String eclipse = run("/time set 3457000", "tick 20");
        assertTrue(eclipse.contains("Eclipse Solar começou"), eclipse);
        assertTrue(player().hasEffect(net.minecraft.world.effect.MobEffects.FIRE_RESISTANCE));
        String calendar = run("/give @s goetia:lunar_calendar", "select 0", "use");
        assertTrue(calendar.contains("✦ Calendário Lunar ✦") && calendar.contains("Constelação ativa:") && calendar.contains("Próximo eclipse: Eclipse Solar (hoje)"), calendar);
    }

    // Lycagon shows its own boss bar, scales to twenty times the player, its bite marks (chest armour off), and drops pelt and orb.
    @Test
    void lycagonBossBarScalingMarkAndDrops() {
        scene(X + 220, Z);
        int id = summon("goetia:lycagon", X + 226, Z);
        assertTrue(run("screen").contains("Lycagon, o Carniceiro da Noite"));
        // A weakened player meets a Lycagon twenty times as weak (its blow floors at 1).
        run("/effect give @s minecraft:weakness 600 9", "tick 20");
        LivingEntity lycagon = (LivingEntity) entity(id);
        assertEquals(player().getMaxHealth() * 20, lycagon.getMaxHealth(), 0.01);
        assertEquals(1.0, lycagon.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE), 0.01);
        run("/give @s minecraft:diamond_chestplate");
        player().setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST, player().getInventory().getItem(0).copy());
        player().getInventory().setItem(0, net.minecraft.world.item.ItemStack.EMPTY);
        String seen = "";
        for (int i = 0; i < 30 && !seen.contains("Marca de Lycagon"); i++) {
            player().setHealth(player().getMaxHealth());
            seen = run("hitby " + id, "tick 10");
        }
        assertTrue(seen.contains("A Marca de Lycagon tomou seu corpo"), seen);
        run("tick 1");
        assertTrue(player().getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST).isEmpty());
        assertTrue(player().getInventory().contains(s -> s.is(net.minecraft.world.item.Items.DIAMOND_CHESTPLATE)));
        BlockPos at = lycagon.blockPosition();
        run("/kill " + id, "tick 1");
        assertTrue(dropped(ModItems.NIGHT_BUTCHER_PELT.get(), at) && dropped(ModItems.MOONLIGHT_ORB.get(), at));
    }

    // Lucifer walks disguised; a hit reveals the Dawn-Bearer (Rukh good) or the Lord of Ashes (Rukh evil), each dropping its armour.
    @Test
    void luciferRevealsByRukhAndDropsItsArmour() {
        scene(X + 260, Z);
        int celestial = summon("goetia:lucifer", X + 262, Z);
        assertEquals("Lucifer", entity(celestial).getName().getString());
        run("attack " + celestial);
        LivingEntity revealed = (LivingEntity) entity(celestial);
        assertEquals("Lucifer, o Portador da Aurora", revealed.getName().getString());
        assertEquals(210.0, revealed.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE), 0.01);
        assertTrue(revealed.getMaxHealth() > 24.0F, "the revealed form's health");
        BlockPos at = revealed.blockPosition();
        run("/kill " + celestial, "tick 1");
        assertTrue(dropped(ModItems.LUCIFER_CELESTIAL_HELMET.get(), at) && dropped(ModItems.LUCIFER_CELESTIAL_BOOTS.get(), at));
        run("/goetia rukh set mal 50");
        int infernal = summon("goetia:lucifer", X + 262, Z + 10);
        run("attack " + infernal);
        assertEquals("Lucifer, o Senhor das Cinzas", entity(infernal).getName().getString());
        assertTrue(entity(infernal).fireImmune());
        run("/kill " + infernal);
        // Its winged chestplate: a jump in mid-air starts gliding (the model spreads its wings) until the wearer lands.
        ItemStack wings = new ItemStack(ModItems.LUCIFER_CELESTIAL_CHESTPLATE.get());
        player().setItemSlot(EquipmentSlot.CHEST, wings);
        assertTrue(run("/tp @s " + (X + 260) + " 72 " + Z, "tick 2", "key key.jump", "look").contains("Fall-flying"));
        run("screen");
        var model = (HumanoidModel<?>) IClientItemExtensions.of(wings).getHumanoidArmorModel(player(), wings, EquipmentSlot.CHEST, null);
        assertTrue(model.body.getChild("right_wing").yRot > 1.1F, "the wings spread to glide");
        run("tick 40");
        assertFalse(player().isFallFlying());
    }

    // The five feral forms; a bite may awaken the werewolf lineage in a human (never in one of another lineage); they drop animal blood.
    @Test
    void feralWerewolvesBiteAwakensTheLineage() {
        scene(X + 300, Z);
        String[] forms = {"hominid", "glabro", "crinos", "hispo", "lupine"};
        String[] names = {"Hominídeo", "Glabro", "Crinos", "Hispo", "Lupino"};
        int crinos = 0;
        for (int i = 0; i < forms.length; i++) {
            int id = summon("goetia:werewolf_" + forms[i], X + 302 + i * 3, Z + 5);
            assertTrue(entity(id).getName().getString().startsWith("Lobisomem "), forms[i]);
            if (i == 2) crinos = id;
        }
        run("/goetia linhagem definir vampiro");
        for (int i = 0; i < 20; i++) {
            player().setHealth(player().getMaxHealth());
            assertFalse(run("hitby " + crinos, "tick 10").contains("Uma mordida"));
        }
        run("/goetia linhagem remover");
        String seen = "";
        for (int i = 0; i < 60 && !seen.contains("Uma mordida"); i++) {
            player().setHealth(player().getMaxHealth());
            seen = run("hitby " + crinos, "tick 10");
        }
        assertTrue(seen.contains("Uma mordida desperta a linhagem do Lobisomem em você."), seen);
        assertEquals(BloodlineData.Lineage.WEREWOLF, BloodlineData.lineage(player()));
        BlockPos at = entity(crinos).blockPosition();
        run("/kill " + crinos, "tick 1");
        assertTrue(dropped(ModItems.ANIMAL_BLOOD.get(), at));
    }

    // Arcane creatures: the phoenix is reborn once per minute, a mini griffin is a mount, the ram drops magic wool, the turtle gives mana.
    @Test
    void arcaneCreaturesRebirthMountDropsAndGifts() {
        scene(X + 340, Z);
        int phoenix = summon("goetia:phoenix", X + 342, Z);
        run("/kill " + phoenix, "tick 1");
        LivingEntity reborn = (LivingEntity) entity(phoenix);
        assertTrue(reborn != null && reborn.isAlive() && reborn.getHealth() == reborn.getMaxHealth(), "first death is cancelled");
        BlockPos at = reborn.blockPosition();
        run("/kill " + phoenix, "tick 1");
        assertTrue(entity(phoenix) == null || !entity(phoenix).isAlive(), "second death within 1200 ticks");
        assertTrue(dropped(ModItems.PHOENIX_FEATHER.get(), at));
        int griffin = summon("goetia:mini_griffin", X + 340, Z + 2);
        run("interact " + griffin);
        assertEquals(entity(griffin), player().getVehicle());
        assertTrue(run("look").contains("Riding " + griffin + " goetia:mini_griffin"));
        // The rider is carried along with its mount.
        entity(griffin).moveTo(X + 338, 64, Z + 2, 0.0F, 0.0F);
        run("tick 1");
        assertEquals(X + 338, player().getX(), 1e-6);
        player().stopRiding();
        int wolf = summon("goetia:black_wolf", X + 345, Z + 2);
        run("interact " + wolf);
        assertTrue(player().getVehicle() == null, "hostile species are not mounts");
        int turtle = summon("goetia:mana_turtle", X + 340, Z + 1);
        ManaData.set(player(), 0);
        run("tick 100");
        assertTrue(ManaData.get(player()) >= 2, "the turtle's gift");
        run("/kill " + wolf, "/kill " + turtle, "/kill " + griffin);
    }
}
