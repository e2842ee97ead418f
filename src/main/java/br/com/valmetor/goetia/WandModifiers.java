/*
 * Turns the core and crystal stored on a wand into spell multipliers and flags, and applies them
 * to base costs, cooldowns, durations, damage, range, cast time and scale. Spell code can call of
 * once per wand and then pass each base value through the matching method. Core and crystal
 * effects stack by multiplication. A redstone block crystal is the exception: it sets cooldown and
 * cast time to zero outright. The static checks tell which items can fill each slot and what tier
 * a core grants. The tooltip shows only the values that differ from neutral.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public record WandModifiers(float manaMultiplier, float cooldownMultiplier, float damageMultiplier, float durationMultiplier, float rangeMultiplier, float castTimeMultiplier, float scaleMultiplier, boolean doubleCast, boolean anyDimension, int blindnessTicks, boolean instantCast, String coreId, String crystalId) {
 /**
  * Every multiplier is 1 and every flag is off, so each method returns its base value unchanged,
  * apart from the minimum-of-one clamps.
  */
 public static final WandModifiers NONE = new WandModifiers(1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, false, false, 0, false, "", "");
 public static WandModifiers of(ItemStack wand) {
  // Any stack that is not a wand gets the neutral set rather than an error.
  if (!WitchcraftWandItem.isWand(wand)) return NONE;
  String core = WitchcraftWandItem.coreId(wand), crystal = WitchcraftWandItem.crystalId(wand);
  float mana = 1f, cooldown = 1f, damage = 1f, duration = 1f, range = 1f, cast = 1f, scale = 1f;
  boolean doubleCast = false, anyDimension = false, instant = false;
  int blindness = 0;
  // Only the first matching core branch applies. A core accepted by isCore but with no branch
  // here, such as the arcane core, leaves every value at 1.
  if (is(core, Items.ENDER_PEARL)) range *= 1.5F;
  else if (is(core, Items.DIAMOND)) duration *= 1.5F;
  else if (is(core, ModItems.MOONLIGHT_ORB.get())) range *= 2.0F;
  else if (is(core, Items.END_CRYSTAL)) damage *= 1.5F;
  else if (is(core, Items.WIND_CHARGE)) {
   cast *= 0.5F; cooldown *= 0.75F;
  } else if (is(core, ModItems.PHOENIX_FEATHER.get())) scale *= 10.0F;
  else if (is(core, ModItems.MANA_WAND_CORE.get())) mana *= 0.8F;
  else if (is(core, ModItems.VOID_WAND_CORE.get())) damage *= 1.5F;
  // Crystal effects multiply onto the core result. For example, an end crystal core with a quartz
  // crystal gives damage 1.5 × 2 = 3.0.
  if (is(crystal, Items.QUARTZ)) {
   duration *= 2.0F; damage *= 2.0F;
  } else if (is(crystal, Items.AMETHYST_SHARD)) mana *= 0.7F;
  else if (is(crystal, Items.EMERALD)) cooldown *= 0.5F;
  else if (is(crystal, Items.DIAMOND)) {
   damage *= 5.0F; mana *= 2.0F;
  } else if (is(crystal, Items.NETHER_STAR)) doubleCast = true;
  else if (is(crystal, Items.ENDER_EYE)) anyDimension = true;
  else if (is(crystal, Items.ECHO_SHARD)) blindness = 600;
  else if (is(crystal, Items.REDSTONE)) {
   cooldown *= 0.5F; cast *= 0.5F;
  } else if (is(crystal, Blocks.REDSTONE_BLOCK.asItem())) {
   // These values are assigned rather than multiplied, so a wind charge core's halving is
   // discarded and both become 0.
   cooldown = 0.0F; cast = 0.0F; instant = true;
  } else if (is(crystal, ModItems.VOIDSTEEL_FRAGMENT.get())) damage *= 1.5F;
  else if (is(crystal, ModItems.MANA_NUGGET.get())) mana *= 0.8F;
  return new WandModifiers(mana, cooldown, damage, duration, range, cast, scale, doubleCast, anyDimension, blindness, instant, core, crystal);
 }

 public int manaCost(int base) {
  // The result is clamped to at least 1. For example, base 1 with an amethyst crystal gives
  // round(0.7) = 1.
  return Math.max(1, Math.round(base * this.manaMultiplier));
 }

 public int cooldownTicks(int base) {
  // Instant cast returns 0 and skips the clamp. Otherwise a base of 3 with an emerald gives
  // round(1.5) = 2.
  return this.instantCast ? 0 : Math.max(1, Math.round(base * this.cooldownMultiplier));
 }

 public int durationTicks(int base) {
  return Math.max(1, Math.round(base * this.durationMultiplier));
 }

 public double damage(double base) {
  return base * this.damageMultiplier;
 }

 public double range(double base) {
  return base * this.rangeMultiplier;
 }

 public float castTime(float base) {
  return Math.max(0.0F, base * this.castTimeMultiplier);
 }

 public float scale(float base) {
  return base * this.scaleMultiplier;
 }

 public double scale(double base) {
  return base * this.scaleMultiplier;
 }

 public List<Component> tooltipLines() {
  List<Component> lines = new ArrayList<>();
  if (this.manaMultiplier != 1.0F) lines.add(Component.literal("Mana: " + percent(this.manaMultiplier)).withStyle(ChatFormatting.BLUE));
  if (this.cooldownMultiplier != 1.0F || this.instantCast) lines.add(Component.literal(this.instantCast ? "Conjuração e recarga: instantâneas" : "Recarga: " + percent(this.cooldownMultiplier)).withStyle(ChatFormatting.GREEN));
  if (this.damageMultiplier != 1.0F) lines.add(Component.literal("Dano: " + percent(this.damageMultiplier)).withStyle(ChatFormatting.RED));
  if (this.durationMultiplier != 1.0F) lines.add(Component.literal("Duração: " + percent(this.durationMultiplier)).withStyle(ChatFormatting.LIGHT_PURPLE));
  if (this.rangeMultiplier != 1.0F) lines.add(Component.literal("Alcance: " + percent(this.rangeMultiplier)).withStyle(ChatFormatting.AQUA));
  if (this.castTimeMultiplier != 1.0F && !this.instantCast) lines.add(Component.literal("Conjuração: " + percent(this.castTimeMultiplier)).withStyle(ChatFormatting.GREEN));
  if (this.scaleMultiplier != 1.0F) lines.add(Component.literal("Escala da magia: " + percent(this.scaleMultiplier)).withStyle(ChatFormatting.GOLD));
  if (this.doubleCast) lines.add(Component.literal("Dupla conjuração").withStyle(ChatFormatting.GOLD));
  if (this.anyDimension) lines.add(Component.literal("Conjura em qualquer dimensão").withStyle(ChatFormatting.DARK_AQUA));
  // Integer division converts ticks to seconds, so 600 ticks from an echo shard shows as 30s.
  if (this.blindnessTicks > 0) lines.add(Component.literal("Alvos: Cegueira por " + this.blindnessTicks / 20 + "s").withStyle(ChatFormatting.DARK_PURPLE));
  return lines;
 }

 public static boolean isCore(ItemStack stack) {
  // Diamond appears in both this list and isCrystal, so the same item can fill either slot.
  return stack.is(Items.ENDER_PEARL) || stack.is(Items.DIAMOND) || stack.is(ModItems.MOONLIGHT_ORB.get()) || stack.is(Items.END_CRYSTAL) || stack.is(Items.WIND_CHARGE) || stack.is(ModItems.PHOENIX_FEATHER.get()) || stack.is(ModItems.ARCANE_WAND_CORE.get()) || stack.is(ModItems.MANA_WAND_CORE.get()) || stack.is(ModItems.VOID_WAND_CORE.get());
 }

 public static boolean isCrystal(ItemStack stack) {
  return stack.is(Items.QUARTZ) || stack.is(Items.AMETHYST_SHARD) || stack.is(Items.EMERALD) || stack.is(Items.DIAMOND) || stack.is(Items.NETHER_STAR) || stack.is(Items.ENDER_EYE) || stack.is(Items.ECHO_SHARD) || stack.is(Items.REDSTONE) || stack.is(Blocks.REDSTONE_BLOCK.asItem()) || stack.is(ModItems.RUNIC_CRYSTAL.get()) || stack.is(ModItems.VOIDSTEEL_FRAGMENT.get()) || stack.is(ModItems.MANA_NUGGET.get());
 }

 public static WitchcraftTier tierForCore(ItemStack core) {
  if (core.is(ModItems.VOID_WAND_CORE.get()) || core.is(ModItems.PHOENIX_FEATHER.get())) return WitchcraftTier.PROFESSIONAL;
  if (core.is(ModItems.MANA_WAND_CORE.get()) || core.is(Items.DIAMOND) || core.is(ModItems.MOONLIGHT_ORB.get()) || core.is(Items.END_CRYSTAL) || core.is(Items.WIND_CHARGE)) return WitchcraftTier.INTERMEDIATE;
  // Professional cores are checked first. Any other accepted core is novice, and a non-core item
  // returns null.
  return isCore(core) ? WitchcraftTier.NOVICE : null;
 }

 private static boolean is(String id, Item item) {
  // Compares the id string stored on the wand with the registry id of the item.
  return id.equals(WitchcraftWandItem.itemId(item));
 }

 private static String percent(float multiplier) {
  // Rounds to a whole percent, so 0.7 gives "70%" and 1.5 gives "150%".
  return Math.round(multiplier * 100.0F) + "%";
 }
}
