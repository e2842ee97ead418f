/*
 * Mod entry point: the constructor gets the mod event bus, attaches each deferred registry to it,
 * then adds listeners for capability registration and entity attribute setup.
 */
package br.com.valmetor.goetia;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(GoetiaMod.MOD_ID)
public final class GoetiaMod {
    public static final String MOD_ID = "goetia";

    public GoetiaMod(IEventBus modBus) {
        ModBlocks.BLOCKS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModBlockEntities.TYPES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModRecipes.SERIALIZERS.register(modBus);
        ModArmorMaterials.MATERIALS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);

        // With addListener, each method reference's parameter type decides which mod-bus event it
        // receives.
        modBus.addListener(GoetiaCapabilities::registerCapabilities);
        modBus.addListener(ModEntities::registerAttributes);
    }
}
