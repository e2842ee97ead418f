/*
 * Checks, in the same booted session, the HUD text for a human, a werewolf, a vampire and a
 * creative player, and that the grimoire binds to its first reader and stays shut for others. It
 * also checks that entity, block-entity and particle renderers exist, that a frame draws the
 * werewolf layer and the phoenix texture, and that the data run writes the advancement files. Each
 * test works at its own x near 90000, and the tests that set a bloodline run /goetia reset at the
 * end.
 */
package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

/** The HUD, the grimoire, the client renderers and the advancement data run. */
class ClientJobsTest {
    @Test
    void hudShowsManaRukhFuryAndBloodDrops() {
        // The screen dump quotes the strings it draws, so each check looks for a quoted label.
        String human = Main.runAll("/tp 90000 64 10000", "/gamemode survival", "/goetia reset", "/goetia rukh set mal 40", "screen");
        assertTrue(human.contains("\"MANA\"") && human.contains("\"RUKH -\"") && human.contains("\"40/100\""), human);
        assertTrue(human.contains("\"Fome "), human);
        assertFalse(human.contains("FÚRIA"), human);

        String werewolf = Main.runAll("/goetia linhagem definir lobisomem", "screen");
        assertTrue(werewolf.contains("\"FÚRIA\""), werewolf);

        String vampire = Main.runAll("/goetia linhagem definir vampiro", "screen");
        // A vampire's HUD drops the hunger label.
        assertFalse(vampire.contains("\"Fome "), vampire);

        String creative = Main.runAll("/gamemode creative", "screen");
        // Creative mode hides the mana label.
        assertFalse(creative.contains("\"MANA\""), creative);
        Main.runAll("/gamemode survival", "/goetia reset");
    }

    @Test
    void grimoireBindsToItsFirstReaderAndOpens() {
        Main.runAll("/tp 90020 64 10000", "/give @s goetia:goetia_codex");
        // The codex is found by item match because /give may put it in any free slot.
        int slot = Main.player().getInventory().findSlotMatchingItem(new net.minecraft.world.item.ItemStack(ModItems.GOETIA_CODEX.get()));
        String opened = Main.runAll("select " + slot, "use");
        assertTrue(opened.contains("Grimório da Goetia"), opened);
        assertTrue(Minecraft.getInstance().screen instanceof GoetiaCodexScreen);
        Main.run("close");
        // After the first use, the tooltip names the player as the reader.
        assertTrue(Main.run("tooltip " + slot).contains("Vinculado a: " + Main.player().getGameProfile().getName()));
        // A grimoire bound to someone else stays shut.
        net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                Main.player().getInventory().getItem(slot), tag -> tag.putString("goetia_codex_owner_uuid", java.util.UUID.randomUUID().toString()));
        // The owner tag now holds a random UUID, so use is refused and no codex screen opens.
        assertTrue(Main.run("use").contains("Este Grimório pertence a outro pactuante."));
        assertFalse(Minecraft.getInstance().screen instanceof GoetiaCodexScreen);
    }

    @Test
    void everyModEntityBlockEntityAndParticleHasItsRenderer() {
        Main.boot();
        EntityRenderers renderers = Minecraft.getInstance().getEntityRenderDispatcher();
        // Every registered entity type needs a renderer; the failure message is its id.
        ModEntities.ENTITY_TYPES.getEntries().forEach(type -> assertNotNull(renderers.getRenderer(type.get()), type.getId().toString()));
        assertNotNull(renderers.getBlockEntityRenderer(ModBlockEntities.RITUAL_PEDESTAL.get()));
        assertNotNull(renderers.getBlockEntityRenderer(ModBlockEntities.UNIVERSAL_TANK.get()));
        assertNotNull(renderers.getBlockEntityRenderer(ModBlockEntities.ARCANE_HERB.get()));
        // Adding the cloud particle must return the mod's particle class.
        assertTrue(Minecraft.getInstance().addParticle(ModParticles.CUMULONIMBUS_CLOUD.get(), 90040, 80, 10000, 0, 0, 0) instanceof CumulonimbusCloudParticle);
        Main.runAll("/tp 90040 64 10000", "/summon goetia:phoenix 90043 64 10000");
        String frame = Main.runAll("/goetia linhagem definir lobisomem", "/goetia linhagem forma crinos", "screen");
        // The frame must contain no draw errors.
        assertFalse(frame.contains("[error]"), frame);
        // The frame draws the transformed player with the werewolf layer, and the mob with its model and species texture.
        assertTrue(frame.contains("entity_cutout_no_cull[" + WerewolfRenderer.texture(FeralWerewolfEntity.Form.CRINOS) + "]"), frame);
        assertTrue(frame.contains("goetia:phoenix at 90043.0 64.0 10000.0\n  entity_cutout_no_cull[goetia:textures/entity/arcane_creatures/phoenix.png]"), frame);
        // Removes the phoenix and any other arcane creatures within 8 blocks so they do not stay
        // in the world.
        Main.player().level().getEntitiesOfClass(ArcaneCreatureEntity.class, Main.player().getBoundingBox().inflate(8)).forEach(Entity::discard);
        Main.run("/goetia reset");
    }

    @Test
    void dataRunWritesTheRootAndOneAdvancementPerItem() throws Exception {
        Path dir = Files.createTempDirectory("goetia-data");
        // The data run writes into a fresh temp directory.
        Main.runData(dir);
        Path advancements = dir.resolve("data/goetia/advancement");
        JsonObject root = JsonParser.parseString(Files.readString(advancements.resolve("root.json"))).getAsJsonObject();
        // The root's criterion uses the minecraft:tick trigger.
        assertEquals("minecraft:tick", root.getAsJsonObject("criteria").getAsJsonObject("entered_world").get("trigger").getAsString());
        try (Stream<Path> items = Files.list(advancements.resolve("items"))) {
            // There is one advancement file per registered item.
            assertEquals(ModItems.ITEMS.getEntries().size(), items.count());
        }
        JsonObject codex = JsonParser.parseString(Files.readString(advancements.resolve("items/goetia_codex.json"))).getAsJsonObject();
        // Each item advancement hangs under the root, and the codex's criteria name the codex
        // item.
        assertEquals("goetia:root", codex.get("parent").getAsString());
        assertTrue(codex.getAsJsonObject("criteria").toString().contains("goetia:goetia_codex"), codex.toString());
    }
}
