/*
 * Turns a right-click on the botanical research table while holding a seed or botanical sample
 * into a botanical analysis with a sound.
 */
package br.com.valmetor.goetia;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "goetia")
public final class HerbologyResearchEvents {
    private HerbologyResearchEvents() {
    }

    @SubscribeEvent
    public static void analyze(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (!level.getBlockState(event.getPos()).is(ModBlocks.BOTANICAL_RESEARCH_TABLE.get())
                || !HerbologySeedData.isPlantMaterial(event.getItemStack())) {
            return;
        }
        // Cancelling with SUCCESS on both sides keeps the block's own use and the item's use from
        // running for this click.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
        // Analysis and sound run only on the server; ensureLoaded comes first so definitions exist
        // before BotanyData reads the stack.
        if (!level.isClientSide && event.getEntity() instanceof ServerPlayer player && level instanceof ServerLevel server) {
            HerbologyDefinitions.ensureLoaded(server);
            BotanyData.analyze(player, event.getItemStack());
            level.playSound(null, event.getPos(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 0.6F, 1.45F);
        }
    }
}
