// Stand-in for NeoForge's mod loading stages: posts the mod-bus events (registration, attributes, capabilities, payloads, setup, client registration) in the game's order.
package net.minecraft.client.main;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

final class Startup {
    private Startup() {
    }

    static HolderLookup.Provider lookup() {
        return HolderLookup.Provider.builtIn();
    }

    /** One RegisterEvent per registry, in the game's order. */
    static void registration(IEventBus modBus) {
        RegisterEvent.postAll(modBus);
    }

    /** After registration: attributes, capabilities, payload handlers, common and client setup, client registration events. */
    static void modEvents(IEventBus modBus) {
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        Client.registration(modBus);
    }
}
