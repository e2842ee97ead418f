/*
 * Moves a player between the two linked portal doors and drops a door's link when it is broken.
 * travel runs when a door is used. It checks a per-player cooldown, asks AutomaticDoorWorldData
 * for the partner endpoint, resolves the partner's dimension and confirms the opposite door block
 * still stands. It then finds a free spot in front of the partner, teleports the player and plays
 * particles and sounds at both doors. removeBrokenDoor listens for block breaks so the shared
 * record forgets doors that are gone.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "goetia")
public final class AutomaticDoorEvents {
    /**
     * This persistent-data key holds the game tick before which further door uses by this player
     * are ignored.
     */
    private static final String COOLDOWN = "goetia_automatic_door_cooldown";

    private AutomaticDoorEvents() {
    }

    public static InteractionResult travel(
            Player player,
            Level level,
            BlockPos pos,
            AutomaticDoorType type
    ) {
        if (!(level instanceof ServerLevel source)
                || !(player instanceof ServerPlayer entity)) {
            return InteractionResult.PASS;
        }
        long now = source.getGameTime();
        // getLong yields 0 when the key is absent, so a first use is never blocked. During the
        // cooldown SUCCESS is returned, which consumes the click without travelling.
        if (now < entity.getPersistentData().getLong(COOLDOWN)) {
            return InteractionResult.SUCCESS;
        }
        AutomaticDoorWorldData data = AutomaticDoorWorldData.get(source);
        var target = data.target(source, pos, type);
        if (target.isEmpty()) {
            // Setting the 20-tick cooldown here also throttles the action-bar message while the
            // player keeps using an unpaired door.
            entity.getPersistentData().putLong(COOLDOWN, now + 20L);
            entity.displayClientMessage(Component.literal(
                    "Esta Porta "
                            + (type == AutomaticDoorType.ONE ? "1" : "2")
                            + " ainda aguarda sua parceira."
            ).withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.FAIL;
        }
        ResourceLocation dimensionId = ResourceLocation.tryParse(
                target.get().dimension()
        );
        // If the dimension id can't be parsed, or the server has no level with that id,
        // targetLevel stays null.
        ServerLevel targetLevel = dimensionId == null
                ? null
                : entity.getServer().getLevel(ResourceKey.create(
                Registries.DIMENSION,
                dimensionId
        ));
        if (targetLevel == null
                || !type.opposite().matches(
                targetLevel.getBlockState(target.get().pos())
        )) {
            // This clears the used door's own stored endpoint, not the partner's, so later uses of
            // this door report that it has no partner.
            data.remove(source, pos, type);
            entity.displayClientMessage(Component.literal(
                    "A parceira desta porta não existe mais."
            ).withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }
        BlockState targetState = targetLevel.getBlockState(target.get().pos());
        Optional<PortalExit> exit = findSafeExit(
                entity,
                targetLevel,
                target.get().pos(),
                targetState.getValue(AutomaticDoorBlock.FACING)
        );
        if (exit.isEmpty()) {
            entity.displayClientMessage(Component.literal(
                    "A saída desta porta está bloqueada. Deixe ar livre na frente dela."
            ).withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }
        PortalExit position = exit.get();
        // The cooldown is set before teleporting, so another use right after arrival is ignored
        // for 20 ticks.
        entity.getPersistentData().putLong(COOLDOWN, now + 20L);
        // Set.of() means no relative coordinates, so the exit position is absolute while the
        // current yaw and pitch are kept.
        entity.teleportTo(
                targetLevel,
                position.x(),
                position.y(),
                position.z(),
                Set.of(),
                entity.getYRot(),
                entity.getXRot()
        );
        effect(source, pos);
        effect(targetLevel, target.get().pos());
        source.playSound(
                null,
                pos,
                SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.BLOCKS,
                0.9F,
                0.8F
        );
        targetLevel.playSound(
                null,
                target.get().pos(),
                SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.BLOCKS,
                0.9F,
                1.2F
        );
        return InteractionResult.SUCCESS;
    }

    @SubscribeEvent
    public static void removeBrokenDoor(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockState state = event.getState();
        AutomaticDoorType type = state.is(ModBlocks.PORTAL_DOOR_ONE.get())
                ? AutomaticDoorType.ONE
                : state.is(ModBlocks.PORTAL_DOOR_TWO.get())
                ? AutomaticDoorType.TWO
                : null;
        if (type != null) {
            // remove clears the record only when the broken position matches the stored endpoint
            // of that type, so breaking an unregistered door leaves the links unchanged.
            AutomaticDoorWorldData.get(level).remove(
                    level,
                    event.getPos(),
                    type
            );
        }
    }

    private static Optional<PortalExit> findSafeExit(
            ServerPlayer player,
            ServerLevel level,
            BlockPos doorPos,
            Direction facing
    ) {
        // The exit lies 1.15 blocks out from the door's centre along its facing, 0.02 above its
        // base. For example, a door at (10, 64, 10) facing east gives (11.65, 64.02, 10.5).
        double x = doorPos.getX() + 0.5D + facing.getStepX() * 1.15D;
        double y = doorPos.getY() + 0.02D;
        double z = doorPos.getZ() + 0.5D + facing.getStepZ() * 1.15D;
        // The block just under the exit, (11, 63, 10) in that example, must have a sturdy top face
        // to stand on.
        BlockPos floor = BlockPos.containing(x, y - 0.05D, z);
        if (!level.getBlockState(floor).isFaceSturdy(
                level,
                floor,
                Direction.UP
        )) {
            return Optional.empty();
        }
        // The player's current box is shifted to the exit and must not collide with anything
        // there.
        AABB moved = player.getBoundingBox().move(
                x - player.getX(),
                y - player.getY(),
                z - player.getZ()
        );
        return level.noCollision(player, moved)
                ? Optional.of(new PortalExit(x, y, z))
                : Optional.empty();
    }

    private static void effect(ServerLevel level, BlockPos pos) {
        level.sendParticles(
                ParticleTypes.PORTAL,
                pos.getX() + 0.5D,
                pos.getY() + 0.8D,
                pos.getZ() + 0.5D,
                32,
                0.32D,
                0.55D,
                0.32D,
                0.08D
        );
    }

    private record PortalExit(double x, double y, double z) {
    }
}
