/*
 * Handles right-clicks on the botanical barrel block and sends each one to the barrel block entity
 * according to the item held. It also creates that entity and gives it a ticker on the server side
 * only. Sneaking, or clicking with an empty hand, opens the barrel's menu. Otherwise a wand, plant
 * ingredient, bucket or glass bottle is tried in a fixed order, then the generic fluid-handler
 * interaction on the water tank. If nothing matches, the barrel's status is shown in the action
 * bar.
 */
package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidUtil;

public final class BotanicalBarrelBlock extends BaseEntityBlock {

  /**
   * Built by simpleCodec from the properties constructor and returned by codec().
   */
  private static final MapCodec<BotanicalBarrelBlock> CODEC = simpleCodec(BotanicalBarrelBlock::new);

  public BotanicalBarrelBlock(BlockBehaviour.Properties properties) {
    super(properties);
  }

  @Override
  protected MapCodec<? extends BaseEntityBlock> codec() {
    return CODEC;
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new BotanicalBarrelBlockEntity(pos, state);
  }

  @Override
  protected RenderShape getRenderShape(BlockState state) {
    return RenderShape.MODEL;
  }

  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
    // createTickerHelper yields null when the requested type is not the barrel's type, so only
    // barrel entities get serverTick, and only on the server.
    return level.isClientSide
        ? null
        : createTickerHelper(type, ModBlockEntities.BOTANICAL_BARREL.get(), BotanicalBarrelBlockEntity::serverTick);
  }

  /**
   * The order of checks matters. Sneaking opens the menu before any item is used. A bucket takes
   * extract before the fluid handler can act, so it holds water only when there is no extract. A
   * glass bottle takes Essentia before extract when a full flask of Essentia and extract both exist.
   */
  @Override
  protected ItemInteractionResult useItemOn(
      ItemStack held,
      BlockState state,
      Level level,
      BlockPos pos,
      Player player,
      InteractionHand hand,
      BlockHitResult hit) {
    // The client only reports success so the hand swings. Every state change happens in the
    // server-side call.
    if (level.isClientSide) {
      return ItemInteractionResult.SUCCESS;
    }
    // With no barrel entity here, the default interaction runs, which is useWithoutItem below, and
    // it repeats the same entity check.
    if (!(level.getBlockEntity(pos) instanceof BotanicalBarrelBlockEntity barrel)) {
      return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    if (player.isShiftKeyDown()) {
      if (player instanceof ServerPlayer serverPlayer) {
        // Opens the menu even when an item is held, so no item branch below runs while sneaking.
        serverPlayer.openMenu(barrel, pos);
      }
      return ItemInteractionResult.SUCCESS;
    }
    // A wand offers at most one flask's worth of Essentia. Example: a wand with 250 mana and a
    // barrel holding 9,950 of the same aspect gives offered = min(100, 250) = 100 and accepted =
    // min(100, 10,000 − 9,950) = 50.
    if (WandMana.supports(held)) {
      NodeAspect aspect = WandMana.aspect(held);
      if (aspect == null) {
        player.displayClientMessage(Component.literal("A varinha precisa absorver mana de um Nodo antes de preencher o barril.").withStyle(ChatFormatting.RED), true);
        return ItemInteractionResult.SUCCESS;
      }
      int offered = Math.min(BotanicalBarrelBlockEntity.ESSENTIA_PER_FLASK, WandMana.mana(held));
      int accepted = barrel.receiveEssentia(aspect, offered);
      // receiveEssentia returns 0 for a different stored aspect, a full barrel, or an offer of 0
      // (a wand with no mana), so the wand keeps its mana in each case.
      if (accepted <= 0) {
        player.displayClientMessage(Component.literal("O barril já contém Essentia de outro aspecto ou está cheio.").withStyle(ChatFormatting.RED), true);
        return ItemInteractionResult.SUCCESS;
      }
      // Only the accepted amount is removed from the wand. In the example above, the wand drops
      // from 250 to 200.
      WandMana.extract(held, aspect, accepted);
      level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.75F, 1.45F);
      player.displayClientMessage(Component.literal("Essentia de " + aspect.displayName() + " transferida: " + barrel.storedEssentia() + " / " + BotanicalBarrelBlockEntity.CAPACITY + ".").withStyle(ChatFormatting.AQUA), true);
      return ItemInteractionResult.SUCCESS;
    }
    if (held.is(ModItems.PLANT_INGREDIENT.get())) {
      // infuse refuses while another harvest is macerating, with under 1,000 mB of water, when
      // 1,000 more mB of extract would pass capacity, or for a species or kind that differs from
      // the stored extract. The ingredient is consumed only after infuse succeeds.
      if (!barrel.infuse(held)) {
        player.displayClientMessage(Component.literal("O barril precisa de 1 balde de água, uma espécie por vez e só processa uma colheita de cada vez.").withStyle(ChatFormatting.RED), true);
        return ItemInteractionResult.SUCCESS;
      }
      if (!player.isCreative()) {
        held.shrink(1);
      }
      level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.8F, 1.15F);
      player.displayClientMessage(Component.literal("Macerando a colheita: o extrato ficará pronto em 2 dias de Minecraft.").withStyle(ChatFormatting.GOLD), true);
      return ItemInteractionResult.SUCCESS;
    }
    // This branch requires extract. With no extract the bucket falls through to the fluid handler
    // below, where it can take water out of the tank.
    if (held.is(Items.BUCKET) && barrel.hasExtract()) {
      ItemStack output = barrel.takeBucket();
      // takeBucket needs 1,000 mB. With 750 mB left, the player keeps the empty bucket and gets
      // this message.
      if (output.isEmpty()) {
        player.displayClientMessage(Component.literal("São necessários 1.000 mB para encher um balde.").withStyle(ChatFormatting.GRAY), true);
        return ItemInteractionResult.SUCCESS;
      }
      // Com uma pilha de baldes, só um deles é consumido.
      if (held.getCount() > 1) {
        held.shrink(1);
        if (!player.getInventory().add(output)) {
          player.drop(output, false);
        }
      } else {
        // A single bucket is replaced in the hand by the filled one.
        player.setItemInHand(hand, output);
      }
      level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 0.8F, 1.0F);
      return ItemInteractionResult.SUCCESS;
    }
    // Example: 60 Essentia with 500 mB of extract fails the check, so the bottle goes on to the
    // vial branch. 60 Essentia and no extract enters this branch, takeEssentiaFlask returns empty,
    // and the 100-Essentia message is shown.
    if (held.is(Items.GLASS_BOTTLE) && barrel.hasStoredEssentia()
        && (barrel.storedEssentia() >= BotanicalBarrelBlockEntity.ESSENTIA_PER_FLASK || !barrel.hasExtract())) {
      ItemStack output = barrel.takeEssentiaFlask();
      if (output.isEmpty()) {
        player.displayClientMessage(Component.literal("São necessários 100 de Essentia para encher um frasco.").withStyle(ChatFormatting.GRAY), true);
        return ItemInteractionResult.SUCCESS;
      }
      // Exactly one bottle is used. The flask goes to the inventory, or is dropped at the player
      // when it does not fit.
      held.shrink(1);
      if (!player.getInventory().add(output)) {
        player.drop(output, false);
      }
      level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.8F, 1.18F);
      return ItemInteractionResult.SUCCESS;
    }
    // A bottle reaches this check only when the barrel holds less than a flask of Essentia.
    if (held.is(Items.GLASS_BOTTLE) && barrel.hasExtract()) {
      // Each vial removes 250 mB, so 1,000 mB of extract fills four vials.
      ItemStack output = barrel.takeVial();
      if (output.isEmpty()) {
        player.displayClientMessage(Component.literal("São necessários 250 mB para encher um frasco.").withStyle(ChatFormatting.GRAY), true);
        return ItemInteractionResult.SUCCESS;
      }
      held.shrink(1);
      if (!player.getInventory().add(output)) {
        player.drop(output, false);
      }
      level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.8F, 1.1F);
      return ItemInteractionResult.SUCCESS;
    }
    // Lets fluid containers fill or drain the water tank. The tank accepts only water, and the
    // call returns true only when the interaction succeeded.
    if (FluidUtil.interactWithFluidHandler(player, hand, barrel.waterTank())) {
      return ItemInteractionResult.SUCCESS;
    }
    // Shown when no branch handled the click. Essentia reads "vazia" when none is stored.
    String essentia = barrel.hasStoredEssentia() ? barrel.storedEssentia() + " de " + barrel.storedEssentiaAspect().displayName() : "vazia";
    player.displayClientMessage(Component.literal(
        "Barril Botânico — Água: " + barrel.waterAmount() + " / "
            + BotanicalBarrelBlockEntity.CAPACITY + " mB • Extrato: " + barrel.extractAmount() + " mB • Essentia: " + essentia).withStyle(ChatFormatting.AQUA), true);
    return ItemInteractionResult.SUCCESS;
  }

  @Override
  protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
    // An empty hand opens the menu on the server. The result is SUCCESS on both sides, even when
    // no barrel entity is present.
    if (!level.isClientSide && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof BotanicalBarrelBlockEntity barrel) {
      serverPlayer.openMenu(barrel, pos);
    }
    return InteractionResult.SUCCESS;
  }
}
