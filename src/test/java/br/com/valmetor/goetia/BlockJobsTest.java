/*
 * Checks the mod's blocks in one game that is booted once and shared by every test in the class.
 * Each test first calls scene to reset mod data, inventory and stance, then places blocks with
 * commands. It drives the player with scripted lines and asserts on the text those lines return,
 * and on block states, block entities and player data. Each test works at its own x or z, and the
 * Nemeton test reads world data that may already hold an earlier heart, so it takes the branch for
 * whichever case it finds.
 */
package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's blocks and machines, run through the launcher's player actions around x 40000, z 10000. */
class BlockJobsTest {
    @BeforeAll
    static void boot() {
        Main.boot();
    }

    /**
     * Every assertion on messages checks a substring of the text returned here, so a change to a
     * message's wording breaks only the contains check that quotes it.
     */
    private static String run(String... lines) {
        return Main.runAll(lines);
    }

    /** Fresh mod data, empty inventory, survival, standing at x, 64, z. */
    private static void scene(int x, int z) {
        // Sneaking and the selected slot persist between tests, and some tests below sneak, so
        // both are reset here; the inventory is cleared after the commands run.
        run("/gamemode survival", "/goetia reset", "/tp @s " + x + " 64 " + z, "sneak off", "select 0");
        Main.player().getInventory().clearContent();
    }

    /**
     * Replaces the main-hand stack outright; hold(Items.AIR, 0) is how the tests empty the hand
     * for bare-hand clicks.
     */
    private static void hold(Item item, int count) {
        Main.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    /**
     * Sets the absorbed tears to exactly REQUIRED_TEARS; the network test shows that a wand
     * without them selects nothing.
     */
    private static ItemStack awakenedWand() {
        ItemStack wand = new ItemStack(ModItems.TEARS_WAND.get());
        TearsWandItem.setAbsorbedTears(wand, TearsWandItem.REQUIRED_TEARS);
        return wand;
    }

    private static ServerLevel level() {
        return Main.player().serverLevel();
    }

    /**
     * Reads from the player's current server level, so after a dimension change it reads the new
     * dimension.
     */
    private static BlockState state(int x, int y, int z) {
        return level().getBlockState(new BlockPos(x, y, z));
    }

    /**
     * Adds up the counts of every matching stack across all the slots the inventory reports, so
     * items split over several stacks still count fully.
     */
    private static int count(Item item) {
        var inv = Main.player().getInventory();
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) if (inv.getItem(i).is(item)) n += inv.getItem(i).getCount();
        return n;
    }

    // ---- arcane cauldron ----

    @Test
    void arcaneCauldronFillsShowsStatusAndBrewsTossedItems() {
        // Expected trace: a water bucket fills all 3 levels and leaves an empty bucket, and one
        // mana flask adds 200 mana and leaves one glass bottle.
        scene(40000, 10000);
        run("/setblock 40002 64 10000 goetia:arcane_cauldron");
        hold(Items.WATER_BUCKET, 1);
        assertTrue(run("useon 40002 64 10000").contains("Caldeirão Arcano preenchido: 3/3 de água."));
        assertTrue(Main.player().getMainHandItem().is(Items.BUCKET));
        hold(ModItems.MANA_FLASK.get(), 2);
        assertTrue(run("useon 40002 64 10000").contains("+200 mana no Caldeirão de Mana."));
        assertEquals(1, count(Items.GLASS_BOTTLE));
        hold(ModItems.RITUAL_BLOOD.get(), 1);
        assertTrue(run("useon 40002 64 10000").contains("+200 de sangue ritual no caldeirão."));
        hold(Items.GLASS_BOTTLE, 1);
        assertTrue(run("useon 40002 64 10000").contains("Use a Lente Detective para selecionar uma Essentia primeiro."));
        // An empty-hand click reports all three contents: water 3/3, mana 200/1000, blood
        // 200/1000.
        hold(Items.AIR, 0);
        assertTrue(run("useon 40002 64 10000").contains("Caldeirão Arcano — Água: 3/3 • Mana: 200/1000 • Sangue: 200/1000."));
        // Book + ink sac tossed in from above brew a knowledge note (100 mana, one water level).
        run("/tp @s 40002.5 65 10000.5", "turn 0 90");
        hold(Items.BOOK, 1);
        run("toss");
        hold(Items.INK_SAC, 1);
        run("toss", "tick 20");
        assertEquals(1, count(ModItems.KNOWLEDGE_NOTE.get()));
        BlockState cauldron = state(40002, 64, 10000);
        // The brew uses one water level (3 to 2) and 100 mana; the 200 - 100 = 100 mana left is
        // asserted as MANA_LEVEL 1.
        assertEquals(2, cauldron.getValue(ArcaneCauldronBlock.WATER_LEVEL));
        assertEquals(1, cauldron.getValue(ArcaneCauldronBlock.MANA_LEVEL));
        // A bone over blood makes a ritual syringe and spends one blood level.
        hold(Items.BONE, 1);
        run("toss", "tick 20");
        assertEquals(1, count(ModItems.RITUAL_SYRINGE.get()));
        // The syringe uses one blood level: 200 blood becomes level 1.
        assertEquals(1, state(40002, 64, 10000).getValue(ArcaneCauldronBlock.BLOOD_LEVEL));
    }

    @Test
    void arcaneCauldronBrewsAWerewolfPotionFromBoneAndEndCrystal() {
        // No water goes in here; the recipe is tested against 200 mana and 200 blood only.
        scene(40000, 10040);
        run("/setblock 40002 64 10040 goetia:arcane_cauldron");
        hold(ModItems.MANA_FLASK.get(), 2);
        run("useon 40002 64 10040");
        hold(ModItems.RITUAL_BLOOD.get(), 1);
        run("useon 40002 64 10040", "/tp @s 40002.5 65 10040.5", "turn 0 90");
        // Bone + end crystal over 200 blood and 200 mana is the werewolf recipe, not the bone-only syringe.
        hold(Items.BONE, 1);
        run("toss");
        hold(Items.END_CRYSTAL, 1);
        run("toss", "tick 20");
        // Both counts are checked so that the bone does not also yield the bone-only syringe
        // recipe.
        assertEquals(1, count(ModItems.WEREWOLF_POTION.get()), "werewolf potions");
        assertEquals(0, count(ModItems.RITUAL_SYRINGE.get()), "ritual syringes");
    }

    @Test
    void arcaneCauldronRefusesAFullTankAndAnUnpaidDeposit() {
        scene(40000, 10020);
        run("/setblock 40002 64 10020 goetia:arcane_cauldron");
        // Six flasks: five uses of 200 mana each reach 1000/1000, the sixth is refused, and one
        // flask stays in hand.
        hold(ModItems.MANA_FLASK.get(), 6);
        for (int i = 0; i < 5; i++) run("useon 40002 64 10020");
        assertTrue(run("useon 40002 64 10020").contains("O Caldeirão de Mana já está cheio (1000/1000)."));
        assertEquals(1, Main.player().getMainHandItem().getCount());
        // A sneaking empty-hand deposit into a full cauldron charges the player nothing.
        hold(Items.AIR, 0);
        run("sneak");
        assertTrue(run("useon 40002 64 10020").contains("Sem mana suficiente ou Caldeirão de Mana cheio."));
        // A reset player has 100 mana, and the refused deposit leaves it at 100.
        assertEquals(100, ManaData.get(Main.player()));
        run("sneak off", "/setblock 40004 64 10020 goetia:arcane_cauldron", "sneak");
        // A fresh cauldron takes the player's 100 mana as one level; the next deposit is refused
        // because the player is left with 100 - 100 = 0.
        assertTrue(run("useon 40004 64 10020").contains("-100 mana do jogador. O caldeirão foi carregado."));
        assertEquals(1, state(40004, 64, 10020).getValue(ArcaneCauldronBlock.MANA_LEVEL));
        assertTrue(run("useon 40004 64 10020").contains("Sem mana suficiente ou Caldeirão de Mana cheio."));
        run("sneak off");
    }

    // ---- abyss furnace ----

    @Test
    void abyssFurnaceSmeltsOnlyWithVitalCoal() {
        scene(40020, 10000);
        run("/setblock 40021 64 10000 goetia:abyss_furnace", "/setblock 40021 64 10002 goetia:abyss_furnace",
                "/give @s minecraft:raw_iron 2", "/give @s goetia:vital_coal");
        // Opening the furnace returns a screen line with its container key, which confirms the
        // click opened the menu.
        assertTrue(run("useon 40021 64 10000").contains("[screen] container.goetia.abyss_furnace"));
        // Shift-clicks move the hotbar's raw iron and vital coal into the furnace's input and fuel slots.
        run("hold shift", "click 134 180", "click 152 180", "hold shift off");
        String screen = run("screen");
        assertTrue(screen.contains("Carvão Vital"));
        run("close", "tick 200");
        AbyssFurnaceBlockEntity furnace = (AbyssFurnaceBlockEntity) level().getBlockEntity(new BlockPos(40021, 64, 10000));
        // Slot 4 is the input, 5 the output and 7 the fuel: after 200 ticks one of the two raw
        // iron has smelted and the vital coal is still in its slot.
        assertTrue(furnace.getItem(5).is(Items.IRON_INGOT));
        assertEquals(1, furnace.getItem(4).getCount());
        assertTrue(furnace.getItem(7).is(ModItems.VITAL_COAL.get()));
        // Without vital coal the second furnace keeps its ore.
        run("/give @s minecraft:raw_iron 1", "useon 40021 64 10002", "hold shift", "click 134 180", "hold shift off", "close", "tick 200");
        AbyssFurnaceBlockEntity idle = (AbyssFurnaceBlockEntity) level().getBlockEntity(new BlockPos(40021, 64, 10002));
        assertTrue(idle.getItem(4).is(Items.RAW_IRON));
        assertTrue(idle.getItem(5).isEmpty());
    }

    // ---- mana condenser ----

    @Test
    void manaCondenserNeedsAFullReserve() {
        scene(40040, 10000);
        run("/setblock 40041 64 10000 goetia:mana_condenser");
        hold(Items.AIR, 0);
        // A reset player shows 100 of 10000 mana, and the refusal keeps both ingots in hand.
        assertTrue(run("useon 40041 64 10000").contains("Condensador de Mana: 100 / 10000."));
        hold(Items.IRON_INGOT, 2);
        assertTrue(run("useon 40041 64 10000").contains("O Condensador requer 10.000 / 10.000 de mana."));
        assertEquals(2, Main.player().getMainHandItem().getCount());
        // The MANA_MAXIMA stat is raised before mana is set to HARD_MAX_MANA; then one ingot and
        // all the player's mana go into one infused iron.
        RpgStatsData.setValue(Main.player(), RpgStatsData.Stat.MANA_MAXIMA, 99);
        ManaData.set(Main.player(), ManaData.HARD_MAX_MANA);
        assertTrue(run("useon 40041 64 10000").contains("Ferro Imbuído com Mana criado."));
        assertEquals(1, count(ModItems.MANA_INFUSED_IRON.get()));
        assertEquals(1, Main.player().getMainHandItem().getCount());
        assertEquals(0, ManaData.get(Main.player()));
        // Puts the raised stat and spent mana back to fresh mod data before the next test.
        run("/goetia reset");
    }

    // ---- mana network ----

    @Test
    void manaNetworkCarriesNodeManaToALinkedCauldron() {
        // Node, collector, battery, distributor and cauldron stand 2 blocks apart along x at z
        // 10002.
        scene(40060, 10000);
        run("/setblock 40060 64 10002 goetia:arcane_node", "/setblock 40062 64 10002 goetia:mana_collector",
                "/setblock 40064 64 10002 goetia:mana_battery", "/setblock 40066 64 10002 goetia:mana_distributor",
                "/setblock 40068 64 10002 goetia:arcane_cauldron");
        // An unawakened wand selects nothing.
        hold(ModItems.TEARS_WAND.get(), 1);
        assertFalse(run("useon 40066 64 10002").contains("Distribuidor selecionado"));
        Main.player().setItemInHand(InteractionHand.MAIN_HAND, awakenedWand());
        assertTrue(run("useon 40066 64 10002").contains("Distribuidor selecionado."));
        // Sneaking skips the cauldron's own use, so the wand's click reaches the link.
        run("sneak");
        assertTrue(run("useon 40068 64 10002").contains("Vínculo criado: o Distribuidor enviará mana para 40068, 64, 10002."));
        run("sneak off", "tick 100");
        ArcaneNodeBlockEntity node = (ArcaneNodeBlockEntity) level().getBlockEntity(new BlockPos(40060, 64, 10002));
        // Only the direction of the transfer is asserted (the node lost mana, the cauldron gained
        // at least one level), not exact amounts.
        assertTrue(node.mana() < ArcaneNodeBlockEntity.NODE_CAPACITY);
        assertTrue(state(40068, 64, 10002).getValue(ArcaneCauldronBlock.MANA_LEVEL) >= 1);
        // Relinked to a battery 20 blocks away (out of the collector's reach), the distributor fills it 5 at a time.
        run("/setblock 40086 64 10002 goetia:mana_battery", "useon 40066 64 10002", "useon 40086 64 10002", "tick 20");
        ManaBatteryBlockEntity far = (ManaBatteryBlockEntity) level().getBlockEntity(new BlockPos(40086, 64, 10002));
        // A positive multiple of 5 is what moving 5 mana at a time yields, and the battery records
        // the node's MANA aspect.
        assertTrue(far.storedMana() > 0 && far.storedMana() % 5 == 0);
        assertEquals(NodeAspect.MANA, far.storedAspect());
        // A nearly empty artificial node is drained and turns back into a seal core.
        run("/setblock 40060 64 10012 goetia:arcane_node", "/setblock 40062 64 10012 goetia:mana_collector", "tick 1");
        ((ArcaneNodeBlockEntity) level().getBlockEntity(new BlockPos(40060, 64, 10012))).configureArtificial(5);
        run("tick 20");
        // After 20 ticks the node set to 5 mana has been replaced by a seal core block.
        assertTrue(state(40060, 64, 10012).is(ModBlocks.SEAL_CORE.get()));
    }

    // ---- universal tank ----

    @Test
    void universalTankStoresBucketsAndShowsThem() {
        // The fluid handler is queried with a null side and kept; later asserts read the same
        // handler after the tank changes.
        scene(40080, 10000);
        run("/setblock 40081 64 10000 goetia:universal_tank");
        hold(Items.WATER_BUCKET, 1);
        run("useon 40081 64 10000");
        assertTrue(Main.player().getMainHandItem().is(Items.BUCKET));
        var handler = Capabilities.FluidHandler.BLOCK.getCapability(level(), new BlockPos(40081, 64, 10000), null);
        assertNotNull(handler);
        assertEquals(1000, handler.getFluidInTank(0).getAmount());
        hold(Items.LAVA_BUCKET, 1);
        // Lava does not mix with the water: the click opens the tank's view instead.
        String view = run("useon 40081 64 10000", "screen");
        assertTrue(view.contains("TANQUE UNIVERSAL"));
        // 1000 mB is the water amount drawn on the fluid bar; the lava bucket stays in hand
        // because nothing was poured.
        assertTrue(view.contains("1000 mB"));
        // The frame draws the water as a column inside the glass.
        assertTrue(view.contains("block entity goetia:universal_tank at 40081 64 10000\n  entity_translucent[minecraft:textures/block/water_still.png]"), view);
        assertTrue(Main.player().getMainHandItem().is(Items.LAVA_BUCKET));
        run("close");
        hold(Items.BUCKET, 1);
        run("useon 40081 64 10000");
        assertTrue(Main.player().getMainHandItem().is(Items.WATER_BUCKET));
        // An empty bucket takes all 1000 mB back, leaving the tank at 0.
        assertEquals(0, handler.getFluidInTank(0).getAmount());
    }

    // ---- Nemeton ----

    @Test
    void nemetonGivesManaAndTravelsToTheBlackForestAndBack() {
        scene(40100, 10000);
        // The world data's Nemeton position can be set before this test runs, so the test branches
        // on where the heart was recorded.
        NemetonWorldData data = NemetonWorldData.get(Main.server().overworld());
        hold(ModItems.NEMETON_HEART.get(), 1);
        run("useon 40103 63 10000");
        BlockPos heart = data.position().orElseThrow();
        if (!heart.equals(new BlockPos(40103, 64, 10000))) {
            // Another Nemeton was recorded first: this one removes itself and drops its item back.
            assertTrue(state(40103, 64, 10000).isAir());
            // Moves the player 3 blocks above the recorded heart so that later clicks reach it.
            run("/tp @s " + heart.getX() + " " + (heart.getY() + 3) + " " + heart.getZ());
        } else {
            assertTrue(state(40104, 66, 10001).is(ModBlocks.NEMETON_HEART.get()));
            // A second overworld Nemeton is refused.
            hold(ModItems.NEMETON_HEART.get(), 1);
            run("useon 40110 63 10000");
            assertTrue(state(40110, 64, 10000).isAir());
        }
        // The same coordinates are used for a plain click (mana) and a sneaking click (travel).
        String at = heart.getX() + " " + heart.getY() + " " + heart.getZ();
        hold(Items.AIR, 0);
        assertTrue(run("useon " + at).contains("O Nemeton devolveu 5 de mana."));
        assertEquals(100, ManaData.get(Main.player()));
        run("sneak");
        assertTrue(run("useon " + at).contains("Você atravessou para a Floresta Negra."));
        assertEquals(NemetonBlock.BLACK_FOREST, Main.player().level().dimension());
        // The return click targets the block two below the player's position after arriving in the
        // Black Forest.
        BlockPos below = Main.player().blockPosition().below(2);
        assertTrue(run("useon " + below.getX() + " " + below.getY() + " " + below.getZ()).contains("Você retornou do Nemeton."));
        assertEquals(Level.OVERWORLD, Main.player().level().dimension());
        run("sneak off");
    }

    // ---- doors ----

    @Test
    void magicalDoorsLinkInCreativeAndCarryThePlayer() {
        scene(40120, 10000);
        run("/setblock 40121 64 10002 goetia:magical_door", "/setblock 40121 65 10002 goetia:magical_door",
                "/setblock 40131 64 10002 goetia:magical_door", "/setblock 40131 65 10002 goetia:magical_door",
                "/setblock 40125 64 10002 goetia:magical_door");
        Main.player().setItemInHand(InteractionHand.MAIN_HAND, awakenedWand());
        // Linking is refused in survival even with an awakened wand.
        assertTrue(run("useon 40121 64 10002").contains("só pode vincular Portas Mágicas no modo Criativo"));
        run("/gamemode creative");
        assertTrue(run("useon 40125 64 10002").contains("Conecte ao menos duas Portas Mágicas"));
        assertTrue(run("useon 40121 64 10002").contains("Primeira Porta Mágica marcada."));
        // The upper block at y 65 belongs to the door already marked at y 64, so it is refused as
        // the second door.
        assertTrue(run("useon 40121 65 10002").contains("Escolha uma segunda Porta Mágica diferente."));
        assertTrue(run("useon 40131 65 10002").contains("✦ Portas Mágicas vinculadas."));
        run("/gamemode survival");
        hold(Items.AIR, 0);
        // The lone door at 40125 was never linked, so a bare-hand click in survival only reports
        // that it needs a partner.
        assertTrue(run("useon 40125 64 10002").contains("precisa estar conectada a outra"));
        run("useon 40121 65 10002");
        // Out 1.15 in front of the partner door, which faces north.
        assertEquals(40131.5, Main.player().getX(), 1e-6);
        // Worked exit: partner centre z 10002.5 minus 1.15 toward the north gives 10001.35, and x
        // is the centre 40131.5.
        assertEquals(10001.35, Main.player().getZ(), 1e-6);
        // Breaking a door of the far portal undoes the link.
        run("break 40131 65 10002", "/tp @s 40120 64 10000", "tick 25");
        assertTrue(run("useon 40121 64 10002").contains("ainda não está vinculada"));
        // Two doors placed side by side (facing north) are a portal's right and left parts; alone again, a door is single.
        hold(ModItems.MAGICAL_DOOR.get(), 2);
        // Clicking the top of the y 63 block places each door at y 64; the first goes right and
        // its neighbour left.
        run("useon 40135 63 10002", "useon 40136 63 10002");
        assertEquals(MagicalDoorPart.RIGHT, state(40135, 64, 10002).getValue(MagicalDoorBlock.PART));
        assertEquals(MagicalDoorPart.LEFT, state(40136, 64, 10002).getValue(MagicalDoorBlock.PART));
        run("break 40136 64 10002");
        // Breaking the left door turns the remaining one back into SINGLE.
        assertEquals(MagicalDoorPart.SINGLE, state(40135, 64, 10002).getValue(MagicalDoorBlock.PART));
    }

    @Test
    void portalDoorsPairOnPlacementAndTravelByClickOrWalk() {
        scene(40140, 10000);
        hold(ModItems.PORTAL_DOOR_ONE.get(), 1);
        run("useon 40141 63 10000");
        // The door placed by a player looking south faces north.
        assertTrue(run("block 40141 64 10000").contains("Block 40141 64 10000: goetia:portal_door_one facing=north"));
        hold(Items.AIR, 0);
        assertTrue(run("useon 40141 64 10000").contains("Esta Porta 1 ainda aguarda sua parceira."));
        run("/tp @s 40150 64 10000");
        hold(ModItems.PORTAL_DOOR_TWO.get(), 1);
        run("useon 40151 63 10000", "/tp @s 40140 64 10000", "tick 25");
        run("useon 40141 64 10000");
        // Both doors face north (their placer looked south): the exit is 1.15 north of door TWO.
        assertEquals(40151.5, Main.player().getX(), 1e-6);
        // Exit is door TWO's centre, z 10000.5 - 1.15 = 9999.35, and x 40151.5.
        assertEquals(9999.35, Main.player().getZ(), 1e-6);
        // Walking into door TWO after the cooldown carries the player back to door ONE.
        run("tick 25", "/tp @s 40151.5 64 10000.5", "tick 2");
        // After the 25-tick wait, standing inside door TWO for 2 ticks sends the player to the
        // same offset in front of door ONE.
        assertEquals(40141.5, Main.player().getX(), 1e-6);
        assertEquals(9999.35, Main.player().getZ(), 1e-6);
        // With door TWO gone, door ONE's partner is lost.
        run("break 40151 64 10000", "tick 25", "/tp @s 40140 64 10000");
        // Breaking door TWO drops the pairing, so door ONE reports that it waits again.
        assertTrue(run("useon 40141 64 10000").contains("Esta Porta 1 ainda aguarda sua parceira."));
    }

    // ---- research ----

    @Test
    void researchTurnsANoteIntoAScrollAndTheTableUnlocksIt() {
        scene(40160, 10000);
        hold(ModItems.GOETIA_CODEX.get(), 1);
        Main.player().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.KNOWLEDGE_NOTE.get()));
        // The codex in the main hand opens the atlas; the knowledge note in the off hand is what a
        // node click spends.
        assertTrue(run("use").contains("[screen] Grimório da Goetia"));
        // The atlas's RECEITAS chapter, then its locked nodes: pedestal (x 218) needs the altar (x 173) first.
        assertTrue(run("click 273 70", "screen").contains("✦ RECEITAS ✦"));
        assertTrue(run("click 218 103").contains("Primeiro conecte a pesquisa: Altar da Goetia"));
        // A locked node writes nothing, and the note stays in the off hand.
        assertTrue(Main.player().getOffhandItem().is(ModItems.KNOWLEDGE_NOTE.get()));
        assertTrue(run("click 173 103").contains("✦ Pergaminho Esquecido criado: Altar da Goetia"));
        assertTrue(Main.player().getOffhandItem().isEmpty());
        assertEquals(1, count(ModItems.FORGOTTEN_SCROLL.get()));
        // Without a note in hand the condenser node (x 308) writes no scroll.
        assertTrue(run("click 308 103").contains("Segure um Pergaminho de Conhecimento na outra mão"));
        assertEquals(1, count(ModItems.FORGOTTEN_SCROLL.get()));
        run("close", "/setblock 40161 64 10000 goetia:arcane_research_table");
        hold(Items.AIR, 0);
        assertTrue(run("useon 40161 64 10000").contains("[screen] container.goetia.arcane_research_table"));
        // Shift-click the scroll (hotbar slot 1) into the table, then press LIGAR without Essentia.
        run("hold shift", "click 131 232", "hold shift off", "tick 1");
        assertTrue(run("screen").contains("Mana x25  •  clique em LIGAR"));
        // Research costs Mana x25; with 30 added, the start succeeds and 30 - 25 = 5 Essentia is
        // left.
        assertTrue(run("click 213 146").contains("Essentia insuficiente: Mana x25"));
        run("/goetia essentia add mana 30");
        assertTrue(run("click 213 146").contains("Ligação iniciada: Mana → Altar da Goetia"));
        String done = run("tick 120");
        assertTrue(done.contains("✦ Pesquisa descoberta: Altar da Goetia"));
        assertTrue(ResearchData.knows(Main.player(), "recipe:goetia_altar"));
        assertEquals(5, EssentiaData.get(Main.player(), EssentiaAspect.MANA));
        // Finishing the research consumes the scroll from the table.
        assertEquals(0, count(ModItems.FORGOTTEN_SCROLL.get()));
        run("close");
    }

    // ---- sacrificial blood ----

    @Test
    void sacrificialBloodTrailCarriesPower() {
        scene(40180, 10000);
        run("/setblock 40181 64 10000 minecraft:redstone_block");
        hold(ModItems.RITUAL_BLOOD.get(), 3);
        run("useon 40182 63 10000", "useon 40183 63 10000");
        // Two placements spend two of the three blood items.
        assertEquals(1, Main.player().getMainHandItem().getCount());
        assertTrue(state(40182, 64, 10000).is(ModBlocks.SACRIFICIAL_BLOOD.get()));
        assertEquals(15, state(40182, 64, 10000).getValue(RedStoneWireBlock.POWER));
        // Power falls by one per block from the redstone block: 15 next to it and 14 one further.
        assertEquals(14, state(40183, 64, 10000).getValue(RedStoneWireBlock.POWER));
        String seen = run("block 40183 64 10000");
        assertTrue(seen.contains("goetia:sacrificial_blood") && seen.contains(" power=14"), seen);
        run("break 40181 64 10000");
        // With its source broken, the far end of the trail loses its power.
        assertEquals(0, state(40183, 64, 10000).getValue(RedStoneWireBlock.POWER));
    }
}
