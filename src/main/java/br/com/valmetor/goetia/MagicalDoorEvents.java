/*
 * Links magical door portals and moves players between them. Linking is a two-click, creative-only
 * action with an awakened tears wand. The first click saves the clicked portal's anchor (dimension
 * and packed position) in the player's persistent data. The second click stores a two-way link in
 * the world data and clears that mark. travel takes the clicked door, finds the link of its whole
 * cluster, checks the destination, picks a free spot in front of the target portal and teleports
 * the player, with a 20-tick cooldown per player. Breaking any door of a cluster removes that
 * cluster's link.
 */
package br.com.valmetor.goetia;

import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "goetia")
public final class MagicalDoorEvents {
    /**
     * Keys in the player's persistent data; an empty pending dimension means no first door is
     * waiting.
     */
    private static final String PENDING_DIMENSION = "goetia_pending_door_dimension";
    private static final String PENDING_POS = "goetia_pending_door_pos";
    private static final String COOLDOWN = "goetia_magical_door_cooldown";

    private MagicalDoorEvents() {}

    @SubscribeEvent
    public static void linkWithWand(PlayerInteractEvent.RightClickBlock event) {
        if (!event.getItemStack().is(ModItems.TEARS_WAND.get())
            || !TearsWandItem.isAwakened(event.getItemStack())) return;

        Level level = event.getLevel();
        if (!level.getBlockState(event.getPos()).is(ModBlocks.MAGICAL_DOOR.get())) return;

        // Cancelled on both sides so the door's normal use does not also run; the linking itself
        // continues only on the server.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
        if (level.isClientSide || !(event.getEntity() instanceof ServerPlayer player)
            || !(level instanceof ServerLevel server)) return;

        if (!player.isCreative()) {
            player.displayClientMessage(Component.literal(
                "A Varinha das Lágrimas só pode vincular Portas Mágicas no modo Criativo.")
                .withStyle(ChatFormatting.RED), true);
            return;
        }

        MagicalDoorBlock.PortalCluster portal = MagicalDoorBlock.portalAt(level, event.getPos());
        BlockPos anchorPos = portal.anchor();
        // A lone door is not a portal: a cluster needs at least two connected door blocks.
        if (portal.blocks().size() < 2) {
            player.displayClientMessage(Component.literal(
                "Conecte ao menos duas Portas Mágicas na mesma direção — lado a lado ou empilhadas — para abrir um portal unido.")
                .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        // The endpoint is built from the cluster anchor, not the clicked block, so clicking any
        // door of a portal marks the same portal.
        MagicalDoorWorldData.Endpoint current = MagicalDoorWorldData.endpoint(server, anchorPos);

        String storedDimension = player.getPersistentData().getString(PENDING_DIMENSION);
        // A missing key reads back as an empty string, which is how the first click is told apart
        // from the second.
        if (storedDimension.isEmpty()) {
            player.getPersistentData().putString(PENDING_DIMENSION, current.dimension());
            player.getPersistentData().putLong(PENDING_POS, current.pos().asLong());
            player.displayClientMessage(Component.literal(
                "Primeira Porta Mágica marcada. Use a varinha em outra porta para concluir o vínculo.")
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            effect(server, event.getPos());
            return;
        }

        MagicalDoorWorldData.Endpoint first = new MagicalDoorWorldData.Endpoint(
            storedDimension, BlockPos.of(player.getPersistentData().getLong(PENDING_POS)));
        // Stops a portal from linking to itself, whether the stored position is this anchor or any
        // other block of the same cluster in the same dimension.
        if (first.equals(current) || (storedDimension.equals(current.dimension())
            && portal.blocks().contains(first.pos()))) {
            player.displayClientMessage(Component.literal(
                "Escolha uma segunda Porta Mágica diferente.").withStyle(ChatFormatting.GRAY), true);
            return;
        }

        // link drops any earlier links of both endpoints first, so relinking one portal leaves no
        // stale partner behind.
        MagicalDoorWorldData.get(server).link(first, current);
        player.getPersistentData().remove(PENDING_DIMENSION);
        player.getPersistentData().remove(PENDING_POS);
        effect(server, event.getPos());
        player.displayClientMessage(Component.literal(
            "✦ Portas Mágicas vinculadas. Clique com a mão vazia para atravessar.")
            .withStyle(ChatFormatting.AQUA), true);
    }

    /**
     * Returns PASS outside a server with a server player, FAIL with a message when the portal is
     * incomplete, unlinked, gone or blocked, and SUCCESS when teleporting or still cooling down.
     */
    public static InteractionResult travel(Player player, Level level, BlockPos from) {
        if (!(level instanceof ServerLevel source) || !(player instanceof ServerPlayer traveler)) {
            return InteractionResult.PASS;
        }

        MagicalDoorBlock.PortalCluster sourcePortal = MagicalDoorBlock.portalAt(source, from);
        BlockPos anchor = sourcePortal.anchor();
        if (sourcePortal.blocks().size() < 2) {
            traveler.displayClientMessage(Component.literal(
                "Esta Porta Mágica precisa estar conectada a outra para abrir o portal.")
                .withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.FAIL;
        }
        long now = source.getGameTime();
        // The stored value is the first tick at which travel is allowed again; a missing key reads
        // 0, so the first trip is never blocked. A trip at tick 1000 stores 1020, and a click at
        // tick 1010 does nothing but still reports SUCCESS.
        if (now < traveler.getPersistentData().getLong(COOLDOWN)) return InteractionResult.SUCCESS;

        MagicalDoorWorldData data = MagicalDoorWorldData.get(source);
        // Every block of the source cluster is checked, and the first one holding a link decides
        // the destination.
        Optional<MagicalDoorWorldData.Endpoint> destination = data.target(source, sourcePortal.blocks());
        if (destination.isEmpty()) {
            traveler.displayClientMessage(Component.literal(
                "Esta Porta Mágica ainda não está vinculada.").withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.FAIL;
        }

        ResourceLocation dimensionId = ResourceLocation.tryParse(destination.get().dimension());
        ServerLevel targetLevel = dimensionId == null
            ? null
            : traveler.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, dimensionId));
        // An unparseable dimension id, a dimension the server cannot find, or a destination door
        // that is no longer complete all drop the link at once, so the next click reports it as
        // unlinked.
        if (targetLevel == null || !MagicalDoorBlock.isComplete(targetLevel, destination.get().pos())) {
            data.unlink(source, sourcePortal.blocks());
            traveler.displayClientMessage(Component.literal(
                "O destino desta Porta Mágica não existe mais; o vínculo foi desfeito.")
                .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        MagicalDoorBlock.PortalCluster targetPortal = MagicalDoorBlock.portalAt(
            targetLevel, destination.get().pos());
        BlockState targetState = targetLevel.getBlockState(destination.get().pos());
        // The exit side comes from the FACING of the linked door block itself.
        Direction exit = targetState.getValue(MagicalDoorBlock.FACING);
        Optional<PortalExit> safeExit = findSafeExit(traveler, targetLevel, targetPortal, exit);
        if (safeExit.isEmpty()) {
            traveler.displayClientMessage(Component.literal(
                "A saída desta Porta Mágica está bloqueada. Deixe ar livre na frente do portal.")
                .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        // Cooldown is written before the teleport, using the source level's time plus 20 ticks.
        traveler.getPersistentData().putLong(COOLDOWN, now + 20L);
        PortalExit exitPosition = safeExit.get();
        // An empty relative-flag set makes the coordinates absolute; the player's yaw and pitch
        // carry over unchanged.
        traveler.teleportTo(targetLevel, exitPosition.x(), exitPosition.y(), exitPosition.z(),
            Set.of(), traveler.getYRot(), traveler.getXRot());
        effect(source, anchor);
        effect(targetLevel, targetPortal.anchor());
        source.playSound(null, anchor, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 0.95F, 0.8F);
        targetLevel.playSound(null, targetPortal.anchor(), SoundEvents.ENDERMAN_TELEPORT,
            SoundSource.BLOCKS, 0.95F, 1.2F);
        return InteractionResult.SUCCESS;
    }

    @SubscribeEvent
    public static void unlinkBrokenDoor(BlockEvent.BreakEvent event) {
        // The cluster is worked out on the server as the break event fires, so it still includes
        // the door being broken, and the cluster's link is removed.
        if (event.getLevel() instanceof ServerLevel level
            && event.getState().is(ModBlocks.MAGICAL_DOOR.get())) {
            MagicalDoorWorldData.get(level).unlink(level,
                MagicalDoorBlock.portalAt(level, event.getPos()).blocks());
        }
    }

    /**
     * Purely visual: portal and end-rod particles centred on the block, 0.8 above its base.
     */
    private static void effect(ServerLevel level, BlockPos pos) {
        level.sendParticles(ParticleTypes.PORTAL, pos.getX() + 0.5D,
            pos.getY() + 0.8D, pos.getZ() + 0.5D, 42, 0.38D, 0.65D, 0.38D, 0.11D);
        level.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5D,
            pos.getY() + 0.8D, pos.getZ() + 0.5D, 12, 0.34D, 0.55D, 0.34D, 0.02D);
    }

    /**
     * Tries each door block of the target cluster in turn and returns the first workable spot. The
     * candidate is 1.15 blocks out from the block centre along the facing and 0.02 above its base.
     * For a door at x=10 facing east, x becomes 10 + 0.5 + 1.15 = 11.65. The block just under the
     * candidate's feet must have a sturdy top face, and the player's bounding box moved there must
     * hit nothing. Empty means no block of the cluster had a free exit.
     */
    private static Optional<PortalExit> findSafeExit(ServerPlayer traveler, ServerLevel level,
                                                     MagicalDoorBlock.PortalCluster portal, Direction facing) {
        for (BlockPos doorBlock : portal.blocks()) {
            double x = doorBlock.getX() + 0.5D + facing.getStepX() * 1.15D;
            double y = doorBlock.getY() + 0.02D;
            double z = doorBlock.getZ() + 0.5D + facing.getStepZ() * 1.15D;

            // Checking 0.05 below a y that sits 0.02 above the door base lands in the block one
            // level below the door's base.
            BlockPos floor = BlockPos.containing(x, y - 0.05D, z);
            if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) continue;

            AABB movedBox = traveler.getBoundingBox().move(
                x - traveler.getX(), y - traveler.getY(), z - traveler.getZ());
            if (level.noCollision(traveler, movedBox)) return Optional.of(new PortalExit(x, y, z));
        }
        return Optional.empty();
    }

    /**
     * World coordinates for the player's feet after teleporting.
     */
    private record PortalExit(double x, double y, double z) {}
}
