package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tears wand, awakened wand crafting, detective lens, tarot, zodiac, spirit sigils. World spot x 20000+, z 10000. */
class ItemWandLensTarotAndSigilJobsTest {
    @BeforeAll
    static void boot() {
        Main.boot();
    }

    /** Leaves no tarot passive, bound sign, pact or held item behind for the other test classes. */
    @AfterEach
    void tidy() {
        run("close", "sneak off", "/goetia reset", "/clear", "/effect clear", "/gamemode survival");
    }

    private static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(Main.run(line)).append('\n');
        return out.toString();
    }

    /** A fresh survival player with no Goetia data and an empty inventory, standing at x, 64, 10000. */
    private static ServerPlayer scene(int x) {
        run("close", "sneak off", "/goetia reset", "/clear", "/gamemode survival", "/effect clear", "/time set 1000", "/tp " + x + " 64 10000", "turn 0 0", "select 0");
        return Main.player();
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    private static Block blockAt(int x, int y, int z) {
        return Main.player().serverLevel().getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    private static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
    }

    private static int count(String id) {
        return Main.player().getInventory().countItem(item(id));
    }

    private static ItemStack find(String id) {
        for (ItemStack stack : Main.player().getInventory().items) if (stack.is(item(id))) return stack;
        return ItemStack.EMPTY;
    }

    /** Fills the held tears wand by right-clicking tears cauldrons until it is awakened. */
    private static void awaken(int x, int z) {
        for (int i = 0; i < TearsWandItem.REQUIRED_TEARS; i++) run("/setblock " + x + " 64 " + z + " goetia:tears_cauldron", "useon " + x + " 64 " + z);
    }

    // Crying obsidian drips into a cauldron; stick and wand tossed in absorb tears; wand filled by use; bucket takes tears.
    @Test
    void tearsFormAndFeedStickWandAndBucket() {
        ServerPlayer player = scene(20000);
        // Dripstone hung under the crying obsidian points down; one stood on the second cauldron points up and never drips.
        run("/setblock 20000 64 10003 minecraft:cauldron", "/setblock 20000 66 10003 minecraft:crying_obsidian",
                "/setblock 20003 64 10003 minecraft:cauldron", "/give @s minecraft:pointed_dripstone 2",
                "useon 20000 66 10003 down", "useon 20003 64 10003 up", "/setblock 20003 66 10003 minecraft:crying_obsidian");
        for (int i = 0; i < 40 && blockAt(20000, 64, 10003) == block("minecraft:cauldron"); i++) run("tick 100");
        run("tick 1000");
        assertEquals(ModBlocks.TEARS_CAULDRON.get(), blockAt(20000, 64, 10003));
        assertEquals(block("minecraft:cauldron"), blockAt(20003, 64, 10003));
        assertEquals(block("minecraft:crying_obsidian"), blockAt(20003, 66, 10003));
        assertEquals(block("minecraft:pointed_dripstone"), blockAt(20003, 65, 10003));
        Block used = blockAt(20000, 66, 10003);
        assertTrue(used == block("minecraft:obsidian") || used == ModBlocks.EVENT_HORIZON.get(), used.toString());

        // An empty bucket takes the tears and empties the cauldron; a second bucket on the plain cauldron stays a bucket.
        run("/clear", "/give @s minecraft:bucket", "useon 20000 64 10003", "/give @s minecraft:bucket", "select 1", "useon 20000 64 10003");
        assertEquals(1, count("goetia:obsidian_tears_bucket"));
        assertEquals(1, count("minecraft:bucket"));
        assertEquals(block("minecraft:cauldron"), blockAt(20000, 64, 10003));

        // A stick dropped into a tears cauldron becomes a wand with its first tear; only one stick of the stack is used.
        run("/clear", "/setblock 20000 64 10006 goetia:tears_cauldron", "/give @s minecraft:stick 2",
                "/tp 20000.5 66 10006.5", "turn 0 90", "select 0", "key key.drop", "tick 40");
        assertEquals(1, count("minecraft:stick"));
        ItemStack wand = find("goetia:tears_wand");
        assertEquals(1, TearsWandItem.absorbedTears(wand));
        assertEquals(1, wand.get(DataComponents.CUSTOM_MODEL_DATA).value());
        assertEquals("Varinha em Formação", wand.getHoverName().getString());
        assertEquals(block("minecraft:cauldron"), blockAt(20000, 64, 10006));

        // The wand itself dropped into a new tears cauldron takes a second tear.
        run("/setblock 20000 64 10006 goetia:tears_cauldron", "select 1", "key key.drop", "tick 40");
        assertEquals(2, TearsWandItem.absorbedTears(find("goetia:tears_wand")));
        assertEquals(block("minecraft:cauldron"), blockAt(20000, 64, 10006));

        // Used on tears cauldrons it fills to 10 and awakens; an 11th tear is refused and the cauldron keeps it.
        run("/tp 20000 64 10000", "turn 0 0", "select " + player.getInventory().findSlotMatchingItem(find("goetia:tears_wand")));
        for (int i = 0; i < 8; i++) run("/setblock 20000 64 10009 goetia:tears_cauldron", "useon 20000 64 10009");
        assertEquals("Varinha de Lágrimas", player.getMainHandItem().getHoverName().getString());
        assertTrue(TearsWandItem.isAwakened(player.getMainHandItem()));
        assertEquals(10, player.getMainHandItem().get(DataComponents.CUSTOM_MODEL_DATA).value());
        String out = run("/setblock 20000 64 10009 goetia:tears_cauldron", "useon 20000 64 10009");
        assertTrue(out.contains("A varinha já absorveu todas as 10 lágrimas."), out);
        assertEquals(ModBlocks.TEARS_CAULDRON.get(), blockAt(20000, 64, 10009));
    }

    // Sneak-using the awakened wand turns blocks into the mod's machines and items.
    @Test
    void awakenedWandCraftsInTheWorld() {
        ServerPlayer player = scene(20020);
        run("/give @s goetia:tears_wand");
        awaken(20020, 10002);
        run("sneak", "/gamemode creative");
        // Creative pays no wand mana: the cauldron (water level kept) and the bedrock pedestal.
        run("/setblock 20020 64 10004 minecraft:cauldron");
        String out = run("useon 20020 64 10004");
        assertTrue(out.contains("Caldeirão Arcano criado"), out);
        assertEquals(ModBlocks.ARCANE_CAULDRON.get(), blockAt(20020, 64, 10004));
        out = run("/setblock 20020 64 10006 minecraft:bedrock", "useon 20020 64 10006");
        assertTrue(out.contains("Pedestal Ritual criado"), out);
        assertEquals(block("minecraft:bedrock"), blockAt(20020, 64, 10006));
        assertFalse(player.serverLevel().getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                new net.minecraft.world.phys.AABB(20019, 64, 10005, 20022, 67, 10008), e -> e.getItem().is(ModItems.RITUAL_PEDESTAL.get())).isEmpty());

        run("/gamemode survival", "/give @s minecraft:crying_obsidian 4", "/give @s goetia:event_horizon 4", "/give @s minecraft:diamond_block");
        out = run("/setblock 20020 64 10008 minecraft:furnace", "useon 20020 64 10008");
        assertTrue(out.contains("Fornalha do Abismo criada."), out);
        assertEquals(ModBlocks.ABYSS_FURNACE.get(), blockAt(20020, 64, 10008));
        assertEquals(0, count("minecraft:crying_obsidian"));
        assertEquals(0, count("goetia:event_horizon"));
        // Ingredients held in the offhand are counted and also spent.
        player.getInventory().offhand.set(0, new ItemStack(item("minecraft:crying_obsidian"), 4));
        out = run("/give @s goetia:event_horizon 4", "/setblock 20022 64 10008 minecraft:furnace", "useon 20022 64 10008");
        assertTrue(out.contains("Fornalha do Abismo criada."), out);
        assertEquals(0, count("minecraft:crying_obsidian"), "offhand crying obsidian left unspent");

        out = run("/setblock 20020 64 10010 minecraft:enchanting_table", "useon 20020 64 10010");
        assertTrue(out.contains("A Mesa de Encantamentos se tornou um Altar da Goetia."), out);
        assertEquals(ModBlocks.GOETIA_ALTAR.get(), blockAt(20020, 64, 10010));
        assertEquals(0, count("minecraft:diamond_block"));
        out = run("useon 20020 64 10010");
        assertTrue(out.contains("Altar da Goetia recolhido."), out);
        assertTrue(blockAt(20020, 64, 10010) == block("minecraft:air"));
        assertEquals(1, count("goetia:goetia_altar"));

        out = run("/setblock 20020 64 10012 minecraft:bookshelf", "useon 20020 64 10012");
        assertTrue(out.contains("Grimório da Goetia criado."), out);
        assertEquals(1, count("goetia:goetia_codex"));

        out = run("/gamemode creative", "/setblock 20020 64 10014 minecraft:glass", "useon 20020 64 10014");
        assertTrue(out.contains("Lente Detective criada."), out);
        assertEquals(1, count("goetia:detective_lens"));
        run("sneak off", "/gamemode survival");
    }

    // Error paths: each missing cost is refused before anything is spent; Rukh is paid toward zero.
    @Test
    void awakenedWandRefusesMissingCostsAndSpendsRukhTowardZero() {
        ServerPlayer player = scene(20040);
        run("/give @s goetia:tears_wand");
        awaken(20040, 10002);
        run("sneak");
        String out = run("/setblock 20040 64 10004 minecraft:cauldron", "useon 20040 64 10004");
        assertTrue(out.contains("Você precisa de 50 de mana armazenada na varinha"), out);
        assertEquals(block("minecraft:cauldron"), blockAt(20040, 64, 10004));

        out = run("/give @s minecraft:gold_ingot 4", "/setblock 20040 64 10006 minecraft:glass", "useon 20040 64 10006");
        assertTrue(out.contains("Você precisa de 8 de mana armazenada"), out);
        assertEquals(4, count("minecraft:gold_ingot"));
        assertEquals(block("minecraft:glass"), blockAt(20040, 64, 10006));

        out = run("/give @s minecraft:crying_obsidian 4", "/setblock 20040 64 10008 minecraft:furnace", "useon 20040 64 10008");
        assertTrue(out.contains("Você precisa de 4 Obsidianas Choronas e 4 Horizontes de Eventos."), out);
        assertEquals(4, count("minecraft:crying_obsidian"));

        run("/give @s goetia:mana_ingot 4", "/give @s goetia:runic_crystal 4", "/setblock 20040 64 10010 goetia:event_horizon");
        out = run("/goetia rukh set mal 30", "useon 20040 64 10010");
        assertTrue(out.contains("Você precisa de 50 pontos de Rukh"), out);
        assertEquals(4, count("goetia:mana_ingot"));
        out = run("/goetia rukh set mal 70", "useon 20040 64 10010");
        assertTrue(out.contains("Condensador de Mana criado. -50 de Rukh."), out);
        assertEquals(ModBlocks.MANA_CONDENSER.get(), blockAt(20040, 64, 10010));
        assertEquals(-20, RukhData.get(player));
        assertEquals(0, count("goetia:mana_ingot"));
        assertEquals(0, count("goetia:runic_crystal"));

        // A wand that is not yet awakened does nothing on a furnace.
        run("/clear", "/give @s goetia:tears_wand", "/give @s minecraft:crying_obsidian 4", "/give @s goetia:event_horizon 4",
                "/setblock 20040 64 10012 minecraft:furnace", "useon 20040 64 10012", "sneak off");
        assertEquals(block("minecraft:furnace"), blockAt(20040, 64, 10012));
        assertEquals(4, count("minecraft:crying_obsidian"));
    }

    // The lens scans a block once for +2 Essentia, finds nothing in unknown blocks, and combines two aspects when sneaking.
    @Test
    void detectiveLensScansOnceAndCombinesAspects() {
        ServerPlayer player = scene(20060);
        run("/give @s goetia:detective_lens", "/setblock 20060 64 10002 minecraft:diamond_block", "/setblock 20060 64 10004 minecraft:water_cauldron");
        String out = run("useon 20060 63 10000");
        assertTrue(out.contains("Pesquisa concluída: +2 Essentia de Terra"), out);
        out = run("useon 20060 63 10000");
        assertTrue(out.contains("Pesquisa conhecida: Terra • 2 pontos"), out);
        assertEquals(2, EssentiaData.get(player, EssentiaAspect.EARTH));
        out = run("useon 20060 64 10002");
        assertTrue(out.contains("A Lente não encontra Essentia neste bloco."), out);

        // Earth + Water with no Water yet is refused; after scanning water it makes Mud for one of each.
        out = run("sneak", "useon 20060 63 10000", "useon 20060 64 10004");
        assertTrue(out.contains("Primeiro aspecto: Terra. Agache e use a Lente em outro bloco."), out);
        assertTrue(out.contains("Você precisa de 1 Essentia de cada aspecto para combinar."), out);
        out = run("sneak off", "useon 20060 64 10004", "sneak", "useon 20060 63 10000", "useon 20060 64 10004");
        assertTrue(out.contains("Pesquisa concluída: +2 Essentia de Água"), out);
        assertTrue(out.contains("Descoberta: Terra + Água = Lama"), out);
        assertEquals(1, EssentiaData.get(player, EssentiaAspect.MUD));
        assertEquals(1, EssentiaData.get(player, EssentiaAspect.EARTH));
        assertEquals(1, EssentiaData.get(player, EssentiaAspect.WATER));
        // The same aspect twice with no recipe for itself cancels the selection.
        out = run("useon 20060 63 10000", "useon 20060 63 10000", "sneak off");
        assertTrue(out.contains("Combinação cancelada."), out);
        assertEquals(1, EssentiaData.get(player, EssentiaAspect.EARTH));
        out = run("use");
        assertTrue(out.contains("Nodo Arcano detectado a") || out.contains("Nenhum Nodo Arcano detectado a até 192 blocos."), out);

        // The codex Essentia page fuses the two picked aspects (FUNDIR); with none left, a second FUNDIR changes nothing.
        run("/give @s goetia:goetia_codex", "select 1", "use", "click 136 93", "click 75 63", "click 152 63");
        out = run("screen");
        assertTrue(out.contains("Fusão: Água + Terra") && out.contains("Resultado: Lama"), out);
        run("click 250 140", "click 250 140", "close");
        assertEquals(2, EssentiaData.get(player, EssentiaAspect.MUD));
        assertEquals(0, EssentiaData.get(player, EssentiaAspect.EARTH));
        assertEquals(0, EssentiaData.get(player, EssentiaAspect.WATER));

        // Where a pair's two orders name different aspects, the first pick decides: Darkness + Life fuses into Fear.
        run("/goetia essencia add darkness 1", "/goetia essencia add life 1", "select 1", "use", "click 136 93", "click 75 63", "click 229 63");
        out = run("screen");
        assertTrue(out.contains("Fusão: Trevas + Vida") && out.contains("Resultado: Medo"), out);
        run("click 250 140", "close");
        assertEquals(1, EssentiaData.get(player, EssentiaAspect.FEAR));
        assertEquals(EssentiaAspect.FROST, EssentiaAspect.combine(EssentiaAspect.WATER, EssentiaAspect.AIR).orElseThrow());
        assertEquals(EssentiaAspect.SOUND, EssentiaAspect.combine(EssentiaAspect.AIR, EssentiaAspect.ENERGY).orElseThrow());
        assertEquals(EssentiaAspect.GOLEM, EssentiaAspect.combine(EssentiaAspect.CLAY, EssentiaAspect.LIFE).orElseThrow());
        assertEquals(EssentiaAspect.REBIRTH, EssentiaAspect.combine(EssentiaAspect.LIFE, EssentiaAspect.FIRE).orElseThrow());
    }

    // A tarot card grants its arcana once; passives tick; Tower stops fall damage; Judgement cancels one death; cards are chest loot.
    @Test
    void tarotCardsGrantOnceAndBless() {
        ServerPlayer player = scene(20080);
        int manaMax = RpgStatsData.get(player, RpgStatsData.Stat.MANA_MAXIMA);
        String out = run("/give @s goetia:magician_tarot", "use");
        assertTrue(out.contains("✦ Arcano aceito: O Mago — Aumenta a mana máxima."), out);
        assertEquals(manaMax + 4, RpgStatsData.get(player, RpgStatsData.Stat.MANA_MAXIMA));
        assertEquals(0, count("goetia:magician_tarot"));
        out = run("/give @s goetia:magician_tarot", "use");
        assertTrue(out.contains("Você já aceitou o poder de O Mago."), out);
        assertEquals(1, count("goetia:magician_tarot"));
        assertEquals(manaMax + 4, RpgStatsData.get(player, RpgStatsData.Stat.MANA_MAXIMA));

        run("/clear", "/give @s goetia:hermit_tarot", "use", "/give @s goetia:death_tarot", "use", "/give @s goetia:tower_tarot", "use",
                "/give @s goetia:judgement_tarot", "use", "tick 20");
        assertEquals(1, count("goetia:detective_lens"));
        assertEquals(1, count("goetia:arcane_staff"));
        assertTrue(player.hasEffect(net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE));
        float health = player.getHealth();
        run("/tp 20080 84 10000", "tick 40");
        assertEquals(health, player.getHealth());
        assertTrue(player.onGround());
        run("/kill");
        assertTrue(player.isAlive());
        assertEquals(Math.max(1.0F, player.getMaxHealth() * 0.5F), player.getHealth());
        assertTrue(player.hasEffect(net.minecraft.world.effect.MobEffects.REGENERATION));

        boolean found = false;
        for (int i = 0; i < 300 && !found; i++) found = run("loot minecraft:chests/simple_dungeon").contains("_tarot");
        assertTrue(found);
    }

    // A zodiac sigil binds one sign for good; its effect comes on that sign's nights; the tracer toggles the sky projection.
    @Test
    void zodiacSigilBindsOnceAndBlessesItsNight() {
        ServerPlayer player = scene(20100);
        String out = run("/give @s goetia:gemini_zodiac_sigil", "use", "use");
        assertTrue(out.contains("Pacto astral firmado com Gêmeos."), out);
        assertTrue(out.contains("Você já está vinculado a Gêmeos."), out);
        out = run("/clear", "/give @s goetia:leo_zodiac_sigil", "use");
        assertTrue(out.contains("Seu céu já pertence a Gêmeos."), out);
        assertEquals(ZodiacSign.GEMINI, ZodiacData.get(player));
        assertEquals(1, count("goetia:leo_zodiac_sigil"));

        // Day 2 is Gemini's: its night gives Haste; day 3's night (Cancer) does not.
        run("/time set 61000", "tick 20");
        assertTrue(player.hasEffect(net.minecraft.world.effect.MobEffects.DIG_SPEED));
        run("/effect clear", "/time set 85000", "tick 20");
        assertFalse(player.hasEffect(net.minecraft.world.effect.MobEffects.DIG_SPEED));

        out = run("/clear", "/give @s goetia:celestial_tracer", "use");
        assertTrue(out.contains("✦ O Traçador Celeste revela as 13 constelações no céu."), out);
        assertTrue(CelestialTracerItem.isTracing(player.getMainHandItem()));
        run("/time set 61000", "screen");
        out = run("use");
        assertTrue(out.contains("✦ O céu volta a esconder seus traços astrais."), out);
        assertFalse(CelestialTracerItem.isTracing(player.getMainHandItem()));
        run("/time set 1000");
    }

    // A spirit sigil makes the pact and toggles its skill for 20 mana; with 3 days, 100 kills and 100 hits the held tool fuses.
    @Test
    void spiritSigilPactTogglesAndFusesReceptacle() {
        ServerPlayer player = scene(20120);
        String out = run("/give @s goetia:bael_sigil", "use");
        assertTrue(out.contains("Pacto firmado: Espírito 1 — Bael. O sigilo é seu."), out);
        assertTrue(out.contains("Bael: Véu Oculto ligada. (-20 mana)"), out);
        assertEquals(80, ManaData.get(player));
        assertTrue(player.getPersistentData().getBoolean("goetia_pact_bael"));
        out = run("use");
        assertTrue(out.contains("Bael: habilidade desligada."), out);
        for (int i = 0; i < 8; i++) run("use");
        assertEquals(0, ManaData.get(player));
        out = run("use");
        assertTrue(out.contains("Mana insuficiente: 20."), out);
        assertFalse(player.getPersistentData().getBoolean("goetia_active_bael"));

        // Fusion: the last kill comes from a real fight, the rest from the progress command.
        run("/goetia reset", "/clear", "/give @s goetia:bael_sigil", "/give @s minecraft:iron_sword", "use",
                "/goetia progresso dias bael 3", "/goetia progresso mobs bael 99", "/goetia progresso ataques bael 100", "select 1", "tick 1");
        double base = player.getAttributeBaseValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
        double before = player.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
        String summoned = run("/summon minecraft:zombie 20121 64 10000");
        int id = Integer.parseInt(summoned.replaceAll("(?s).*\\(id (\\d+)\\).*", "$1"));
        net.minecraft.world.entity.Entity zombie = player.serverLevel().getEntity(id);
        assertNotNull(zombie);
        StringBuilder fight = new StringBuilder();
        for (int i = 0; i < 20 && zombie.isAlive(); i++) fight.append(run("attack " + id, "tick 10"));
        assertFalse(zombie.isAlive());
        out = fight + run("tick 20");
        assertTrue(out.contains("Compatibilidade 100%: Bael fundiu-se ao receptáculo."), out);
        assertEquals("Receptáculo de Bael", player.getMainHandItem().getHoverName().getString());
        assertEquals(0, count("goetia:bael_sigil"));
        run("tick 1");
        double after = player.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
        assertEquals(5 * (before - base), after - base, 1.0E-6);
        out = run("tooltip");
        assertTrue(out.contains("Poder ao pressionar R: Raio do Soberano"), out);
        assertTrue(out.contains("Custo de mana: 150"), out);
    }
}
