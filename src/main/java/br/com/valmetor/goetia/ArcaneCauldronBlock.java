/*
 * A block whose state holds three counters: water 0 to 3, and mana and blood 0 to 10, where each
 * mana or blood step counts as 100 in messages and in the static helpers. On the server, item use
 * is routed by the held item. A water bucket fills the water, and a mana flask or any blood item
 * adds two steps. The wand moves up to 100 of its own stored mana, and a glass bottle trades 10 of
 * the player's selected Essentia plus one water step for a flask. Empty-hand use either charges
 * the cauldron from the player's mana when sneaking or reports the three levels. The static has
 * and spend helpers let other code test and drain the counters; the spend helpers only return a
 * new state, which the caller must place in the level itself.
 */
package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Caldeirão Arcano multinível: água, mana e sangue ritual.
 */
public final class ArcaneCauldronBlock extends Block {
    public static final IntegerProperty WATER_LEVEL = IntegerProperty.create("level", 0, 3);
    /**
     * Ten steps of 100 each, so a full cauldron shows as 1000 mana; blood below uses the same
     * scale.
     */
    public static final IntegerProperty MANA_LEVEL = IntegerProperty.create("mana", 0, 10);
    public static final IntegerProperty BLOOD_LEVEL = IntegerProperty.create("blood", 0, 10);
    /**
     * Built from the Properties constructor so the block can be serialized; codec() hands out this
     * single instance.
     */
    private static final MapCodec<ArcaneCauldronBlock> CODEC = simpleCodec(ArcaneCauldronBlock::new);

    public ArcaneCauldronBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // Starts fully empty; setValue here only works because createBlockStateDefinition
        // registers all three properties.
        registerDefaultState(stateDefinition.any()
            .setValue(WATER_LEVEL, 0)
            .setValue(MANA_LEVEL, 0)
            .setValue(BLOOD_LEVEL, 0));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected ItemInteractionResult useItemOn(final net.minecraft.world.item.ItemStack held, final BlockState state,
        final Level level, final BlockPos pos, final Player player, final InteractionHand hand, final BlockHitResult hit) {
        // The client only reports success and changes nothing; the server does the work, and
        // UPDATE_CLIENTS then syncs the new state.
        if (level.isClientSide()) return ItemInteractionResult.SUCCESS;
        // Balde de água enche o caldeirão até 3 níveis.
        if (held.is(Items.WATER_BUCKET)) {
            // Water jumps straight to 3 whatever the current level, so a partly filled cauldron is
            // topped up by one bucket.
            level.setBlock(pos, state.setValue(WATER_LEVEL, 3), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            if (!player.isCreative()) player.setItemInHand(hand, new net.minecraft.world.item.ItemStack(Items.BUCKET));
            level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.9F, 1.05F);
            player.displayClientMessage(Component.literal("Caldeirão Arcano preenchido: 3/3 de água.")
                .withStyle(ChatFormatting.AQUA), true);
            return ItemInteractionResult.SUCCESS;
        }
        // O frasco de mana adiciona 2 níveis de mana (200).
        if (held.is(ModItems.MANA_FLASK.get())) {
            // Checked before anything is taken, so a full cauldron leaves the flask in hand.
            if (state.getValue(MANA_LEVEL) >= 10) {
                player.displayClientMessage(Component.literal("O Caldeirão de Mana já está cheio (1000/1000).")
                    .withStyle(ChatFormatting.RED), true);
                return ItemInteractionResult.SUCCESS;
            }
            if (!player.isCreative()) {
                held.shrink(1);
                final net.minecraft.world.item.ItemStack bottle = new net.minecraft.world.item.ItemStack(Items.GLASS_BOTTLE);
                // The empty bottle goes to the inventory, or is dropped at the player when there
                // is no room.
                if (!player.getInventory().add(bottle)) player.drop(bottle, false);
            }
            // Two steps clamped at 10, so a cauldron at 9 ends at 10.
            level.setBlock(pos, state.setValue(MANA_LEVEL, Math.min(10, state.getValue(MANA_LEVEL) + 2)), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 0.9F, 1.25F);
            player.displayClientMessage(Component.literal("+200 mana no Caldeirão de Mana.").withStyle(ChatFormatting.AQUA), true);
            return ItemInteractionResult.SUCCESS;
        }

        // All three blood items have the same effect, and none of them returns a container.
        if (held.is(ModItems.VILLAGER_BLOOD.get()) || held.is(ModItems.ANIMAL_BLOOD.get()) || held.is(ModItems.RITUAL_BLOOD.get())) {
            if (state.getValue(BLOOD_LEVEL) >= 10) {
                player.displayClientMessage(Component.literal("O caldeirão já contém sangue ritual suficiente.")
                    .withStyle(ChatFormatting.RED), true);
                return ItemInteractionResult.SUCCESS;
            }
            if (!player.isCreative()) held.shrink(1);
            level.setBlock(pos, state.setValue(BLOOD_LEVEL, Math.min(10, state.getValue(BLOOD_LEVEL) + 2)), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 0.85F, 0.75F);
            player.displayClientMessage(Component.literal("+200 de sangue ritual no caldeirão.").withStyle(ChatFormatting.DARK_RED), true);
            return ItemInteractionResult.SUCCESS;
        }

        // A varinha transfere até um nível de mana (100) por uso.
        if (held.is(ModItems.TEARS_WAND.get()) && WandMana.mana(held) > 0) {
            // Room left, capped at one step: at mana 9 this gives 100, and at mana 10 it gives 0,
            // so nothing happens.
            final int accepted = Math.min(100, (10 - state.getValue(MANA_LEVEL)) * 100);
            if (accepted <= 0) return ItemInteractionResult.SUCCESS;
            // Limited by what the wand holds; with 40 in the wand, 40 moves and (40+99)/100 adds
            // one whole step, so partial amounts round up.
            final int moved = Math.min(accepted, WandMana.mana(held));
            // The cauldron changes only if the wand could pay; otherwise the click still counts as
            // handled with no message.
            if (WandMana.spend(held, moved)) {
                level.setBlock(pos, state.setValue(MANA_LEVEL, Math.min(10, state.getValue(MANA_LEVEL) + (moved + 99) / 100)), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.8F, 1.3F);
                player.displayClientMessage(Component.literal("A varinha transferiu " + moved + " mana.").withStyle(ChatFormatting.AQUA), true);
            }
            return ItemInteractionResult.SUCCESS;
        }

        // Cada frasco de Essentia consome um nível de água do caldeirão.
        if (held.is(Items.GLASS_BOTTLE)) {
            // The aspect comes from per-player data; null means the player has not chosen one yet.
            final EssentiaAspect selected = EssentiaData.selected(player);
            if (selected == null) {
                player.displayClientMessage(Component.literal("Use a Lente Detective para selecionar uma Essentia primeiro.")
                    .withStyle(ChatFormatting.GRAY), true);
                return ItemInteractionResult.SUCCESS;
            }
            if (state.getValue(WATER_LEVEL) <= 0) {
                player.displayClientMessage(Component.literal("O Caldeirão Arcano precisa de água para estabilizar Essentia.")
                    .withStyle(ChatFormatting.RED), true);
                return ItemInteractionResult.SUCCESS;
            }
            // Essentia is charged before any item or water changes, so a failed payment leaves the
            // bottle and water untouched.
            if (!EssentiaData.spend(player, selected, 10)) {
                player.displayClientMessage(Component.literal("Você precisa de 10 Essentia de " + selected.displayName() + ".")
                    .withStyle(ChatFormatting.RED), true);
                return ItemInteractionResult.SUCCESS;
            }
            final net.minecraft.world.item.ItemStack flask = ArcaneCauldronRecipes.flask(selected);
            if (!player.isCreative()) held.shrink(1);
            // The flask is given even in creative, where the bottle is kept; a full inventory
            // drops it at the player.
            if (!player.getInventory().add(flask)) player.drop(flask, false);
            // Water was checked to be above 0, so the decrement stays within 0 to 3.
            level.setBlock(pos, state.setValue(WATER_LEVEL, state.getValue(WATER_LEVEL) - 1), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.9F, 1.2F);
            player.displayClientMessage(Component.literal("Frasco de " + selected.displayName() + " estabilizado. -10 Essentia.")
                .withStyle(selected.color()), true);
            return ItemInteractionResult.SUCCESS;
        }
        // Items that are not handled above let the default interaction run, which is
        // useWithoutItem below.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
        final Player player, final BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Agachado + clique carrega o caldeirão a custo de mana do jogador.
        if (player.isShiftKeyDown()) {
            // Same room rule as the wand: 100 unless the cauldron is already full.
            final int accepted = Math.min(100, (10 - state.getValue(MANA_LEVEL)) * 100);
            // When accepted is 0, the short circuit skips ManaData.spend, so a full cauldron never
            // charges the player; a failed spend also leaves the state as it was.
            if (accepted <= 0 || !ManaData.spend(player, accepted)) {
                player.displayClientMessage(Component.literal("Sem mana suficiente ou Caldeirão de Mana cheio.")
                    .withStyle(ChatFormatting.RED), true);
                return InteractionResult.SUCCESS;
            }
            // Accepted can only be 100 here, so this always adds exactly one step.
            level.setBlock(pos, state.setValue(MANA_LEVEL, state.getValue(MANA_LEVEL) + accepted / 100), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.8F, 1.2F);
            player.displayClientMessage(Component.literal("-" + accepted + " mana do jogador. O caldeirão foi carregado.")
                .withStyle(ChatFormatting.AQUA), true);
            return InteractionResult.SUCCESS;
        }
        // Levels are multiplied by 100 so mana and blood are shown on the same 0 to 1000 scale the
        // other messages use.
        player.displayClientMessage(Component.literal(
            "Caldeirão Arcano — Água: " + state.getValue(WATER_LEVEL) + "/3 • Mana: " + state.getValue(MANA_LEVEL) * 100 + "/1000 • Sangue: " + state.getValue(BLOOD_LEVEL) * 100 + "/1000. Shift+clique vazio deposita mana.")
            .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        return InteractionResult.SUCCESS;
    }

    /**
     * Cada nível do estado equivale a 100 de mana ou de sangue.
     */
    public static boolean hasMana(final BlockState state, final int amount) {
        // Compares in units of 100, so 3 steps (300) covers a request of 250 but not 301.
        return state.getValue(MANA_LEVEL) * 100 >= amount;
    }

    public static boolean hasBlood(final BlockState state, final int amount) {
        // Same rule as hasMana, applied to the blood counter.
        return state.getValue(BLOOD_LEVEL) * 100 >= amount;
    }

    public static BlockState spendMana(final BlockState state, final int amount) {
        // Rounds the cost up to whole steps and floors at 0; spending 150 removes 2 steps. Only a
        // new state is returned, and the caller must set it in the level.
        return state.setValue(MANA_LEVEL, Math.max(0, state.getValue(MANA_LEVEL) - (amount + 99) / 100));
    }

    public static BlockState spendBlood(final BlockState state, final int amount) {
        // Same rounding and floor as spendMana; 50 blood still removes a whole step.
        return state.setValue(BLOOD_LEVEL, Math.max(0, state.getValue(BLOOD_LEVEL) - (amount + 99) / 100));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be registered here, or the constructor's default state and
        // every setValue on them would fail.
        builder.add(WATER_LEVEL, MANA_LEVEL, BLOOD_LEVEL);
    }
}
