/*
 * Runs server-side spell casting for a player. It finds a wand in either hand, checks that the
 * spell is known, any spell-specific precondition, the cooldown and the mana, then dispatches to a
 * per-spell effect helper. Control flows cast → castPlayerSpell → perform → one helper →
 * applyCrystalBlindness. Known spells, the selection, cooldowns and mana live in PlayerSpellData,
 * ManaData and WandMana, and this class only reads and updates them. Every check runs before mana
 * is spent, and the cooldown is written only after the effect has run.
 */
package br.com.valmetor.goetia;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds static entry points and helpers only, so it keeps no per-instance state.
 */
public final class WitchcraftMagic {
	private WitchcraftMagic() {
	}

	/**
	 * If neither hand holds a wand, falls back to wandless Mage casting. Otherwise the selected
	 * spell must be able to bind to the wand's tier before anything is spent.
	 */
	public static void cast(ServerPlayer player) {
		ItemStack wand = findWand(player);
		if (wand.isEmpty()) {
			castAsMage(player);
			return;
		}
		// Called before the selected spell is read below, so keep this order.
		PlayerSpellData.migrateLegacyWand(player, wand);
		// The cast relies on findWand returning only stacks that isWand accepted; the empty case
		// has already returned above.
		WitchcraftWandItem wandItem = (WitchcraftWandItem) wand.getItem();
		WitchcraftSpell spell = PlayerSpellData.selected(player).orElse(null);
		WandModifiers modifiers = WandModifiers.of(wand);
		// A null selection and a tier mismatch each get their own grey action-bar message, and
		// neither costs mana or sets a cooldown.
		if (spell == null || !spell.canBindTo(wandItem.tier())) {
			String message = spell == null ? "Você ainda não aprendeu nenhum feitiço."
					: "Esta varinha não pode canalizar " + spell.displayName() + ".";
			player.displayClientMessage(Component.literal(message).withStyle(ChatFormatting.GRAY), true);
			return;
		}
		// Passes the wand stack so mana can be drawn from the wand itself when it stores mana.
		castPlayerSpell(player, spell, modifiers, wand);
	}

	/**
	 * Passing ItemStack.EMPTY means storedMana is false, so the cost always comes from the
	 * player's own ManaData pool.
	 */
	public static boolean castPlayerSpell(ServerPlayer player, WitchcraftSpell spell, WandModifiers modifiers) {
		return castPlayerSpell(player, spell, modifiers, ItemStack.EMPTY);
	}

	/**
	 * Checks run in this order: spell known, Cumulonimbus sky or storm limit, Arrancada stance,
	 * cooldown, then mana. The first check that fails shows a message and returns false before
	 * anything is spent. Returns true only after the effect ran and the cooldown was stored.
	 */
	public static boolean castPlayerSpell(ServerPlayer player, WitchcraftSpell spell, WandModifiers modifiers,
			ItemStack manaWand) {
		if (spell == null) {
			return false;
		}
		if (!PlayerSpellData.knows(player, spell)) {
			player.displayClientMessage(
					Component.literal("Você ainda não aprendeu " + spell.displayName() + ".")
							.withStyle(ChatFormatting.GRAY),
					true);
			return false;
		}
		// A null modifiers argument is treated as WandModifiers.NONE, so the later calls never see
		// null.
		WandModifiers effectiveModifiers = modifiers == null ? WandModifiers.NONE : modifiers;
		if (spell == WitchcraftSpell.CUMULONIMBUS
				&& !CumulonimbusStormEvents.canStart(player.serverLevel(), effectiveModifiers.anyDimension())) {
			// The sky message is chosen only when the dimension lacks sky and anyDimension is off.
			// In every other failing case canStart is taken to mean a storm already exists.
			String reason = !CumulonimbusStormEvents.hasSky(player.serverLevel()) && !effectiveModifiers.anyDimension()
					? "Cumulonimbus precisa de um céu aberto para formar as nuvens."
					: "Já existe um Cumulonimbus ativo nesta dimensão.";
			player.displayClientMessage(Component.literal(reason).withStyle(ChatFormatting.RED), true);
			return false;
		}
		if (spell == WitchcraftSpell.ARRANCADA && !canUseArrancada(player)) {
			player.displayClientMessage(Component.literal("Arrancada precisa ser lançada no chão ou durante o voo.")
					.withStyle(ChatFormatting.GRAY), true);
			return false;
		}
		// Cooldowns are absolute game-time ticks, so they keep running while the player is away
		// from the wand.
		long now = player.level().getGameTime();
		long availableAt = PlayerSpellData.cooldownUntil(player, spell);
		if (availableAt > now) {
			// Adding 19 before dividing by 20 rounds the remaining ticks up to whole seconds. For
			// example, 21 ticks left gives 40/20 = 2s, and 20 ticks left gives 39/20 = 1s.
			player.displayClientMessage(
					Component.literal("Recarga: " + (availableAt - now + 19) / 20 + "s").withStyle(ChatFormatting.RED),
					true);
			return false;
		}
		// The CHANNELER accessory cuts the already-modified cost by a quarter, rounding up, with a
		// floor of 1. For example, 10 becomes ceil(7.5) = 8, and 1 stays ceil(0.75) = 1.
		int manaCost = effectiveModifiers.manaCost(spell.manaCost());
		if (AccessoryData.has(player, AccessoryEffect.CHANNELER)) {
			manaCost = Math.max(1, (int) Math.ceil(manaCost * 0.75));
		}
		// Mana is drawn from the wand only when a wand stack was given and WandMana supports it.
		// Otherwise it is drawn from the player.
		boolean storedMana = !manaWand.isEmpty() && WandMana.supports(manaWand);
		// Creative players skip spending entirely. Because of short-circuiting, neither spend
		// method is called for them, and only one of the two pools is charged for anyone else.
		if (!player.isCreative()
				&& (storedMana ? !WandMana.spend(manaWand, manaCost) : !ManaData.spend(player, manaCost))) {
			// When the wand pool is short, the message also shows the wand's current mana over its
			// capacity.
			String source = storedMana
					? " na varinha (" + WandMana.mana(manaWand) + "/" + WandMana.capacity(manaWand) + ")"
					: "";
			player.displayClientMessage(
					Component.literal("Você precisa de " + manaCost + " de mana" + source + ".")
							.withStyle(ChatFormatting.RED),
					true);
			return false;
		}
		// A double cast runs the effect twice, but mana was charged once above and the cooldown is
		// set once below.
		perform(player, spell, effectiveModifiers);
		if (effectiveModifiers.doubleCast()) {
			perform(player, spell, effectiveModifiers);
		}
		// The cooldown gets the same CHANNELER reduction as the cost. For example, 100 ticks
		// becomes ceil(75.0) = 75, never below 1.
		int cooldown = effectiveModifiers.cooldownTicks(spell.cooldownTicks());
		if (AccessoryData.has(player, AccessoryEffect.CHANNELER)) {
			cooldown = Math.max(1, (int) Math.ceil(cooldown * 0.75));
		}
		PlayerSpellData.setCooldownUntil(player, spell, now + cooldown);
		player.displayClientMessage(Component.literal(
				spell.displayName() + " lançado. -" + manaCost + (storedMana ? " mana da varinha" : " mana")
						+ (effectiveModifiers.doubleCast() ? " • conjuração dupla" : ".")).withStyle(
				ChatFormatting.LIGHT_PURPLE), true);
		return true;
	}

	/**
	 * Without a wand, only a Mage-lineage player with a level above zero cycles, and only within
	 * NOVICE spells. Anyone else gets no response. With a wand, cycling is limited to the wand's
	 * tier. A message appears only when cycleForTier returns a spell.
	 */
	public static void cycle(ServerPlayer player, int direction) {
		ItemStack wand = findWand(player);
		if (wand.isEmpty()) {
			if (BloodlineData.lineage(player) == BloodlineData.Lineage.MAGE && BloodlineData.level(player) > 0) {
				PlayerSpellData.cycleForTier(player, direction, WitchcraftTier.NOVICE)
						.ifPresent(spell -> player.displayClientMessage(
								Component.literal("Feitiço de Mago selecionado: " + spell.displayName())
										.withStyle(ChatFormatting.AQUA),
								true));
			}
			return;
		}
		PlayerSpellData.migrateLegacyWand(player, wand);
		WitchcraftWandItem wandItem = (WitchcraftWandItem) wand.getItem();
		PlayerSpellData.cycleForTier(player, direction, wandItem.tier())
				.ifPresent(spell -> player.displayClientMessage(
						Component.literal("Feitiço selecionado: " + spell.displayName())
								.withStyle(ChatFormatting.AQUA),
						true));
	}

	/**
	 * Non-Mage or level-0 players return silently. Mage casting allows only NOVICE-tier spells and
	 * passes no modifiers and no wand, so the mana comes from the player's pool.
	 */
	private static void castAsMage(ServerPlayer player) {
		if (BloodlineData.lineage(player) != BloodlineData.Lineage.MAGE || BloodlineData.level(player) <= 0) {
			return;
		}
		WitchcraftSpell spell = PlayerSpellData.selected(player).orElse(null);
		if (spell == null) {
			player.displayClientMessage(
					Component.literal("Você ainda não aprendeu nenhum feitiço.")
							.withStyle(ChatFormatting.GRAY),
					true);
			return;
		}
		if (spell.requiredTier() != WitchcraftTier.NOVICE) {
			player.displayClientMessage(
					Component.literal("A linhagem Mago só canaliza feitiços iniciantes sem varinha.")
							.withStyle(ChatFormatting.GRAY),
					true);
			return;
		}
		castPlayerSpell(player, spell, WandModifiers.NONE);
	}

	/**
	 * The main hand is checked first, so a wand there wins over one in the off hand.
	 */
	private static ItemStack findWand(ServerPlayer player) {
		return WitchcraftWandItem.isWand(player.getMainHandItem()) ? player.getMainHandItem()
				: WitchcraftWandItem.isWand(player.getOffhandItem()) ? player.getOffhandItem() : ItemStack.EMPTY;
	}

	/**
	 * Resolves an aimed living entity within modifiers.range(40). If there is none, it uses the
	 * block picked within modifiers.range(48). When an entity is targeted, targetPos is that
	 * entity's block position, so area spells centre on it. The cast visual plays before the
	 * effect, and crystal blindness is applied after whichever branch ran.
	 */
	private static void perform(ServerPlayer player, WitchcraftSpell spell, WandModifiers modifiers) {
		ServerLevel level = player.serverLevel();
		LivingEntity target = targetedEntity(player, modifiers.range(40.0));
		BlockPos targetPos = target == null
				? aimedBlock(player, modifiers.range(48.0))
				: target.blockPosition();
		ArcaneVisuals.wandCast(player, spellAspect(spell));
		switch (spell) {
			case FIREBALL -> {
				ElementalProjectileEntity fireball = new ElementalProjectileEntity(level, player, EssentiaAspect.FIRE);
				fireball.setExplosive(true);
				configureProjectile(fireball, modifiers);
				level.addFreshEntity(fireball);
			}
			// Both ice spells share freezeArea; only the base radius differs (2 here, 1 for
			// ICE_SPIKE) before scaling.
			case ICE_BALL -> freezeArea(level, targetPos, target, 2, modifiers);
			case ICE_SPIKE -> freezeArea(level, targetPos, target, 1, modifiers);
			case LEVITATION -> {
				if (target != null) {
					target.addEffect(
							new MobEffectInstance(MobEffects.LEVITATION, modifiers.durationTicks(100), 1));
				} else {
					player.displayClientMessage(
							Component.literal("Mire em uma criatura para levitar.").withStyle(ChatFormatting.GRAY),
							true);
				}
			}
			case GROWTH -> growArea(level, targetPos, target, modifiers);
			case LIGHTNING -> {
				if (target != null) {
					// With a target, three bolts land on the same spot; a miss gets a single bolt
					// at the block centre.
					for (int strike = 0; strike < 3; strike++) {
						lightning(level, player, target.getX(), target.getY(), target.getZ());
					}
				} else {
					lightning(level, player, targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5);
				}
			}
			case REPULSION -> repel(level, target, targetPos, player.getRandom(), modifiers);
			case WATERBALL -> launchElementalProjectile(level, player, EssentiaAspect.WATER, 1.85, false, modifiers);
			case ROCK_BULLET -> launchElementalProjectile(level, player, EssentiaAspect.EARTH, 2.45, false, modifiers);
			case WIND_CUTTER -> windCutter(level, player, target, targetPos, modifiers);
			case QUAGMIRE -> quagmire(level, player, targetPos, modifiers);
			case STONE_CANNON -> launchElementalProjectile(level, player, EssentiaAspect.STONE, 1.30, true, modifiers);
			case FROST_NOVA -> frostNova(level, player, targetPos, modifiers);
			case FIRE_METEOR -> {
				// The flame particles are only visual, 13 blocks above the point. The explosion
				// itself is at the point, capped at power 12 however large the scale gets.
				level.sendParticles(ParticleTypes.FLAME, targetPos.getX() + 0.5, targetPos.getY() + 13,
						targetPos.getZ() + 0.5, 100, 1.2, 1.2, 1.2, 0.1);
				level.explode(player, targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5,
						Math.min(12.0f, modifiers.scale(4.0f)), true, Level.ExplosionInteraction.MOB);
			}
			case FLIGHT -> WitchcraftMagicEvents.flight(player, modifiers.durationTicks(300));
			case GHOST -> WitchcraftMagicEvents.ghost(player, modifiers.durationTicks(40));
			case CLONE -> WitchcraftMagicEvents.clone(player, modifiers.durationTicks(400));
			case SHIELD -> WitchcraftMagicEvents.shield(player, targetPos,
					modifiers.durationTicks(160), Math.max(1, Math.min(5, (int) Math.ceil(modifiers.scale(1.0f)))));
			case ARRANCADA -> arrancada(level, player, modifiers);
			case LUMOS -> lumos(level, player, modifiers);
			case EXPELLIARMUS -> expelliarmus(level, player, target, modifiers);
			case STUPEFY -> stupefy(level, player, target, modifiers);
			case ACCIO -> accio(level, player, target, targetPos, modifiers);
			case PETRIFICUS -> petrificus(level, player, target, modifiers);
			case INCENDIO -> incendio(level, player, targetPos, modifiers);
			case SANDSTORM -> sandstorm(level, player, targetPos, modifiers);
			// Availability was already checked with canStart in castPlayerSpell, so this branch
			// starts the storm unconditionally.
			case CUMULONIMBUS -> CumulonimbusStormEvents.start(player, targetPos, modifiers.anyDimension());
			case TAME -> {
				if (target != null) {
					WitchcraftMagicEvents.tame(player, target, modifiers.durationTicks(1800));
				} else {
					player.displayClientMessage(
							Component.literal("Mire em uma criatura para domar.").withStyle(ChatFormatting.GRAY),
							true);
				}
			}
			case PATRONUS -> patronus(level, player, targetPos, modifiers);
		}
		applyCrystalBlindness(player, target, targetPos, modifiers);
	}

	/**
	 * This is a switch expression over an enum, so it must be exhaustive. Adding a WitchcraftSpell
	 * constant without a case here stops compilation.
	 */
	private static EssentiaAspect spellAspect(WitchcraftSpell spell) {
		return switch (spell) {
			case FIREBALL, FIRE_METEOR -> EssentiaAspect.FIRE;
			case ICE_BALL, ICE_SPIKE, FROST_NOVA -> EssentiaAspect.WATER;
			case LEVITATION -> EssentiaAspect.MANA;
			case GROWTH -> EssentiaAspect.EARTH;
			case WATERBALL, CUMULONIMBUS -> EssentiaAspect.RAIN;
			case ROCK_BULLET, STONE_CANNON, QUAGMIRE -> EssentiaAspect.EARTH;
			case WIND_CUTTER -> EssentiaAspect.AIR;
			case FLIGHT -> EssentiaAspect.AIR;
			case SHIELD -> EssentiaAspect.ENERGY;
			case ARRANCADA -> EssentiaAspect.AIR;
			case LUMOS -> EssentiaAspect.ENERGY;
			case EXPELLIARMUS -> EssentiaAspect.AIR;
			case STUPEFY -> EssentiaAspect.ENERGY;
			case ACCIO -> EssentiaAspect.AIR;
			case PETRIFICUS -> EssentiaAspect.STONE;
			case INCENDIO -> EssentiaAspect.FIRE;
			case SANDSTORM -> EssentiaAspect.DUST;
			case PATRONUS -> EssentiaAspect.ENERGY;
			case LIGHTNING -> EssentiaAspect.ENERGY;
			case GHOST -> EssentiaAspect.STEAM;
			case CLONE -> EssentiaAspect.CHAOS;
			case TAME -> EssentiaAspect.EARTH;
			case REPULSION -> EssentiaAspect.AIR;
		};
	}

	/**
	 * Allowed when on the ground, elytra gliding or in ability flight, so plain mid-air falling or
	 * jumping is refused before mana is spent.
	 */
	private static boolean canUseArrancada(ServerPlayer player) {
		return player.onGround()
				|| player.isFallFlying()
				|| player.getAbilities().flying;
	}

	/**
	 * While flying, this adds a boost along the look direction to 30% of the current velocity and
	 * caps the length at 7. On the ground it teleports horizontally up to 20 blocks, stopping
	 * short of walls.
	 */
	private static void arrancada(ServerLevel level, ServerPlayer player, WandModifiers modifiers) {
		Vec3 direction = player.getLookAngle();
		boolean flying = player.isFallFlying() || player.getAbilities().flying;
		if (flying) {
			// The modifier scale can only raise the boost: max(1, scale) keeps the base 5.2 when
			// scaling is below 1.
			Vec3 boost = direction.normalize().scale(5.2 * Math.max(1.0f, modifiers.scale(1.0f)));
			Vec3 motion = player.getDeltaMovement().scale(0.30).add(boost);
			if (motion.length() > 7.0) {
				motion = motion.normalize().scale(7.0);
			}
			player.setDeltaMovement(motion);
			// Setting hurtMarked makes the server send the new velocity to the player's client;
			// without it the boost would not reach the player.
			player.hurtMarked = true;
			ArcaneVisuals.arrancadaFlight(level, player);
			return;
		}
		Vec3 horizontal = new Vec3(direction.x, 0.0, direction.z);
		// Looking almost straight up or down leaves no horizontal direction. It returns here,
		// after mana and cooldown have already been charged by the caller.
		if (horizontal.lengthSqr() < 0.00001) {
			return;
		}
		horizontal = horizontal.normalize();
		// The ray starts 0.55 above the feet so that low ground does not stop it at once.
		Vec3 start = player.position().add(0, 0.55, 0);
		Vec3 maximum = start.add(horizontal.scale(20.0));
		BlockHitResult hit = level.clip(new ClipContext(start, maximum,
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		// A miss dashes the full 20 blocks. A hit stops 0.85 short of the collision point: a wall
		// 5.0 away gives 4.15, and one closer than 0.85 gives 0.
		double distance = hit.getType() == HitResult.Type.MISS
				? 20.0
				: Math.max(0.0, hit.getLocation().distanceTo(start) - 0.85);
		Vec3 destination = player.position().add(horizontal.scale(distance));
		// The Y coordinate is kept, so the dash never climbs or drops. Fall distance is reset so
		// the dash does not add to fall damage.
		player.teleportTo(level, destination.x, player.getY(), destination.z, Set.of(),
				player.getYRot(), player.getXRot());
		player.resetFallDistance();
		ArcaneVisuals.arrancadaDash(level, start, destination.add(0, 0.55, 0));
	}

	private static void lumos(ServerLevel level, ServerPlayer player, WandModifiers modifiers) {
		int duration = modifiers.durationTicks(1800);
		// Night vision is applied with no ambient and no particles, but the effect icon is still
		// shown.
		player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, duration, 0, false, false, true));
		ArcaneVisuals.lumos(level, player, duration);
	}

	/**
	 * Takes the held main-hand item only from non-player targets. Every target is pushed away from
	 * the caster, weakened and has its fall distance reset.
	 */
	private static void expelliarmus(ServerLevel level, ServerPlayer player, LivingEntity target,
			WandModifiers modifiers) {
		if (target == null) {
			player.displayClientMessage(
					Component.literal("Mire em uma criatura para desarmar.").withStyle(ChatFormatting.GRAY),
					true);
			return;
		}
		ItemStack held = target.getMainHandItem();
		if (!held.isEmpty() && !(target instanceof ServerPlayer)) {
			// The copy is taken before the slot is cleared, so the dropped entity keeps the item
			// after the slot empties.
			ItemStack dropped = held.copy();
			target.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
			ItemEntity item = new ItemEntity(level, target.getX(),
					target.getY() + target.getBbHeight() * 0.6, target.getZ(), dropped);
			Vec3 direction = target.position().subtract(player.position()).normalize();
			item.setDeltaMovement(direction.x * 0.7, 0.35, direction.z * 0.7);
			level.addFreshEntity(item);
		}
		Vec3 push = target.position().subtract(player.position());
		// When caster and target almost overlap, the difference vector is near zero. The look
		// direction is used instead so normalize() has something to work with.
		if (push.lengthSqr() < 0.02) {
			push = player.getLookAngle();
		}
		push = push.normalize().scale(modifiers.scale(1.1));
		target.push(push.x, 0.25, push.z);
		target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, modifiers.durationTicks(100), 0));
		target.resetFallDistance();
		ArcaneVisuals.duelRay(level, player, target, 0xFFFFB6E8);
	}

	/**
	 * Stops current motion, then applies heavy slowness (amplifier 5), weakness and glowing for
	 * the same scaled duration. It also deals a base 4 damage credited to the caster.
	 */
	private static void stupefy(ServerLevel level, ServerPlayer player, LivingEntity target,
			WandModifiers modifiers) {
		if (target == null) {
			player.displayClientMessage(
					Component.literal("Mire em uma criatura para atordoar.").withStyle(ChatFormatting.GRAY),
					true);
			return;
		}
		target.setDeltaMovement(Vec3.ZERO);
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
				modifiers.durationTicks(80), 5));
		target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS,
				modifiers.durationTicks(80), 1));
		target.addEffect(new MobEffectInstance(MobEffects.GLOWING,
				modifiers.durationTicks(80), 0));
		target.hurt(level.damageSources().playerAttack(player), (float) modifiers.damage(4.0));
		ArcaneVisuals.duelRay(level, player, target, 0xFFFF5C75);
	}

	/**
	 * With a target, pulls it toward the caster's eyes. Otherwise it gathers up to 8 items nearest
	 * the player from a box around the aimed block, with half-size min(16, range(10)).
	 */
	private static void accio(ServerLevel level, ServerPlayer player, LivingEntity target,
			BlockPos fallback, WandModifiers modifiers) {
		if (target != null) {
			pullToward(player, target, modifiers.scale(0.95));
			ArcaneVisuals.duelRay(level, player, target, 0xFF86DFFF);
			return;
		}
		AABB search = new AABB(fallback).inflate(Math.min(16.0, modifiers.range(10.0)));
		List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, search, Entity::isAlive);
		if (items.isEmpty()) {
			player.displayClientMessage(
					Component.literal("Mire em uma criatura ou item para chamar.").withStyle(ChatFormatting.GRAY),
					true);
			return;
		}
		for (ItemEntity item : items.stream()
				.sorted(Comparator.comparingDouble(player::distanceToSqr))
				.limit(8)
				.toList()) {
			Vec3 vector = player.getEyePosition().subtract(item.position());
			double distance = Math.max(0.4, vector.length());
			// Dividing by the distance turns the offset into a direction of length min(1.1,
			// scale(0.75)). For example, an item 5 blocks away gets velocity 0.75 toward the eyes
			// at base scale. The 0.4 floor shrinks the speed only for very close items.
			Vec3 pull = vector.scale(Math.min(1.1, modifiers.scale(0.75)) / distance);
			// Vertical speed is at least 0.08 upward so items lift off the ground instead of
			// sliding.
			item.setDeltaMovement(pull.x, Math.max(0.08, pull.y), pull.z);
			ArcaneVisuals.itemSummonTrail(level, item.position(), player.getEyePosition());
		}
	}

	/**
	 * Freezes the target with much stronger slowness (amplifier 10), mining fatigue, weakness and
	 * glowing, all sharing one scaled duration. It deals no damage.
	 */
	private static void petrificus(ServerLevel level, ServerPlayer player, LivingEntity target,
			WandModifiers modifiers) {
		if (target == null) {
			player.displayClientMessage(
					Component.literal("Mire em uma criatura para petrificar.").withStyle(ChatFormatting.GRAY),
					true);
			return;
		}
		int duration = modifiers.durationTicks(120);
		target.setDeltaMovement(Vec3.ZERO);
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, duration, 10));
		target.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, duration, 4));
		target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, duration, 2));
		target.addEffect(new MobEffectInstance(MobEffects.GLOWING, duration, 0));
		ArcaneVisuals.bindingSpiral(level, target);
	}

	private static void incendio(ServerLevel level, ServerPlayer player, BlockPos center,
			WandModifiers modifiers) {
		// The radius is capped at 12. The box is only ±2.5 tall, so the damaged region is a sphere
		// of that radius clipped to 2.5 blocks above and below the centre.
		double radius = Math.min(12.0, modifiers.scale(3.6));
		AABB area = new AABB(center).inflate(radius, 2.5, radius);
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area,
				LivingEntity::isAlive)) {
			if (entity == player || entity.distanceToSqr(center.getX() + 0.5,
					center.getY() + 0.5, center.getZ() + 0.5) > radius * radius) {
				continue;
			}
			// Keeps whichever fire time is longer, so recasting never shortens an existing burn.
			entity.setRemainingFireTicks(Math.max(entity.getRemainingFireTicks(),
					modifiers.durationTicks(80)));
			entity.hurt(level.damageSources().playerAttack(player), (float) modifiers.damage(7.0));
		}
		ArcaneVisuals.fireCascade(level, center, radius);
	}

	/**
	 * The caster always gets regeneration and resistance. Then only Monster entities within the
	 * capped radius (max 20) of the aimed point take base 12 damage, start glowing and are pushed.
	 */
	private static void patronus(ServerLevel level, ServerPlayer player, BlockPos center,
			WandModifiers modifiers) {
		double radius = Math.min(20.0, modifiers.scale(8.0));
		player.addEffect(new MobEffectInstance(MobEffects.REGENERATION,
				modifiers.durationTicks(200), 1));
		player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,
				modifiers.durationTicks(200), 0));
		for (Monster monster : level.getEntitiesOfClass(Monster.class,
				new AABB(center).inflate(radius, 4.0, radius), LivingEntity::isAlive)) {
			if (monster.distanceToSqr(center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5)
					> radius * radius) {
				continue;
			}
			monster.hurt(level.damageSources().playerAttack(player),
					(float) modifiers.damage(12.0));
			monster.addEffect(new MobEffectInstance(MobEffects.GLOWING,
					modifiers.durationTicks(160), 0));
			// The push direction runs from the caster, not from the centre point. A monster almost
			// inside the caster is skipped to avoid normalizing a near-zero vector.
			Vec3 away = monster.position().subtract(player.position());
			if (away.lengthSqr() > 0.02) {
				monster.push(away.normalize().x * 0.85, 0.35, away.normalize().z * 0.85);
			}
		}
		ArcaneVisuals.patronusBurst(level, player, center, radius);
	}

	/**
	 * Uses the same eye-directed pull as accio items, capped at 1.15. Vertical force is 30% of the
	 * upward part but at least 0.1, so targets always lift slightly.
	 */
	private static void pullToward(ServerPlayer caster, LivingEntity target, double strength) {
		Vec3 vector = caster.getEyePosition().subtract(target.position());
		double distance = Math.max(0.4, vector.length());
		Vec3 pull = vector.scale(Math.min(1.15, strength) / distance);
		target.push(pull.x, Math.max(0.1, pull.y * 0.3), pull.z);
		target.resetFallDistance();
	}

	/**
	 * Copies the damage multiplier and blindness ticks from the modifiers onto the projectile,
	 * which then applies them itself on impact.
	 */
	private static void configureProjectile(ElementalProjectileEntity projectile, WandModifiers modifiers) {
		projectile.setDamageMultiplier(modifiers.damageMultiplier());
		projectile.setBlindnessTicks(modifiers.blindnessTicks());
	}

	/**
	 * Does nothing when the modifiers give no blindness. A targeted non-caster entity alone is
	 * blinded. Otherwise every living non-caster within a cube of half-size min(12, 3 ×
	 * scaleMultiplier) around the centre is blinded; this applies to every spell, including
	 * self-buffs.
	 */
	private static void applyCrystalBlindness(ServerPlayer caster, LivingEntity target, BlockPos center,
			WandModifiers modifiers) {
		if (modifiers.blindnessTicks() <= 0) {
			return;
		}
		if (target != null && target != caster) {
			target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, modifiers.blindnessTicks(), 0));
			return;
		}
		AABB area = new AABB(center).inflate(Math.min(12.0, 3.0 * modifiers.scaleMultiplier()));
		for (LivingEntity entity : caster.serverLevel().getEntitiesOfClass(LivingEntity.class, area,
				LivingEntity::isAlive)) {
			if (entity != caster) {
				entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, modifiers.blindnessTicks(), 0));
			}
		}
	}

	private static void launchElementalProjectile(ServerLevel level, ServerPlayer player, EssentiaAspect aspect,
			double speed, boolean explosive, WandModifiers modifiers) {
		ElementalProjectileEntity projectile = new ElementalProjectileEntity(level, player, aspect);
		projectile.setExplosive(explosive);
		configureProjectile(projectile, modifiers);
		projectile.setDeltaMovement(player.getLookAngle()
				.scale(speed * Math.min(3.0, modifiers.rangeMultiplier())));
		level.addFreshEntity(projectile);
		// Water projectiles show splash particles and every other aspect shows composter
		// particles.
		level.sendParticles(
				aspect == EssentiaAspect.WATER ? ParticleTypes.SPLASH : ParticleTypes.COMPOSTER,
				player.getX(), player.getEyeY() - 0.15, player.getZ(), 14, 0.16, 0.16, 0.16, 0.03);
	}

	/**
	 * Draws a cloud trail toward the target or aimed block, capped at range(28). Damage and the
	 * push along the caster's look direction happen only when an entity was targeted.
	 */
	private static void windCutter(ServerLevel level, ServerPlayer player, LivingEntity target,
			BlockPos fallback, WandModifiers modifiers) {
		Vec3 origin = player.getEyePosition();
		Vec3 destination = target == null ? Vec3.atCenterOf(fallback) : target.getEyePosition();
		Vec3 direction = destination.subtract(origin);
		double distance = Math.min(modifiers.range(28.0), direction.length());
		if (distance > 0.05) {
			direction = direction.normalize();
			// The trail starts 0.75 out and puts a puff every 1.25 blocks. A 5-block line gets
			// puffs at 0.75, 2.0, 3.25 and 4.5.
			for (double travelled = 0.75; travelled < distance; travelled += 1.25) {
				Vec3 point = origin.add(direction.scale(travelled));
				level.sendParticles(ParticleTypes.CLOUD, point.x, point.y, point.z,
						2, 0.06, 0.06, 0.06, 0.01);
			}
		}
		if (target == null) {
			return;
		}
		target.hurt(level.damageSources().playerAttack(player), (float) modifiers.damage(7.0));
		Vec3 gust = player.getLookAngle();
		target.push(gust.x * 1.1, 0.18, gust.z * 1.1);
		target.resetFallDistance();
		level.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(),
				target.getY() + target.getBbHeight() * 0.55, target.getZ(),
				4, 0.24, 0.24, 0.24, 0.02);
	}

	/**
	 * Affects living non-casters inside a vertical cylinder of radius min(18, scale(4.5)), limited
	 * to ±2.5 blocks in height. It slows, weakens and pulls them toward the centre.
	 */
	private static void quagmire(ServerLevel level, ServerPlayer caster, BlockPos center,
			WandModifiers modifiers) {
		double centerX = center.getX() + 0.5;
		double centerY = center.getY() + 0.15;
		double centerZ = center.getZ() + 0.5;
		double radius = Math.min(18.0, modifiers.scale(4.5));
		AABB affected = new AABB(center).inflate(radius, 2.5, radius);
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, affected, LivingEntity::isAlive)) {
			if (entity == caster) {
				continue;
			}
			double dx = centerX - entity.getX();
			double dz = centerZ - entity.getZ();
			double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
			if (horizontalDistance > radius) {
				continue;
			}
			entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
					modifiers.durationTicks(180), 3));
			entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, modifiers.durationTicks(120), 0));
			// Entities within 0.15 of the centre get no pull, which avoids dividing by a near-zero
			// distance.
			if (horizontalDistance > 0.15) {
				// The pull grows from 0.08 at the rim to 0.16 at the centre. With radius 4.5 and
				// distance 2.25, it is 0.08 + 0.5 × 0.08 = 0.12.
				double pull = 0.08 + (1.0 - horizontalDistance / radius) * 0.08;
				entity.push(dx / horizontalDistance * pull, 0.02, dz / horizontalDistance * pull);
				entity.resetFallDistance();
			}
		}
		level.sendParticles(ParticleTypes.ITEM_SLIME, centerX, centerY, centerZ,
				90, radius, 0.18, radius, 0.06);
		level.sendParticles(ParticleTypes.FALLING_WATER, centerX, centerY + 0.2, centerZ,
				55, radius, 0.16, radius, 0.08);
	}

	/**
	 * Within a cylinder of radius min(22, scale(5.5)), limited to ±3 blocks in height, it freezes,
	 * slows and damages each living non-caster. The damage uses the generic freeze source, so it
	 * is not credited to the caster.
	 */
	private static void frostNova(ServerLevel level, ServerPlayer caster, BlockPos center,
			WandModifiers modifiers) {
		double centerX = center.getX() + 0.5;
		double centerY = center.getY() + 0.5;
		double centerZ = center.getZ() + 0.5;
		double radius = Math.min(22.0, modifiers.scale(5.5));
		AABB affected = new AABB(center).inflate(radius, 3.0, radius);
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, affected, LivingEntity::isAlive)) {
			if (entity == caster) {
				continue;
			}
			double dx = entity.getX() - centerX;
			double dz = entity.getZ() - centerZ;
			if (dx * dx + dz * dz > radius * radius) {
				continue;
			}
			// Keeps the longer freeze, so an entity that is already more frozen stays that way.
			entity.setTicksFrozen(Math.max(modifiers.durationTicks(160), entity.getTicksFrozen()));
			entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
					modifiers.durationTicks(140), 4));
			entity.hurt(level.damageSources().freeze(), (float) modifiers.damage(6.0));
			level.sendParticles(ParticleTypes.SNOWFLAKE, entity.getX(),
					entity.getY() + entity.getBbHeight() * 0.55, entity.getZ(),
					12, 0.35, 0.5, 0.35, 0.04);
		}
		level.sendParticles(ParticleTypes.SNOWFLAKE, centerX, centerY, centerZ,
				180, radius, 1.5, radius, 0.08);
		level.sendParticles(ParticleTypes.CLOUD, centerX, centerY + 0.35, centerZ,
				70, radius * 0.7, 0.35, radius * 0.7, 0.04);
	}

	/**
	 * Inside a cylinder of radius min(32, scale(8)), limited to ±5 blocks in height, it spins
	 * entities sideways, pushes them slightly outward, lifts them 0.30 and deals base 5 damage
	 * credited to the caster.
	 */
	private static void sandstorm(ServerLevel level, ServerPlayer caster, BlockPos center, WandModifiers modifiers) {
		double centerX = center.getX() + 0.5;
		double centerY = center.getY() + 0.5;
		double centerZ = center.getZ() + 0.5;
		double radius = Math.min(32.0, modifiers.scale(8.0));
		AABB affected = new AABB(center).inflate(radius, 5.0, radius);
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, affected, LivingEntity::isAlive)) {
			if (entity == caster) {
				continue;
			}
			double dx = entity.getX() - centerX;
			double dz = entity.getZ() - centerZ;
			double distance = Math.sqrt(dx * dx + dz * dz);
			if (distance > radius) {
				continue;
			}
			// An entity almost at the centre has no usable direction, so a random unit direction
			// with distance 1 is used instead.
			if (distance < 0.15) {
				double angle = level.random.nextDouble() * Math.PI * 2.0;
				dx = Math.cos(angle);
				dz = Math.sin(angle);
				distance = 1.0;
			}
			// The swirl force falls from 0.52 at the centre to 0.30 at the rim. With radius 8 and
			// distance 4, it is 0.30 + 0.5 × 0.22 = 0.41.
			double force = 0.30 + (1.0 - distance / radius) * 0.22;
			// The vector (-dz, dx) is perpendicular to the outward offset, which turns the push
			// into circular motion around the centre.
			double swirlX = -dz / distance * force;
			double swirlZ = dx / distance * force;
			entity.hurt(level.damageSources().playerAttack(caster), (float) modifiers.damage(5.0));
			entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS,
					modifiers.durationTicks(100), 0));
			entity.push(swirlX + dx / distance * 0.14, 0.30, swirlZ + dz / distance * 0.14);
			entity.resetFallDistance();
			level.sendParticles(ParticleTypes.GUST, entity.getX(),
					entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(),
					7, 0.35, 0.55, 0.35, 0.03);
		}
		level.sendParticles(ParticleTypes.CLOUD, centerX, centerY + 1.2, centerZ,
				240, radius, 2.4, radius, 0.14);
		level.sendParticles(ParticleTypes.COMPOSTER, centerX, centerY + 0.25, centerZ,
				180, radius, 0.55, radius, 0.16);
	}

	/**
	 * Turns only air blocks into ice, in a box from the centre level up 2 and out to the scaled
	 * radius, which is clamped to 1..8. An unscaled radius 2 covers 5 × 5 × 3 = 75 positions. Flag
	 * 3 sends a block update and notifies clients.
	 */
	private static void freezeArea(ServerLevel level, BlockPos center, LivingEntity target, int radius,
			WandModifiers modifiers) {
		int actualRadius = Math.max(1, Math.min(8, (int) Math.ceil(modifiers.scale(radius))));
		if (target != null) {
			target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, modifiers.durationTicks(160), 5));
		}
		for (BlockPos pos : BlockPos.betweenClosed(center.offset(-actualRadius, 0, -actualRadius),
				center.offset(actualRadius, 2, actualRadius))) {
			if (level.getBlockState(pos).isAir()) {
				level.setBlock(pos, Blocks.ICE.defaultBlockState(), 3);
			}
		}
		level.sendParticles(ParticleTypes.SNOWFLAKE, center.getX() + 0.5, center.getY() + 1.0, center.getZ() + 0.5,
				60, 1.0, 0.8, 1.0, 0.03);
	}

	/**
	 * For every block in a box one below to two above the centre, with radius ceil(scale(4))
	 * clamped to 2..16, sets any integer property named "age" to its highest value. Radius 4 scans
	 * 9 × 9 × 4 = 324 positions.
	 */
	private static void growArea(ServerLevel level, BlockPos center, LivingEntity target, WandModifiers modifiers) {
		int radius = Math.max(2, Math.min(16, (int) Math.ceil(modifiers.scale(4.0))));
		for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -1, -radius),
				center.offset(radius, 2, radius))) {
			BlockState state = level.getBlockState(pos);
			state.getProperties().forEach(property -> {
				if (property instanceof IntegerProperty age && "age".equals(age.getName())) {
					int maximum = age.getPossibleValues().stream().max(Integer::compareTo).orElse(0);
					level.setBlock(pos, state.setValue(age, maximum), 3);
				}
			});
		}
		// An AgeableMob target is also aged forward by 24000 ticks.
		if (target instanceof AgeableMob animal) {
			animal.ageUp(24000, true);
		}
		level.sendParticles(ParticleTypes.HAPPY_VILLAGER, center.getX() + 0.5, center.getY() + 1.0, center.getZ() + 0.5,
				48, 2.0, 1.0, 2.0, 0.1);
	}

	private static void lightning(ServerLevel level, ServerPlayer player, double x, double y, double z) {
		LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
		// EntityType.create can return null, in which case no bolt is spawned.
		if (bolt == null) {
			return;
		}
		bolt.moveTo(x, y, z);
		// Setting the cause attributes the bolt to the casting player.
		bolt.setCause(player);
		level.addFreshEntity(bolt);
	}

	/**
	 * Teleports the target a fixed distance min(160, range(30)) in a random horizontal direction,
	 * onto the top of the MOTION_BLOCKING_NO_LEAVES heightmap at that column. With no target it
	 * does nothing.
	 */
	private static void repel(ServerLevel level, LivingEntity target, BlockPos fallback, RandomSource random,
			WandModifiers modifiers) {
		if (target == null) {
			return;
		}
		double angle = random.nextDouble() * Math.PI * 2.0;
		double distance = Math.min(160.0, modifiers.range(30.0));
		int x = (int) Math.floor(target.getX() + Math.cos(angle) * distance);
		int z = (int) Math.floor(target.getZ() + Math.sin(angle) * distance);
		int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
		target.teleportTo(x + 0.5, y, z + 0.5);
		level.sendParticles(ParticleTypes.PORTAL, target.getX(), target.getY() + 0.8, target.getZ(),
				50, 0.45, 0.7, 0.45, 0.1);
	}

	/**
	 * Picks blocks only (fluids ignored) up to min(160, reach). It returns the position adjacent
	 * to the hit face, so effects land in front of the surface instead of inside it.
	 */
	private static BlockPos aimedBlock(ServerPlayer player, double reach) {
		HitResult hit = player.pick(Math.min(160.0, reach), 0, false);
		if (hit.getType() == HitResult.Type.BLOCK && hit instanceof BlockHitResult blockHit) {
			return blockHit.getBlockPos().relative(blockHit.getDirection());
		}
		// On a miss, it falls back to the block 6 steps ahead of the player's feet in the
		// horizontal facing direction.
		return player.blockPosition().relative(player.getDirection(), 6);
	}

	/**
	 * Sweeps the player's box along the look vector up to min(160, reach) and widens it by 2. It
	 * keeps living entities whose eye lies within about 20 degrees of the look direction (dot
	 * product above 0.94) and returns the nearest one, or null. Line of sight through blocks is
	 * not checked.
	 */
	private static LivingEntity targetedEntity(ServerPlayer player, double reach) {
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getLookAngle();
		AABB area = player.getBoundingBox()
				.expandTowards(look.scale(Math.min(160.0, reach)))
				.inflate(2.0);
		return player.serverLevel().getEntitiesOfClass(LivingEntity.class, area,
						entity -> entity != player && entity.isAlive()
								&& eye.vectorTo(entity.getEyePosition()).normalize().dot(look) > 0.94)
				.stream()
				.min(Comparator.comparingDouble(entity -> entity.distanceToSqr(player)))
				.orElse(null);
	}
}
