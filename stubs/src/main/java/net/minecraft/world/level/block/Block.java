// Stand-in for Minecraft's Block: a registered block type with its state definition, default state and item.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_ALL = 3;
    public static final MapCodec<Block> CODEC = simpleCodec(Block::new);

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    private String descriptionId;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        defaultBlockState = stateDefinition.any();
    }

    public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(propertiesCodec()).apply(instance, factory));
    }
    /** The properties field of a block codec (decoding gives fresh default properties). */
    public static <B extends Block> RecordCodecBuilder<B, BlockBehaviour.Properties> propertiesCodec() {
        return RecordCodecBuilder.point(BlockBehaviour.Properties.of());
    }

    @Override protected MapCodec<? extends Block> codec() { return CODEC; }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }
    /**
     * Ignores the player, block entity and tool and only drops resources, unlike Minecraft, which
     * also awards the mined-block stat, adds food exhaustion and passes the tool into the loot
     * roll.
     */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, net.minecraft.world.level.block.entity.BlockEntity be, ItemStack tool) {
        dropResources(state, level, pos);
    }
    public void stepOn(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.Entity entity) {}
    /**
     * Empty in this stub, so landing on a block causes no fall damage through this method, unlike
     * Minecraft's default.
     */
    public void fallOn(Level level, BlockState state, BlockPos pos, net.minecraft.world.entity.Entity entity, float distance) {}

    public float getSpeedFactor() { return properties.speedFactor(); }
    public float getExplosionResistance() { return properties.explosionResistance(); }
    public SoundType getSoundType(BlockState state) { return properties.soundType(); }

    @Override public Item asItem() { return Item.byBlock(this); }

    public ResourceLocation builtInId() { return BuiltInRegistries.BLOCK.getKey(this); }
    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = builtInId();
            descriptionId = id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }
    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    /**
     * Drops what a mod block's loot table file (data/NS/loot_table/blocks/PATH.json) gives, nothing without one; a vanilla
     * block with a loot table drops its own item. The items fall as item entities at the centre of the position.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        if (level.isClientSide() || !state.getBlock().properties().hasLootTable()) return;
        ResourceLocation id = state.getBlock().builtInId();
        if (id != null && !id.getNamespace().equals("minecraft") && level.getServer() != null) {
            for (ItemStack stack : level.getServer().rollLootTable(id.withPath("blocks/" + id.getPath()), level.getRandom())) popResource(level, pos, stack);
            return;
        }
        // A vanilla block drops one of its own item here whatever the tool, unlike Minecraft,
        // where its loot table decides (stone gives cobblestone).
        Item item = state.getBlock().asItem();
        if (item != null) popResource(level, pos, new ItemStack(item));
    }
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // The item appears exactly at the block centre, whereas Minecraft shifts the spawn point
        // randomly by up to a quarter block.
        ItemEntity entity = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }
    public static Block byItem(Item item) { return item instanceof BlockItem bi ? bi.getBlock() : Blocks.AIR; }

    @Override public String toString() { ResourceLocation id = builtInId(); return "Block{" + (id == null ? "?" : id) + "}"; }
}
