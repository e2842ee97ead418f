/*
 * Exercises item behaviour through the same Main harness: spirit blades, Fool inscriptions,
 * mana-paid tools and armour, locator compasses, potions, the ritual syringe and vital coal. Each
 * test starts with scene(n, mana). It logs in a fresh player, reveals its Destiny, resets Goetia
 * data, moves it to its spot, sets MANA_MAXIMA to 9 and sets an exact mana amount, so costs can be
 * checked as plain differences. Helpers give and select items, summon mobs by reading the entity
 * id from the command output, and read a compass's lodestone target.
 */
package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import org.junit.jupiter.api.Test;

/** Spirit blades, the Fool, mana-bound gear, locator compasses, arcane potions, ritual syringe, vital coal. */
class ItemBladeGearAndPotionJobsTest {
    /**
     * Spots here run from x 30000 in steps of 20, well away from the other test class's x 10000
     * area.
     */
    private static final int BASE_X = 30000, Z = 10000;

    /** A fresh player with reset Goetia data, an empty inventory, full health, in survival at spot n. */
    private static ServerPlayer scene(int n, int mana) {
        Main.boot();
        // The fresh player reveals its Destiny card (ending the fragile start), then its Goetia data is reset.
        Main.runAll("fresh Player", "select 0", "use", "/goetia reset", "/gamemode survival", "/tp " + (BASE_X + n * 20) + " 64 " + Z);
        ServerPlayer p = Main.player();
        p.getInventory().clearContent();
        // The reset has changed max health, so health is refilled to the new maximum.
        p.setHealth(p.getMaxHealth());
        p.getInventory().selected = 0;
        RpgStatsData.setValue(p, RpgStatsData.Stat.MANA_MAXIMA, 9);
        ManaData.set(p, mana);
        return p;
    }

    private static int x(int n) {
        return BASE_X + n * 20;
    }

    private static int mana() {
        return ManaData.get(Main.player());
    }

    private static String id(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private static ItemStack stack(String item) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item)));
    }

    private static int slotOf(ServerPlayer p, String item) {
        // Only hotbar slots 0 to 8 are scanned, and -1 means the item is not on the hotbar.
        for (int i = 0; i < 9; i++) if (id(p.getInventory().getItem(i)).equals(item)) return i;
        return -1;
    }

    /** /give, then select the hotbar slot that holds the item. */
    private static String take(String item) {
        Main.run("/give @s " + item);
        return Main.run("select " + slotOf(Main.player(), item));
    }

    private static LivingEntity summon(String type, int x) {
        // The summon output includes "(id N)", and the regex takes N to look up the entity. Each
        // mob stands 3 blocks south of the scene row.
        Matcher m = Pattern.compile("\\(id (\\d+)\\)").matcher(Main.run("/summon " + type + " " + x + " 64 " + (Z + 3)));
        assertTrue(m.find());
        return (LivingEntity) Main.player().serverLevel().getEntity(Integer.parseInt(m.group(1)));
    }

    private static Optional<BlockPos> needle(ItemStack stack) {
        // The tracker must be present. An empty target means the needle spins.
        LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
        assertNotNull(tracker);
        return tracker.target().map(GlobalPos::pos);
    }

    // ---- spirit blades -------------------------------------------------------------------

    @Test
    void spiritBladesNeedTheSigilPactThenManaAndGiveTheirEffect() {
        ServerPlayer p = scene(0, 600);
        // The hotbar now holds the Bael sigil, the Bael blade, the Agares sigil and the Agares
        // blade, in slots 0 to 3.
        Main.runAll("/give @s goetia:bael_sigil", "/give @s goetia:bael_bound_blade", "/give @s goetia:agares_sigil", "/give @s goetia:agares_bound_blade");
        assertTrue(Main.run("select 3").contains("agares_bound_blade"));
        // Without the pact the blade is refused and no mana is spent.
        assertTrue(Main.run("use").contains("Faça o pacto com este espírito usando seu sigilo primeiro."));
        assertEquals(600, mana());
        assertTrue(Main.runAll("select 0", "use").contains("Pacto firmado"));
        assertTrue(p.getPersistentData().getBoolean("goetia_pact_bael"));
        int before = mana();
        Main.runAll("select 1", "use");
        // The Bael blade costs 420, taking 600 down to 180. It also gives 200 ticks of
        // invisibility (within 2), one point of durability wear and an item cooldown.
        assertEquals(before - 420, mana());
        assertEquals(200, p.getEffect(MobEffects.INVISIBILITY).getDuration(), 2);
        assertEquals(1, p.getMainHandItem().getDamageValue());
        assertTrue(p.getCooldowns().isOnCooldown(p.getMainHandItem().getItem()));
        // After sealing Agares' pact, 140 of the 180 mana remain.
        Main.runAll("select 2", "use");
        // Agares' pact is made, but 140 mana is less than the blade's 350.
        assertTrue(Main.runAll("select 3", "use").contains("A lâmina precisa de 350 de mana."));
        assertFalse(p.hasEffect(MobEffects.MOVEMENT_SPEED) && p.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier() == 3);
        ManaData.set(p, 600);
        // At 600 mana the blade works: 600 - 350 = 250, and Speed amplifier 3 is applied.
        Main.run("use");
        assertEquals(3, p.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertEquals(250, mana());
    }

    // ---- the Fool ------------------------------------------------------------------------

    @Test
    void enchantedBookYieldsTheFoolWhichInscribesAPickaxeThatMinesTheVein() {
        ServerPlayer p = scene(1, 100);
        Main.runAll("/gamemode creative", "/give @s minecraft:book 2");
        // The enchant result is random, so the loop tries up to 3000 times for the Fool book. The
        // first try sits outside the loop so the leftover book can be checked.
        boolean found = Main.run("enchant 1").contains("O Livro do Tolo surgiu");
        // The table takes one book of the stack; the other stays in hand.
        assertEquals(1, p.getMainHandItem().getCount());
        assertTrue(p.getMainHandItem().is(Items.BOOK));
        for (int i = 0; i < 3000 && !found; i++) found = Main.run("enchant 1").contains("O Livro do Tolo surgiu");
        assertTrue(found);
        Main.run("/gamemode survival");
        p.getInventory().setItem(0, ItemStack.EMPTY);
        int book = slotOf(p, "goetia:the_fool_spellbook");
        assertTrue(Main.run("select " + book).contains("the_fool_spellbook"));
        // Nothing in the other hand: refused, the book stays.
        assertTrue(Main.run("use").contains("Segure uma picareta, espada ou arco na outra mão"));
        p.getInventory().offhand.set(0, stack("minecraft:netherite_pickaxe"));
        assertTrue(Main.run("use").contains("O Tolo foi gravado no item."));
        // Inscribing uses up the spellbook and marks the pickaxe held in the off hand.
        assertTrue(p.getMainHandItem().isEmpty());
        ItemStack pick = p.getOffhandItem();
        assertTrue(TheFoolSpellbookItem.isInscribed(pick));
        p.getInventory().offhand.set(0, ItemStack.EMPTY);
        p.getInventory().setItem(p.getInventory().selected, pick);
        int x = x(1) + 2;
        // Ores at x y 61 to 63 plus (x+1, 62) form one connected vein. (x+3, 62) is cut off by the
        // gap at x+2.
        Main.runAll("/setblock " + x + " 63 " + Z + " minecraft:iron_ore", "/setblock " + x + " 62 " + Z + " minecraft:iron_ore",
                "/setblock " + x + " 61 " + Z + " minecraft:iron_ore", "/setblock " + (x + 1) + " 62 " + Z + " minecraft:iron_ore",
                "/setblock " + (x + 3) + " 62 " + Z + " minecraft:iron_ore");
        Main.run("break " + x + " 63 " + Z);
        for (int y = 61; y <= 63; y++) assertTrue(p.level().getBlockState(new BlockPos(x, y, Z)).isAir());
        assertTrue(p.level().getBlockState(new BlockPos(x + 1, 62, Z)).isAir());
        // Not touching the vein: stays.
        assertFalse(p.level().getBlockState(new BlockPos(x + 3, 62, Z)).isAir());
        // Mining the top ore directly pulls in three more blocks at one mana each: 100 - 3 = 97.
        assertEquals(97, mana());
    }

    @Test
    void foolVeinStopsWithoutManaAndSkipsNonOres() {
        ServerPlayer p = scene(2, 1);
        ItemStack pick = stack("minecraft:netherite_pickaxe");
        p.getInventory().setItem(0, pick);
        p.getInventory().offhand.set(0, new ItemStack(ModItems.THE_FOOL_SPELLBOOK.get()));
        // Using the off-hand book inscribes the pickaxe held in the main hand.
        Main.run("use off");
        assertTrue(TheFoolSpellbookItem.isInscribed(p.getMainHandItem()));
        int x = x(2) + 2;
        for (int y = 60; y <= 63; y++) Main.run("/setblock " + x + " " + y + " " + Z + " minecraft:iron_ore");
        String seen = Main.run("break " + x + " 63 " + Z);
        // One mana pays for one extra block, then the vein stops.
        assertTrue(seen.contains("O Tolo parou: sem mana para continuar a veia."));
        // y 63 is mined directly and y 62 costs the single mana point, so the vein stops before y
        // 61.
        assertTrue(p.level().getBlockState(new BlockPos(x, 62, Z)).isAir());
        assertFalse(p.level().getBlockState(new BlockPos(x, 61, Z)).isAir());
        assertEquals(0, mana());
        // The vein flag is cleared when the vein stops, so the next break starts fresh.
        assertFalse(p.getPersistentData().contains("goetia_fool_breaking_vein"));
        // A stone block is no ore: only it is broken.
        ManaData.set(p, 50);
        Main.run("break " + x + " 59 " + Z);
        assertFalse(p.level().getBlockState(new BlockPos(x, 61, Z)).isAir());
        assertEquals(50, mana());
    }

    @Test
    void foolSwordHitsForOneAndTheFoolBowFiresOneArrowPerMana() {
        ServerPlayer p = scene(3, 15);
        p.getInventory().setItem(0, new ItemStack(ModItems.THE_FOOL_SPELLBOOK.get()));
        p.getInventory().offhand.set(0, stack("minecraft:iron_sword"));
        Main.run("use");
        ItemStack sword = p.getOffhandItem();
        assertTrue(TheFoolSpellbookItem.isInscribed(sword));
        p.getInventory().offhand.set(0, ItemStack.EMPTY);
        p.getInventory().setItem(0, sword);
        LivingEntity villager = summon("minecraft:villager", x(3));
        float health = villager.getHealth();
        // An inscribed sword deals exactly 1 damage and costs 10 mana, so 15 becomes 5.
        Main.run("attack " + villager.getId());
        assertEquals(health - 1.0F, villager.getHealth(), 0.001F);
        assertEquals(5, mana());
        // 5 mana is less than 10: the hit is cancelled.
        assertTrue(Main.runAll("tick 20", "attack " + villager.getId()).contains("O Tolo precisa de 10 de mana."));
        assertEquals(health - 1.0F, villager.getHealth(), 0.001F);

        p.getInventory().setItem(0, new ItemStack(ModItems.THE_FOOL_SPELLBOOK.get()));
        p.getInventory().offhand.set(0, stack("minecraft:bow"));
        Main.run("use");
        // Inscribing a bow swaps it for a different item, goetia:tolo_bow.
        assertEquals("goetia:tolo_bow", id(p.getOffhandItem()));
        ManaData.set(p, 3);
        int arrows = p.level().getEntitiesOfClass(Arrow.class, p.getBoundingBox().inflate(64)).size();
        Main.run("use off");
        // With 3 mana, one shot releases 3 arrows at 1 mana each, counted inside a box grown by 64
        // around the player.
        assertEquals(arrows + 3, p.level().getEntitiesOfClass(Arrow.class, p.getBoundingBox().inflate(64)).size());
        assertEquals(0, mana());
        assertTrue(Main.runAll("tick 10", "use off").contains("O Arco do Tolo precisa de 1 de mana por flecha."));
    }

    // ---- mana-bound gear -----------------------------------------------------------------

    @Test
    void manaToolsPayPerBlockArmourPaysForDamageAndGearIsRestored() {
        ServerPlayer p = scene(4, 2);
        Main.runAll("/give @s goetia:black_iron_pickaxe");
        int x = x(4) + 2;
        // Each block mined costs 1 mana, so 2 mana covers two blocks and the third is refused with
        // its block left standing.
        Main.run("break " + x + " 63 " + Z);
        Main.run("break " + x + " 62 " + Z);
        assertEquals(0, mana());
        assertTrue(Main.run("break " + x + " 61 " + Z).contains("Sua ferramenta arcana precisa de mana."));
        assertFalse(p.level().getBlockState(new BlockPos(x, 61, Z)).isAir());
        p.getMainHandItem().setDamageValue(40);
        // One tick repairs the mana-bound pickaxe fully, from 40 damage back to 0.
        Main.run("tick 1");
        assertEquals(0, p.getMainHandItem().getDamageValue());

        for (String piece : new String[]{"helmet", "chestplate", "leggings", "boots"}) {
            // Each armour piece goes into slot 1 and is used from there to equip it.
            p.getInventory().setItem(1, stack("goetia:pure_iron_" + piece));
            Main.runAll("select 1", "use");
        }
        Main.run("tick 20");
        ManaData.set(p, 500);
        float before = p.getHealth();
        p.hurt(p.damageSources().generic(), 4.2F);
        // ceil(4.2) × 4 pieces = 20 mana, and only a tenth of the damage reaches the armour.
        assertEquals(480, mana());
        float paid = before - p.getHealth();
        // Past the hurt cooldown, with 10 mana < 16: nothing is paid and the whole hit goes on.
        Main.run("tick 20");
        ManaData.set(p, 10);
        before = p.getHealth();
        p.hurt(p.damageSources().generic(), 4.2F);
        assertEquals(10, mana());
        float unpaid = before - p.getHealth();
        // The paid hit must be real yet less than a fifth of the unpaid one.
        assertTrue(paid > 0 && unpaid > 5 * paid, paid + " / " + unpaid);
    }

    // ---- locator compasses ---------------------------------------------------------------

    @Test
    void locatorNeedlesPointAtNodeChurchOrNemetonAndTheNemetonCompassCostsMana() {
        ServerPlayer p = scene(5, 12);
        // The 20 ticks let the compasses write their first targets.
        Main.runAll("/give @s goetia:node_locator", "/give @s goetia:church_locator", "/give @s goetia:nemeton_compass", "tick 20");
        ItemStack node = p.getInventory().getItem(0), church = p.getInventory().getItem(1), nemeton = p.getInventory().getItem(2);
        // No node in range: south.
        assertEquals(Optional.of(p.blockPosition().offset(0, 0, 4096)), needle(node));
        assertEquals(NemetonWorldData.get(p.server.overworld()).position(), needle(nemeton));
        Main.run("tick 20");
        // Mana has fallen from 12 to 2 over these updates, and the next update cannot pay.
        assertEquals(2, mana());
        // Too little mana: the needle spins and nothing is paid.
        Main.run("tick 20");
        assertEquals(Optional.empty(), needle(nemeton));
        assertEquals(2, mana());

        int x = x(5);
        BlockPos anchor = new BlockPos(x + 6, 64, Z + 6);
        Main.runAll("/setblock " + anchor.getX() + " 64 " + anchor.getZ() + " goetia:church_anchor",
                "/setblock " + (x + 3) + " 64 " + Z + " goetia:arcane_node", "/setblock " + (x + 3) + " 64 " + (Z - 3) + " goetia:seal_core",
                "/give @s goetia:seal", "select 3", "useon " + (x + 3) + " 64 " + Z);
        assertTrue(Main.run("useon " + (x + 3) + " 64 " + (Z - 3)).contains("Nodo Artificial criado"));
        Main.run("tick 20");
        // The node locator now points at the seal core, and the church locator at the anchor.
        assertEquals(Optional.of(new BlockPos(x + 3, 64, Z - 3)), needle(node));
        assertEquals(Optional.of(anchor), needle(church));
        // Held, the church locator shows its needle by the "angle" property: the anchor lies south-east of the player, who faces south.
        String frame = Main.runAll("select 1", "screen");
        assertTrue(frame.contains("item goetia:church_locator third_person_right_hand angle=0.875"), frame);
    }

    // ---- arcane potions ------------------------------------------------------------------

    @Test
    void arcanePotionsChangeLineageClearCursesAndRegenerateMana() {
        ServerPlayer p = scene(6, 0);
        take("goetia:vampire_potion");
        Main.run("use");
        assertEquals(BloodlineData.Lineage.VAMPIRE, BloodlineData.lineage(p));
        assertEquals(1, BloodlineData.level(p));
        // Drinking the potion leaves a glass bottle in slot 0.
        assertEquals("minecraft:glass_bottle", id(p.getInventory().getItem(0)));
        take("goetia:werewolf_potion");
        Main.run("use");
        assertEquals(BloodlineData.Lineage.WEREWOLF, BloodlineData.lineage(p));
        // A new werewolf starts in HOMINID form.
        assertEquals(BloodlineData.WerewolfForm.HOMINID, BloodlineData.form(p));

        Main.runAll("/effect give @s minecraft:poison 60", "/effect give @s minecraft:speed 60");
        take("goetia:purification_potion");
        Main.run("use");
        assertNull(p.getEffect(MobEffects.POISON));
        // Purification removes the poison but keeps the speed effect.
        assertNotNull(p.getEffect(MobEffects.MOVEMENT_SPEED));

        take("goetia:mana_regeneration_potion");
        Main.runAll("use", "tick 60");
        assertEquals(6, mana());
        // Over 60 ticks mana rises from 0 to 6, and the 3600-tick counter drops to 3540.
        assertEquals(3600 - 60, p.getPersistentData().getInt("goetia_arcane_mana_regen_ticks"));
        // A second potion restarts the 3 minutes; durations never add up.
        take("goetia:mana_regeneration_potion");
        Main.run("use");
        assertEquals(3600, p.getPersistentData().getInt("goetia_arcane_mana_regen_ticks"));
        // Botanical without extract data: the earth default, Resistance II for 3 minutes.
        take("goetia:botanical_infusion_potion");
        Main.run("use");
        assertEquals(1, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        // Creative keeps the potion.
        Main.run("/gamemode creative");
        take("goetia:vampire_potion");
        Main.run("use");
        // In creative the potion is not used up.
        assertEquals("goetia:vampire_potion", id(p.getMainHandItem()));
    }

    // ---- ritual syringe ------------------------------------------------------------------

    @Test
    void syringeDrawsBloodOnceAndIsNamedAfterTheTarget() {
        ServerPlayer p = scene(7, 100);
        // (A villager would open its trades instead.)
        LivingEntity wolf = summon("minecraft:wolf", x(7));
        LivingEntity witch = summon("minecraft:witch", x(7) + 2);
        // The two syringes fill slots 0 and 1 separately, and slot 1 is used later for the witch.
        Main.runAll("/give @s goetia:ritual_syringe", "/give @s goetia:ritual_syringe");
        float health = wolf.getHealth();
        assertTrue(Main.run("interact " + wolf.getId()).contains("A seringa agora contém sangue de"));
        // Drawing blood deals 2 damage to the target.
        assertEquals(health - 2.0F, wolf.getHealth(), 0.001F);
        ItemStack filled = p.getInventory().getItem(0);
        assertEquals("Seringa Ritual — Sangue de " + wolf.getName().getString(), filled.getHoverName().getString());
        assertFalse(RitualSyringeItem.isWitchBlood(filled));
        // A filled syringe keeps its sample.
        assertTrue(Main.run("interact " + witch.getId()).contains("Esta seringa já foi usada"));
        // The witch is not hurt by the refused draw.
        assertEquals(witch.getMaxHealth(), witch.getHealth(), 0.001F);
        Main.runAll("select 1", "interact " + witch.getId());
        assertTrue(RitualSyringeItem.isWitchBlood(p.getInventory().getItem(1)));
    }

    // ---- vital coal ----------------------------------------------------------------------

    @Test
    void vitalCoalChargesManaPerSmeltedItemOnlyWhileActive() {
        ServerPlayer p = scene(8, 600);
        int x = x(8) + 2;
        Main.runAll("/setblock " + x + " 64 " + Z + " minecraft:furnace", "/give @s goetia:vital_coal");
        // The coal has not been armed yet, so this smelting costs nothing.
        Main.run("smelted minecraft:iron_ingot 2");
        assertEquals(600, mana());
        // Right-clicking stone arms nothing.
        Main.runAll("useon " + x + " 63 " + (Z + 2), "smelted minecraft:iron_ingot 1");
        assertEquals(600, mana());
        Main.runAll("useon " + x + " 64 " + Z, "smelted minecraft:iron_ingot 2");
        // Once armed on the furnace, each item costs 80: two ingots take 600 down to 440.
        assertEquals(440, mana());
        // The charge is not checked first: it clamps at zero.
        Main.run("smelted minecraft:iron_ingot 8");
        // Eight ingots would cost 640 against 440 left, so mana stops at 0.
        assertEquals(0, mana());
        // After the burn time plus 1201 ticks the coal is no longer active, so smelting is free
        // again.
        Main.run("tick " + (VitalCoalItem.BURN_TIME + 1201));
        ManaData.set(p, 300);
        Main.run("smelted minecraft:iron_ingot 1");
        assertEquals(300, mana());
        // In a real furnace the vital coal stays in the fuel slot after smelting several items; taking them costs mana.
        Main.runAll("close", "/setblock " + (x + 2) + " 64 " + Z + " minecraft:furnace");
        p.getInventory().clearContent();
        // Shift-clicks move the raw iron and the vital coal into the furnace. After 650 ticks
        // three ingots are done, and the coal is still in the fuel slot.
        Main.runAll("/give @s minecraft:raw_iron 3", "/give @s goetia:vital_coal", "select 1", "useon " + x + " 64 " + Z,
                "hold shift", "click 134 180", "click 152 180", "hold shift off", "tick 650");
        FurnaceBlockEntity furnace = (FurnaceBlockEntity) p.level().getBlockEntity(new BlockPos(x, 64, Z));
        assertTrue(furnace.getItem(FurnaceBlockEntity.SLOT_FUEL).is(ModItems.VITAL_COAL.get()));
        assertEquals(3, furnace.getItem(FurnaceBlockEntity.SLOT_RESULT).getCount());
        Main.runAll("hold shift", "click 242 73", "hold shift off", "close");
        assertEquals(3, p.getInventory().countItem(Items.IRON_INGOT));
        // Taking the three ingots out costs 3 × 80 = 240, so 300 becomes 60.
        assertEquals(60, mana());
        // A plain coal is used up.
        Main.runAll("/give @s minecraft:raw_iron 1", "/give @s minecraft:coal 1", "useon " + (x + 2) + " 64 " + Z,
                "hold shift", "click 134 180", "click 152 180", "hold shift off", "close", "tick 201");
        FurnaceBlockEntity plain = (FurnaceBlockEntity) p.level().getBlockEntity(new BlockPos(x + 2, 64, Z));
        assertTrue(plain.getItem(FurnaceBlockEntity.SLOT_FUEL).isEmpty());
        assertTrue(plain.getItem(FurnaceBlockEntity.SLOT_RESULT).is(Items.IRON_INGOT));
        // Vital coal put in through a furnace opened with another item, long after any right-click, still costs mana.
        Main.run("tick " + (VitalCoalItem.BURN_TIME + 1201));
        ManaData.set(p, 300);
        p.getInventory().clearContent();
        Main.runAll("/setblock " + (x + 4) + " 64 " + Z + " minecraft:furnace", "/give @s minecraft:raw_iron 2", "/give @s goetia:vital_coal",
                "select 0", "useon " + (x + 4) + " 64 " + Z, "hold shift", "click 134 180", "click 152 180", "tick 450", "click 242 73", "hold shift off", "close");
        assertEquals(2, p.getInventory().countItem(Items.IRON_INGOT));
        // This furnace was opened with raw iron in hand rather than by right-clicking the coal,
        // yet taking two ingots still costs 2 × 80 = 160: 300 - 160 = 140.
        assertEquals(140, mana());
    }
}
