package br.com.valmetor.goetia;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.junit.jupiter.api.Test;

/** J01: the launcher boots the mod; every deferred entry resolves and the mod's commands answer. */
class StartAndRegistrationTest {
    @Test
    void everyDeferredEntryResolvesAndCommandsAnswer() {
        Main.boot();
        for (DeferredRegister<?> register : List.of(ModBlocks.BLOCKS, ModItems.ITEMS, ModBlockEntities.TYPES, ModEntities.ENTITY_TYPES,
                ModMenus.MENUS, ModEffects.EFFECTS, ModParticles.PARTICLES, ModRecipes.SERIALIZERS, ModArmorMaterials.MATERIALS,
                ModCreativeTabs.TABS)) {
            assertFalse(register.getEntries().isEmpty());
            register.getEntries().forEach(holder -> assertDoesNotThrow(holder::get, holder.getId().toString()));
        }
        assertTrue(Main.run("/goetia linhagem ver").contains("Linhagem atual: Humano."));
    }
}
