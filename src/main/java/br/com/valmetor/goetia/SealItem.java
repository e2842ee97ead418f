/*
 * A seal item that moves arcane nodes. Used on a natural node in the world, it stores the node's
 * aspect and mana in its custom data and removes the node. Used on a seal core, it replaces the
 * core with an artificial node of that aspect. useOn picks the branch by the clicked block, and
 * install handles the core side. The stored state lives only in two custom-data keys: bind writes
 * them, and filled, aspect and mana read them back.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class SealItem extends Item {
    /**
     * Custom-data keys for the captured aspect id and the mana amount; bind writes both, and
     * filled needs both to hold usable values.
     */
    private static final String ASPECT = "goetia_seal_aspect";
    private static final String MANA = "goetia_seal_mana";

    public SealItem() {
        super(new Properties().stacksTo(1).rarity(Rarity.RARE));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        ItemStack stack = context.getItemInHand();
        // The seal core check comes first, so clicking a core always goes to install whether the
        // seal is empty or loaded; only clicks on a node reach the capture path below.
        if (level.getBlockState(pos).is(ModBlocks.SEAL_CORE.get())) return install(context, stack);
        if (!level.getBlockState(pos).is(ModBlocks.ARCANE_NODE.get())) return InteractionResult.PASS;
        // The client returns success without changing anything; the capture itself runs only on
        // the server side.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof ArcaneNodeBlockEntity node)) return InteractionResult.FAIL;
        // A loaded seal is never overwritten, so one seal holds at most one node.
        if (filled(stack)) { message(context, "Este Selo já contém uma essência. Instale-o em um Núcleo de Selo.", ChatFormatting.LIGHT_PURPLE); return InteractionResult.FAIL; }
        if (node.isArtificial()) { message(context, "Nodos artificiais não podem ser roubados por outro Selo.", ChatFormatting.RED); return InteractionResult.FAIL; }
        NodeAspect aspect = node.nodeAspect();
        // All of the node's current mana is taken, and the seal stores the full amount; only the
        // message in install shows a reduced figure.
        int stolenMana = node.mana();
        bind(stack, aspect, stolenMana);
        // The node is removed from the world data before its block is cleared, so the registry and
        // the world stay in step.
        ArcaneNodeWorldData.get(server).remove(pos);
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
        level.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.BLOCKS, 1F, 0.72F);
        server.sendParticles(ParticleTypes.REVERSE_PORTAL, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 70, 0.45, 0.45, 0.45, 0.08);
        message(context, "✦ Nodo selado: " + aspect.displayName() + " • " + stolenMana + " mana capturados.", aspect.essentia().color());
        return InteractionResult.SUCCESS;
    }

    private InteractionResult install(UseOnContext context, ItemStack stack) {
        Level level = context.getLevel();
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // An empty seal cannot install, and the core is left in place.
        if (!filled(stack)) { message(context, "O Núcleo de Selo precisa de um Selo carregado com um Nodo.", ChatFormatting.GRAY); return InteractionResult.FAIL; }
        NodeAspect aspect = aspect(stack);
        int sourceMana = mana(stack);
        BlockPos pos = context.getClickedPos();
        // The core block is replaced by a node block carrying the stored aspect as a block-state
        // property; the block entity is looked up only after this, since it belongs to the new
        // block.
        level.setBlock(pos, ModBlocks.ARCANE_NODE.get().defaultBlockState().setValue(ArcaneNodeBlock.ASPECT, aspect), 3);
        if (level.getBlockEntity(pos) instanceof ArcaneNodeBlockEntity node) node.configureArtificial(sourceMana);
        if (level instanceof ServerLevel server) {
            ArcaneNodeWorldData.get(server).add(pos, aspect);
            server.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 80, 0.4, 0.45, 0.4, 0.1);
        }
        // The seal is consumed unless the player is in creative mode, and it is always consumed
        // when there is no player; in creative the stack keeps its data and stays loaded.
        if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) stack.shrink(1);
        level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.9F, 1.35F);
        // The shown amount is one fifth of the stored mana, at least 1: 3000 stored shows
        // 600/2000, and 4 stored gives 0, which shows as 1/2000.
        message(context, "✦ Nodo Artificial criado: " + aspect.displayName() + " • " + Math.max(1, sourceMana / 5) + "/2000 mana (20% da força natural).", ChatFormatting.AQUA);
        return InteractionResult.SUCCESS;
    }

    /**
     * A seal is loaded only if it is this item, has an aspect id and holds more than zero mana;
     * because bind stores max(0, mana), binding zero mana leaves the seal empty.
     */
    public static boolean filled(ItemStack stack) { return stack.is(ModItems.SEAL.get()) && !data(stack).getString(ASPECT).isEmpty() && mana(stack) > 0; }
    public static NodeAspect aspect(ItemStack stack) { return NodeAspect.byId(data(stack).getString(ASPECT)); }
    public static int mana(ItemStack stack) { return Math.max(0, data(stack).getInt(MANA)); }
    public static void bind(ItemStack stack, NodeAspect aspect, int mana) { CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> { tag.putString(ASPECT, aspect.getSerializedName()); tag.putInt(MANA, Math.max(0, mana)); }); }
    /**
     * Reads a copy of the custom data, or an empty tag when there is none, so readers never change
     * the stack; only bind writes back.
     */
    private static CompoundTag data(ItemStack stack) { return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag(); }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (filled(stack)) {
            tooltip.add(Component.literal("Essência selada: " + aspect(stack).displayName()).withStyle(aspect(stack).essentia().color()));
            tooltip.add(Component.literal("Mana roubada: " + mana(stack) + " • use no Núcleo de Selo.").withStyle(ChatFormatting.AQUA));
            tooltip.add(Component.literal("O nodo artificial retém apenas 20% desta reserva.").withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.literal("Use em um Nodo Arcano natural para selar sua essência e mana.").withStyle(ChatFormatting.LIGHT_PURPLE));
            tooltip.add(Component.literal("Depois use o Selo no Núcleo de Selo colocado no mundo.").withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Sends the text to the player's action bar; when the context has no player, no message is
     * sent.
     */
    private static void message(UseOnContext context, String text, ChatFormatting color) { if (context.getPlayer() != null) context.getPlayer().displayClientMessage(Component.literal(text).withStyle(color), true); }
}
