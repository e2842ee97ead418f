/*
 * Drives a running game session through text commands to check the mod's rituals end to end:
 * pedestal offerings and which tool may break ritual blocks, altar rituals with their mana and
 * research gates, node and rune rituals, master sigil spells, the Equivalent Exchange circle and
 * the blood diamond craft. Each test claims its own scene through spot, builds blocks with
 * /setblock, places offerings with useon or the drop key, triggers the ritual, then asserts on the
 * returned chat text and on world state read directly. Helpers read the main hand right after
 * /give, so tests clear the inventory before calling them. tidy runs after every test to restore
 * the shared player.
 */
package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Ritual pedestals, the Goetia altar, node rituals, master sigils, Equivalent Exchange and the blood diamond. */
class RitualJobsTest {
    /**
     * Base coordinates of every scene; spot n moves x by 20 blocks per scene while z stays at Z,
     * so no scene's blocks or dropped items reach another's count box.
     */
    private static final int X = 50000, Z = 10000;

    @BeforeAll
    static void boot() {
        // Starts the game once for the class; every test then shares one server, world and player.
        Main.boot();
    }

    /** Leaves the shared player as other test classes expect: survival, standing, no effects, empty hands, no mod data. */
    @AfterEach
    void tidy() {
        // Commands run in this order: back to survival, release sneak, then the mod's reset, which
        // the class doc ties to clearing mod data such as research unlocks and lineage that tests
        // grant directly.
        Main.runAll("/gamemode survival", "sneak off", "/goetia reset");
        // Effects granted by spells and curses, such as resistance or hunger, are removed here
        // directly and not by command.
        player().removeAllEffects();
        player().getInventory().clearContent();
    }

    /** Fresh scene at spot n: player at (X + n*20, 64, Z), empty inventory, slot 0, survival, full health. */
    private static int spot(int n) {
        // Worked example: n = 3 gives x = 50060, 60 blocks east of scene 0.
        int x = X + n * 20;
        ServerPlayer p = Main.player();
        // Cleared before the give so the Destiny card lands in slot 0 and "use" reveals it.
        p.getInventory().clearContent();
        // after the reset the Destiny card is revealed again, so the player is not held at 1 heart
        Main.runAll("/gamemode survival", "/tp " + x + " 64 " + Z, "/goetia reset", "sneak off", "select 0", "/give @s goetia:destiny", "use");
        // Cleared again so nothing the card left behind affects later main-hand counts or
        // inventory checks.
        p.getInventory().clearContent();
        RpgStatsData.clearStats(p); // the card's random stats (mana regeneration, armour) would blur the costs
        // Full health after the stats reset, so health costs are measured from the real maximum.
        p.setHealth(p.getMaxHealth());
        return x;
    }

    /**
     * Each command's returned text is kept on its own line, so a test can search the whole
     * sequence with contains whichever command produced the message.
     */
    private static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(Main.run(line)).append('\n');
        return out.toString();
    }

    private static Level level() {
        // Always the shared player's level, so block entity lookups read the same world the
        // commands change.
        return Main.player().level();
    }

    private static ServerPlayer player() {
        return Main.player();
    }

    private static ItemStack offering(int x, int y, int z) {
        // The cast is unchecked: the position must hold a ritual pedestal, otherwise this throws.
        return ((RitualPedestalBlockEntity) level().getBlockEntity(new BlockPos(x, y, z))).getOffering();
    }

    private static int dropped(int x, Item item) {
        // Sums stack counts, not entities, of the given item in a 16-wide box from y 60 to 72
        // around (x, Z); one entity holding 3 diamonds counts as 3. With scenes 20 apart,
        // neighbouring boxes never overlap.
        return level().getEntitiesOfClass(ItemEntity.class, new AABB(x - 8, 60, Z - 8, x + 8, 72, Z + 8),
                e -> e.getItem().is(item)).stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    /** Gives a Tears Wand, awakens it and stores the given mana in it. */
    private static ItemStack awakenedWand(int mana) {
        run("/give @s goetia:tears_wand");
        // Assumes /give put the wand in the held slot, which needs that slot to be empty.
        ItemStack wand = player().getMainHandItem();
        // Filling the absorbed tears to the required amount is what the rituals treat as an
        // awakened wand.
        TearsWandItem.setAbsorbedTears(wand, TearsWandItem.REQUIRED_TEARS);
        // Stored as the MANA aspect, the aspect these tests' ritual and spell costs draw from.
        WandMana.receive(wand, NodeAspect.MANA, mana);
        return wand;
    }

    private static void maxMana(int mana) {
        // Raises the maximum-mana stat before storing mana, since spot cleared all stats.
        RpgStatsData.setValue(player(), RpgStatsData.Stat.MANA_MAXIMA, 20);
        ManaData.set(player(), mana);
    }

    /** Puts each item on its own pedestal in a row at z + dz, from x - 3 on. */
    private static void pedestals(int x, int dz, String... items) {
        for (int i = 0; i < items.length; i++) {
            // Item i goes to x - 3 + i: seven items span x - 3 to x + 3, ten reach x + 6.
            int px = x - 3 + i;
            // Each single given item lands in hand and the pedestal takes it, so the next /give
            // finds the hand empty again.
            run("/setblock " + px + " 64 " + (Z + dz) + " goetia:ritual_pedestal", "/give @s " + items[i], "useon " + px + " 64 " + (Z + dz));
        }
    }

    /** Stands on (x, z), looks down and drops each item with the drop key, so it lands on that block. */
    private static void dropOn(int x, int z, String... items) {
        // Standing on the block centre and looking straight down makes a dropped stack fall onto
        // (x, z).
        run("/tp " + x + ".5 64 " + z + ".5", "turn 0 90");
        // "held" drops what is already in hand, such as a filled syringe; "tick 0" then advances
        // no time and gives nothing.
        for (String item : items) run(item.equals("held") ? "tick 0" : "/give @s " + item, "key key.drop");
        // Ten ticks let the items land before a ritual reads them.
        run("tick 10");
    }

    /** A Helper joins beside the player and draws the player's own blood with a Ritual Syringe; the Helper acts next, holding it. */
    private static void ownBloodSyringe() {
        // Read before the Helper joins, so interact targets the original player.
        int own = player().getId();
        // /clear runs for the Helper, so the syringe is its only item and is held when it
        // interacts.
        String out = run("join Helper", "/clear @s", "/give @s goetia:ritual_syringe", "interact " + own);
        assertTrue(out.contains("A seringa agora contém sangue de Player."), out);
    }

    /** The Helper hands back to the player and leaves the game. */
    private static void helperLeaves() {
        // Control goes back to the player before the Helper is logged out.
        run("as Player");
        BloodlineJobsTest.logOut("Helper");
    }

    @Test
    void pedestalHoldsOneOfferingAndOnlyAnAwakenedWandBreaksRitualBlocks() {
        // Scene 0.
        int x = spot(0);
        run("/setblock " + (x + 2) + " 64 " + Z + " goetia:ritual_pedestal", "/give @s minecraft:diamond 3");
        // Using the pedestal twice with three diamonds leaves one on it and two in hand, because a
        // pedestal that holds an offering takes no second one.
        run("useon " + (x + 2) + " 64 " + Z, "useon " + (x + 2) + " 64 " + Z);
        assertTrue(offering(x + 2, 64, Z).is(Items.DIAMOND));
        assertEquals(1, offering(x + 2, 64, Z).getCount());
        assertEquals(2, player().getMainHandItem().getCount());
        // The frame draws the offering above the pedestal with the game's item renderer.
        String frame = run("screen");
        assertTrue(frame.contains("block entity goetia:ritual_pedestal at " + (x + 2) + " 64 " + Z + "\n  item minecraft:diamond fixed\n"), frame);
        // With an empty hand this only pops the offering off as an item; the pedestal block stays,
        // as the later checks show.
        run("break " + (x + 2) + " 64 " + Z);
        assertTrue(offering(x + 2, 64, Z).isEmpty());
        assertEquals(1, dropped(x, Items.DIAMOND));
        run("/setblock " + (x + 3) + " 64 " + Z + " goetia:goetia_altar", "/setblock " + (x + 4) + " 64 " + Z + " goetia:master_sigil");
        player().getInventory().clearContent();
        // Without an awakened wand all three ritual blocks refuse to break and stay in place.
        String out = run("break " + (x + 2) + " 64 " + Z, "break " + (x + 3) + " 64 " + Z, "break " + (x + 4) + " 64 " + Z);
        assertTrue(out.contains("Somente uma Varinha de Lágrimas desperta pode quebrar este bloco."));
        for (int i = 2; i <= 4; i++) assertFalse(level().getBlockState(new BlockPos(x + i, 64, Z)).isAir());
        // A diamond is seated again so the final break shows the pedestal dropping its offering,
        // making 2 with the first.
        run("/give @s minecraft:diamond", "useon " + (x + 2) + " 64 " + Z);
        player().getInventory().clearContent();
        // An awakened wand with zero mana is enough to break the blocks.
        awakenedWand(0);
        run("break " + (x + 2) + " 64 " + Z, "break " + (x + 3) + " 64 " + Z, "break " + (x + 4) + " 64 " + Z);
        for (int i = 2; i <= 4; i++) assertTrue(level().getBlockState(new BlockPos(x + i, 64, Z)).isAir());
        // a broken pedestal drops what it held
        assertEquals(2, dropped(x, Items.DIAMOND));
        // the altar drops itself, as its loot table says
        assertEquals(1, dropped(x, ModItems.GOETIA_ALTAR.get()));
    }

    @Test
    void sealNeedsManaAndSealCoreInCreativeKeepsOfferings() {
        // Scene 1; the altar sits at (x, 64, Z) with offering rows at Z + 2 and Z - 2.
        int x = spot(1);
        run("/setblock " + x + " 64 " + Z + " goetia:goetia_altar");
        // These seven offerings at x - 3 to x + 3 make the Capture Seal recipe.
        pedestals(x, 2, "goetia:runic_crystal", "goetia:runic_crystal", "minecraft:amethyst_shard", "minecraft:amethyst_shard",
                "minecraft:amethyst_shard", "minecraft:amethyst_shard", "goetia:mana_flask");
        // The player has no mana after spot, so the altar refuses and the flask stays on its
        // pedestal.
        String out = run("useon " + x + " 64 " + Z);
        assertTrue(out.contains("Selo de Captura exige 120 de mana"));
        assertTrue(offering(x + 3, 64, Z + 2).is(ModItems.MANA_FLASK.get()));
        // 150 mana less the 120 cost leaves the 30 asserted below.
        maxMana(150);
        // Two ticks let the crafted seal drop as an item.
        out = run("useon " + x + " 64 " + Z, "tick 2");
        assertTrue(out.contains("✦ Ritual concluído: Selo de Captura criado. -120 mana"));
        assertEquals(30, ManaData.get(player()));
        assertEquals(1, dropped(x, ModItems.SEAL.get()));
        assertTrue(offering(x + 3, 64, Z + 2).isEmpty());
        // The second recipe goes on the Z - 2 row; the first row was consumed.
        pedestals(x, -2, "minecraft:obsidian", "minecraft:obsidian", "minecraft:obsidian", "minecraft:obsidian", "minecraft:ender_pearl",
                "minecraft:amethyst_shard", "minecraft:amethyst_shard", "minecraft:amethyst_shard", "minecraft:amethyst_shard");
        // In creative the Seal Core is made and the obsidian at x - 3 is still on its pedestal.
        out = run("/gamemode creative", "useon " + x + " 64 " + Z, "tick 2");
        assertTrue(out.contains("✦ Ritual concluído: Núcleo de Selo criado."));
        assertEquals(1, dropped(x, ModItems.SEAL_CORE.get()));
        assertTrue(offering(x - 3, 64, Z - 2).is(Items.OBSIDIAN));
    }

    @Test
    void goeticSigilNeedsResearchAndZodiacSigilInCreative() {
        int x = spot(2);
        run("/setblock " + x + " 64 " + Z + " goetia:goetia_altar");
        String out = run("useon " + x + " 64 " + Z);
        // An altar with nothing around it reports zero pedestals, tanks and batteries.
        assertTrue(out.contains("Nenhum ritual completo encontrado. Pedestais: 0 • Tanques: 0 • Baterias: 0."));
        // Ten offerings, from x - 3 to x + 6, make the Bael sigil recipe, gated first by research.
        pedestals(x, 2, "minecraft:diamond", "minecraft:diamond", "minecraft:diamond", "minecraft:diamond", "minecraft:diamond",
                "minecraft:obsidian", "minecraft:obsidian", "minecraft:coal", "minecraft:coal", "minecraft:coal");
        out = run("useon " + x + " 64 " + Z);
        assertTrue(out.contains("Ritual selado: primeiro decifre Sigilo de Bael"));
        ResearchData.unlock(player(), "djin:bael");
        // the 1000 mana are pooled and paid by the held wand first, then the player, then a battery in range
        ItemStack wand = awakenedWand(600);
        // The battery stands four blocks off on both axes, close enough for the altar to draw on
        // it.
        run("/setblock " + (x - 4) + " 64 " + (Z - 4) + " goetia:mana_battery");
        ManaBatteryBlockEntity battery = (ManaBatteryBlockEntity) level().getBlockEntity(new BlockPos(x - 4, 64, Z - 4));
        battery.receiveMana(NodeAspect.MANA, 250);
        out = run("useon " + x + " 64 " + Z);
        // With 600 in the wand and 250 in the battery, plus the player's own mana, the pool is
        // still short of 1000.
        assertTrue(out.contains("Mana insuficiente: o ritual de Sigilo de Bael exige 1000 de mana"));
        battery.receiveMana(NodeAspect.MANA, 750);
        out = run("useon " + x + " 64 " + Z, "tick 2");
        assertTrue(out.contains("Ritual concluído: Sigilo de Bael criado. -1000 mana"));
        assertEquals(0, WandMana.mana(wand));
        assertEquals(0, ManaData.get(player()));
        // The battery keeps 700 of its 1000, so it paid 300; 1000 - 600 - 300 leaves 100 paid by
        // the player.
        assertEquals(700, battery.storedMana());
        player().getInventory().clearContent();
        assertEquals(1, dropped(x, ModItems.SIGILS.get("bael").get()));
        // The Aries recipe goes on the Z - 2 row.
        pedestals(x, -2, "minecraft:nether_star", "minecraft:amethyst_shard", "minecraft:amethyst_shard", "minecraft:amethyst_shard",
                "minecraft:amethyst_shard", "minecraft:blaze_powder", "minecraft:blaze_powder", "minecraft:blaze_powder");
        // Creative again: no mana is charged, yet this ritual's offerings are consumed, as the
        // empty pedestal at x - 3 shows.
        out = run("/gamemode creative", "useon " + x + " 64 " + Z, "tick 2");
        assertTrue(out.contains("Ritual concluído: Sigilo Zodiacal de Áries criado. Modo criativo: sem custo de mana."));
        assertEquals(1, dropped(x, ModItems.ZODIAC_SIGILS.get(ZodiacSign.ARIES).get()));
        assertTrue(offering(x - 3, 64, Z - 2).isEmpty());
    }

    @Test
    void mageAwakeningNeedsWitchAndOwnBloodAndResearch() {
        int x = spot(3);
        // The witch stands three blocks north of the altar; the syringe is held for the draw
        // below.
        run("/setblock " + x + " 64 " + Z + " goetia:goetia_altar", "/summon minecraft:witch " + (x + 2) + " 64 " + (Z - 3), "/give @s goetia:ritual_syringe");
        // Takes the id of the first witch found in the box north of the altar.
        int witch = level().getEntitiesOfClass(net.minecraft.world.entity.monster.Witch.class, new AABB(x - 5, 60, Z - 8, x + 5, 70, Z)).get(0).getId();
        // The syringe now holds the witch's blood and is then placed on the pedestal at x - 2.
        String out = run("interact " + witch);
        assertTrue(out.contains("A seringa agora contém sangue de"));
        run("/setblock " + (x - 2) + " 64 " + (Z + 2) + " goetia:ritual_pedestal", "useon " + (x - 2) + " 64 " + (Z + 2));
        // A second syringe, holding the player's own blood, goes onto the pedestal at x + 2.
        ownBloodSyringe();
        run("/setblock " + (x + 2) + " 64 " + (Z + 2) + " goetia:ritual_pedestal", "useon " + (x + 2) + " 64 " + (Z + 2));
        helperLeaves();
        // Both bloods are in place, but the ritual stays sealed until the research is unlocked.
        out = run("useon " + x + " 64 " + Z);
        assertTrue(out.contains("Ritual selado: primeiro pesquise Despertar do Mago no Grimório."));
        ResearchData.unlock(player(), "ritual:mage_awakening");
        out = run("useon " + x + " 64 " + Z);
        assertTrue(out.contains("✦ Seu sangue foi despertado: você agora é Mago nível 1."));
        assertEquals(BloodlineData.Lineage.MAGE, BloodlineData.lineage(player()));
        // Awakening leaves the new mage with zero mana and empties both pedestals.
        assertEquals(0, ManaData.get(player()));
        assertTrue(offering(x - 2, 64, Z + 2).isEmpty() && offering(x + 2, 64, Z + 2).isEmpty());
    }

    @Test
    void nodeRitualCondensesFlasksOrCastsARuneSpell() {
        // Scene 4: the node floats at y 65, chalk marks lie on the floor two blocks out along each
        // axis, and pedestals stand at the four diagonal corners.
        int x = spot(4);
        run("/setblock " + x + " 65 " + Z + " goetia:arcane_node", "/give @s goetia:runic_chalk");
        int[][] marks = {{0, 2}, {0, -2}, {2, 0}, {-2, 0}};
        // "up" targets the top face of the floor block at y 63, the only face chalk draws on.
        for (int[] m : marks) run("useon " + (x + m[0]) + " 63 " + (Z + m[1]) + " up");
        player().getInventory().clearContent();
        int[][] corners = {{2, 2}, {2, -2}, {-2, 2}, {-2, -2}};
        for (int[] c : corners) run("/setblock " + (x + c[0]) + " 64 " + (Z + c[1]) + " goetia:ritual_pedestal");
        run("/give @s goetia:detective_lens");
        // The lens researches the node; the player's Mana essentia is then read back as 3.
        String out = run("useon " + x + " 65 " + Z, "useon " + x + " 65 " + Z);
        assertTrue(out.contains("Nodo pesquisado: +3 Essentia de"));
        assertEquals(3, EssentiaData.get(player(), EssentiaAspect.MANA));
        // A sneaking use with empty pedestals is refused.
        out = run("sneak", "useon " + x + " 65 " + Z);
        assertTrue(out.contains("Ritual incompleto: coloque 4 Pedestais Ritual"));
        // Bottles go through slot 1 so slot 0 keeps the lens.
        run("sneak off", "select 1");
        for (int[] c : corners) run("/give @s minecraft:glass_bottle", "useon " + (x + c[0]) + " 64 " + (Z + c[1]));
        // The sneaking use with the lens turns the four bottles into four Mana flasks.
        out = run("select 0", "sneak", "useon " + x + " 65 " + Z, "sneak off");
        assertTrue(out.contains("Ritual concluído: 4 Frascos de"));
        for (int[] c : corners) assertTrue(offering(x + c[0], 64, Z + c[1]).is(ModItems.MANA_FLASK.get()));
        player().getInventory().clearContent();
        run("/give @s goetia:fehu_protection_rune");
        // The rune is applied to the mark at (0, 2).
        out = run("useon " + x + " 64 " + (Z + 2));
        assertTrue(out.contains("Marca inscrita com a Runa Fehu."));
        for (int[] c : corners) {
            // With no awakened wand, breaking only pops the flask off; a new bottle then goes onto
            // each pedestal from slot 1.
            run("break " + (x + c[0]) + " 64 " + (Z + c[1]), "select 1", "/give @s minecraft:glass_bottle", "useon " + (x + c[0]) + " 64 " + (Z + c[1]), "select 0");
        }
        run("/give @s goetia:detective_lens");
        run("select 1");
        out = run("sneak", "useon " + x + " 65 " + Z, "sneak off");
        // Only one mark carries a rune, so the spell is refused.
        assertTrue(out.contains("As quatro marcas precisam conter a mesma Runa"));
        run("select 0");
        // The item in slot 0 is applied to all four marks, so every mark carries the same rune.
        for (int[] m : marks) run("useon " + (x + m[0]) + " 64 " + (Z + m[1]));
        run("select 1");
        out = run("sneak", "useon " + x + " 65 " + Z, "sneak off");
        assertTrue(out.contains("Feitiço rúnico concluído: Bênção da Proteção"));
        assertTrue(player().hasEffect(MobEffects.DAMAGE_RESISTANCE));
        for (int[] c : corners) assertTrue(offering(x + c[0], 64, Z + c[1]).isEmpty());
        // The spell emptied all four pedestals and drew 80 from the node's full capacity.
        assertEquals(ArcaneNodeBlockEntity.NODE_CAPACITY - 80, ((ArcaneNodeBlockEntity) level().getBlockEntity(new BlockPos(x, 65, Z))).mana());
    }

    @Test
    void masterSigilEvolvesAndCastsWeatherAndCurseRituals() {
        // Scene 5: marks at the centre, three blocks out on each side and one corner; the centre
        // mark becomes the master sigil.
        int x = spot(5);
        run("/give @s goetia:runic_chalk");
        int[][] marks = {{0, 0}, {3, 0}, {-3, 0}, {0, 3}, {0, -3}, {3, 3}};
        for (int[] m : marks) run("useon " + (x + m[0]) + " 63 " + (Z + m[1]) + " up");
        // chalk draws only on a floor's top face, and each drawing wears it
        run("useon " + (x + 6) + " 63 " + Z + " north");
        // The north-face attempt draws nothing, and the chalk's wear equals the six marks drawn.
        assertTrue(level().getBlockState(new BlockPos(x + 6, 64, Z)).isAir());
        assertEquals(marks.length, player().getMainHandItem().getDamageValue());
        player().getInventory().clearContent();
        awakenedWand(200);
        String out = run("useon " + x + " 64 " + Z);
        // 200 stored mana is below the 300 needed to evolve the mark.
        assertTrue(out.contains("Você precisa de 300 de mana armazenada"));
        // 200 + 800 = 1000; evolving takes 300, leaving 700.
        WandMana.receive(player().getMainHandItem(), NodeAspect.MANA, 800);
        out = run("useon " + x + " 64 " + Z);
        assertTrue(out.contains("A marca se tornou um Sigilo Mestre. -300 mana da varinha."));
        assertTrue(level().getBlockState(new BlockPos(x, 64, Z)).is(ModBlocks.MASTER_SIGIL.get()));
        out = run("useon " + x + " 64 " + Z);
        // The master sigil alone, with no offerings on the marks, matches no spell.
        assertTrue(out.contains("Nenhum feitiço reconhecido."));
        // The wand is copied so it can be put back in hand after the drops, which clear the
        // inventory.
        ItemStack wand = player().getMainHandItem().copy();
        player().getInventory().clearContent();
        // Rain is started so its clearing can be observed.
        run("/weather rain");
        dropOn(x + 3, Z, "minecraft:blaze_powder");
        dropOn(x - 3, Z, "minecraft:feather");
        dropOn(x, Z + 3, "minecraft:quartz");
        player().setItemInHand(InteractionHand.MAIN_HAND, wand);
        // The player steps six blocks north so it doesn't stand over the marks.
        out = run("/tp " + x + " 64 " + (Z - 6), "useon " + x + " 64 " + Z);
        assertTrue(out.contains("Céu Sereno: as nuvens foram dispersadas."));
        run("tick 100");
        assertFalse(Main.server().overworld().isRaining());
        // 700 - 640 shows the weather spell cost 60 from the wand.
        assertEquals(640, WandMana.mana(player().getMainHandItem()));
        // The feather offering was consumed by the spell.
        assertEquals(0, dropped(x, Items.FEATHER));
        player().getInventory().clearContent();
        ownBloodSyringe();
        // The syringe holding the player's blood is dropped onto the north mark.
        dropOn(x, Z - 3, "held");
        helperLeaves();
        dropOn(x + 3, Z, "minecraft:rotten_flesh");
        dropOn(x - 3, Z, "minecraft:spider_eye");
        player().setItemInHand(InteractionHand.MAIN_HAND, wand);
        out = run("/tp " + x + " 64 " + (Z - 6), "useon " + x + " 64 " + Z);
        assertTrue(out.contains("Você recebeu a maldição: Fome Permanente."));
        assertTrue(CurseData.has(player(), CurseData.Curse.HUNGER));
        // Two hundred ticks give the curse time to apply its hunger effect.
        run("tick 200");
        assertTrue(player().hasEffect(MobEffects.HUNGER));
    }

    @Test
    void equivalentExchangeTransmutesAndMultipliesBlood() {
        int x = spot(6);
        // The 3 by 3 slab floor is what chalk turns into the exchange circle.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) run("/setblock " + (x + dx) + " 64 " + (Z + dz) + " minecraft:cobblestone_slab");
        run("/tp " + x + " 64 " + (Z - 4), "/give @s goetia:runic_chalk");
        String out = run("useon " + x + " 64 " + Z);
        assertTrue(out.contains("Círculo de Troca Equivalente traçado."));
        assertTrue(level().getBlockState(new BlockPos(x, 64, Z)).is(ModBlocks.EQUIVALENT_EXCHANGE_CIRCLE.get()));
        player().getInventory().clearContent();
        // An empty hand with nothing on the circle matches no equivalence.
        out = run("useon " + x + " 64 " + Z);
        assertTrue(out.contains("Nenhuma equivalência encontrada."));
        // offerings that match nothing are destroyed once the circle is known (rarely with an explosion)
        dropOn(x + 1, Z, "minecraft:rotten_flesh");
        out = run("/tp " + x + " 64 " + (Z - 4), "useon " + x + " 64 " + Z);
        // Either message is accepted because whether an explosion happens varies.
        assertTrue(out.contains("foi consumida") || out.contains("A equivalência entrou em colapso!"));
        assertEquals(0, dropped(x, Items.ROTTEN_FLESH));
        // Four cobblestone and a coal are dropped east of the circle's centre.
        dropOn(x + 1, Z, "minecraft:cobblestone", "minecraft:cobblestone", "minecraft:cobblestone", "minecraft:cobblestone", "minecraft:coal");
        run("/tp " + x + " 64 " + (Z - 4));
        ManaData.set(player(), 100);
        out = run("useon " + x + " 64 " + Z);
        assertTrue(out.contains("⚗ Troca Equivalente: Refino de Pedra"));
        assertTrue(out.contains("-25 mana"));
        // 100 - 25 = 75 after the stone refining.
        assertEquals(75, ManaData.get(player()));
        assertEquals(0, dropped(x, Items.COBBLESTONE));
        out = run("useon " + x + " 64 " + Z);
        // A second activation while the circle is still working is refused.
        assertTrue(out.contains("O círculo já está reconstruindo matéria."));
        run("tick 50");
        // After 50 ticks the four cobblestone come back as four stone.
        assertEquals(4, dropped(x, Items.STONE));
        // Leftover items are removed so the next counts start from zero.
        level().getEntitiesOfClass(ItemEntity.class, new AABB(x - 8, 60, Z - 8, x + 8, 72, Z + 8)).forEach(ItemEntity::discard);
        // A blood diamond and an obsidian are dropped west of the centre.
        dropOn(x - 1, Z, "goetia:blood_diamond", "minecraft:obsidian");
        out = run("/tp " + x + " 64 " + (Z - 4), "useon " + x + " 64 " + Z);
        assertTrue(out.contains("Conhecimento insuficiente: pesquise “Multiplicação de Sangue”"));
        ResearchData.unlock(player(), EquivalentExchangeRecipes.BLOOD_MULTIPLICATION_RESEARCH);
        maxMana(100);
        // any other held item leaves the circle alone; an awakened wand activates it like an empty hand
        out = run("/give @s minecraft:stick", "useon " + x + " 64 " + Z);
        assertFalse(out.contains("Sangue"));
        player().getInventory().clearContent();
        awakenedWand(0);
        out = run("useon " + x + " 64 " + Z, "tick 50");
        assertTrue(out.contains("✦ Multiplicação de Sangue:"));
        assertEquals(0, dropped(x, ModItems.BLOOD_DIAMOND.get()));
        // The blood diamond is consumed and the single obsidian becomes two.
        assertEquals(2, dropped(x, Items.OBSIDIAN));

        // nine iron ingots make one iron block, not nuggets
        level().getEntitiesOfClass(ItemEntity.class, new AABB(x - 8, 60, Z - 8, x + 8, 72, Z + 8)).forEach(ItemEntity::discard);
        player().getInventory().clearContent();
        ResearchData.unlock(player(), EquivalentExchangeRecipes.MINERAL_RESEARCH);
        ManaData.set(player(), 100);
        // Nine iron ingots are dropped east of the centre.
        dropOn(x + 1, Z, java.util.Collections.nCopies(9, "minecraft:iron_ingot").toArray(String[]::new));
        out = run("/tp " + x + " 64 " + (Z - 4), "useon " + x + " 64 " + Z, "tick 50");
        assertTrue(out.contains("Matriz de Ferro"), out);
        assertEquals(1, dropped(x, Items.IRON_BLOCK));
        assertEquals(0, dropped(x, Items.IRON_NUGGET));
    }

    @Test
    void bloodDiamondCostsFortyHealthAndFiftyMana() {
        // Scene 7; only the reset matters here, so x is not kept.
        spot(7);
        run("/give @s minecraft:diamond 2");
        String out = run("use");
        // Diamonds alone craft nothing without the knife.
        assertFalse(out.contains("Diamante de Sangue"));
        run("select 1", "/give @s goetia:sacrificial_knife", "select 0");
        // The knife is moved to the off hand and its slot emptied, so diamonds stay in the main
        // hand.
        player().setItemSlot(net.minecraft.world.entity.EquipmentSlot.OFFHAND, player().getInventory().getItem(1).copy());
        player().getInventory().setItem(1, ItemStack.EMPTY);
        out = run("use");
        // With the default maximum of 20 health, the 40-health cost cannot be paid.
        assertTrue(out.contains("Sangue insuficiente"));
        // Health boost at amplifier 9 adds 40 health, raising the maximum to 60.
        run("/effect give @s minecraft:health_boost 600 9", "tick 20"); // lets any earlier hurt's invulnerability pass
        player().setHealth(player().getMaxHealth());
        float before = player().getHealth();

        out = run("use");
        assertTrue(out.contains("✦ Diamante de Sangue criado: -1 Diamante, -50 mana e -20 corações."));
        // 60 - 40 = 20 expected, within a tolerance of 2.
        assertEquals(before - 40, player().getHealth(), 2.0); // natural regeneration may give back a point
        assertEquals(50, ManaData.get(player()));
        // One of the two diamonds was used, and the blood diamond is now in the inventory.
        assertEquals(1, player().getMainHandItem().getCount());
        assertTrue(player().getInventory().contains(new ItemStack(ModItems.BLOOD_DIAMOND.get())));
    }
}
