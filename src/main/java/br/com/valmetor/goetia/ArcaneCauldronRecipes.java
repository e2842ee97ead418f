/*
 * Turns dropped items lying in or just above an arcane cauldron into crafted results, on the
 * server only. itemTick polls every fifth tick of each item entity and calls craft when the
 * cauldron holds any water, mana or blood. craft gathers the live item entities in the bowl and
 * tests recipes in a fixed priority order. It shrinks the matched input stacks, spends that
 * recipe's mana and blood plus one water level, then spawns the result with particles and a sound.
 * All helpers work on the same gathered entity list: the has, count and aspect checks only read
 * it, while the consume helpers shrink the real stacks in the world.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class ArcaneCauldronRecipes {
    /**
     * The class only holds static members, so the private constructor prevents instances.
     */
    private ArcaneCauldronRecipes() {
    }

    @SubscribeEvent
    public static void itemTick(EntityTickEvent.Post event) {
        // Runs only for item entities, only on the server, and only when the item's own tickCount
        // is a multiple of 5 (tick 10 runs, 11 to 14 do not). Each dropped item has its own
        // counter, so several items in one cauldron can each start a craft on different ticks.
        if (!(event.getEntity() instanceof ItemEntity item) || item.level().isClientSide || item.tickCount % 5 != 0) return;
        BlockPos pos = item.blockPosition();
        // Items resting on the cauldron's rim are positioned in the block above it.
        if (!item.level().getBlockState(pos).is(ModBlocks.ARCANE_CAULDRON.get())) pos = pos.below();
        // Read again because pos may have moved down one block, and the recipes need the
        // cauldron's state, not the block the item is in.
        BlockState state = item.level().getBlockState(pos);
        // Crafting needs at least one of the three levels above zero, so an empty cauldron ignores
        // its contents. Each recipe then checks its own mana and blood amounts.
        if (state.is(ModBlocks.ARCANE_CAULDRON.get())
                && (state.getValue(ArcaneCauldronBlock.WATER_LEVEL) > 0
                || state.getValue(ArcaneCauldronBlock.MANA_LEVEL) > 0
                || state.getValue(ArcaneCauldronBlock.BLOOD_LEVEL) > 0)) {
            craft(item.level(), pos, state);
        }
    }

    /**
     * Maps an aspect to a new flask stack. MANA and DARKNESS have dedicated flask items and every
     * other aspect comes from the ESSENTIA_FLASKS table. isAspect performs the reverse match.
     */
    public static ItemStack flask(EssentiaAspect aspect) {
        if (aspect == EssentiaAspect.MANA) return new ItemStack(ModItems.MANA_FLASK.get());
        if (aspect == EssentiaAspect.DARKNESS) return new ItemStack(ModItems.ABYSS_FLASK.get());
        return new ItemStack(ModItems.ESSENTIA_FLASKS.get(aspect).get());
    }

    private static void craft(Level level, BlockPos pos, BlockState state) {
        // Inset 0.08 from each side and spans from y+0.12 to y+1.45, so it covers items floating
        // in the bowl and items resting on the rim. This matches the one-block-down fallback in
        // itemTick.
        AABB bounds = new AABB(pos.getX() + 0.08, pos.getY() + 0.12, pos.getZ() + 0.08,
                pos.getX() + 0.92, pos.getY() + 1.45, pos.getZ() + 0.92);
        // Only living entities are gathered. The list keeps its order for the whole craft, so
        // every findFirst-based consume takes from the same first matching entity.
        List<ItemEntity> items = new ArrayList<>(level.getEntitiesOfClass(ItemEntity.class, bounds, Entity::isAlive));
        ItemStack output = null;
        int manaCost = 0;
        int bloodCost = 0;
        // Snapshot of the first plant extract, taken before any recipe runs. It is copied, so its
        // plant data survives after consumeExtract shrinks the real stack to nothing.
        ItemStack extract = extractVial(items);
        // Branches are tried top to bottom and the first one whose items and fluid amounts are
        // present wins, so order settles overlaps. For example, moss block plus amethyst shard
        // gives aether grass before the quartz plus amethyst branch is reached. count sums all
        // stacks, so three entities of 4 iron blocks meet the 12 needed.
        if (count(items, Items.IRON_BLOCK) >= 12 && ArcaneCauldronBlock.hasMana(state, 1000)) {
            consumeCount(items, Items.IRON_BLOCK, 12);
            output = new ItemStack(ModItems.MANA_NUGGET.get());
            manaCost = 1000;
        } else if (has(items, Items.ENDER_PEARL) && has(items, Items.OAK_LEAVES) && ArcaneCauldronBlock.hasMana(state, 200)) {
            consume(items, Items.ENDER_PEARL);
            consume(items, Items.OAK_LEAVES);
            output = new ItemStack(ModItems.MANA_INGOT.get());
            manaCost = 200;
        } else if (has(items, Items.SLIME_BALL) && has(items, Items.GLOWSTONE_DUST) && ArcaneCauldronBlock.hasMana(state, 100)) {
            consume(items, Items.SLIME_BALL);
            consume(items, Items.GLOWSTONE_DUST);
            output = new ItemStack(ModItems.MANA_NUGGET.get(), 3);
            manaCost = 100;
        } else if (has(items, Items.MOSS_BLOCK) && has(items, Items.AMETHYST_SHARD) && ArcaneCauldronBlock.hasMana(state, 150)) {
            consume(items, Items.MOSS_BLOCK);
            consume(items, Items.AMETHYST_SHARD);
            output = new ItemStack(ModBlocks.AETHER_GRASS.get());
            manaCost = 150;
        } else if (has(items, Items.SUNFLOWER) && has(items, Items.LAPIS_LAZULI) && ArcaneCauldronBlock.hasMana(state, 150)) {
            consume(items, Items.SUNFLOWER);
            consume(items, Items.LAPIS_LAZULI);
            output = new ItemStack(ModItems.RUNES.get("kano_light_rune").get());
            manaCost = 150;
        } else if (has(items, Items.LILAC) && has(items, Items.GOLD_INGOT) && ArcaneCauldronBlock.hasMana(state, 250)) {
            consume(items, Items.LILAC);
            consume(items, Items.GOLD_INGOT);
            output = new ItemStack(ModItems.MANA_FLASK.get());
            manaCost = 250;
        } else if (has(items, Items.FEATHER) && has(items, Items.BLAZE_POWDER) && ArcaneCauldronBlock.hasMana(state, 300)) {
            consume(items, Items.FEATHER);
            consume(items, Items.BLAZE_POWDER);
            output = new ItemStack(ModItems.PHOENIX_FEATHER.get());
            manaCost = 300;
        } else if (has(items, Items.VINE) && has(items, Items.BONE_MEAL) && ArcaneCauldronBlock.hasMana(state, 100)) {
            consume(items, Items.VINE);
            consume(items, Items.BONE_MEAL);
            output = new ItemStack(ModItems.MAGIC_WOOL.get());
            manaCost = 100;
        } else if (has(items, Items.SPORE_BLOSSOM) && has(items, Items.HONEYCOMB) && ArcaneCauldronBlock.hasMana(state, 200)) {
            consume(items, Items.SPORE_BLOSSOM);
            consume(items, Items.HONEYCOMB);
            output = new ItemStack(ModItems.MANA_NUGGET.get(), 5);
            manaCost = 200;
        } else if (has(items, Items.AZALEA) && has(items, Items.DIAMOND) && ArcaneCauldronBlock.hasMana(state, 500)) {
            consume(items, Items.AZALEA);
            consume(items, Items.DIAMOND);
            output = new ItemStack(ModItems.MOONLIGHT_ORB.get());
            manaCost = 500;
        } else if (has(items, Items.QUARTZ) && has(items, Items.AMETHYST_SHARD) && ArcaneCauldronBlock.hasMana(state, 150)) {
            consume(items, Items.QUARTZ);
            consume(items, Items.AMETHYST_SHARD);
            output = new ItemStack(ModItems.RUNIC_CRYSTAL.get());
            manaCost = 150;
        } else if (has(items, Items.COMPASS) && has(items, Items.ENDER_EYE) && ArcaneCauldronBlock.hasMana(state, 300)) {
            consume(items, Items.COMPASS);
            consume(items, Items.ENDER_EYE);
            output = new ItemStack(ModItems.DETECTIVE_LENS.get());
            manaCost = 300;
        } else if (has(items, Items.BOOK) && has(items, Items.INK_SAC) && ArcaneCauldronBlock.hasMana(state, 100)) {
            consume(items, Items.BOOK);
            consume(items, Items.INK_SAC);
            output = new ItemStack(ModItems.KNOWLEDGE_NOTE.get());
            manaCost = 100;
        } else if (has(items, Items.OBSIDIAN) && has(items, Items.REDSTONE) && ArcaneCauldronBlock.hasMana(state, 250)) {
            consume(items, Items.OBSIDIAN);
            consume(items, Items.REDSTONE);
            output = new ItemStack(ModItems.SEAL.get());
            manaCost = 250;
        } else if (has(items, Items.COPPER_INGOT) && has(items, Items.ENDER_EYE) && ArcaneCauldronBlock.hasMana(state, 180)) {
            consume(items, Items.COPPER_INGOT);
            consume(items, Items.ENDER_EYE);
            output = new ItemStack(ModItems.ARCANE_WAND_CORE.get());
            manaCost = 180;
        } else if (has(items, Items.PAPER) && has(items, Items.GLOW_INK_SAC) && ArcaneCauldronBlock.hasMana(state, 90)) {
            consume(items, Items.PAPER);
            consume(items, Items.GLOW_INK_SAC);
            output = new ItemStack(ModItems.FORGOTTEN_SCROLL.get());
            manaCost = 90;
        } else if (has(items, Items.CLOCK) && has(items, Items.AMETHYST_SHARD) && ArcaneCauldronBlock.hasMana(state, 200)) {
            consume(items, Items.CLOCK);
            consume(items, Items.AMETHYST_SHARD);
            output = new ItemStack(ModItems.LUNAR_CALENDAR.get());
            manaCost = 200;
        } else if (has(items, Items.BLAZE_ROD) && has(items, Items.OBSIDIAN) && ArcaneCauldronBlock.hasMana(state, 400)) {
            consume(items, Items.BLAZE_ROD);
            consume(items, Items.OBSIDIAN);
            output = new ItemStack(ModItems.VOID_WAND_CORE.get());
            manaCost = 400;
        } else if (has(items, Items.CHORUS_FRUIT) && has(items, Items.ENDER_PEARL) && ArcaneCauldronBlock.hasMana(state, 350)) {
            consume(items, Items.CHORUS_FRUIT);
            consume(items, Items.ENDER_PEARL);
            output = new ItemStack(ModItems.ABYSS_FLASK.get());
            manaCost = 350;
        } else if (has(items, Items.GHAST_TEAR) && has(items, Items.HEART_OF_THE_SEA) && ArcaneCauldronBlock.hasMana(state, 450)) {
            consume(items, Items.GHAST_TEAR);
            consume(items, Items.HEART_OF_THE_SEA);
            output = new ItemStack(ModItems.RUNIC_CHALK.get());
            manaCost = 450;
        } else if (has(items, Items.DIAMOND) && ArcaneCauldronBlock.hasBlood(state, 400) && ArcaneCauldronBlock.hasMana(state, 50)) {
            consume(items, Items.DIAMOND);
            output = new ItemStack(ModItems.BLOOD_DIAMOND.get());
            manaCost = 50;
            bloodCost = 400;
        } else if (has(items, Items.IRON_SWORD) && ArcaneCauldronBlock.hasBlood(state, 200) && ArcaneCauldronBlock.hasMana(state, 100)) {
            consume(items, Items.IRON_SWORD);
            output = new ItemStack(ModItems.FORGED_IRON_SWORD.get());
            manaCost = 100;
            bloodCost = 200;
        } else if (has(items, Items.BONE) && ArcaneCauldronBlock.hasBlood(state, 100)
                && !(has(items, Items.END_CRYSTAL) && ArcaneCauldronBlock.hasBlood(state, 200) && ArcaneCauldronBlock.hasMana(state, 100))) {
            consume(items, Items.BONE);
            output = new ItemStack(ModItems.RITUAL_SYRINGE.get());
            bloodCost = 100;
        } else if (has(items, Items.FERMENTED_SPIDER_EYE) && ArcaneCauldronBlock.hasBlood(state, 200) && ArcaneCauldronBlock.hasMana(state, 100)) {
            consume(items, Items.FERMENTED_SPIDER_EYE);
            output = new ItemStack(ModItems.VAMPIRE_POTION.get());
            manaCost = 100;
            bloodCost = 200;
        } else if (has(items, Items.BONE) && has(items, Items.END_CRYSTAL)
                && ArcaneCauldronBlock.hasBlood(state, 200) && ArcaneCauldronBlock.hasMana(state, 100)) {
            consume(items, Items.BONE);
            consume(items, Items.END_CRYSTAL);
            output = new ItemStack(ModItems.WEREWOLF_POTION.get());
            manaCost = 100;
            bloodCost = 200;
        } else if (has(items, Items.ROTTEN_FLESH) && has(items, Items.REDSTONE) && ArcaneCauldronBlock.hasBlood(state, 120)) {
            consume(items, Items.ROTTEN_FLESH);
            consume(items, Items.REDSTONE);
            output = new ItemStack(ModItems.RITUAL_BLOOD.get());
            bloodCost = 120;
        } else if (has(items, Items.BLAZE_POWDER) && has(items, Items.GOLD_INGOT)
                && ArcaneCauldronBlock.hasBlood(state, 250) && ArcaneCauldronBlock.hasMana(state, 150)) {
            consume(items, Items.BLAZE_POWDER);
            consume(items, Items.GOLD_INGOT);
            output = new ItemStack(ModItems.MANA_WAND_CORE.get());
            manaCost = 150;
            bloodCost = 250;
        } else if (has(items, Items.NETHER_STAR) && ArcaneCauldronBlock.hasBlood(state, 500) && ArcaneCauldronBlock.hasMana(state, 500)) {
            consume(items, Items.NETHER_STAR);
            output = new ItemStack(ModItems.MOONLIGHT_ORB.get(), 2);
            manaCost = 500;
            bloodCost = 500;
        } else if (has(items, Items.WITHER_ROSE) && has(items, Items.SOUL_SAND)
                && ArcaneCauldronBlock.hasBlood(state, 300) && ArcaneCauldronBlock.hasMana(state, 200)) {
            consume(items, Items.WITHER_ROSE);
            consume(items, Items.SOUL_SAND);
            output = new ItemStack(ModItems.ABYSS_FLASK.get());
            manaCost = 200;
            bloodCost = 300;
        } else if (has(items, Items.TOTEM_OF_UNDYING) && has(items, Items.GHAST_TEAR)
                && ArcaneCauldronBlock.hasBlood(state, 600) && ArcaneCauldronBlock.hasMana(state, 300)) {
            consume(items, Items.TOTEM_OF_UNDYING);
            consume(items, Items.GHAST_TEAR);
            output = new ItemStack(ModItems.PURIFICATION_POTION.get());
            manaCost = 300;
            bloodCost = 600;
        } else if (!extract.isEmpty() && has(items, Items.NETHER_WART)) {
            consumeExtract(items);
            consume(items, Items.NETHER_WART);
            output = PlantExtractData.withPlantData(ModItems.BOTANICAL_INFUSION_POTION.get(),
                    PlantExtractData.kind(extract), extract);
        } else if (!extract.isEmpty() && has(items, ModItems.MANA_FLASK.get()) && has(items, Items.GHAST_TEAR)) {
            consumeExtract(items);
            consume(items, ModItems.MANA_FLASK.get());
            consume(items, Items.GHAST_TEAR);
            output = new ItemStack(ModItems.MANA_REGENERATION_POTION.get());
        } else if (!extract.isEmpty() && has(items, Items.MILK_BUCKET) && has(items, Items.GLOWSTONE_DUST)) {
            consumeExtract(items);
            consume(items, Items.MILK_BUCKET);
            consume(items, Items.GLOWSTONE_DUST);
            output = new ItemStack(ModItems.PURIFICATION_POTION.get());
        } else if (!extract.isEmpty() && has(items, ModItems.VILLAGER_BLOOD.get()) && has(items, Items.FERMENTED_SPIDER_EYE)) {
            consumeExtract(items);
            consume(items, ModItems.VILLAGER_BLOOD.get());
            consume(items, Items.FERMENTED_SPIDER_EYE);
            output = new ItemStack(ModItems.VAMPIRE_POTION.get());
        } else if (!extract.isEmpty() && has(items, ModItems.MOONLIGHT_ORB.get()) && has(items, Items.BONE)) {
            consumeExtract(items);
            consume(items, ModItems.MOONLIGHT_ORB.get());
            consume(items, Items.BONE);
            output = new ItemStack(ModItems.WEREWOLF_POTION.get());
        } else if (has(items, Items.FEATHER) && hasAspect(items, EssentiaAspect.LIFE)
                && hasAspect(items, EssentiaAspect.FIRE) && hasAspect(items, EssentiaAspect.REBIRTH)) {
            consume(items, Items.FEATHER);
            consumeAspect(items, EssentiaAspect.LIFE);
            consumeAspect(items, EssentiaAspect.FIRE);
            consumeAspect(items, EssentiaAspect.REBIRTH);
            output = new ItemStack(ModItems.PHOENIX_FEATHER.get());
        } else if (has(items, Items.IRON_INGOT) && hasAspect(items, EssentiaAspect.DARKNESS)) {
            consume(items, Items.IRON_INGOT);
            consumeAspect(items, EssentiaAspect.DARKNESS);
            output = new ItemStack(ModItems.BLACK_IRON_INGOT.get());
        } else if (has(items, Items.IRON_INGOT) && hasAspect(items, EssentiaAspect.GOODNESS)) {
            consume(items, Items.IRON_INGOT);
            consumeAspect(items, EssentiaAspect.GOODNESS);
            output = new ItemStack(ModItems.PURE_IRON_INGOT.get());
        } else if (has(items, Items.IRON_INGOT) && hasAspect(items, EssentiaAspect.FIRE)) {
            consume(items, Items.IRON_INGOT);
            consumeAspect(items, EssentiaAspect.FIRE);
            output = new ItemStack(ModItems.FORGED_IRON_INGOT.get());
        } else if (has(items, ModItems.TEARS_WAND.get()) && hasAnyWand(items) && has(items, Items.END_CRYSTAL)) {
            consume(items, ModItems.TEARS_WAND.get());
            consumeAnyWand(items);
            consume(items, Items.END_CRYSTAL);
            output = new ItemStack(ModItems.ARCANE_STAFF.get());
        } else if (has(items, ModItems.FORGED_IRON_INGOT.get()) && has(items, ModItems.MANA_INGOT.get())
                && hasAspect(items, EssentiaAspect.FIRE)) {
            consume(items, ModItems.FORGED_IRON_INGOT.get());
            consume(items, ModItems.MANA_INGOT.get());
            consumeAspect(items, EssentiaAspect.FIRE);
            output = new ItemStack(ModItems.FORGER_HAMMER.get());
        } else {
            // Tool and armor crafting is tried last and returns null when nothing fits.
            output = equipmentRecipe(items);
        }
        // Null means no branch matched. Every branch consumes items only after all its checks
        // pass, so nothing in the world has changed yet.
        if (output == null) return;
        // spendMana and spendBlood each return a new state, so the costs are chained onto one
        // value and written once.
        BlockState consumed = state;
        if (manaCost > 0) consumed = ArcaneCauldronBlock.spendMana(consumed, manaCost);
        if (bloodCost > 0) consumed = ArcaneCauldronBlock.spendBlood(consumed, bloodCost);
        // Every successful craft uses one water level when there is any. A craft that runs on mana
        // or blood alone still succeeds with no water.
        if (consumed.getValue(ArcaneCauldronBlock.WATER_LEVEL) > 0) {
            consumed = consumed.setValue(ArcaneCauldronBlock.WATER_LEVEL, consumed.getValue(ArcaneCauldronBlock.WATER_LEVEL) - 1);
        }
        // Flag 3 notifies neighbours and sends the change to clients, so the cauldron's levels
        // update visibly.
        level.setBlock(pos, consumed, 3);
        // Spawns at the bowl's centre, 1.12 above the base, with a small upward push of 0.14 so
        // the result pops out.
        ItemEntity result = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.12, pos.getZ() + 0.5, output);
        result.setDeltaMovement(0.0, 0.14, 0.0);
        // Applies the standard pickup delay rather than letting the item be grabbed at once.
        result.setDefaultPickUpDelay();
        level.addFreshEntity(result);
        // Twenty-two enchant particles at random points in the inner bowl: x and z between 0.2 and
        // 0.8, and y between 0.45 and 0.95. A count of 0 makes the three offsets act as a motion
        // vector, so each particle drifts straight up at 0.03.
        for (int index = 0; index < 22; index++) {
            if (level instanceof ServerLevel serverLevel) serverLevel.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.2 + level.random.nextDouble() * 0.6,
                    pos.getY() + 0.45 + level.random.nextDouble() * 0.5,
                    pos.getZ() + 0.2 + level.random.nextDouble() * 0.6, 0, 0.0, 0.03, 0.0, 1.0);
        }
        // A null player means no player is left out, so every nearby player hears the brew sound.
        level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 1.0F, 0.85F);
    }

    /**
     * True when any entity holds the item, whatever its count.
     */
    private static boolean has(List<ItemEntity> items, net.minecraft.world.item.Item item) {
        return items.stream().anyMatch(entity -> entity.getItem().is(item));
    }

    /**
     * Sums stack sizes across all matching entities. For example, stacks of 5 and 7 give 12.
     */
    private static int count(List<ItemEntity> items, net.minecraft.world.item.Item item) {
        return items.stream()
                .filter(entity -> entity.getItem().is(item))
                .mapToInt(entity -> entity.getItem().getCount())
                .sum();
    }

    /**
     * True when any entity holds a flask that isAspect accepts for the aspect.
     */
    private static boolean hasAspect(List<ItemEntity> items, EssentiaAspect aspect) {
        return items.stream().anyMatch(entity -> isAspect(entity.getItem(), aspect));
    }

    /**
     * Matches any stack whose item is a WitchcraftWandItem.
     */
    private static boolean hasAnyWand(List<ItemEntity> items) {
        return items.stream().anyMatch(entity -> entity.getItem().getItem() instanceof WitchcraftWandItem);
    }

    /**
     * Returns a copy of the first extract stack, or EMPTY when there is none. The extract branches
     * test for EMPTY with isEmpty before using the copy.
     */
    private static ItemStack extractVial(List<ItemEntity> items) {
        return items.stream()
                .map(ItemEntity::getItem)
                .filter(PlantExtractData::isExtract)
                .findFirst()
                .map(ItemStack::copy)
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Takes one from the first extract entity, the same one extractVial copied, because the list
     * order does not change.
     */
    private static void consumeExtract(List<ItemEntity> items) {
        items.stream().filter(entity -> PlantExtractData.isExtract(entity.getItem())).findFirst().ifPresent(ArcaneCauldronRecipes::consumeOne);
    }

    /**
     * Mana and abyss flasks count as MANA and DARKNESS carriers. Any other EssentiaFlaskItem
     * counts only for its own aspect.
     */
    private static boolean isAspect(ItemStack stack, EssentiaAspect aspect) {
        if (aspect == EssentiaAspect.MANA && stack.is(ModItems.MANA_FLASK.get())) return true;
        if (aspect == EssentiaAspect.DARKNESS && stack.is(ModItems.ABYSS_FLASK.get())) return true;
        return stack.getItem() instanceof EssentiaFlaskItem flask && flask.aspect() == aspect;
    }

    /**
     * Removes one item from the first matching entity. It does nothing when no entity matches.
     */
    private static void consume(List<ItemEntity> items, net.minecraft.world.item.Item required) {
        items.stream().filter(entity -> entity.getItem().is(required)).findFirst().ifPresent(ArcaneCauldronRecipes::consumeOne);
    }

    /**
     * Repeats consume amount times. An emptied stack no longer matches, so later calls move on to
     * the next entity: 12 across stacks of 5 and 7 empties the first and leaves 0 of the second.
     * Callers check count first, because a shortfall is not reported.
     */
    private static void consumeCount(List<ItemEntity> items, net.minecraft.world.item.Item required, int amount) {
        for (int consumed = 0; consumed < amount; consumed++) {
            consume(items, required);
        }
    }

    /**
     * Removes one flask of the required aspect from the first entity whose stack isAspect accepts.
     */
    private static void consumeAspect(List<ItemEntity> items, EssentiaAspect required) {
        items.stream().filter(entity -> isAspect(entity.getItem(), required)).findFirst().ifPresent(ArcaneCauldronRecipes::consumeOne);
    }

    /**
     * Removes one wand from the first entity whose item is a WitchcraftWandItem.
     */
    private static void consumeAnyWand(List<ItemEntity> items) {
        items.stream()
                .filter(entity -> entity.getItem().getItem() instanceof WitchcraftWandItem)
                .findFirst()
                .ifPresent(ArcaneCauldronRecipes::consumeOne);
    }

    /**
     * Shrinks the stack by one and discards the entity once it is empty. The entity stays in the
     * gathered list, but its empty stack no longer matches any check.
     */
    private static void consumeOne(ItemEntity entity) {
        entity.getItem().shrink(1);
        if (entity.getItem().isEmpty()) entity.discard();
    }

    /**
     * Tries black iron, then pure iron, then forged iron, and returns the first piece produced.
     * Null means none of the metals had a complete set.
     */
    private static ItemStack equipmentRecipe(List<ItemEntity> items) {
        ItemStack result = equipmentForMetal(items, ModItems.BLACK_IRON_INGOT.get(), EssentiaAspect.DARKNESS,
                ModItems.BLACK_IRON_SWORD.get(), ModItems.BLACK_IRON_PICKAXE.get(), ModItems.BLACK_IRON_AXE.get(),
                ModItems.BLACK_IRON_SHOVEL.get(), ModItems.BLACK_IRON_HOE.get(), ModItems.BLACK_IRON_HELMET.get(),
                ModItems.BLACK_IRON_CHESTPLATE.get(), ModItems.BLACK_IRON_LEGGINGS.get(), ModItems.BLACK_IRON_BOOTS.get());
        if (result != null) return result;
        result = equipmentForMetal(items, ModItems.PURE_IRON_INGOT.get(), EssentiaAspect.GOODNESS,
                ModItems.PURE_IRON_SWORD.get(), ModItems.PURE_IRON_PICKAXE.get(), ModItems.PURE_IRON_AXE.get(),
                ModItems.PURE_IRON_SHOVEL.get(), ModItems.PURE_IRON_HOE.get(), ModItems.PURE_IRON_HELMET.get(),
                ModItems.PURE_IRON_CHESTPLATE.get(), ModItems.PURE_IRON_LEGGINGS.get(), ModItems.PURE_IRON_BOOTS.get());
        if (result != null) return result;
        return equipmentForMetal(items, ModItems.FORGED_IRON_INGOT.get(), EssentiaAspect.FIRE,
                ModItems.FORGED_IRON_SWORD.get(), ModItems.FORGED_IRON_PICKAXE.get(), ModItems.FORGED_IRON_AXE.get(),
                ModItems.FORGED_IRON_SHOVEL.get(), ModItems.FORGED_IRON_HOE.get(), ModItems.FORGED_IRON_HELMET.get(),
                ModItems.FORGED_IRON_CHESTPLATE.get(), ModItems.FORGED_IRON_LEGGINGS.get(), ModItems.FORGED_IRON_BOOTS.get());
    }

    private static ItemStack equipmentForMetal(List<ItemEntity> items, net.minecraft.world.item.Item ingot,
            EssentiaAspect affinity, net.minecraft.world.item.Item sword, net.minecraft.world.item.Item pickaxe,
            net.minecraft.world.item.Item axe, net.minecraft.world.item.Item shovel, net.minecraft.world.item.Item hoe,
            net.minecraft.world.item.Item helmet, net.minecraft.world.item.Item chestplate,
            net.minecraft.world.item.Item leggings, net.minecraft.world.item.Item boots) {
        // The metal's affinity aspect must be present before any piece is considered.
        if (!hasAspect(items, affinity)) return null;
        // Pieces are tried from most to fewest ingots: chestplate 8, leggings 7, helmet 5, boots
        // 4, pickaxe and axe 3 with 2 sticks, hoe 2 with 2, sword 2 with 1, shovel 1 with 2. For
        // example, 8 ingots with darkness and protection flasks give a chestplate, not leggings.
        ItemStack result = produce(items, ingot, affinity, 8, 0, EssentiaAspect.PROTECTION, chestplate);
        if (result != null) return result;
        result = produce(items, ingot, affinity, 7, 0, EssentiaAspect.PROTECTION, leggings);
        if (result != null) return result;
        result = produce(items, ingot, affinity, 5, 0, EssentiaAspect.PROTECTION, helmet);
        if (result != null) return result;
        result = produce(items, ingot, affinity, 4, 0, EssentiaAspect.MOTION, boots);
        if (result != null) return result;
        result = produce(items, ingot, affinity, 3, 2, EssentiaAspect.EARTH, pickaxe);
        if (result != null) return result;
        result = produce(items, ingot, affinity, 3, 2, EssentiaAspect.WOOD, axe);
        if (result != null) return result;
        result = produce(items, ingot, affinity, 2, 2, EssentiaAspect.PLANT, hoe);
        if (result != null) return result;
        result = produce(items, ingot, affinity, 2, 1, EssentiaAspect.RAGE, sword);
        if (result != null) return result;
        return produce(items, ingot, affinity, 1, 2, EssentiaAspect.MOTION, shovel);
    }

    private static ItemStack produce(List<ItemEntity> items, net.minecraft.world.item.Item ingot,
            EssentiaAspect affinity, int ingots, int sticks, EssentiaAspect catalyst,
            net.minecraft.world.item.Item output) {
        // Checks the ingot count, the stick count and the catalyst flask. The affinity flask was
        // already checked by equipmentForMetal.
        if (count(items, ingot) >= ingots && count(items, Items.STICK) >= sticks && hasAspect(items, catalyst)) {
            // Consumes the ingots, the sticks, one affinity flask and one catalyst flask. None of
            // these consumptions touches mana or blood.
            consumeCount(items, ingot, ingots);
            consumeCount(items, Items.STICK, sticks);
            consumeAspect(items, affinity);
            consumeAspect(items, catalyst);
            return new ItemStack(output);
        }
        return null;
    }
}
