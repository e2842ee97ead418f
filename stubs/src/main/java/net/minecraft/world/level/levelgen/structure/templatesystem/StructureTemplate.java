// Stand-in for Minecraft's StructureTemplate: a saved block structure (size, palette, blocks) that can be placed in a level.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class StructureTemplate {
    /** One block of the template: its offset, state and optional block entity data. */
    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}

    private final ResourceLocation id;
    private Vec3i size = new Vec3i(0, 0, 0);
    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    public StructureTemplate(ResourceLocation id) { this.id = id; }
    public StructureTemplate() { this(null); }

    public Vec3i getSize() { return size; }
    public boolean isEmpty() { return blocks.isEmpty(); }
    public List<StructureBlockInfo> blocks() { return blocks; }

    public void load(CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        size = new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));
        ListTag paletteTag = tag.getList("palette", Tag.TAG_COMPOUND);
        // Only the first of several palettes is read; Minecraft keeps them all and picks one per
        // placement using the settings' random.
        if (paletteTag.size() == 0 && tag.contains("palettes")) paletteTag = tag.getList("palettes", Tag.TAG_LIST).getList(0);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readState(paletteTag.getCompound(i)));
        // Only blocks are read; the tag's entities list, which Minecraft also loads, is skipped.
        ListTag blockList = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag b = blockList.getCompound(i);
            ListTag p = b.getList("pos", Tag.TAG_INT);
            int index = b.getInt("state");
            BlockState state = index >= 0 && index < palette.size() ? palette.get(index) : Blocks.AIR.defaultBlockState();
            blocks.add(new StructureBlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), state, b.contains("nbt") ? b.getCompound("nbt") : null));
        }
    }

    private static BlockState readState(CompoundTag tag) {
        ResourceLocation name = ResourceLocation.parse(tag.getString("Name"));
        Block block = BuiltInRegistries.BLOCK.containsKey(name) ? BuiltInRegistries.BLOCK.get(name) : null;
        if (block == null) {
            System.out.println("[structure] unknown block " + name + ": placed as air");
            return Blocks.AIR.defaultBlockState();
        }
        BlockState state = block.defaultBlockState();
        CompoundTag props = tag.getCompound("Properties");
        for (String key : props.getAllKeys()) {
            Property<?> property = block.getStateDefinition().getProperty(key);
            if (property != null) state = withValue(state, property, props.getString(key));
        }
        return state;
    }
    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        for (T v : property.getPossibleValues()) if (property.getName(v).equals(value)) return state.setValue(property, v);
        return state;
    }

    /** Places every block at origin + offset; false when the template is empty. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos origin, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) {
            System.out.println("[structure] template " + id + " is empty or absent: nothing placed");
            return false;
        }
        // Settings, pivot and random are never read, so unlike Minecraft no rotation, mirror,
        // processors or entities are applied and neighbours get no shape updates afterwards.
        for (StructureBlockInfo info : blocks) {
            BlockPos at = origin.offset(info.pos().getX(), info.pos().getY(), info.pos().getZ());
            if (info.state().is(Blocks.STRUCTURE_VOID)) continue;
            level.setBlock(at, info.state(), flags);
            if (info.nbt() != null) {
                BlockEntity be = level.getBlockEntity(at);
                if (be != null) be.loadWithComponents(info.nbt(), level.getLevel().registryAccess());
            }
        }
        return true;
    }
}
