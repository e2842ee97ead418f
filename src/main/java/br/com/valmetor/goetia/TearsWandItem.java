/*
 * An item gains tear charges from a special cauldron until it awakens, and once awakened it turns
 * clicked blocks into mod blocks or items for a cost. The charge count lives in the stack's custom
 * data, is clamped to 0..REQUIRED_TEARS, and is mirrored into custom model data so the look can
 * follow each stage; getName, isFoil, getDestroySpeed and the tooltip all read that count. useOn
 * tries its block branches in a fixed order and stops at the first match, while the private
 * helpers check and spend mana, Rukh and inventory items. A mana link needs two clicks: one stores
 * the distributor position on the wand, and the next click names the target.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class TearsWandItem extends Item {
    /**
     * Both the top charge stage and the threshold for being awakened.
     */
    public static final int REQUIRED_TEARS = 10;
    /**
     * Custom-data key for the charge count; a missing key reads as 0 through CompoundTag.getInt.
     */
    private static final String TEARS_KEY = "goetia_wand_tears";
    /**
     * Custom-data key holding a packed BlockPos, set between the two clicks of a distributor link.
     */
    private static final String DISTRIBUTOR_SOURCE_KEY = "goetia_mana_distributor_source";

    public TearsWandItem() {
        super(new Properties().stacksTo(1));
    }

    /**
     * Starts at 1, not 0, so a wand made this way already counts one tear.
     */
    public static ItemStack createWithFirstTear() {
        ItemStack wand = new ItemStack(ModItems.TEARS_WAND.get());
        setAbsorbedTears(wand, 1);
        return wand;
    }

    public static int absorbedTears(ItemStack stack) {
        // Clamps the stored value on read as well, so a tag holding 15 reads as 10 and one holding
        // -3 reads as 0.
        return Math.max(0, Math.min(REQUIRED_TEARS, stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(TEARS_KEY)));
    }

    public static void setAbsorbedTears(ItemStack stack, int tears) {
        // Clamps before writing; for example, tears = 12 stores 10.
        int stage = Math.max(0, Math.min(REQUIRED_TEARS, tears));
        CustomData.update(DataComponents.CUSTOM_DATA, stack, data -> data.putInt(TEARS_KEY, stage));
        // Writes the same stage into the model data, so the look shown always matches the clamped
        // count.
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(stage));
    }

    /**
     * Returns false without changing the stack once it holds 10; otherwise adds exactly one
     * charge.
     */
    public static boolean absorbTear(ItemStack stack) {
        int current = absorbedTears(stack);
        if (current >= REQUIRED_TEARS) return false;
        setAbsorbedTears(stack, current + 1);
        return true;
    }

    public static boolean isAwakened(ItemStack stack) {
        // Also checks the item type, so another item carrying the same key never counts as
        // awakened.
        return stack.is(ModItems.TEARS_WAND.get()) && absorbedTears(stack) >= REQUIRED_TEARS;
    }

    @Override
    public Component getName(ItemStack stack) {
        int tears = absorbedTears(stack);
        // Shows one name below 10 charges and another at 10, with the colour chosen by the same
        // threshold.
        return Component.literal(tears >= REQUIRED_TEARS ? "Varinha de Lágrimas" : "Varinha em Formação")
                .withStyle(tears >= REQUIRED_TEARS ? ChatFormatting.AQUA : ChatFormatting.GRAY);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return isAwakened(stack);
    }
    
    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // Speeds up breaking of only these two blocks, and only once awakened; every other block
        // breaks at the plain rate of 1.
        if (isAwakened(stack) && (state.is(ModBlocks.GOETIA_ALTAR.get()) || state.is(ModBlocks.RITUAL_PEDESTAL.get()))) {
            return 30.0f;
        }
        return 1.0F;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        int tears = absorbedTears(stack);
        tooltip.add(Component.literal("Lágrimas absorvidas: " + tears + "/" + REQUIRED_TEARS).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Estágio visual da varinha: " + tears + "/" + REQUIRED_TEARS).withStyle(ChatFormatting.DARK_PURPLE));
        // Below 10 charges the tooltip stops after the progress lines, so the list of recipes and
        // the mana line only appear once awakened.
        if (tears < REQUIRED_TEARS) {
            tooltip.add(Component.literal("Jogue a varinha em um Caldeirão de Lágrimas para continuar.").withStyle(ChatFormatting.GRAY));
            return;
        }
        tooltip.add(Component.literal("Quebra o Altar da Goetia e o Pedestal Ritual.").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.literal("Agache e use em uma estante para criar o Grimório da Goetia.").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Use em uma Mesa de Encantamentos com 1 Bloco de Diamante para criar o Altar.").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Use em Vidro com 4 Barras de Ouro para criar a Lente Detective (8 mana).").withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.literal("Use em Horizonte de Eventos para criar o Condensador de Mana.").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.literal("Use em Fornalha normal para criar a Fornalha do Abismo.").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.literal("Agache e use em um Caldeirão: cria um Caldeirão Arcano (50 mana).").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Agache e use em Bedrock: cria 1 Pedestal Ritual (100 mana).").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.literal("Use em uma marca de Giz Rúnico: cria um Sigilo Mestre (300 mana).").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.literal("Use no Distribuidor de Mana e depois no bloco-alvo para criar um vínculo de mana.").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Use os altares e pedestais para realizar rituais.").withStyle(ChatFormatting.GOLD));
        NodeAspect storedAspect = WandMana.aspect(stack);
        // Adds the aspect's name after the mana amount only when WandMana reports one; a null
        // aspect adds nothing.
        tooltip.add(Component.literal("Mana armazenada: " + WandMana.mana(stack) + "/" + WandMana.capacity(stack)
                + (storedAspect == null ? "" : " • " + storedAspect.displayName()))
                .withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Segure botão esquerdo mirando em um Nodo para absorver sua mana.")
                .withStyle(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.literal("Use em um Barril Botânico para despejar Essentia e encher frascos de vidro.")
                .withStyle(ChatFormatting.DARK_AQUA));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        // Without a player, for example when a dispenser or another automated user fires it, no
        // branch runs and the click passes on.
        if (player == null) return InteractionResult.PASS;
        ItemStack wand = context.getItemInHand();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Branches are tried in order and each returns, so a block matching an earlier branch
        // never reaches a later one. On the client each branch returns SUCCESS before any cost
        // check; only the server checks costs and changes the world.
        if (isAwakened(wand) && player.isShiftKeyDown() && (state.is(Blocks.CAULDRON) || state.is(Blocks.WATER_CAULDRON))) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            // Creative players skip the mana cost entirely; survival players pay 50 before the
            // block is replaced.
            if (!player.isCreative() && !spendWandMana(player, wand, 50)) {
                player.displayClientMessage(Component.literal("Você precisa de 50 de mana armazenada na varinha para criar um Caldeirão Arcano.")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            // Carries the water amount over, so a water cauldron at level 2 becomes an arcane
            // cauldron with water level 2, and an empty cauldron gives 0.
            int water = state.is(Blocks.WATER_CAULDRON) ? state.getValue(LayeredCauldronBlock.LEVEL) : 0;
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(pos, ModBlocks.ARCANE_CAULDRON.get().defaultBlockState().setValue(ArcaneCauldronBlock.WATER_LEVEL, water), 3);
            MagicWandEvents.absorptionEffect(level, pos, 10);
            player.displayClientMessage(Component.literal("Caldeirão Arcano criado. -50 de mana da varinha.").withStyle(ChatFormatting.LIGHT_PURPLE), true);
            return InteractionResult.SUCCESS;
        }
        // Checked before the pending-link branch, so clicking any distributor, even while a link
        // is pending, replaces the stored source instead of linking to it.
        if (isAwakened(wand) && state.is(ModBlocks.MANA_DISTRIBUTOR.get())) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            CustomData.update(DataComponents.CUSTOM_DATA, wand, data -> data.putLong(DISTRIBUTOR_SOURCE_KEY, pos.asLong()));
            player.displayClientMessage(Component.literal("Distribuidor selecionado. Clique agora com a Varinha no bloco que receberá a mana.")
                    .withStyle(ChatFormatting.AQUA), true);
            return InteractionResult.SUCCESS;
        }
        CompoundTag wandData = wand.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Second click of a link: the stored source is read back from the wand's custom data.
        if (isAwakened(wand) && wandData.contains(DISTRIBUTOR_SOURCE_KEY)) {
            BlockPos source = BlockPos.of(wandData.getLong(DISTRIBUTOR_SOURCE_KEY));
            // Clicking the source position again keeps the pending link and does nothing else.
            if (source.equals(pos)) return InteractionResult.SUCCESS;
            if (level.isClientSide) return InteractionResult.SUCCESS;
            if (level.getBlockEntity(source) instanceof ManaDistributorBlockEntity distributor) {
                distributor.setTarget(pos);
                // The stored source is cleared after a link succeeds, so each link needs a fresh
                // distributor click.
                CustomData.update(DataComponents.CUSTOM_DATA, wand, data -> data.remove(DISTRIBUTOR_SOURCE_KEY));
                player.displayClientMessage(Component.literal("Vínculo criado: o Distribuidor enviará mana para " + pos.toShortString() + ".")
                        .withStyle(ChatFormatting.LIGHT_PURPLE), true);
                return InteractionResult.SUCCESS;
            }
            // If no distributor sits at the stored position any more, the key is dropped and the
            // same click falls through to the branches below.
            CustomData.update(DataComponents.CUSTOM_DATA, wand, data -> data.remove(DISTRIBUTOR_SOURCE_KEY));
        }
        // The bedrock stays; only a pedestal item is spawned just above it with a small upward
        // push.
        if (state.is(Blocks.BEDROCK) && isAwakened(wand) && player.isShiftKeyDown()) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            if (!player.isCreative() && !spendWandMana(player, wand, 100)) {
                player.displayClientMessage(Component.literal("Você precisa de 100 de mana armazenada na varinha para criar um Pedestal Ritual.")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            ItemEntity pedestal = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5,
                    new ItemStack(ModItems.RITUAL_PEDESTAL.get()));
            pedestal.setDeltaMovement(0.0, 0.12, 0.0);
            pedestal.setDefaultPickUpDelay();
            level.addFreshEntity(pedestal);
            MagicWandEvents.absorptionEffect(level, pos, 10);
            player.displayClientMessage(Component.literal("Pedestal Ritual criado. -100 de mana da varinha.").withStyle(ChatFormatting.LIGHT_PURPLE), true);
            return InteractionResult.SUCCESS;
        }
        // Removes the altar and, outside creative, gives its item back, dropping it at the player
        // if the inventory is full.
        if (state.is(ModBlocks.GOETIA_ALTAR.get()) && isAwakened(wand) && player.isShiftKeyDown()) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            if (!player.isCreative()) {
                ItemStack altar = new ItemStack(ModItems.GOETIA_ALTAR.get());
                if (!player.getInventory().add(altar)) player.drop(altar, false);
            }
            player.displayClientMessage(Component.literal("Altar da Goetia recolhido.").withStyle(ChatFormatting.LIGHT_PURPLE), true);
            return InteractionResult.SUCCESS;
        }
        if (state.is(ModBlocks.EVENT_HORIZON.get()) && isAwakened(wand)) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            // Both item counts are checked before Rukh is spent, so a player lacking items loses
            // no Rukh.
            if (!player.isCreative()
                    && (countInInventory(player, ModItems.MANA_INGOT.get()) < 4
                    || countInInventory(player, ModItems.RUNIC_CRYSTAL.get()) < 4)) {
                player.displayClientMessage(Component.literal("Você precisa de 4 Barras de Mana e 4 Cristais Rúnicos.")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            if (!player.isCreative() && !spendRukh(player, 50)) {
                player.displayClientMessage(Component.literal("Você precisa de 50 pontos de Rukh, bom ou mau, para criar o Condensador.")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            // Items are removed only after both checks pass, so a failed attempt costs nothing.
            if (!player.isCreative()) {
                consumeInventoryItem(player, ModItems.MANA_INGOT.get(), 4);
                consumeInventoryItem(player, ModItems.RUNIC_CRYSTAL.get(), 4);
            }
            level.setBlock(pos, ModBlocks.MANA_CONDENSER.get().defaultBlockState(), 3);
            MagicWandEvents.absorptionEffect(level, pos, 10);
            player.displayClientMessage(Component.literal("Condensador de Mana criado. -50 de Rukh.")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            return InteractionResult.SUCCESS;
        }
        if (state.is(Blocks.FURNACE) && isAwakened(wand)) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            // Both counts are checked before anything is removed, so a shortfall in either item
            // consumes neither.
            if (!player.isCreative()
                    && (countInInventory(player, Blocks.CRYING_OBSIDIAN.asItem()) < 4
                    || countInInventory(player, ModItems.EVENT_HORIZON.get()) < 4)) {
                player.displayClientMessage(Component.literal("Você precisa de 4 Obsidianas Choronas e 4 Horizontes de Eventos.")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            if (!player.isCreative()) {
                consumeInventoryItem(player, Blocks.CRYING_OBSIDIAN.asItem(), 4);
                consumeInventoryItem(player, ModItems.EVENT_HORIZON.get(), 4);
            }
            level.setBlock(pos, ModBlocks.ABYSS_FURNACE.get().defaultBlockState(), 3);
            MagicWandEvents.absorptionEffect(level, pos, 10);
            player.displayClientMessage(Component.literal("Fornalha do Abismo criada.").withStyle(ChatFormatting.DARK_PURPLE), true);
            return InteractionResult.SUCCESS;
        }
        // The bookshelf is removed with no mana or item cost and is always turned into a codex,
        // creative or not.
        if (state.is(Blocks.BOOKSHELF) && isAwakened(wand) && player.isShiftKeyDown()) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            ItemStack codex = new ItemStack(ModItems.GOETIA_CODEX.get());
            if (!player.getInventory().add(codex)) player.drop(codex, false);
            MagicWandEvents.absorptionEffect(level, pos, 10);
            player.displayClientMessage(Component.literal("Grimório da Goetia criado.").withStyle(ChatFormatting.GOLD), true);
            return InteractionResult.SUCCESS;
        }
        if (state.is(Blocks.GLASS) && isAwakened(wand)) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            // Gold is checked first, mana spent second and gold removed last, so missing mana
            // leaves the gold untouched; a lack of gold fails before any mana is spent.
            if (!player.isCreative() && countInInventory(player, Items.GOLD_INGOT) < 4) {
                player.displayClientMessage(Component.literal("Você precisa de 4 Barras de Ouro no inventário.")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            if (!player.isCreative() && !spendWandMana(player, wand, 8)) {
                player.displayClientMessage(Component.literal("Você precisa de 8 de mana armazenada na varinha para criar a Lente Detective.")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            if (!player.isCreative()) consumeInventoryItem(player, Items.GOLD_INGOT, 4);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            ItemStack lens = new ItemStack(ModItems.DETECTIVE_LENS.get());
            if (!player.getInventory().add(lens)) player.drop(lens, false);
            MagicWandEvents.absorptionEffect(level, pos, 10);
            player.displayClientMessage(Component.literal("Lente Detective criada. -8 mana.").withStyle(ChatFormatting.AQUA), true);
            return InteractionResult.SUCCESS;
        }
        if (state.is(Blocks.ENCHANTING_TABLE) && isAwakened(wand)) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            // This branch has no creative check of its own, because consumeDiamondBlock already
            // returns true for creative players.
            if (!consumeDiamondBlock(player)) {
                player.displayClientMessage(Component.literal("Você precisa de 1 Bloco de Diamante no inventário.")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            level.setBlock(pos, ModBlocks.GOETIA_ALTAR.get().defaultBlockState(), 3);
            MagicWandEvents.absorptionEffect(level, pos, 10);
            player.displayClientMessage(Component.literal("A Mesa de Encantamentos se tornou um Altar da Goetia.")
                    .withStyle(ChatFormatting.DARK_PURPLE), true);
            return InteractionResult.SUCCESS;
        }
        // Unlike every branch above, this one does not need an awakened wand, since it is how the
        // wand gets its charges.
        if (state.is(ModBlocks.TEARS_CAULDRON.get())) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            // A full wand fails here and the tears cauldron stays as it is.
            if (!absorbTear(wand)) {
                player.displayClientMessage(Component.literal("A varinha já absorveu todas as 10 lágrimas.").withStyle(ChatFormatting.GRAY), true);
                return InteractionResult.FAIL;
            }
            // Each charge uses up the cauldron, turning it back into a plain cauldron.
            level.setBlock(pos, Blocks.CAULDRON.defaultBlockState(), 3);
            // Effect strength follows the new count; a wand going from 3 to 4 charges passes 4.
            MagicWandEvents.absorptionEffect(level, pos, absorbedTears(wand));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    private static boolean consumeDiamondBlock(Player player) {
        if (player.isCreative()) return true;
        Item diamondBlock = Blocks.DIAMOND_BLOCK.asItem();
        if (countInInventory(player, diamondBlock) < 1) return false;
        return consumeInventoryItem(player, diamondBlock, 1);
    }

    private static boolean spendWandMana(Player player, ItemStack wand, int amount) {
        // Spends from the wand's own store when WandMana supports this stack, otherwise from the
        // player's ManaData; either way the return value reports whether the spend succeeded.
        return WandMana.supports(wand) ? WandMana.spend(wand, amount) : ManaData.spend(player, amount);
    }

    private static int countInInventory(Player player, Item item) {
        return player.getInventory().countItem(item);
    }

    private static boolean consumeInventoryItem(Player player, Item item, int amount) {
        // The full amount is checked up front so the loop never removes part of a stack and then
        // finds too few.
        if (countInInventory(player, item) < amount) return false;
        int remaining = amount;
        // Takes from slots in index order; needing 4 with slots of 3 and 5 takes all 3, then 1
        // from the second, leaving 4 there.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item)) {
                int used = Math.min(remaining, stack.getCount());
                stack.shrink(used);
                remaining -= used;
                if (remaining == 0) return true;
            }
        }
        return false;
    }

    private static boolean spendRukh(Player player, int amount) {
        int rukh = RukhData.get(player);
        // Only the size of Rukh counts, so -70 or 70 can pay 50 and end at -20 or 20, while 30 or
        // -30 cannot.
        if (Math.abs(rukh) < amount) return false;
        // Spending moves Rukh toward zero, whether it is good or evil
        RukhData.set(player, rukh > 0 ? rukh - amount : rukh + amount);
        // Pushes the new value to the client only when running with a server player.
        if (player instanceof ServerPlayer serverPlayer) GoetiaNetwork.syncRukh(serverPlayer);
        return true;
    }
}
