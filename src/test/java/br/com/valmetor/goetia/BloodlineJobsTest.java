/*
 * Drives one booted game session through harness commands sent with Main.run and Main.runAll,
 * searches the text they return (chat, action bar, screen dumps), and checks the player's state
 * through the mod's data classes. Every test starts from scene, which moves the shared player to
 * its own column, runs /goetia reset, empties the inventory and restores health, food, fire and
 * XP. This keeps tests apart in place and in Goetia state. summon places mobs relative to that
 * column and returns their numeric id, which attack, hitby, interact and entity then take.
 */
package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Bloodlines, their keys and diet, night hunts, abilities, accessories, mana, rukh and RPG stats, run from the launcher. */
class BloodlineJobsTest {
    /**
     * Captures the entity id from the /summon reply; for example, "(id 42)" gives group 1 = "42".
     */
    private static final Pattern SUMMONED = Pattern.compile("\\(id (\\d+)\\)");
    /**
     * Id of the scale-attribute modifier that the werewolf form adds; the tests check only whether
     * it is present, never its amount.
     */
    private static final ResourceLocation FORM_SCALE = ResourceLocation.fromNamespaceAndPath("goetia", "werewolf_form_scale");
    /**
     * Column of the current scene, set by scene and used as the base x for summons, teleports and
     * setblock positions; z stays near 10000.
     */
    private int x;

    /** A revealed-destiny player with no Goetia data, full health and food, alone at spot n. */
    private ServerPlayer scene(int n) {
        Main.boot();
        // An earlier test may leave the player dead, so it respawns before being teleported.
        if (!Main.player().isAlive()) Main.run("respawn");
        // Spots are 20 blocks apart in x: scene(3) stands at 60060 and scene(12) at 60240.
        x = 60000 + n * 20;
        // Daytime 6000 under clear weather sets up the vampire sun checks, and the empty inventory
        // makes the hotbar slot numbers used later predictable.
        Main.runAll("/tp " + x + " 64 10000", "/gamemode survival", "/goetia reset", "/clear @s", "/weather clear", "/time set 6000", "turn 0 0");
        ServerPlayer p = Main.player();
        p.getPersistentData().putBoolean("goetia_destiny_initialized", true);
        p.getPersistentData().putBoolean("goetia_destiny_used", true);
        DestinyItem.applyFragileLimit(p);
        p.removeAllEffects();
        p.clearFire();
        p.setHealth(p.getMaxHealth());
        p.getFoodData().setFoodLevel(20);
        // Giving minus the current level count brings the level to 0, so every XP cost in the
        // tests starts from nothing.
        p.giveExperienceLevels(-p.experienceLevel);
        return p;
    }

    /**
     * Summons at (x + dx, 64, 10000 + dz), so dz = 2 puts the mob two blocks from the player along
     * z; if the reply carries no id, the assertion fails with the mob type as its message.
     */
    private int summon(String type, int dx, int dz) {
        Matcher m = SUMMONED.matcher(Main.run("/summon minecraft:" + type + " " + (x + dx) + " 64 " + (10000 + dz)));
        assertTrue(m.find(), type);
        return Integer.parseInt(m.group(1));
    }

    /** Gives a sword and strength so one hit kills. */
    private void arm() {
        // The sword goes to hotbar slot 0 of the emptied inventory and is selected; strength at
        // amplifier 100 for 100 seconds is what makes each hit lethal.
        Main.runAll("/give @s minecraft:diamond_sword 1", "/effect give @s minecraft:strength 100 100", "select 0");
    }

    /** The extra player leaves the game (off the player list and out of the world), so later tests meet one player. */
    static void logOut(String name) {
        // Looks the player up by name, takes it off the server's list, then discards its entity.
        ServerPlayer other = Main.server().getPlayerList().getPlayerByName(name);
        Main.server().getPlayerList().remove(other);
        other.discard();
    }

    private LivingEntity entity(int id) {
        // Looks up the id returned by summon in the main player's server level; the cast expects a
        // living mob.
        return (LivingEntity) Main.player().serverLevel().getEntity(id);
    }

    private static int count(Item item) {
        // Total count of that item over all stacks in the player's inventory.
        return Main.player().getInventory().countItem(item);
    }

    private static int slot(Item item) {
        // Scans from index 0 and returns the lowest slot holding the item, so the item must be
        // present for the loop to stop.
        int slot = 0;
        while (!Main.player().getInventory().getItem(slot).is(item)) slot++;
        return slot;
    }

    private static void select(Item item) {
        // Selects the index found by slot, so the next "use" acts on that item.
        Main.run("select " + slot(item));
    }

    private static int amp(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        var e = Main.player().getEffect(effect);
        return e == null ? -1 : e.getAmplifier();
    }

    @Test
    void bloodlinePassivesByNightDayFormAndFall() {
        ServerPlayer p = scene(0);
        // A level 5 vampire at night (time 18000): after 20 ticks the passives are night vision I,
        // speed II and strength II.
        Main.runAll("/goetia linhagem evoluir vampiro 5", "/time set 18000", "tick 20");
        assertEquals(0, amp(MobEffects.NIGHT_VISION));
        assertEquals(1, amp(MobEffects.MOVEMENT_SPEED));
        assertEquals(1, amp(MobEffects.DAMAGE_BOOST));
        // By day under the open sky the vampire burns; under a roof it does not.
        p.removeAllEffects();
        Main.runAll("/time set 6000", "tick 20");
        assertTrue(p.getRemainingFireTicks() > 0);
        assertEquals(1, amp(MobEffects.WEAKNESS));
        p.clearFire();
        p.removeAllEffects();
        // Stone at y 67 roofs the player standing at y 64; it is removed afterwards so later steps
        // are under open sky again.
        Main.runAll("/setblock " + x + " 67 10000 minecraft:stone", "tick 20");
        assertEquals(0, p.getRemainingFireTicks());
        assertEquals(-1, amp(MobEffects.WEAKNESS));
        Main.run("/setblock " + x + " 67 10000 minecraft:air");

        // Werewolf in Crinos: the beast awakens once, grows, and gains its form's effects; the FÚRIA bar shows.
        p.removeAllEffects();
        Main.runAll("/goetia linhagem evoluir lobisomem 7", "/goetia linhagem forma crinos");
        // The awakening message appears only in the first 20 ticks; the next 20 ticks must not
        // repeat it.
        assertTrue(Main.run("tick 20").contains("[action bar] A fera desperta dentro de você."));
        assertFalse(Main.run("tick 20").contains("A fera desperta"));
        assertTrue(p.getAttribute(Attributes.SCALE).hasModifier(FORM_SCALE));
        assertEquals(1, amp(MobEffects.DAMAGE_RESISTANCE));
        assertEquals(1, amp(MobEffects.JUMP));
        assertTrue(Main.run("screen").contains("\"FÚRIA\""));
        // A player who comes to watch is sent the werewolf's form when they start tracking them.
        PlayerWerewolfAppearanceClientData.clear();
        Main.run("join Watcher");
        // join adds a second player; the client-side store, cleared just before, must then hold
        // the transformed flag and Crinos under the werewolf's UUID.
        assertEquals(new PlayerWerewolfAppearanceClientData.Appearance(true, BloodlineData.WerewolfForm.CRINOS),
                PlayerWerewolfAppearanceClientData.get(p.getUUID()));
        // Control returns to the first player before the watcher is logged out.
        Main.run("as Player");
        logOut("Watcher");

        arm();
        Main.run("attack " + summon("zombie", 0, 2));
        assertEquals(12, FuryData.get(p)); // a kill adds 12

        // A transformed werewolf falls softly (12 blocks count as 4.2, within Crinos' safe fall of 5); in human form the full fall hurts.
        p.setHealth(20);
        // Teleporting to y 76 drops the player 12 blocks onto the ground at 64, and 40 ticks give
        // it time to land.
        Main.runAll("/tp " + x + " 76 10000", "tick 40");
        assertEquals(20.0F, p.getHealth(), 0.01F);
        // A Crinos werewolf turned vampire shrinks back to human size; then back to Crinos for the rest.
        Main.runAll("/goetia linhagem evoluir vampiro 5", "tick 20");
        assertFalse(p.getAttribute(Attributes.SCALE).hasModifier(FORM_SCALE), "vampire keeps the Crinos scale");
        Main.runAll("/goetia linhagem evoluir lobisomem 7", "/goetia linhagem forma crinos", "tick 20");
        // The detour through vampire in daylight can leave the player burning, so fire is cleared
        // before the human-form fall.
        p.clearFire();
        Main.runAll("/goetia linhagem forma hominidea", "tick 20");
        assertFalse(p.getAttribute(Attributes.SCALE).hasModifier(FORM_SCALE));
        p.removeAllEffects();
        p.setHealth(20);
        Main.runAll("/tp " + x + " 76 10000", "tick 40");
        // In human form the fall counts in full: 12 blocks minus the 3 free blocks is 9 damage,
        // taking health from 20 to 11.
        assertEquals(11.0F, p.getHealth(), 0.01F);
    }

    @Test
    void bloodlinePowerAndFormKeys() {
        ServerPlayer p = scene(1);
        // With no bloodline, both keys only answer with a refusal.
        assertTrue(Main.run("key V").contains("Você ainda não possui uma linhagem sobrenatural."));
        assertTrue(Main.run("key G").contains("Apenas Lobisomens e Híbridos possuem formas lupinas."));

        Main.run("/goetia linhagem evoluir vampiro 5");
        // The first power costs 20 of the starting 100 mana.
        assertTrue(Main.run("key V").contains("[action bar] Névoa Carmesim ativada. -20 mana"));
        assertEquals(80, ManaData.get(p));
        assertNotNull(p.getEffect(MobEffects.INVISIBILITY));
        // A second press within the 20-second cooldown is refused and spends nothing, so mana
        // stays at 80.
        assertTrue(Main.run("key V").contains("Poder de linhagem recarregando: 20s."));
        assertEquals(80, ManaData.get(p));

        // Werewolf: G cycles the forms, V leaps.
        p.getPersistentData().remove("goetia_bloodline_power_until");
        Main.run("/goetia linhagem evoluir lobisomem 5");
        // The first G press selects Glabro and the second selects Crinos.
        assertTrue(Main.run("key G").contains("[action bar] Forma selecionada: Glabro"));
        assertTrue(Main.run("key G").contains("Forma selecionada: Crinos"));
        assertEquals(BloodlineData.WerewolfForm.CRINOS, BloodlineData.form(p));
        assertTrue(Main.run("key V").contains("Salto do Caçador ativado. -20 mana"));
        // 80 − 20 = 60.
        assertEquals(60, ManaData.get(p));
        // The leap counts if the player either still has upward speed above 0.5 or is already
        // above y 64.5.
        assertTrue(p.getDeltaMovement().y > 0.5 || p.getY() > 64.5);

        // Hybrid: the eclipse pulse blinds monsters nearby.
        p.getPersistentData().remove("goetia_bloodline_power_until");
        Main.run("/goetia linhagem evoluir hibrido 5");
        int zombie = summon("zombie", 2, 0);
        assertTrue(Main.run("key V").contains("Pulso do Eclipse ativado. -20 mana"));
        assertNotNull(entity(zombie).getEffect(MobEffects.BLINDNESS));

        // Too little mana: refused, nothing spent.
        p.getPersistentData().remove("goetia_bloodline_power_until");
        // 15 is below the 20-mana cost, so the power is refused and the 15 stays.
        ManaData.set(p, 15);
        assertTrue(Main.run("key V").contains("Você precisa de 20 de mana para usar este poder."));
        assertEquals(15, ManaData.get(p));
        // The zombie is discarded so it does not linger at this spot.
        entity(zombie).discard();
    }

    @Test
    void dietBloodDropsAndVials() {
        ServerPlayer p = scene(2);
        arm();
        Main.run("/goetia linhagem evoluir vampiro 3");
        int villager = summon("villager", 0, 1);
        int wolf = summon("wolf", 0, 1);
        // Both mobs die in one hit; teleporting onto their spot and ticking collects the blood
        // items they drop.
        Main.runAll("attack " + villager, "attack " + wolf, "/tp " + x + ".5 64 10001.5", "tick 20");
        assertEquals(1, count(ModItems.VILLAGER_BLOOD.get()));
        assertEquals(1, count(ModItems.ANIMAL_BLOOD.get()));

        // A vampire refuses common food but drinks blood.
        p.getFoodData().setFoodLevel(10);
        // The sword is in slot 0, villager blood in 1 and animal blood in 2, so the bread lands in
        // slot 3.
        Main.runAll("/give @s minecraft:bread 1", "select 3");
        assertTrue(Main.run("use").contains("Vampiros não podem comer comida comum: apenas sangue."));
        // A refused meal leaves hunger at 10 and the bread still in the inventory.
        assertEquals(10, p.getFoodData().getFoodLevel());
        assertEquals(1, count(Items.BREAD));
        Main.run("select 1");
        // Saturation starts at 0 so that the gain checked below comes only from the vial.
        p.getFoodData().setSaturation(0.0F);
        assertTrue(Main.run("use").contains("[action bar] Você bebe sangue de aldeão."), "vial");
        // Villager blood gives 3 food points: 10 to 13.
        assertEquals(13, p.getFoodData().getFoodLevel());
        assertEquals(2.1F, p.getFoodData().getSaturationLevel(), 0.01F); // 3 points × 0.35 × 2

        // A human cannot drink blood; a werewolf's hunger empties at cooked food.
        Main.run("/goetia linhagem remover");
        // Slot 2 holds the animal blood, which a human is refused.
        Main.run("select 2");
        assertTrue(Main.run("use").contains("Apenas Vampiros e Híbridos conseguem beber sangue."));
        Main.run("/goetia linhagem evoluir lobisomem 2");
        Main.run("select 3");
        // Bread is not raw meat, so the werewolf's hunger drops to 0.
        assertTrue(Main.run("use").contains("A carne não é crua. A fome da fera toma conta de você."));
        assertEquals(0, p.getFoodData().getFoodLevel());
    }

    @Test
    void nightHuntsRaiseLevelAndMoonStatueWhispers() {
        ServerPlayer p = scene(3);
        arm();
        // The statue stands two blocks away along x and three along z.
        String statue = (x + 2) + " 64 10003";
        Main.run("/setblock " + statue + " goetia:moon_statue");
        // No bloodline gets silence and a pact werewolf gets a refusal; only the plain werewolf
        // below hears its progress.
        assertTrue(Main.run("useon " + statue).contains("A estátua permanece silenciosa."));
        Main.run("/goetia linhagem evoluir lobisomem_pacto 5");
        assertTrue(Main.run("useon " + statue).contains("A lua se cala diante de uma linhagem de pacto."));

        Main.run("/goetia linhagem evoluir lobisomem 1");
        String whisper = Main.run("useon " + statue);
        assertTrue(whisper.contains("A Estátua da Lua sussurra apenas para você:"), whisper);
        // Level 1 needs 10 night kills to reach level 2.
        assertTrue(whisper.contains("Prova lunar: 0/10 criaturas hostis vencidas durante a noite. Nível 1 → 2."), whisper);

        // A kill by day does not count.
        Main.run("attack " + summon("zombie", 0, 2));
        Main.run("/time set 18000");
        // Nine night kills show 9/10, because the daytime kill above added nothing.
        for (int i = 0; i < 9; i++) Main.run("attack " + summon("zombie", 0, 2));
        assertTrue(Main.run("useon " + statue).contains("Prova lunar: 9/10"));
        // The tenth night kill raises the level, and its reply announces it.
        String out = Main.run("attack " + summon("zombie", 0, 2));
        assertTrue(out.contains("A lua reconhece sua caçada. Sua linhagem alcançou o nível 2!"), out);
        assertEquals(2, BloodlineData.level(p));
        // Progress restarts at 0, and level 2 needs 14 kills.
        assertTrue(Main.run("useon " + statue).contains("Prova lunar: 0/14"));

        Main.run("/goetia linhagem evoluir vampiro 10");
        // A level 10 vampire has no further trial from the statue.
        assertTrue(Main.run("useon " + statue).contains("Teu instinto já conhece todos os caminhos da noite."));
    }

    @Test
    void buyAbilityUseItAndItemBox() {
        ServerPlayer p = scene(4);
        // F opens the abilities screen; the click at (213, 72) chooses Requip.
        assertTrue(Main.run("key F").contains("[screen] Habilidades"));
        assertTrue(Main.run("screen").contains("Custo: 30 níveis de XP + 1 Estrela do Nether"));
        // XP is checked before the star, and a refusal over the star leaves the 30 levels
        // untouched.
        assertTrue(Main.run("click 213 72").contains("Você precisa de 30 níveis de XP."));
        Main.run("/xp add @s 30 levels");
        assertTrue(Main.run("click 213 72").contains("Você precisa de uma Estrela do Nether no inventário."));
        assertEquals(30, p.experienceLevel);
        Main.run("/give @s minecraft:nether_star 1");
        assertTrue(Main.run("click 213 72").contains("✦ Habilidade escolhida: Requip: O Cavaleiro"));
        // Choosing spends all 30 levels and the one star.
        assertEquals(0, p.experienceLevel);
        assertEquals(0, count(Items.NETHER_STAR));
        assertTrue(Main.run("screen").contains("Escolhida: requip"));
        // Once an ability is held, any further choice, here at (213, 100), is refused.
        assertTrue(Main.run("click 213 100").contains("Você já escolheu uma habilidade."));
        Main.run("close");

        // With Requip, G puts on the knight gear: a worn diamond chestplate and a knight blade in
        // the inventory.
        assertTrue(Main.run("key G").contains("A armadura do Cavaleiro responde à sua mana."));
        assertTrue(p.getItemBySlot(EquipmentSlot.CHEST).is(Items.DIAMOND_CHESTPLATE));
        assertEquals(1, count(ModItems.KNIGHT_BLADE.get()));
        // A second G press must not add another blade or chestplate.
        Main.run("key G");
        assertEquals(1, count(ModItems.KNIGHT_BLADE.get()));
        assertEquals(1, count(Items.DIAMOND_CHESTPLATE), "one diamond chestplate, worn or carried");

        // With the ITEM_BOX skill: a diamond shift-clicked into one item_box stays on that box only.
        Main.runAll("/goetia reset", "/xp add @s 30 levels", "/give @s minecraft:nether_star 1", "key F", "click 213 184", "close");
        // Clearing first puts the box and the diamond at the start of the inventory.
        Main.runAll("/clear @s", "/give @s goetia:item_box 1", "/give @s minecraft:diamond 1");
        int box = slot(ModItems.ITEM_BOX.get());
        assertTrue(Main.runAll("select " + box, "use").contains("[screen] Caixa de Itens Infinita"));
        // The full frame dump lists fills and drawn items with their coordinates.
        String frame = Main.run("screen all");
        // The box panel, the box slots' panel and the inventory panel are drawn.
        assertTrue(frame.contains("#ED12091E") && frame.contains("#8A120B20") && frame.contains("#9120142A"), frame);
        // Searches for the diamond only after that marker in the dump and captures its drawn x,y.
        Matcher diamond = Pattern.compile("item (\\d+),(\\d+) item.minecraft.diamond").matcher(frame.substring(frame.indexOf("#B0090610")));
        assertTrue(diamond.find(), frame);
        // Adding 8 to each coordinate clicks the middle of the 16-pixel item; the shift-click
        // moves the diamond into the open box.
        Main.runAll("hold shift", "click " + (Integer.parseInt(diamond.group(1)) + 8) + " " + (Integer.parseInt(diamond.group(2)) + 8), "hold shift off", "close");
        assertEquals(0, count(Items.DIAMOND));
        // A second box in the next slot opens without the diamond, so contents belong to one box
        // only.
        Main.runAll("/give @s goetia:item_box 1", "select " + (box + 1), "use");
        assertFalse(Main.run("screen all").contains("item.minecraft.diamond"));
        // With this skill G also opens a box screen, and it too lacks the diamond.
        assertTrue(Main.runAll("close", "key G").contains("[screen] Caixa de Itens Infinita"));
        assertFalse(Main.run("screen all").contains("item.minecraft.diamond"));
        // Reopening the first box shows the diamond again.
        assertTrue(Main.runAll("close", "select " + box, "use", "screen all").contains("item.minecraft.diamond"));
        Main.run("close");
        // After a reset the client forgets the skill: G cycles a werewolf's form again.
        Main.runAll("/goetia reset", "/goetia linhagem evoluir lobisomem 1");
        assertTrue(Main.run("key G").contains("Forma selecionada: Glabro"));
    }

    @Test
    void itemBoxMovedInsideItsOwnMenuKeepsItsItemsOnce() {
        scene(12);
        // The box in hotbar slot 0, a diamond in slot 1: into the box, and back out to slot 8.
        Main.runAll("/give @s goetia:item_box 1", "/give @s minecraft:diamond 1", "select 0", "use");
        // The shift-click at (159, 266) moves the diamond from hotbar slot 1 into the box.
        Main.runAll("hold shift", "click 159 266", "hold shift off", "close");
        assertEquals(0, count(Items.DIAMOND));
        // (141, -17) is the box slot holding the diamond; the shift-click sends it back to the
        // inventory.
        Main.runAll("use", "hold shift", "click 141 -17", "hold shift off");
        assertEquals(1, count(Items.DIAMOND));
        // Picking the open box up and putting it back, then closing: its saved contents stay empty.
        Main.runAll("click 141 266", "click 141 266", "close", "select 0", "use", "hold shift", "click 141 -17", "hold shift off", "close");
        assertEquals(1, count(Items.DIAMOND), "the diamond came out of the box twice");
    }

    @Test
    void accessoriesFoundEquippedAndActing() {
        ServerPlayer p = scene(5);
        // Nether fortress chests carry jewels half the time; dungeon chests never.
        boolean found = false;
        // Up to 12 loot rolls; if each has a jewel half the time, all 12 fail with a chance of 1
        // in 4096.
        for (int i = 0; i < 12 && !found; i++) found = Main.run("loot minecraft:chests/nether_bridge").contains("goetia:");
        assertTrue(found);
        // Six dungeon rolls must contain no goetia item.
        for (int i = 0; i < 6; i++) assertFalse(Main.run("loot minecraft:chests/simple_dungeon").contains("goetia:"));
        Main.run("/clear @s");

        // Necklace in slot 0, wrath ring in 1, wisdom ring in 2 and a second necklace in 3; using
        // slot 0 equips the first necklace.
        Main.runAll("/give @s goetia:mana_necklace 1", "/give @s goetia:wrath_ring 1", "/give @s goetia:wisdom_ring 1", "/give @s goetia:mana_necklace 1");
        assertTrue(Main.run("use").contains("[action bar] Colar equipado: "));
        // The mana necklace raises maximum mana to 600.
        assertEquals(600, ManaData.max(p));
        Main.run("select 3");
        // A second copy of a jewel already equipped is refused.
        assertTrue(Main.run("use").contains("Esta joia já está equipada."));
        Main.run("select 1");
        // The first ring used takes the left socket and the second takes the right.
        assertTrue(Main.run("use").contains("Anel equipado: "));
        Main.run("select 2");
        Main.run("use");
        assertEquals(ModItems.WRATH_RING.get(), AccessoryData.get(p, AccessorySlot.LEFT_RING));
        assertEquals(ModItems.WISDOM_RING.get(), AccessoryData.get(p, AccessorySlot.RIGHT_RING));

        // The B screen lists the jewels; "Remover" on the left ring gives it back.
        assertTrue(Main.run("key B").contains("[screen] Acessórios Arcanos"));
        String screen = Main.run("screen");
        assertTrue(screen.contains("item.goetia.wrath_ring") && screen.contains("item.goetia.mana_necklace"), screen);
        // (240, 110) is the left ring's Remover button; the ring goes back to the inventory.
        Main.runAll("click 240 110", "close");
        assertNull(AccessoryData.get(p, AccessorySlot.LEFT_RING));
        assertEquals(1, count(ModItems.WRATH_RING.get()));

        // In the inventory, a carried ring clicked on the left socket is equipped.
        assertTrue(Main.run("key E").contains("[screen] container.crafting"));
        assertTrue(Main.run("screen").contains("✦ JOIAS ✦"));
        // Inventory slots are 18 pixels apart from x 137 on the row at y 183, so this picks up the
        // ring's slot and then clicks the left socket at (340, 112).
        Main.runAll("click " + (137 + 18 * slot(ModItems.WRATH_RING.get())) + " 183", "click 340 112", "close");
        assertEquals(ModItems.WRATH_RING.get(), AccessoryData.get(p, AccessorySlot.LEFT_RING));

        // Wisdom doubles experience; wrath doubles melee damage.
        int xp = p.totalExperience;
        Main.run("/xp add @s 5 points");
        // 5 points arrive as 10 while the wisdom ring is worn.
        assertEquals(xp + 10, p.totalExperience);
        int zombie = summon("zombie", 0, 2);
        // 20 ticks let the unarmed attack recharge, so the hit lands at full strength.
        Main.runAll("tick 20", "attack " + zombie);
        // The zombie began at 20 health, so its loss is the damage of the hit.
        float withWrath = 20 - entity(zombie).getHealth();
        // Removes the wrath ring before the second, unboosted hit.
        Main.runAll("key B", "click 240 110", "close");
        // Resetting health to 20 measures both hits from the same start.
        entity(zombie).setHealth(20);
        Main.run("tick 20");
        Main.run("attack " + zombie);
        // Twice the fist's damage before the zombie's armour (which takes a smaller share of a bigger hit).
        assertTrue(withWrath > 1.8F * (20 - entity(zombie).getHealth()), "wrath " + withWrath);
        entity(zombie).discard();
    }

    @Test
    void manaRegeneratesUpToItsMax() {
        ServerPlayer p = scene(6);
        ManaData.set(p, 50);
        // With no regeneration stat, 40 ticks add nothing.
        Main.run("tick 40");
        assertEquals(50, ManaData.get(p));
        p.getPersistentData().putInt("goetia_rpg_regeneracao_mana", 3);
        Main.run("tick 40");
        // Stat 3 adds 3 mana a second: over 40 ticks, 50 + 6 = 56.
        assertEquals(56, ManaData.get(p));
        assertTrue(Main.run("screen").contains("\"56/100\""));
        ManaData.set(p, 99);
        Main.run("tick 20");
        // Regeneration stops at the maximum: 99 + 3 is capped at 100.
        assertEquals(100, ManaData.get(p));
        p.getPersistentData().putInt("goetia_rpg_mana_maxima", 2);
        Main.run("tick 20");
        // Two max-mana points raise the cap from 100 to 300, so the next second adds 3 again,
        // reaching 103.
        assertEquals(103, ManaData.get(p));
        assertEquals(300, ManaData.max(p));
    }

    @Test
    void rukhShiftsWithKillsAndActsOnTradesNameAndOmens() {
        ServerPlayer p = scene(7);
        arm();
        Main.run("attack " + summon("zombie", 0, 2));
        // A zombie kill gives +1 rukh and a wolf kill −5: 1 − 5 = −4.
        assertEquals(1, RukhData.get(p));
        assertTrue(Main.run("screen").contains("RUKH +"));
        Main.run("attack " + summon("wolf", 0, 2));
        assertEquals(-4, RukhData.get(p));
        assertTrue(Main.run("chat olá").contains("<Player> olá"));
        // Negative rukh turns the display name black, and chat reports that colour.
        assertEquals(ChatFormatting.BLACK.getColor(), p.getDisplayName().getStyle().getColor());
        assertTrue(Main.run("chat olá").contains("Name colour: black"));

        // Good rukh lowers a villager's prices, bad rukh raises them (its trade: 20 wheat for an emerald).
        int villager = summon("villager", 0, 2);
        Main.run("/goetia rukh set bem 100");
        assertEquals(ChatFormatting.GOLD.getColor(), p.getDisplayName().getStyle().getColor());
        assertTrue(Main.run("chat olá").contains("Name colour: gold"));
        // At 100 good rukh the 20-wheat trade costs 14.
        assertTrue(Main.run("interact " + villager).contains("Trade: 14 minecraft:wheat"));
        Main.run("tick 20");
        // After 20 ticks, high good rukh also grants Hero of the Village.
        assertNotNull(p.getEffect(MobEffects.HERO_OF_THE_VILLAGE));
        Main.runAll("close", "/goetia rukh set bem 40");
        // At 40 good rukh the price stays at 20.
        assertTrue(Main.run("interact " + villager).contains("Trade: 20 minecraft:wheat"));
        Main.runAll("close", "/goetia rukh set mal 100");
        // At 100 bad rukh the price rises to 64.
        assertTrue(Main.run("interact " + villager).contains("Trade: 64 minecraft:wheat"));
        Main.run("close");
        p.removeAllEffects();
        Main.run("tick 20");
        // 100 bad rukh gives Bad Omen at amplifier 4, that is level V.
        assertEquals(4, amp(MobEffects.BAD_OMEN));
        entity(villager).discard();
    }

    @Test
    void rpgStatPointsBoughtAndSpentInCodex() {
        ServerPlayer p = scene(8);
        Main.runAll("/give @s goetia:goetia_codex 1", "/xp add @s 65 levels");
        assertTrue(Main.run("use").contains("[screen] Grimório da Goetia"));
        // Opens the grimoire's stat page, where 30 XP levels buy one point.
        Main.run("click 169 71");
        assertTrue(Main.run("screen").contains("30 NÍVEIS = +1"));
        // "+" with no free point changes nothing.
        Main.run("click 347 72");
        assertEquals(0, RpgStatsData.get(p, RpgStatsData.Stat.VIDA));
        // Three purchases from 65 levels go 65 → 35 → 5, and the third is refused for lack of 30
        // levels, leaving 2 points.
        Main.runAll("click 300 58", "click 300 58", "click 300 58");
        assertEquals(2, RpgStatsData.points(p));
        assertEquals(5, p.experienceLevel);
        assertTrue(Main.run("screen").contains("Pontos livres: 2"));
        // Spends one point on VIDA (the plus at row 72) and one on FOME (the plus at row 83).
        Main.runAll("click 347 72", "click 347 83");
        assertEquals(1, RpgStatsData.get(p, RpgStatsData.Stat.VIDA));
        // One VIDA point adds 2 max health through the rpg_vida modifier: 20 to 22.
        assertEquals(22.0, p.getMaxHealth(), 0.01);
        assertTrue(p.getAttribute(Attributes.MAX_HEALTH).hasModifier(ResourceLocation.fromNamespaceAndPath("goetia", "rpg_vida")));
        assertEquals(1, RpgStatsData.get(p, RpgStatsData.Stat.FOME));
        assertEquals(0, RpgStatsData.points(p));
        Main.run("close");

        // The hunger stat refills food every 5 seconds.
        p.getFoodData().setFoodLevel(10);
        Main.run("tick 100");
        // 100 ticks are 5 seconds, enough for one food point: 10 to 11.
        assertEquals(11, p.getFoodData().getFoodLevel());
    }

    @Test
    void furyGrowsFromMonsterHitsOnlyForWerewolvesAndDecaysEachSecond() {
        ServerPlayer p = scene(9);
        int zombie = summon("zombie", 0, 2);
        // Monster hits on a non-werewolf add no fury.
        Main.run("hitby " + zombie);
        assertEquals(0, FuryData.get(p));
        Main.run("/goetia linhagem evoluir lobisomem 4");
        Main.runAll("hitby " + zombie, "hitby " + zombie);
        // Each monster hit adds 7, so two hits make 14.
        assertEquals(14, FuryData.get(p));
        Main.run("tick 40");
        // Fury drops 1 a second, so 40 ticks take 14 down to 12.
        assertEquals(12, FuryData.get(p));
        // Leaving the wolf side clears the fury.
        Main.run("/goetia linhagem evoluir vampiro 4");
        assertEquals(0, FuryData.get(p));
        entity(zombie).discard();
    }

    @Test
    void lineageVariantsPactPowersHybridDietAndPactHunts() {
        ServerPlayer p = scene(10);
        Main.run("/goetia linhagem evoluir vampiro_pacto 10");
        assertTrue(Main.run("key V").contains("Névoa Carmesim de Pacto ativada. -20 mana"));
        // The pact mist has a 40-second cooldown, twice the plain vampire's.
        assertTrue(Main.run("key V").contains("Poder de linhagem recarregando: 40s."));
        // A hybrid keeps the blood-only diet; its sunlight costs only mild weakness.
        Main.runAll("/goetia linhagem evoluir hibrido 4", "/give @s minecraft:beef 1", "/give @s goetia:animal_blood 1", "select 0");
        assertTrue(Main.run("use").contains("Vampiros não podem comer comida comum"));
        p.getFoodData().setFoodLevel(10);
        Main.run("select 1");
        assertTrue(Main.run("use").contains("Você bebe sangue de "));
        // Animal blood gives 1 food point: 10 to 11.
        assertEquals(11, p.getFoodData().getFoodLevel());
        Main.run("tick 20");
        assertEquals(0, p.getRemainingFireTicks());
        // In open daylight the hybrid does not burn and gets only Weakness I.
        assertEquals(0, amp(MobEffects.WEAKNESS));
        // Pact lineages gain nothing from night hunts.
        arm();
        Main.runAll("/goetia linhagem evoluir lobisomem_pacto 3", "/time set 18000");
        for (int i = 0; i < 12; i++) Main.run("attack " + summon("zombie", 0, 2));
        // Twelve night kills leave the pact werewolf at level 3 with no stored hunt progress.
        assertEquals(3, BloodlineData.level(p));
        assertEquals(0, p.getPersistentData().getInt("goetia_moon_statue_hunt_progress"));
    }

    @Test
    void accessoryRulesSocketsProtectionHungerAndSunward() {
        ServerPlayer p = scene(11);
        // A ring carried onto the necklace socket is refused and goes back on closing.
        Main.runAll("/give @s goetia:wisdom_ring 1", "key E", "click 137 183", "click 340 80", "close");
        assertNull(AccessoryData.get(p, AccessorySlot.NECKLACE));
        assertEquals(1, count(ModItems.WISDOM_RING.get()));

        // The protection necklace gives 3 armour and absorbs 16 damage, then breaks.
        Main.runAll("/clear @s", "/give @s goetia:protection_necklace 1", "select 0", "use", "/tp " + x + " 74 10000", "tick 40");
        assertEquals(ModItems.PROTECTION_NECKLACE.get(), AccessoryData.get(p, AccessorySlot.NECKLACE));
        // The necklace takes all 7, so health stays at 20 and 16 − 7 = 9 protection remains.
        assertEquals(20.0F, p.getHealth(), 0.01F);
        assertEquals(9.0F, AccessoryData.protectionRemaining(p), 0.01F);
        assertEquals(3.0, p.getAttributeValue(Attributes.ARMOR), 0.01);
        // A 30-block fall deals more than the 9 left, so the necklace breaks and the rest of the
        // damage reaches health.
        String out = Main.runAll("/tp " + x + " 94 10000", "tick 60");
        assertTrue(out.contains("O Colar de Proteção se desfez ao absorver todo o dano."), out);
        assertNull(AccessoryData.get(p, AccessorySlot.NECKLACE));
        assertTrue(p.getHealth() < 20 && p.getHealth() > 0);

        // The hunger necklace eats from the inventory (twice the food), but not for a vampire.
        p.setHealth(20);
        Main.runAll("/give @s goetia:hunger_necklace 1", "/give @s minecraft:bread 2");
        select(ModItems.HUNGER_NECKLACE.get());
        Main.run("use");
        p.getFoodData().setFoodLevel(10);
        assertTrue(Main.run("tick 20").contains("O Colar da Fome consumiu alimento do inventário."));
        // One bread counts double, so 5 food becomes 10: 10 + 10 = 20, using one of the two
        // loaves.
        assertEquals(20, p.getFoodData().getFoodLevel());
        assertEquals(1, count(Items.BREAD));
        Main.run("/goetia linhagem evoluir vampiro 2");
        p.getFoodData().setFoodLevel(10);
        Main.run("tick 20");
        // For a vampire the necklace leaves the bread untouched.
        assertEquals(1, count(Items.BREAD));

        // The sunward necklace keeps a vampire from burning by day.
        Main.runAll("/give @s goetia:sunward_necklace 1");
        select(ModItems.SUNWARD_NECKLACE.get());
        p.removeAllEffects();
        Main.runAll("use", "tick 20");
        // The sunward necklace gives fire resistance, so the vampire does not burn and keeps only
        // Weakness I.
        assertEquals(0, p.getRemainingFireTicks());
        assertNotNull(p.getEffect(MobEffects.FIRE_RESISTANCE));
        assertEquals(0, amp(MobEffects.WEAKNESS));
    }
}
