package br.com.valmetor.goetia;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A Magical Door. Doors with the same FACING that touch side by side or stacked form one portal;
 * two or more doors are needed. Links are made by MagicalDoorEvents with the awakened wand, and a
 * click with an empty hand travels to the linked portal.
 */
public final class MagicalDoorBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Seen from the front: LEFT has its partner door to its right, RIGHT to its left.
     */
    public static final EnumProperty<MagicalDoorPart> PART = EnumProperty.create("part", MagicalDoorPart.class);
    /**
     * Caps the flood fill, so a wall of doors cannot make one click scan without end.
     */
    private static final int MAX_PORTAL_SIZE = 64;
    /**
     * Lowest first, then west to east, then north to south. The first block is the anchor.
     */
    private static final Comparator<BlockPos> ORDER = Comparator.comparingInt((BlockPos pos) -> pos.getY())
            .thenComparingInt(pos -> pos.getX())
            .thenComparingInt(pos -> pos.getZ());

    /**
     * The doors of one portal in a fixed order. The anchor, the first of them, is the same whichever
     * door was clicked, so links are stored under it.
     */
    public record PortalCluster(BlockPos anchor, List<BlockPos> blocks) {
    }

    public MagicalDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, MagicalDoorPart.SINGLE));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The door faces the player who placed it.
        Direction facing = context.getHorizontalDirection().getOpposite();
        return defaultBlockState().setValue(FACING, facing).setValue(PART, partAt(context.getLevel(), context.getClickedPos(), facing));
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        MagicalDoorPart part = partAt(level, pos, state.getValue(FACING));
        if (part != state.getValue(PART)) level.setBlock(pos, state.setValue(PART, part), Block.UPDATE_CLIENTS);
    }

    /**
     * From the side neighbours that are magical doors with the same FACING.
     */
    private static MagicalDoorPart partAt(Level level, BlockPos pos, Direction facing) {
        BlockState right = level.getBlockState(pos.relative(facing.getCounterClockWise()));
        BlockState left = level.getBlockState(pos.relative(facing.getClockWise()));
        if (right.is(ModBlocks.MAGICAL_DOOR.get()) && right.getValue(FACING) == facing) return MagicalDoorPart.LEFT;
        if (left.is(ModBlocks.MAGICAL_DOOR.get()) && left.getValue(FACING) == facing) return MagicalDoorPart.RIGHT;
        return MagicalDoorPart.SINGLE;
    }

    /**
     * Collects the doors joined to the one at pos: same FACING, reached through the block above,
     * below, or beside it along the door's plane. A position without a door gives an empty cluster
     * anchored at pos.
     */
    public static PortalCluster portalAt(Level level, BlockPos pos) {
        BlockState start = level.getBlockState(pos);
        if (!start.is(ModBlocks.MAGICAL_DOOR.get())) {
            return new PortalCluster(pos.immutable(), List.of());
        }
        Direction facing = start.getValue(FACING);
        Direction side = facing.getClockWise();
        Direction[] steps = {Direction.UP, Direction.DOWN, side, side.getOpposite()};
        Set<BlockPos> found = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        found.add(pos.immutable());
        queue.add(pos.immutable());
        while (!queue.isEmpty() && found.size() < MAX_PORTAL_SIZE) {
            BlockPos current = queue.poll();
            for (Direction step : steps) {
                BlockPos next = current.relative(step);
                BlockState state = level.getBlockState(next);
                if (!found.contains(next) && state.is(ModBlocks.MAGICAL_DOOR.get()) && state.getValue(FACING) == facing) {
                    found.add(next);
                    queue.add(next);
                }
            }
        }
        List<BlockPos> blocks = new ArrayList<>(found);
        blocks.sort(ORDER);
        return new PortalCluster(blocks.get(0), List.copyOf(blocks));
    }

    /**
     * True while the door at pos still belongs to a portal of two or more doors.
     */
    public static boolean isComplete(ServerLevel level, BlockPos pos) {
        return portalAt(level, pos).blocks().size() >= 2;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return MagicalDoorEvents.travel(player, level, pos);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }
}
