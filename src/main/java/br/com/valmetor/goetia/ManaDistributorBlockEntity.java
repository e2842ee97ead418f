/*
 * A block entity linked to one target position that, every fifth game tick on the server, draws
 * mana from the nearest non-empty battery within 12 blocks and sends it to the target. Each
 * transfer draws a particle beam. When the target is an arcane cauldron, 100 mana raises its mana
 * level by one, up to 10. For any other mana storage, up to 5 units move per transfer. The target
 * must lie within 32 blocks, and the link is saved as a packed long.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public final class ManaDistributorBlockEntity extends BlockEntity {
	private static final int BATTERY_RANGE = 12;
	private static final int TRANSFER = 5;
	// Long.MIN_VALUE means no target is linked
	private long targetPos = Long.MIN_VALUE;

	public ManaDistributorBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MANA_DISTRIBUTOR.get(), pos, state);
	}

	public BlockPos target() {
		return targetPos == Long.MIN_VALUE ? null : BlockPos.of(targetPos);
	}

	public void setTarget(BlockPos target) {
		// Marks the entity for saving and sends a block update, so the new link is stored and
		// clients are notified.
		targetPos = target.asLong();
		setChanged();
		if (level != null) {
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
		}
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, ManaDistributorBlockEntity distributor) {
		// TRANSFER doubles as the tick interval, so transfers run every 5 ticks.
		if (!(level instanceof ServerLevel serverLevel) || level.getGameTime() % TRANSFER != 0
				|| distributor.target() == null) {
			return;
		}

		BlockPos targetPos = distributor.target();
		// Squared distance: targets more than 32 blocks away are ignored.
		if (targetPos.distSqr(pos) > 32 * 32) {
			return;
		}

		ManaBatteryBlockEntity source = distributor.nearestBattery();
		if (source == null) {
			return;
		}

		BlockState targetState = level.getBlockState(targetPos);
		if (targetState.is(ModBlocks.ARCANE_CAULDRON.get())) {
			int manaLevel = targetState.getValue(ArcaneCauldronBlock.MANA_LEVEL);
			// Each cauldron level costs exactly 100 mana, so a battery holding fewer is skipped
			// rather than drained.
			if (manaLevel >= 10 || source.storedMana() < 100) {
				return;
			}

			NodeAspect aspect = source.storedAspect();
			// The level is raised only when the battery gave up the full 100.
			if (aspect == null || source.extractMana(aspect, 100) != 100) {
				return;
			}

			level.setBlock(targetPos, targetState.setValue(ArcaneCauldronBlock.MANA_LEVEL, manaLevel + 1), 3);
			distributor.sendBeam(serverLevel, targetPos, aspect);
			return;
		}

		// A target that is not an EssentiaManaStorage is ignored, as is a target that is the
		// source battery itself.
		if (!(level.getBlockEntity(targetPos) instanceof EssentiaManaStorage target) || source == target) {
			return;
		}

		NodeAspect aspect = source.storedAspect();
		if (aspect == null || target.availableSpace(aspect) <= 0) {
			return;
		}

		// Example: the battery holds 3 and the target has 40 free, so 3 are offered. Only what the
		// target reports as received is then taken from the battery.
		int transferAmount = Math.min(TRANSFER, Math.min(source.storedMana(), target.availableSpace(aspect)));
		int received = target.receiveMana(aspect, transferAmount);
		if (received <= 0) {
			return;
		}

		source.extractMana(aspect, received);
		distributor.sendBeam(serverLevel, targetPos, aspect);
	}

	/**
	 * Returns the closest battery inside a 12-block sphere that holds any mana, or null; ties keep
	 * the first one found.
	 */
	private ManaBatteryBlockEntity nearestBattery() {
		if (level == null) {
			return null;
		}

		ManaBatteryBlockEntity nearest = null;
		double bestDistance = Double.MAX_VALUE;
		for (BlockPos candidate : BlockPos.betweenClosed(worldPosition.offset(-BATTERY_RANGE, -BATTERY_RANGE, -BATTERY_RANGE),
				worldPosition.offset(BATTERY_RANGE, BATTERY_RANGE, BATTERY_RANGE))) {
			if (candidate.distSqr(worldPosition) > BATTERY_RANGE * BATTERY_RANGE) {
				continue;
			}
			if (!(level.getBlockEntity(candidate) instanceof ManaBatteryBlockEntity battery) || battery.storedMana() <= 0) {
				continue;
			}
			if (candidate.distSqr(worldPosition) < bestDistance) {
				nearest = battery;
				bestDistance = candidate.distSqr(worldPosition);
			}
		}
		return nearest;
	}

	private void sendBeam(ServerLevel level, BlockPos target, NodeAspect aspect) {
		double dx = target.getX() + 0.5 - (worldPosition.getX() + 0.5);
		double dy = target.getY() + 0.7 - (worldPosition.getY() + 0.7);
		double dz = target.getZ() + 0.5 - (worldPosition.getZ() + 0.5);
		// Uses two particles per block of distance, with at least 2 steps. A target 4 blocks away
		// gives 8 steps and 9 particles, both ends included.
		int steps = Math.max(2, (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 2.0));
		DustParticleOptions particle = new DustParticleOptions(new Vector3f(aspect.red(), aspect.green(), aspect.blue()), 1.15F);
		for (int index = 0; index <= steps; index++) {
			double fraction = (double) index / steps;
			level.sendParticles(particle, worldPosition.getX() + 0.5 + dx * fraction,
					worldPosition.getY() + 0.7 + dy * fraction, worldPosition.getZ() + 0.5 + dz * fraction,
					1, 0.02, 0.02, 0.02, 0.0);
		}
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		// The unlinked sentinel is not written; loading treats a missing key as unlinked.
		if (targetPos != Long.MIN_VALUE) {
			tag.putLong("Target", targetPos);
		}
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		targetPos = tag.contains("Target") ? tag.getLong("Target") : Long.MIN_VALUE;
	}
}
