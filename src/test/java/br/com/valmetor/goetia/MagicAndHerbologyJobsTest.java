/*
 * Exercises the mod's wands, spells, Cumulonimbus storm, elemental scrolls and herbology blocks by
 * sending text commands to the launcher's one shared player and then reading that player's
 * inventory, the level and block entities directly. Every test starts with scene(n), which resets
 * the player and moves it to its own spot 20 blocks apart along x, so blocks one test places never
 * sit where another test works. The hand, give and blockEntity helpers hand stacks to the player
 * and read the placed machines. shiftClick finds an item in the drawn screen and shift-clicks it,
 * which is how items reach the machines' slots.
 */
package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Wands, witchcraft and elemental magic, the storm, and herbology, run through the launcher's player actions. */
class MagicAndHerbologyJobsTest {
    /**
     * Base x of the spots; spot n is at X + 20n, so spot 31 is at 70620.
     */
    private static final int X = 70000;
    private static final int Z = 10000;

    /** A clean player at spot n: Goetia data reset, empty inventory, survival, facing +z. Returns the spot's x. */
    private static int scene(int n) {
        // The class has no BeforeAll, so the boot happens here before each test's setup.
        Main.boot();
        // A player killed by an earlier test is respawned first, so the commands below act on a
        // living player.
        if (!Main.player().isAlive()) Main.run("respawn");
        int x = X + n * 20;
        // Held attack and shift are released so a key left down by a failed test cannot carry
        // over; the .5 puts the player in the middle of the block, and turn 0 0 is the facing the
        // tests' +z offsets depend on.
        Main.runAll("close", "hold attack off", "hold shift off", "/gamemode survival", "/goetia reset", "/tp @s " + x + ".5 64 " + Z + ".5", "turn 0 0", "sneak off");
        // The inventory is emptied in code, then slot 0 is selected so hand() and the hotbar
        // scroll checks start from the same slot.
        Main.player().getInventory().clearContent();
        Main.player().getInventory().selected = 0;
        Main.player().setHealth(Main.player().getMaxHealth());
        return x;
    }

    private static ServerPlayer player() {
        return Main.player();
    }

    private static ServerLevel level() {
        return Main.player().serverLevel();
    }

    /**
     * Returns the stack the player holds afterwards, so callers change the held wand (for example,
     * by adding mana to it) rather than a loose copy.
     */
    private static ItemStack hand(ItemStack stack) {
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player().getMainHandItem();
    }

    /**
     * Sets the absorbed tears straight to the required count, giving an awakened wand without
     * filling it at cauldrons.
     */
    private static ItemStack awakenedTearsWand() {
        ItemStack wand = new ItemStack(ModItems.TEARS_WAND.get());
        TearsWandItem.setAbsorbedTears(wand, TearsWandItem.REQUIRED_TEARS);
        return wand;
    }

    private static ArcaneNodeBlockEntity node(BlockPos pos) {
        return (ArcaneNodeBlockEntity) level().getBlockEntity(pos);
    }

    @Test
    void wandDrawsManaFromTheNodeItIsAimedAt() {
        int x = scene(0);
        BlockPos at = new BlockPos(x, 65, Z + 2);
        Main.run("/setblock " + x + " 65 " + (Z + 2) + " goetia:arcane_node");
        // Node mana before any draw, the baseline each later check subtracts from.
        int full = node(at).mana();
        // An empty hand draws nothing.
        String seen = Main.runAll("hold attack", "tick 20", "hold attack off");
        assertFalse(seen.contains("Varinha:"), seen);
        assertEquals(full, node(at).mana());
        // A novice witchcraft wand fills to its 100 and the node loses as much.
        hand(new ItemStack(ModItems.WITCHCRAFT_WAND_NOVICE.get()));
        // 40 ticks are enough to fill the novice wand to its cap of 100.
        seen = Main.runAll("hold attack", "tick 40", "hold attack off");
        assertTrue(seen.contains("[action bar] Varinha: 100/100 mana • " + node(at).nodeAspect().displayName()), seen);
        assertEquals(100, WandMana.mana(player().getMainHandItem()));
        // What the wand gained is exactly what the node lost.
        assertEquals(full - 100, node(at).mana());
        // The awakened Tears Wand holds 1000 and fills 25 at a time.
        hand(awakenedTearsWand());
        seen = Main.runAll("hold attack", "tick 20", "hold attack off");
        int drawn = WandMana.mana(player().getMainHandItem());
        // Only 20 ticks, so the Tears Wand stays between empty and its 1000 cap, and each draw
        // adds 25, so the total is a multiple of 25.
        assertTrue(drawn > 0 && drawn < 1000 && drawn % 25 == 0, seen);
        // The node's loss adds up across both wands: 100 from the novice wand plus what this wand
        // drew.
        assertEquals(full - 100 - drawn, node(at).mana());
    }

    @Test
    void spellsAreSelectedWithAltWheelAndCastWithTheCastKey() {
        int x = scene(3);
        ItemStack wand = hand(new ItemStack(ModItems.WITCHCRAFT_WAND_NOVICE.get()));
        // No spell is known yet, so the cast key only reports that.
        assertTrue(Main.run("key R").contains("Você ainda não aprendeu nenhum feitiço."));
        Main.runAll("/goetia feiticos add lumos", "/goetia feiticos add bola_de_gelo", "/goetia feiticos add relampago");
        // An unknown spell name is refused by name.
        assertTrue(Main.run("/goetia feiticos add nenhum").contains("Feitiço desconhecido: nenhum"));
        // Without Alt the wheel moves the hotbar; with Alt it cycles the spells the wand's tier can channel.
        assertTrue(Main.run("scroll 1").contains("Selected slot 8"));
        // Back to slot 0, where the novice wand is.
        Main.run("select 0");
        // Three Alt notches cycle only the spells a novice wand can channel, so Relâmpago never
        // shows and the hotbar never moves.
        String cycled = Main.runAll("scroll 1 alt", "scroll 1 alt", "scroll 1 alt");
        assertFalse(cycled.contains("Relâmpago"), cycled);
        assertFalse(cycled.contains("Selected slot"), cycled);
        while (!PlayerSpellData.selected(player()).orElseThrow().equals(WitchcraftSpell.LUMOS)) Main.run("scroll 1 alt");
        // The empty wand cannot pay; with mana stored it casts and then cools down.
        assertTrue(Main.run("key R").contains("Você precisa de 35 de mana na varinha (0/100)."));
        // The wand is the held stack, so this mana is what the next cast spends.
        WandMana.receive(wand, NodeAspect.MANA, 100);
        assertTrue(Main.run("key R").contains("[action bar] Lumos lançado. -35 mana da varinha."));
        // 100 stored minus the 35 Lumos costs leaves 65.
        assertEquals(65, WandMana.mana(wand));
        // An immediate second cast is refused by the cooldown.
        assertTrue(Main.run("key R").contains("Recarga: "));
        // A Mage casts novice spells with no wand, from the player's own mana.
        hand(ItemStack.EMPTY);
        Main.runAll("/goetia add linhagem mago", "tick 400");
        // Read after the wait, so the difference below is the cast's cost alone.
        int before = ManaData.get(player());
        assertTrue(Main.run("key R").contains("Lumos lançado. -35 mana."));
        assertEquals(before - 35, ManaData.get(player()));
        // Levitação lifts the creature aimed at; Fantasma lets the caster through walls but not down through the floor.
        WandMana.receive(hand(new ItemStack(ModItems.WITCHCRAFT_WAND_PROFESSIONAL.get())), NodeAspect.MANA, 1000);
        // The zombie stands 4 blocks ahead along +z, in the line the player faces.
        Main.runAll("/goetia feiticos add levitacao", "/goetia feiticos add fantasma", "/summon minecraft:zombie " + x + ".5 64 " + (Z + 4) + ".5");
        var zombie = level().getEntitiesOfClass(net.minecraft.world.entity.Mob.class, new AABB(x - 3, 60, Z, x + 3, 70, Z + 8)).get(0);
        // Selected in code instead of with the wheel, so the cycle order plays no part.
        PlayerSpellData.select(player(), WitchcraftSpell.LEVITATION);
        assertTrue(Main.runAll("key R", "tick 40").contains("Levitação lançado."));
        // It was summoned at y 64, so being above 66 after 40 ticks means it was lifted.
        assertTrue(zombie.getY() > 66.0, "the zombie rises");
        // Discarded so it is not near the player for the ghost check.
        zombie.discard();
        PlayerSpellData.select(player(), WitchcraftSpell.GHOST);
        assertTrue(Main.runAll("key R", "tick 20").contains("Fantasma lançado."));
        // Still without collision after the player's own tick has run.
        assertTrue(player().noPhysics, "the player tick's reset must not end the ghost");
        Main.run("tick 20");
        // Another 20 ticks pass and the player is still at y 64, so the ghost did not sink through
        // the floor.
        assertEquals(64.0, player().getY(), 0.01);
    }

    @Test
    void aCloneExpiresWhileItsOwnerIsFarAway() {
        int x = scene(29);
        WandMana.receive(hand(new ItemStack(ModItems.WITCHCRAFT_WAND_PROFESSIONAL.get())), NodeAspect.MANA, 1000);
        Main.run("/goetia feiticos add clone");
        PlayerSpellData.select(player(), WitchcraftSpell.CLONE);
        assertTrue(Main.run("key R").contains("Clone Arcano lançado."));
        // The owner waits out the clone's 400 ticks 150 blocks away, beyond the 72 blocks its own tick reaches.
        Main.runAll("/tp @s " + (x + 150) + ".5 64 " + Z + ".5", "tick 401");
        // The box covers only the cast spot; no armour stand may be left there.
        assertTrue(level().getEntitiesOfClass(ArmorStand.class, new AABB(x - 5, 60, Z - 5, x + 5, 70, Z + 5)).isEmpty(), "the clone outlived its time");
    }

    @Test
    void cumulonimbusRaisesAStormAndRestoresTheWeather() {
        scene(5);
        // Weather is cleared first, so the end of the storm can be checked against clear skies.
        Main.runAll("/weather clear", "/goetia feiticos add cumulonimbus");
        ItemStack wand = hand(new ItemStack(ModItems.WITCHCRAFT_WAND_PROFESSIONAL.get()));
        WandMana.receive(wand, NodeAspect.MANA, 1000);
        PlayerSpellData.select(player(), WitchcraftSpell.CUMULONIMBUS);
        String seen = Main.run("key R");
        // 1000 stored minus the 500 cost; the same message also carries the incantation checked
        // next.
        assertTrue(seen.contains("Cumulonimbus lançado. -500 mana da varinha."), seen);
        assertTrue(seen.contains("Ó Espírito da Água Majestosa,"), seen);
        // The storm counts as active in this level as soon as it is cast.
        assertTrue(CumulonimbusStormEvents.active(level()));
        seen = Main.run("tick 400");
        assertTrue(seen.contains("Cumulonimbus!"), seen);
        // The storm's cloud puffs reach the client, made by the mod's particle provider (a puff lives under 140 ticks).
        seen = Main.run("screen");
        assertTrue(seen.contains("particles goetia:cumulonimbus_cloud "), seen);
        assertTrue(level().isThundering() && level().isRaining());
        // A second storm in the same dimension is refused before any mana is spent.
        assertTrue(Main.run("key R").contains("Já existe um Cumulonimbus ativo nesta dimensão."));
        // Still 500, so the refused second cast spent nothing.
        assertEquals(500, WandMana.mana(wand));
        // 2100 more ticks, 2500 in all since the cast, after which the storm must be over.
        Main.run("tick 2100");
        assertFalse(CumulonimbusStormEvents.active(level()));
        // The level's weather data is read, not the current rain level, so rain that is still
        // fading out does not matter.
        assertFalse(level().getLevelData().isThundering() || level().getLevelData().isRaining());
        // The caster stood under the storm's bolts the whole time and is spared by them.
        assertTrue(player().isAlive());
    }

    @Test
    void cumulonimbusInTheNetherIsTornDownWhenItEnds() {
        int x = scene(31);
        // The overworld is kept so the player can be sent back before the checks.
        ServerLevel overworld = level(), nether = Main.server().getLevel(Level.NETHER);
        player().teleportTo(nether, x + 0.5, 64, Z + 0.5, 0, 0);
        Main.run("/goetia feiticos add cumulonimbus");
        // An Ender Eye crystal lets the wand raise the storm under the nether's ceiling.
        ItemStack wand = hand(WitchcraftWandItem.create(WitchcraftTier.PROFESSIONAL, new ItemStack(Items.OAK_LOG), new ItemStack(Items.DIAMOND), new ItemStack(Items.ENDER_EYE)));
        WandMana.receive(wand, NodeAspect.MANA, 1000);
        PlayerSpellData.select(player(), WitchcraftSpell.CUMULONIMBUS);
        assertTrue(Main.run("key R").contains("Cumulonimbus lançado."));
        // Runs exactly the storm's full length, so by the end it has expired.
        Main.run("tick " + CumulonimbusStormEvents.DURATION_TICKS);
        // Back in the overworld before the checks, so a failure does not leave the next tests in the nether.
        player().teleportTo(overworld, x + 0.5, 64, Z + 0.5, 0, 0);
        // Once it has run out, its water is gone and its expiry cleared.
        CumulonimbusWorldData storm = CumulonimbusWorldData.get(nether);
        assertFalse(storm.hasTemporaryWater(), "the storm's water stays in the nether");
        // -1 marks that no expiry is pending.
        assertEquals(-1L, storm.expiresAt());
    }

    @Test
    void scrollAndAwakenedWandShootAnElementalProjectile() {
        int x = scene(7);
        // The parchment joined with a Fire Essentia flask at the crafting table becomes the fire scroll.
        Main.runAll("/give @s goetia:arcane_parchment", "/give @s goetia:fire_essentia_flask");
        // The crafting command joins the two items into one fire scroll.
        assertTrue(Main.run("craft goetia:arcane_parchment goetia:fire_essentia_flask").contains("Crafted: 1 goetia:fire_elemental_scroll"));
        // The parchment was used up by the recipe.
        assertEquals(0, player().getInventory().countItem(ModItems.ARCANE_PARCHMENT.get()));
        int slot = player().getInventory().findSlotMatchingItem(new ItemStack(ModItems.ELEMENTAL_SCROLLS.get(EssentiaAspect.FIRE).get()));
        // The fire scroll is taken out of its slot into the off hand, next to the wand the main
        // hand will hold.
        player().setItemInHand(InteractionHand.OFF_HAND, player().getInventory().removeItemNoUpdate(slot));
        // Without the awakened wand in the main hand, the scroll alone is refused.
        assertTrue(Main.run("key R").contains("Segure a Varinha de Lágrimas desperta e um Pergaminho de Elemento"));
        ItemStack wand = hand(awakenedTearsWand());
        // The awakened wand holds no mana yet, so the 5-mana cost is refused.
        assertTrue(Main.run("key R").contains("Você precisa de 5 de mana armazenada"));
        // 20 fire mana gives room for the cast.
        WandMana.receive(wand, NodeAspect.FIRE, 20);
        Main.run("key R");
        // 20 minus 5 leaves 15.
        assertEquals(15, WandMana.mana(wand));
        // One charge of the scroll is spent per shot.
        assertEquals(ElementalScrollItem.MAX_CHARGES - 1, ElementalScrollItem.charges(player().getOffhandItem()));
        // The wide box catches the projectile wherever it has flown since the cast.
        assertFalse(level().getEntitiesOfClass(ElementalProjectileEntity.class, new AABB(x - 40, 40, Z - 40, x + 40, 90, Z + 60)).isEmpty());
    }

    @Test
    void scrollSmithedIntoAToolInfusesItsHits() {
        int x = scene(21);
        hand(new ItemStack(Items.DIAMOND_SWORD));
        // The sword alone, with an empty off hand, has no smithing result.
        assertTrue(Main.run("smith").contains("Nothing can be smithed from these."));
        player().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.ELEMENTAL_SCROLLS.get(EssentiaAspect.WATER).get()));
        // With the water scroll in the off hand, the sword is smithed in place.
        assertTrue(Main.run("smith").contains("Smithed: 1 minecraft:diamond_sword"));
        // The scroll is consumed.
        assertTrue(player().getOffhandItem().isEmpty());
        assertTrue(Main.run("tooltip").contains("Infusão Elemental: Água"));
        // A witch 2 blocks ahead is the target of the infused hit.
        Main.run("/summon minecraft:witch " + x + ".5 64 " + (Z + 2) + ".5");
        var zombie = level().getEntitiesOfClass(net.minecraft.world.entity.monster.Witch.class, new AABB(x - 3, 60, Z - 3, x + 3, 70, Z + 5)).get(0);
        Main.run("attack " + zombie.getId());
        // The water infusion slows what it hits.
        assertTrue(zombie.hasEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN));
        zombie.discard();
    }

    @Test
    void grassGivesSeedsThatGrowIntoHarvestableHerbs() {
        int x = scene(9);
        // Breaks ground blocks row by row, up to 120 of them: x - 10 to x + 9 across, starting at
        // z + 3 and moving on by one z each 20 blocks, until a seed has dropped.
        for (int i = 0; i < 120 && seedsAround(x) == 0; i++) Main.run("break " + (x - 10 + i % 20) + " 63 " + (Z + 3 + i / 20));
        assertTrue(seedsAround(x) > 0);
        hand(HerbologySeedData.seed("artemisia", false, player().getRandom()));
        Main.run("/setblock " + x + " 63 " + (Z - 2) + " minecraft:farmland");
        // Stone beside the farmland, to check that planting on it fails.
        Main.run("/setblock " + x + " 63 " + (Z - 4) + " minecraft:stone");
        Main.run("useon " + x + " 63 " + (Z - 4) + " up");
        // The seed was not used on the stone.
        assertEquals(1, player().getMainHandItem().getCount());
        Main.run("useon " + x + " 63 " + (Z - 2) + " up");
        BlockPos herb = new BlockPos(x, 64, Z - 2);
        assertTrue(level().getBlockState(herb).is(ModBlocks.ARCANE_HERB.get()));
        // Planting on farmland used the single seed.
        assertTrue(player().getMainHandItem().isEmpty());
        // The random tick rate is raised for 20 ticks to grow the herb, then set back to 3.
        Main.runAll("/gamerule randomTickSpeed 4096", "tick 20", "/gamerule randomTickSpeed 3");
        // The herb is at age 3 before the harvest.
        assertEquals(3, level().getBlockState(herb).getValue(ArcaneHerbBlock.AGE));
        Main.run("break " + x + " 64 " + (Z - 2));
        assertTrue(level().getBlockState(herb).isAir());
        // The harvest drops a plant ingredient that keeps the seed's species.
        assertTrue(level().getEntitiesOfClass(ItemEntity.class, new AABB(herb).inflate(2)).stream()
                .anyMatch(e -> e.getItem().is(ModItems.PLANT_INGREDIENT.get()) && "artemisia".equals(HerbologySeedData.species(e.getItem()))));
    }

    /** Shift-clicks a stack of this item in the player's part of the open menu (drawn after the menu's texture, low on the screen). */
    private static void shiftClick(String itemKey) {
        shiftClick(itemKey, false);
    }

    /** The same, from the menu's own slots (higher on the screen) when fromTable. */
    private static void shiftClick(String itemKey, boolean fromTable) {
        // Each item line in the dump reads "item x,y key"; only lines after the menu texture are
        // searched, so items drawn in the background are skipped.
        String drawn = Main.run("screen");
        for (String line : drawn.substring(drawn.indexOf("\ntexture ")).split("\n")) {
            // The limit of 3 keeps keys with spaces, such as shown names, in one part.
            String[] p = line.split(" ", 3);
            if (p.length < 3 || !p[0].equals("item") || !line.endsWith(" " + itemKey)) continue;
            String[] xy = p[1].split(",");
            // A y under 150 is the menu's own slots and 150 or more is the player's, so this skips
            // the side not asked for.
            if (Integer.parseInt(xy[1]) < 150 != fromTable) continue;
            // +8 hits the middle of the 16-pixel slot: an item drawn at 62,17 is clicked at 70,25.
            Main.runAll("hold shift", "click " + (Integer.parseInt(xy[0]) + 8) + " " + (Integer.parseInt(xy[1]) + 8), "hold shift off");
            return;
        }
        // No match: the whole dump goes into the failure message.
        throw new AssertionError("not drawn: " + itemKey + "\n" + drawn);
    }

    private static void give(ItemStack... stacks) {
        for (ItemStack stack : stacks) player().getInventory().add(stack);
    }

    private static <T> T blockEntity(BlockPos pos, Class<T> type) {
        return type.cast(level().getBlockEntity(pos));
    }

    @Test
    void witchcraftTableAssemblesAWandOfTheCoresTierOnceResearched() {
        int x = scene(11);
        BlockPos at = new BlockPos(x, 64, Z + 2);
        Main.run("/setblock " + x + " 64 " + (Z + 2) + " goetia:witchcraft_table");
        WitchcraftTableBlockEntity table = blockEntity(at, WitchcraftTableBlockEntity.class);
        give(new ItemStack(Items.OAK_LOG, 2), new ItemStack(Items.ENDER_PEARL), new ItemStack(Items.QUARTZ, 2), new ItemStack(ModItems.MANA_WAND_CORE.get()));
        assertTrue(Main.run("useon " + x + " 64 " + (Z + 2)).contains("[screen]"));
        // The three items go from the inventory into the table's input slots.
        for (String key : new String[] {"block.minecraft.oak_log", "item.minecraft.ender_pearl", "item.minecraft.quartz"}) shiftClick(key);
        // Not yet researched: the table waits.
        Main.run("tick 5");
        // Slot 3 is the output, still empty until the recipe is researched.
        assertTrue(table.getItem(3).isEmpty());
        ResearchData.unlock(player(), "recipe:wand_iniciante");
        // Once the recipe is unlocked, two ticks are enough for the table to craft.
        Main.run("tick 2");
        assertTrue(table.getItem(3).is(ModItems.WITCHCRAFT_WAND_NOVICE.get()));
        // One of each input was used: the two logs and two quartz drop to one each, and the single
        // pearl is gone.
        assertTrue(table.getItem(0).getCount() == 1 && table.getItem(1).isEmpty() && table.getItem(2).getCount() == 1);
        // The mana core makes an intermediate wand, which needs its own research.
        shiftClick("item.goetia.witchcraft_wand_novice", true);
        // The mana core joins the log and quartz left in the table.
        shiftClick("item.goetia.mana_wand_core");
        Main.run("tick 5");
        // The intermediate recipe is not researched yet, so the table again waits.
        assertTrue(table.getItem(3).isEmpty());
        ResearchData.unlock(player(), "recipe:wand_intermediario");
        Main.run("tick 2");
        assertTrue(table.getItem(3).is(ModItems.WITCHCRAFT_WAND_INTERMEDIATE.get()));
        // The novice wand taken out earlier is still in the inventory; the intermediate craft did
        // not use it.
        assertTrue(player().getInventory().countItem(ModItems.WITCHCRAFT_WAND_NOVICE.get()) == 1);
        Main.run("close");
    }

    @Test
    void spellcraftTableTeachesTheSpellOfTheReagents() {
        int x = scene(13);
        BlockPos at = new BlockPos(x, 64, Z + 2);
        Main.run("/setblock " + x + " 64 " + (Z + 2) + " goetia:spellcraft_table");
        SpellcraftTableBlockEntity table = blockEntity(at, SpellcraftTableBlockEntity.class);
        give(new ItemStack(ModItems.WITCHCRAFT_WAND_NOVICE.get()), new ItemStack(Items.GLOWSTONE_DUST), new ItemStack(Items.PAPER),
                new ItemStack(ModItems.MANA_NUGGET.get()), new ItemStack(ModItems.ESSENTIA_FLASKS.get(EssentiaAspect.ENERGY).get()));
        Main.run("useon " + x + " 64 " + (Z + 2));
        // Four keys are translation keys; the flask is matched by its shown name, since that is
        // what the dump lists for it.
        for (String key : new String[] {"item.goetia.witchcraft_wand_novice", "item.minecraft.glowstone_dust", "item.minecraft.paper",
                "item.goetia.mana_nugget", "Frasco de Energia"}) shiftClick(key);
        Main.run("tick 3");
        // Slot 5, where the wand comes back, stays empty while the spell is unresearched.
        assertTrue(table.getItem(5).isEmpty());
        assertFalse(PlayerSpellData.knows(player(), WitchcraftSpell.LUMOS));
        ResearchData.unlock(player(), "spell:lumos");
        Main.run("tick 2");
        assertTrue(PlayerSpellData.knows(player(), WitchcraftSpell.LUMOS));
        assertTrue(table.getItem(5).is(ModItems.WITCHCRAFT_WAND_NOVICE.get()));
        // The wand and all four reagents left slots 0 to 4.
        for (int i = 0; i < 5; i++) assertTrue(table.getItem(i).isEmpty());
        // Arrancada's own reagents teach Arrancada, not a spell declared before it.
        ResearchData.unlock(player(), "spell:arrancada");
        give(new ItemStack(Items.SUGAR), new ItemStack(Items.PAPER), new ItemStack(ModItems.MANA_NUGGET.get()),
                new ItemStack(ModItems.ESSENTIA_FLASKS.get(EssentiaAspect.AIR).get()));
        // The wand is taken back out of slot 5 before being fed in again with the new reagents.
        shiftClick("item.goetia.witchcraft_wand_novice", true);
        for (String key : new String[] {"item.goetia.witchcraft_wand_novice", "item.minecraft.sugar", "item.minecraft.paper",
                "item.goetia.mana_nugget", "Frasco de Ar"}) shiftClick(key);
        Main.run("tick 3");
        assertTrue(PlayerSpellData.knows(player(), WitchcraftSpell.ARRANCADA), "Arrancada not learnt from its reagents");
        assertTrue(table.getItem(5).is(ModItems.WITCHCRAFT_WAND_NOVICE.get()));
        Main.run("close");
    }

    @Test
    void wandsRefuseAnotherAspectAndSpellsAboveTheirTier() {
        int x = scene(23);
        BlockPos at = new BlockPos(x, 65, Z + 2);
        Main.run("/setblock " + x + " 65 " + (Z + 2) + " goetia:arcane_node");
        ItemStack wand = hand(new ItemStack(ModItems.WITCHCRAFT_WAND_NOVICE.get()));
        // The wand already holds 10 Darkness, an aspect other than what the node gives.
        WandMana.receive(wand, NodeAspect.DARKNESS, 10);
        int full = node(at).mana();
        String seen = Main.runAll("hold attack", "tick 40", "hold attack off");
        assertTrue(seen.contains("A varinha contém Essentia de Trevas; esvazie-a antes de absorver outro aspecto."), seen);
        // The refusal takes nothing from the node and leaves the wand's 10 as they were.
        assertEquals(full, node(at).mana());
        assertEquals(10, WandMana.mana(wand));
        Main.run("/goetia feiticos add relampago");
        PlayerSpellData.select(player(), WitchcraftSpell.LIGHTNING);
        // A novice wand cannot channel Relâmpago.
        assertTrue(Main.run("key R").contains("Esta varinha não pode canalizar Relâmpago."));
        hand(ItemStack.EMPTY);
        // With no wand and no lineage, nothing is cast.
        assertFalse(Main.run("key R").contains("lançado"));
        Main.run("/goetia add linhagem mago");
        // The Mage lineage casts only novice spells without a wand, so Relâmpago is refused by
        // name.
        assertTrue(Main.run("key R").contains("A linhagem Mago só canaliza feitiços iniciantes sem varinha."));
    }

    @Test
    void barrelStoresOneAspectOfWandEssentiaAndFillsFlasks() {
        int x = scene(25);
        BlockPos at = new BlockPos(x, 64, Z + 2);
        Main.run("/setblock " + x + " 64 " + (Z + 2) + " goetia:botanical_barrel");
        String click = "useon " + x + " 64 " + (Z + 2);
        ItemStack wand = hand(new ItemStack(ModItems.WITCHCRAFT_WAND_NOVICE.get()));
        // An empty wand has nothing to pour into the barrel.
        assertTrue(Main.run(click).contains("A varinha precisa absorver mana de um Nodo antes de preencher o barril."));
        WandMana.receive(wand, NodeAspect.MANA, 100);
        // All 100 move into the barrel, whose capacity is 10000.
        assertTrue(Main.run(click).contains("Essentia de Mana transferida: 100 / 10000."));
        assertEquals(0, WandMana.mana(wand));
        WandMana.receive(wand, NodeAspect.FIRE, 100);
        // The barrel holds Mana, so Fire is refused.
        assertTrue(Main.run(click).contains("O barril já contém Essentia de outro aspecto ou está cheio."));
        // The refusal leaves the wand's 100 Fire untouched.
        assertEquals(100, WandMana.mana(wand));
        hand(new ItemStack(Items.GLASS_BOTTLE));
        // The bottle draws from the barrel: its 100 become one Mana flask and the barrel is left
        // at 0.
        Main.run(click);
        assertEquals(0, blockEntity(at, BotanicalBarrelBlockEntity.class).storedEssentia());
        assertEquals(1, player().getInventory().countItem(ModItems.MANA_FLASK.get()));
    }

    @Test
    void youngHerbsGiveOnlyTheirSeedAndCreativeBreaksGiveNothing() {
        int x = scene(27);
        BlockPos herb = new BlockPos(x, 64, Z + 2);
        // The herb is planted and broken at once, while still young, first in survival and then in
        // creative.
        for (String mode : new String[] {"survival", "creative"}) {
            hand(seed("lavender"));
            Main.runAll("/gamemode " + mode, "useon " + x + " 63 " + (Z + 2) + " up", "break " + x + " 64 " + (Z + 2));
            assertTrue(level().getBlockState(herb).isAir());
        }
        var drops = level().getEntitiesOfClass(ItemEntity.class, new AABB(herb).inflate(2));
        // A single drop across both rounds: the survival break gave its seed and the creative
        // break gave nothing.
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(ModItems.ARCANE_SEED.get()));
        // Drops are discarded so they stay out of later tests' item searches.
        drops.forEach(ItemEntity::discard);
        Main.run("/gamemode survival");
    }

    private static ItemStack seed(String species) {
        return HerbologySeedData.seed(species, false, player().getRandom());
    }

    @Test
    void hybridizationTableCrossesTwoSeedsForFiftyMana() {
        int x = scene(15);
        BlockPos at = new BlockPos(x, 64, Z + 2);
        Main.run("/setblock " + x + " 64 " + (Z + 2) + " goetia:hybridization_table");
        HybridizationTableBlockEntity table = blockEntity(at, HybridizationTableBlockEntity.class);
        // Two seeds of different species, an iron nugget as catalyst and a bottle.
        give(seed("artemisia"), new ItemStack(Items.IRON_NUGGET), new ItemStack(Items.GLASS_BOTTLE), seed("snowbell"));
        assertTrue(Main.run("useon " + x + " 64 " + (Z + 2)).contains("[screen]"));
        // The bottle, shift-clicked first, goes to the bottle slot, not the catalyst slot.
        for (String key : new String[] {"item.minecraft.glass_bottle", "Semente de Artemísia", "item.minecraft.iron_nugget"}) shiftClick(key);
        // One seed alone never crosses.
        Main.run("tick 170");
        assertTrue(table.getItem(4).isEmpty());
        // The bottle is in slot 3 and the nugget in slot 2.
        assertTrue(table.getItem(3).is(Items.GLASS_BOTTLE) && table.getItem(2).is(Items.IRON_NUGGET));
        shiftClick("Semente de Snowbell");
        // Index 0 of the synced data is the table's mana, read just before the timed cross starts.
        int mana = table.syncData().get(0);
        // Nothing after 159 ticks, and the seed appears on tick 160.
        Main.run("tick 159");
        assertTrue(table.getItem(4).isEmpty());
        Main.run("tick 1");
        assertTrue(HerbologySeedData.isSeed(table.getItem(4)));
        // All four inputs, slots 0 to 3, were used.
        for (int i = 0; i < 4; i++) assertTrue(table.getItem(i).isEmpty());
        int after = table.syncData().get(0);
        // The mana falls by 50, with up to 8 allowed back over the 160 ticks: from 200 the value
        // must be between 150 and 158.
        assertTrue(after >= mana - 50 && after <= mana - 50 + 8, mana + " -> " + after);
        Main.run("close");
    }

    @Test
    void botanicalAnalysisRevealsASpeciesStageByStage() {
        int x = scene(17);
        BlockPos at = new BlockPos(x, 64, Z + 2);
        Main.run("/setblock " + x + " 64 " + (Z + 2) + " goetia:botanical_research_table");
        String click = "useon " + x + " 64 " + (Z + 2);
        net.minecraft.nbt.CompoundTag unknownSpecies = new net.minecraft.nbt.CompoundTag();
        unknownSpecies.putString("herb_species", "erva_inexistente");
        // The seed is tagged with a species name the mod does not know, which the table cannot
        // read.
        hand(HerbologySeedData.stackWithData(ModItems.ARCANE_SEED.get(), unknownSpecies));
        assertTrue(Main.run(click).contains("A amostra não possui uma assinatura botânica legível."));
        hand(HerbologySeedData.seed("mandrake", true, player().getRandom()));
        // The first analysis names the species.
        assertTrue(Main.run(click).contains("[action bar] Pesquisa botânica 1/5 — Nome revelado: Mandrágora"));
        // Once named, the seed no longer counts as unknown.
        assertFalse(HerbologySeedData.unknown(player().getMainHandItem()));
        assertTrue(Main.run(click).contains("Pesquisa botânica 2/5 — Afinidade revelada: "));
        assertEquals(2, BotanyData.stage(player(), "mandrake"));
        // Through the table's slot: with the screen open, each 40 ticks is one more stage.
        ItemStack moved = player().getMainHandItem().copy();
        hand(ItemStack.EMPTY);
        player().getInventory().setItem(1, moved);
        assertTrue(Main.run(click).contains("[screen]"));
        shiftClick("Semente de Mandrágora");
        // With the seed in the table's slot and the screen open, 40 ticks give stage 3.
        assertTrue(Main.run("tick 40").contains("Pesquisa botânica 3/5 — Propriedades genéticas reveladas."));
        // 120 more ticks would be three more stages, yet the stage is 5 afterwards, so research
        // stops at five.
        Main.run("tick 120");
        assertEquals(5, BotanyData.stage(player(), "mandrake"));
        Main.run("close");
    }

    @Test
    void barrelMaceratesAHarvestIntoExtractToBottleAndDrink() {
        int x = scene(19);
        BlockPos at = new BlockPos(x, 64, Z + 2);
        Main.run("/setblock " + x + " 64 " + (Z + 2) + " goetia:botanical_barrel");
        BotanicalBarrelBlockEntity barrel = blockEntity(at, BotanicalBarrelBlockEntity.class);
        String click = "useon " + x + " 64 " + (Z + 2);
        // A harvest of the artemisia species, the ingredient the barrel macerates.
        ItemStack harvest = HerbologySeedData.ingredient(seed("artemisia"));
        hand(harvest.copy());
        // A harvest alone is refused without water.
        assertTrue(Main.run(click).contains("O barril precisa de 1 balde de água"));
        hand(new ItemStack(Items.WATER_BUCKET));
        Main.run(click);
        // The water bucket gives 1000 mB and is handed back empty.
        assertEquals(1000, barrel.waterAmount());
        assertTrue(player().getMainHandItem().is(Items.BUCKET));
        hand(harvest);
        // Maceration takes the whole 1000 mB and the harvest.
        assertTrue(Main.run(click).contains("[action bar] Macerando a colheita"));
        assertEquals(0, barrel.waterAmount());
        assertTrue(player().getMainHandItem().isEmpty());
        // Still no extract at 47999 ticks; it appears on tick 48000 as 1000 mB.
        Main.run("tick 47999");
        assertFalse(barrel.hasExtract());
        Main.run("tick 1");
        assertEquals(1000, barrel.extractAmount());
        hand(new ItemStack(Items.GLASS_BOTTLE));
        Main.run(click);
        // The bottle takes 250 of the 1000, leaving 750.
        assertEquals(750, barrel.extractAmount());
        // The filled vial is found in the inventory, not in the hand.
        ItemStack vial = player().getInventory().items.stream().filter(s -> s.is(ModItems.PLANT_EXTRACT_VIAL.get())).findFirst().orElseThrow();
        hand(new ItemStack(Items.BUCKET));
        // 750 mB is short of the 1000 a bucket needs.
        assertTrue(Main.run(click).contains("São necessários 1.000 mB para encher um balde."));
        hand(vial.copy());
        // Drinking the vial applies the artemisia essence.
        String seen = Main.runAll("use", "tick 40");
        assertTrue(seen.contains("A essência de Artemísia age por 1 segundo."), seen);
    }

    private static long seedsAround(int x) {
        // The box covers x - 12 to x + 12 and z to z + 12, around the ground blocks broken in the
        // seed test.
        return level().getEntitiesOfClass(ItemEntity.class, new AABB(x - 12, 60, Z, x + 12, 70, Z + 12)).stream()
                .filter(e -> e.getItem().is(ModItems.ARCANE_SEED.get())).count();
    }
}
