/*
 * Handles a player's activation of an Equivalent Exchange circle by turning the item entities
 * floating above it into a new output. It first gathers the dropped items around the circle block.
 * If a Blood Diamond is among them, blood multiplication is tried and ends the attempt either way.
 * Otherwise the first entry of the fixed recipe table whose ingredients are all present is chosen
 * and checked, in order, against research, Rukh bounds, mana and, for one recipe, a health cost.
 * Only after all checks pass are the offerings consumed and the circle's block entity started on
 * the output. Creative players skip every check and keep their offerings, and offerings that match
 * nothing may be destroyed.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class EquivalentExchangeRecipes {
  /**
   * Research ids used as keys for ResearchData.knows and for the display-name lookup in
   * researchName; each recipe names exactly one of them.
   */
  public static final String CIRCLE_RESEARCH = "recipe:equivalent_exchange_circle";
  public static final String MINERAL_RESEARCH = "alchemy:mineral_transmutation";
  public static final String ARCANE_RESEARCH = "alchemy:arcane_transmutation";
  public static final String BLOOD_MULTIPLICATION_RESEARCH = "alchemy:blood_multiplication";
  public static final String FOOL_RESEARCH = "alchemy:the_fool_spellbook";

  /**
   * The amount is a total summed over every matching item entity, not a per-stack requirement.
   */
  private record Ingredient(String label, Predicate<ItemStack> matches, int amount) {}
  /**
   * A Rukh bound is enforced only when it is non-zero: minimumRukh only when positive, maximumRukh
   * only when negative. For example, black_iron has maximum -40, so a player at -30 is refused and
   * one at -45 passes.
   */
  private record Recipe(String id, String name, List<Ingredient> ingredients, ItemStack output,
                        int manaCost, String research, int minimumRukh, int maximumRukh) {}

  /**
   * Order matters, because transmute takes the first recipe whose ingredients are all present and
   * extra items never block a match. For example, nine iron ingots, two gold ingots and a mana
   * flask match iron_block before pure_iron is ever tested, and a single iron ingot reaches
   * iron_separate only because no earlier recipe needs just that.
   */
  private static final List<Recipe> RECIPES = List.of(
    recipe("stone_refinement", "Refino de Pedra", out(Items.STONE, 4), 25, CIRCLE_RESEARCH, 0, 0, item("Pedregulho", Items.COBBLESTONE, 4), fuel(1)),
    recipe("stone_bricks", "Arquitetura Mineral", out(Items.STONE_BRICKS, 4), 30, CIRCLE_RESEARCH, 0, 0, item("Pedra", Items.STONE, 4), fuel(1)),
    recipe("glass", "Areia Vítrea", out(Items.GLASS, 8), 55, CIRCLE_RESEARCH, 0, 0, item("Areia", Items.SAND, 8), fuel(2)),
    recipe("oak_log", "Reconstrução de Carvalho", out(Items.OAK_LOG), 12, CIRCLE_RESEARCH, 0, 0, item("Tábuas de Carvalho", Items.OAK_PLANKS, 4)),
    recipe("oak_planks", "Separação de Carvalho", out(Items.OAK_PLANKS, 4), 6, CIRCLE_RESEARCH, 0, 0, item("Tronco de Carvalho", Items.OAK_LOG)),
    recipe("spruce_log", "Reconstrução de Pinheiro", out(Items.SPRUCE_LOG), 12, CIRCLE_RESEARCH, 0, 0, item("Tábuas de Pinheiro", Items.SPRUCE_PLANKS, 4)),
    recipe("spruce_planks", "Separação de Pinheiro", out(Items.SPRUCE_PLANKS, 4), 6, CIRCLE_RESEARCH, 0, 0, item("Tronco de Pinheiro", Items.SPRUCE_LOG)),
    recipe("birch_log", "Reconstrução de Bétula", out(Items.BIRCH_LOG), 12, CIRCLE_RESEARCH, 0, 0, item("Tábuas de Bétula", Items.BIRCH_PLANKS, 4)),
    recipe("birch_planks", "Separação de Bétula", out(Items.BIRCH_PLANKS, 4), 6, CIRCLE_RESEARCH, 0, 0, item("Tronco de Bétula", Items.BIRCH_LOG)),
    recipe("jungle_log", "Reconstrução de Selva", out(Items.JUNGLE_LOG), 12, CIRCLE_RESEARCH, 0, 0, item("Tábuas de Selva", Items.JUNGLE_PLANKS, 4)),
    recipe("jungle_planks", "Separação de Selva", out(Items.JUNGLE_PLANKS, 4), 6, CIRCLE_RESEARCH, 0, 0, item("Tronco de Selva", Items.JUNGLE_LOG)),
    recipe("acacia_log", "Reconstrução de Acácia", out(Items.ACACIA_LOG), 12, CIRCLE_RESEARCH, 0, 0, item("Tábuas de Acácia", Items.ACACIA_PLANKS, 4)),
    recipe("acacia_planks", "Separação de Acácia", out(Items.ACACIA_PLANKS, 4), 6, CIRCLE_RESEARCH, 0, 0, item("Tronco de Acácia", Items.ACACIA_LOG)),
    recipe("dark_oak_log", "Reconstrução de Carvalho Escuro", out(Items.DARK_OAK_LOG), 12, CIRCLE_RESEARCH, 0, 0, item("Tábuas de Carvalho Escuro", Items.DARK_OAK_PLANKS, 4)),
    recipe("dark_oak_planks", "Separação de Carvalho Escuro", out(Items.DARK_OAK_PLANKS, 4), 6, CIRCLE_RESEARCH, 0, 0, item("Tronco de Carvalho Escuro", Items.DARK_OAK_LOG)),
    recipe("mangrove_log", "Reconstrução de Mangue", out(Items.MANGROVE_LOG), 12, CIRCLE_RESEARCH, 0, 0, item("Tábuas de Mangue", Items.MANGROVE_PLANKS, 4)),
    recipe("mangrove_planks", "Separação de Mangue", out(Items.MANGROVE_PLANKS, 4), 6, CIRCLE_RESEARCH, 0, 0, item("Tronco de Mangue", Items.MANGROVE_LOG)),
    recipe("cherry_log", "Reconstrução de Cerejeira", out(Items.CHERRY_LOG), 12, CIRCLE_RESEARCH, 0, 0, item("Tábuas de Cerejeira", Items.CHERRY_PLANKS, 4)),
    recipe("cherry_planks", "Separação de Cerejeira", out(Items.CHERRY_PLANKS, 4), 6, CIRCLE_RESEARCH, 0, 0, item("Tronco de Cerejeira", Items.CHERRY_LOG)),
    recipe("iron_smelting", "Fusão de Ferro", out(Items.IRON_INGOT), 35, MINERAL_RESEARCH, 0, 0, item("Ferro Bruto", Items.RAW_IRON), fuel(1)),
    recipe("gold_smelting", "Fusão de Ouro", out(Items.GOLD_INGOT), 40, MINERAL_RESEARCH, 0, 0, item("Ouro Bruto", Items.RAW_GOLD), fuel(1)),
    recipe("copper_smelting", "Fusão de Cobre", out(Items.COPPER_INGOT), 30, MINERAL_RESEARCH, 0, 0, item("Cobre Bruto", Items.RAW_COPPER), fuel(1)),
    recipe("cooked_beef", "Cozimento de Carne", out(Items.COOKED_BEEF), 12, MINERAL_RESEARCH, 0, 0, item("Carne Crua", Items.BEEF), fuel(1)),
    recipe("cooked_pork", "Cozimento de Porco", out(Items.COOKED_PORKCHOP), 12, MINERAL_RESEARCH, 0, 0, item("Carne de Porco Crua", Items.PORKCHOP), fuel(1)),
    recipe("cooked_chicken", "Cozimento de Frango", out(Items.COOKED_CHICKEN), 12, MINERAL_RESEARCH, 0, 0, item("Frango Cru", Items.CHICKEN), fuel(1)),
    recipe("baked_potato", "Cozimento de Batata", out(Items.BAKED_POTATO), 10, MINERAL_RESEARCH, 0, 0, item("Batata", Items.POTATO), fuel(1)),
    recipe("iron_compact", "Compactação de Ferro", out(Items.IRON_INGOT), 15, MINERAL_RESEARCH, 0, 0, item("Pepitas de Ferro", Items.IRON_NUGGET, 9)),
    recipe("iron_block", "Matriz de Ferro", out(Items.IRON_BLOCK), 45, MINERAL_RESEARCH, 0, 0, item("Barras de Ferro", Items.IRON_INGOT, 9)),
    recipe("iron_block_separate", "Matriz de Ferro Revertida", out(Items.IRON_INGOT, 9), 18, MINERAL_RESEARCH, 0, 0, item("Bloco de Ferro", Items.IRON_BLOCK)),
    recipe("gold_compact", "Compactação de Ouro", out(Items.GOLD_INGOT), 18, MINERAL_RESEARCH, 0, 0, item("Pepitas de Ouro", Items.GOLD_NUGGET, 9)),
    recipe("gold_block", "Matriz de Ouro", out(Items.GOLD_BLOCK), 55, MINERAL_RESEARCH, 0, 0, item("Barras de Ouro", Items.GOLD_INGOT, 9)),
    recipe("gold_block_separate", "Matriz de Ouro Revertida", out(Items.GOLD_INGOT, 9), 22, MINERAL_RESEARCH, 0, 0, item("Bloco de Ouro", Items.GOLD_BLOCK)),
    recipe("copper_block", "Matriz de Cobre", out(Items.COPPER_BLOCK), 38, MINERAL_RESEARCH, 0, 0, item("Barras de Cobre", Items.COPPER_INGOT, 9)),
    recipe("copper_block_separate", "Matriz de Cobre Revertida", out(Items.COPPER_INGOT, 9), 16, MINERAL_RESEARCH, 0, 0, item("Bloco de Cobre", Items.COPPER_BLOCK)),
    recipe("mana_ingot", "Condensação de Mana", out(ModItems.MANA_INGOT.get()), 100, ARCANE_RESEARCH, 25, 0, item("Pepitas de Mana", ModItems.MANA_NUGGET.get(), 9), item("Frasco de Mana", ModItems.MANA_FLASK.get()), item("Fragmento de Ametista", Items.AMETHYST_SHARD)),
    recipe("pure_iron", "Purificação Solar", out(ModItems.PURE_IRON_INGOT.get()), 140, ARCANE_RESEARCH, 40, 0, item("Barra de Ferro", Items.IRON_INGOT), item("Barras de Ouro", Items.GOLD_INGOT, 2), item("Frasco de Mana", ModItems.MANA_FLASK.get())),
    recipe("black_iron", "Forja Abissal", out(ModItems.BLACK_IRON_INGOT.get()), 140, ARCANE_RESEARCH, 0, -40, item("Barra de Ferro", Items.IRON_INGOT), item("Pó do Vazio", ModItems.VOID_POWDER.get()), item("Frasco do Vazio", ModItems.ABYSS_FLASK.get())),
    recipe("forged_iron", "Forja Ígnea", out(ModItems.FORGED_IRON_INGOT.get()), 120, ARCANE_RESEARCH, 10, 0, item("Barra de Ferro", Items.IRON_INGOT), item("Pó de Blaze", Items.BLAZE_POWDER, 2), item("Frasco de Mana", ModItems.MANA_FLASK.get())),
    recipe("seal", "Selo de Captura", out(ModItems.SEAL.get()), 90, ARCANE_RESEARCH, 0, 0, item("Cristais Rúnicos", ModItems.RUNIC_CRYSTAL.get(), 2), item("Fragmentos de Ametista", Items.AMETHYST_SHARD, 4), item("Barras de Ferro", Items.IRON_INGOT, 2)),
    recipe("seal_core", "Núcleo de Selo", out(ModItems.SEAL_CORE.get()), 160, ARCANE_RESEARCH, 0, 0, item("Obsidianas", Items.OBSIDIAN, 4), item("Pérola do End", Items.ENDER_PEARL), item("Fragmentos de Ametista", Items.AMETHYST_SHARD, 4)),
    recipe("the_fool", "Livro do Tolo", out(ModItems.THE_FOOL_SPELLBOOK.get()), 100, FOOL_RESEARCH, 0, 0, item("Livro", Items.BOOK), enchantedTool()),
    recipe("iron_separate", "Separação de Ferro", out(Items.IRON_NUGGET, 9), 8, MINERAL_RESEARCH, 0, 0, item("Barra de Ferro", Items.IRON_INGOT))
  );

  private EquivalentExchangeRecipes() {}

  public static void transmute(ServerPlayer player, BlockPos center) {
    Level level = player.level();
    // Does nothing if the position no longer holds a circle block entity, so a stale activation is
    // dropped without a message.
    if (!(level.getBlockEntity(center) instanceof EquivalentExchangeBlockEntity circle)) return;
    // A circle already working on an output is not given a second one.
    if (circle.isTransmuting()) {
      message(player, "O círculo já está reconstruindo matéria.", ChatFormatting.LIGHT_PURPLE);
      return;
    }

    List<ItemEntity> offerings = offerings(level, center);
    // Any Blood Diamond in the offerings makes this return true, even when it fails, so recipes
    // are never considered alongside it.
    if (tryBloodMultiplication(player, center, circle, offerings)) return;

    // When nothing matches, the offerings go to consumeNonsense rather than being left untouched.
    Recipe recipe = RECIPES.stream().filter(candidate -> matches(offerings, candidate.ingredients())).findFirst().orElse(null);
    if (recipe == null) {
      consumeNonsense(player, center, offerings);
      return;
    }
    // Research is checked before mana so an unqualified player never loses mana.
    if (!player.isCreative() && !ResearchData.knows(player, recipe.research())) {
      message(player, "Conhecimento insuficiente: pesquise “" + researchName(recipe.research()) + "” no Grimório.", ChatFormatting.LIGHT_PURPLE);
      return;
    }
    // Rukh is read once here and compared against both bounds below.
    int rukh = RukhData.get(player);
    if (!player.isCreative() && recipe.minimumRukh() > 0 && rukh < recipe.minimumRukh()) {
      message(player, "Esta reconstrução pede Rukh bom de pelo menos " + recipe.minimumRukh() + ".", ChatFormatting.GOLD);
      return;
    }
    if (!player.isCreative() && recipe.maximumRukh() < 0 && rukh > recipe.maximumRukh()) {
      message(player, "Esta reconstrução pede Rukh mau de " + recipe.maximumRukh() + " ou menos.", ChatFormatting.DARK_PURPLE);
      return;
    }
    // Spending happens here, before the health check that follows, which is why that check refunds
    // the cost with ManaData.add when it fails.
    if (!player.isCreative() && !ManaData.spend(player, recipe.manaCost())) {
      message(player, "Mana insuficiente: " + recipe.name() + " exige " + recipe.manaCost() + " de mana.", ChatFormatting.RED);
      return;
    }
    if (!player.isCreative() && recipe.id().equals("the_fool")) {
      // Health is in half-hearts, so 30 is the 15 hearts the message names. The player must have
      // more than 30 health before the 30 magic damage is dealt; at exactly 30 the ritual is
      // refused.
      if (player.getHealth() <= 30) {
        ManaData.add(player, recipe.manaCost());
        message(player, "O Livro do Tolo exige 15 corações de sangue; aumente sua vida antes do ritual.", ChatFormatting.DARK_RED);
        return;
      }
      player.hurt(player.damageSources().magic(), 30);
    }
    // Items are consumed only after every check has passed, so a refusal above leaves all
    // offerings in place.
    if (!player.isCreative()) consume(offerings, recipe.ingredients());
    circle.begin(recipe.output());
    level.playSound(null, center, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 0.9F, 1.12F);
    // The mana suffix is added only for non-creative players, matching the fact that only they
    // were charged.
    message(player, "⚗ Troca Equivalente: " + recipe.name() + " — reconstruindo " + recipe.output().getHoverName().getString() + "." + (player.isCreative() ? "" : " -" + recipe.manaCost() + " mana"), ChatFormatting.AQUA);
  }

  /**
   * Returns false only when no Blood Diamond is offered. Every other outcome, whether success or a
   * refusal message, returns true so that transmute stops.
   */
  private static boolean tryBloodMultiplication(ServerPlayer player, BlockPos center, EquivalentExchangeBlockEntity circle, List<ItemEntity> offerings) {
    ItemEntity diamond = offerings.stream().filter(entity -> entity.getItem().is(ModItems.BLOOD_DIAMOND.get())).findFirst().orElse(null);
    if (diamond == null) return false;
    // The material is the first other item entity holding any block item, so which block is
    // doubled depends on the order of the entities returned by the area query.
    ItemEntity material = offerings.stream().filter(entity -> entity != diamond).filter(entity -> entity.getItem().getItem() instanceof BlockItem).findFirst().orElse(null);
    // Missing material is reported before research and mana are checked, so nothing is spent.
    if (material == null) {
      message(player, "O Diamante de Sangue precisa de um bloco para multiplicar.", ChatFormatting.RED);
      return true;
    }
    if (!player.isCreative() && !ResearchData.knows(player, BLOOD_MULTIPLICATION_RESEARCH)) {
      message(player, "Conhecimento insuficiente: pesquise “Multiplicação de Sangue” no Grimório.", ChatFormatting.LIGHT_PURPLE);
      return true;
    }
    if (!player.isCreative() && !ManaData.spend(player, 100)) {
      message(player, "Mana insuficiente: a Multiplicação de Sangue exige 100 de mana.", ChatFormatting.RED);
      return true;
    }
    // The copy is taken before the stacks are shrunk, so a material stack of one still gives two
    // of its block even though its own entity is then emptied and discarded.
    ItemStack output = material.getItem().copyWithCount(2);
    if (!player.isCreative()) {
      diamond.getItem().shrink(1);
      material.getItem().shrink(1);
      // Emptied entities are removed so no zero-count item lingers on the circle.
      if (diamond.getItem().isEmpty()) diamond.discard();
      if (material.getItem().isEmpty()) material.discard();
    }
    circle.begin(output);
    player.level().playSound(null, center, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 1.0F, 1.35F);
    message(player, "✦ Multiplicação de Sangue: " + output.getHoverName().getString() + " ×2" + (player.isCreative() ? "." : " — 1 Diamante de Sangue e 100 de mana consumidos."), ChatFormatting.DARK_RED);
    return true;
  }

  /**
   * The box covers the 3×3 block columns centred on the circle, from 0.45 to 2.25 above its base.
   * For a circle at (10, 64, 10) it spans x 9–12, y 64.45–66.25 and z 9–12. Dead or empty item
   * entities are excluded, and the result is copied into a new list.
   */
  private static List<ItemEntity> offerings(Level level, BlockPos center) {
    AABB area = new AABB(center.getX() - 1.0, center.getY() + 0.45, center.getZ() - 1.0, center.getX() + 2.0, center.getY() + 2.25, center.getZ() + 2.0);
    return new ArrayList<>(level.getEntitiesOfClass(ItemEntity.class, area, entity -> entity.isAlive() && !entity.getItem().isEmpty()));
  }

  private static boolean matches(List<ItemEntity> offerings, List<Ingredient> requirements) {
    // Each ingredient is tested on its own against the summed counts of all entities it accepts.
    // For example, two stacks of two cobblestone together satisfy a requirement of four, and
    // unrelated items are ignored.
    return requirements.stream().allMatch(requirement -> offerings.stream().filter(entity -> requirement.matches().test(entity.getItem())).mapToInt(entity -> entity.getItem().getCount()).sum() >= requirement.amount());
  }

  /**
   * Must run only after matches has succeeded for the same lists. It takes from entities in list
   * order, shrinking each stack in place until the ingredient's amount is covered, so a larger
   * stack keeps its surplus. For example, needing 4 from stacks of 3 and 5 leaves 0 and 4.
   */
  private static void consume(List<ItemEntity> offerings, List<Ingredient> requirements) {
    for (Ingredient requirement : requirements) {
      int remaining = requirement.amount();
      for (ItemEntity entity : offerings) {
        // Once an ingredient is covered, the remaining entities are skipped rather than the loop
        // being exited.
        if (remaining <= 0 || !requirement.matches().test(entity.getItem())) continue;
        int taken = Math.min(remaining, entity.getItem().getCount());
        entity.getItem().shrink(taken);
        remaining -= taken;
        // Emptied entities are discarded here, but they stay in the list, where a later ingredient
        // sees only their empty stack.
        if (entity.getItem().isEmpty()) entity.discard();
      }
    }
  }

  private static Recipe recipe(String id, String name, ItemStack output, int mana, String research, int minimumRukh, int maximumRukh, Ingredient... ingredients) {
    // List.of copies the varargs into an immutable list, and it rejects null ingredients.
    return new Recipe(id, name, List.of(ingredients), output, mana, research, minimumRukh, maximumRukh);
  }

  private static ItemStack out(Item item) { return new ItemStack(item); }
  private static ItemStack out(Item item, int amount) { return new ItemStack(item, amount); }
  private static Ingredient item(String name, Item item) { return item(name, item, 1); }
  private static Ingredient item(String name, Item item, int amount) { return new Ingredient(name, stack -> stack.is(item), amount); }
  /**
   * Coal, charcoal and blaze powder are interchangeable and may be mixed, so one coal and one
   * charcoal satisfy fuel(2).
   */
  private static Ingredient fuel(int amount) { return new Ingredient("Combustível", stack -> stack.is(Items.COAL) || stack.is(Items.CHARCOAL) || stack.is(Items.BLAZE_POWDER), amount); }
  private static Ingredient masterBook(int amount) { return new Ingredient("Livro Encantado no nível máximo", EquivalentExchangeRecipes::isMasterBook, amount); }
  /**
   * Accepts any damageable item that has at least one entry in its enchantments.
   */
  private static Ingredient enchantedTool() { return new Ingredient("Ferramenta encantada", stack -> stack.isDamageableItem() && !stack.getEnchantments().isEmpty(), 1); }

  private static boolean isMasterBook(ItemStack stack) {
    if (!stack.is(Items.ENCHANTED_BOOK)) return false;
    ItemEnchantments enchantments = stack.getEnchantments();
    // True as soon as any single enchantment on the book is at or above its maximum level; the
    // others may be lower.
    return enchantments.keySet().stream().anyMatch(enchantment -> enchantments.getLevel(enchantment) >= enchantment.value().getMaxLevel());
  }

  private static void consumeNonsense(ServerPlayer player, BlockPos center, List<ItemEntity> offerings) {
    // Destruction is reserved for non-creative players who know the circle research and actually
    // offered something. Everyone else only gets the hint.
    if (player.isCreative() || !ResearchData.knows(player, CIRCLE_RESEARCH) || offerings.isEmpty()) {
      message(player, "Nenhuma equivalência encontrada. Pesquise o Círculo no Grimório antes de arriscar matéria nele.", ChatFormatting.GRAY);
      return;
    }

    // Every item entity in the box is destroyed, including ones that were never part of any
    // recipe.
    offerings.forEach(Entity::discard);
    Level level = player.level();
    level.playSound(null, center, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.8F, 0.55F);
    // nextInt(1000) == 0 gives a 1-in-1000 chance of a power-4 explosion centred on the circle
    // block, using TNT block interaction.
    if (level.random.nextInt(1000) == 0) {
      level.explode(null, center.getX() + 0.5, center.getY() + 0.35, center.getZ() + 0.5, 4F, Level.ExplosionInteraction.TNT);
      message(player, "A equivalência entrou em colapso!", ChatFormatting.RED);
    } else {
      message(player, "A matéria não possui equivalência conhecida e foi consumida.", ChatFormatting.DARK_GRAY);
    }
  }

  private static String researchName(String id) {
    // Falls back to the raw research id when the catalog has no entry for it.
    return ResearchCatalog.byId(id).map(ResearchCatalog.Entry::displayName).orElse(id);
  }

  private static void message(ServerPlayer player, String text, ChatFormatting color) {
    // Passing true shows the text above the hotbar instead of in chat.
    player.displayClientMessage(Component.literal(text).withStyle(color), true);
  }
}
