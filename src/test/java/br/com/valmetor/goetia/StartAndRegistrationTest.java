/*
 * Boots the game through the launcher, then checks that each listed deferred register has entries,
 * that every entry resolves, and that a lineage command answers. The second test calls no boot of
 * its own and drives the already running game through text commands.
 */
package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.junit.jupiter.api.Test;

/** The launcher boots the mod; every deferred entry resolves and the mod's commands answer. */
class StartAndRegistrationTest {
    @Test
    void everyDeferredEntryResolvesAndCommandsAnswer() {
        Main.boot();
        for (DeferredRegister<?> register : List.of(ModBlocks.BLOCKS, ModItems.ITEMS, ModBlockEntities.TYPES, ModEntities.ENTITY_TYPES,
                ModMenus.MENUS, ModEffects.EFFECTS, ModParticles.PARTICLES, ModRecipes.SERIALIZERS, ModArmorMaterials.MATERIALS,
                ModCreativeTabs.TABS)) {
            assertFalse(register.getEntries().isEmpty());
            // holder::get throws when an entry failed to register, and the registry id in the
            // message names the failing entry.
            register.getEntries().forEach(holder -> assertDoesNotThrow(holder::get, holder.getId().toString()));
        }
        assertTrue(Main.run("/goetia linhagem ver").contains("Linhagem atual: Humano."));
    }

    @Test
    void creativeInventoryShowsTheGoetiaTabWithItsItems() {
        Main.runAll("/tp 95000 64 10000", "/gamemode creative");
        // Opening the creative inventory must land on the mod's tab, so the screen output names
        // it.
        assertTrue(Main.run("key E").contains("[screen] itemGroup.goetia"));
        String screen = Main.run("screen");
        List<ItemStack> items = List.copyOf(ModCreativeTabs.GOETIA.get().getDisplayItems());
        // The first five rows show the tab's first 45 stacks.
        assertTrue(screen.contains("\"itemGroup.goetia\""), screen);
        // Each name is framed by a leading space and a newline so it cannot match inside a longer
        // name; the tab needs at least 45 display items or get throws.
        for (int i = 0; i < 45; i++) assertTrue(screen.contains(" " + items.get(i).getHoverName().getString() + "\n"), items.get(i).toString());
        // Closes the screen and restores survival mode so the test leaves no open screen or
        // creative mode behind.
        Main.runAll("close", "/gamemode survival");
    }
}
