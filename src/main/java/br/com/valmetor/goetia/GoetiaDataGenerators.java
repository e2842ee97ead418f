/*
 * Hooks into the data-gathering event on the mod bus and, only when server data is requested, adds
 * an advancement provider built from the event's pack output, registry lookup and existing-file
 * helper.
 */
package br.com.valmetor.goetia;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

@EventBusSubscriber(modid = GoetiaMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public final class GoetiaDataGenerators {
    private GoetiaDataGenerators() {
    }

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        if (!event.includeServer()) {
            return;
        }
        event.addProvider(new GoetiaAdvancementProvider(
                event.getGenerator().getPackOutput(),
                event.getLookupProvider(),
                event.getExistingFileHelper()
        ));
    }
}
