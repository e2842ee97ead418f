/*
 * A block entity that, every tenth game tick on the server, pulls mana from the nearest arcane
 * node within 5 blocks and passes it on in chunks of up to 25 to the nearest battery within 12
 * blocks. It holds at most 500 mana of a single aspect. The first receive fixes the aspect, and it
 * is cleared when the count drops to zero, so an empty collector can take a different aspect.
 * serverTick pushes both before and after collecting, so mana gathered in a tick can move on in
 * that same tick.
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

public final class ManaCollectorBlockEntity extends BlockEntity implements EssentiaManaStorage {
	public static final int CAPACITY = 500;
	private static final int NODE_RANGE = 5;
	private static final int BATTERY_RANGE = 12;
	private static final int RATE = 25;
	private int mana;
	/**
	 * Serialized name of the held aspect; empty means no aspect is held, and storedAspect then
	 * returns null.
	 */
	private String aspectId = "";

	public ManaCollectorBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MANA_COLLECTOR.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, ManaCollectorBlockEntity collector) {
		// Runs only on the server and only when the game time is a multiple of 10.
		if (!(level instanceof ServerLevel serverLevel) || level.getGameTime() % 10 != 0) {
			return;
		}

		collector.pushToBattery();
		collector.collectFromClosestNode(serverLevel);
		collector.pushToBattery();
	}

	/**
	 * Scans the cube around the collector but keeps only positions inside a sphere of radius 5. It
	 * picks the nearest node whose aspect matches the held one, or any aspect when empty, and for
	 * which space remains. The strict comparison means ties keep the first position found.
	 */
	private void collectFromClosestNode(ServerLevel level) {
		ArcaneNodeBlockEntity bestNode = null;
		double bestDistance = Double.MAX_VALUE;
		BlockPos bestPos = null;
		for (BlockPos candidate : BlockPos.betweenClosed(worldPosition.offset(-NODE_RANGE, -NODE_RANGE, -NODE_RANGE),
				worldPosition.offset(NODE_RANGE, NODE_RANGE, NODE_RANGE))) {
			// distSqr is squared, so the limit is 25: an offset of (3,4,0) gives 25 and is kept,
			// while (3,4,1) gives 26 and is skipped.
			if (candidate.distSqr(worldPosition) > NODE_RANGE * NODE_RANGE) {
				continue;
			}
			if (!(level.getBlockEntity(candidate) instanceof ArcaneNodeBlockEntity node)) {
				continue;
			}
			if ((storedAspect() != null && storedAspect() != node.nodeAspect()) || availableSpace(node.nodeAspect()) <= 0) {
				continue;
			}
			if (candidate.distSqr(worldPosition) < bestDistance) {
				bestNode = node;
				// betweenClosed reuses one mutable position while iterating, so the chosen
				// position has to be copied with immutable() to survive the loop.
				bestPos = candidate.immutable();
				bestDistance = candidate.distSqr(worldPosition);
			}
		}

		if (bestNode == null) {
			return;
		}

		// The request is capped at RATE and at the free space for that aspect. For example, if 10
		// units of space remain, only 10 are asked of the node even though RATE is 25.
		int collected = receiveMana(bestNode.nodeAspect(), bestNode.extractMana(Math.min(RATE, availableSpace(bestNode.nodeAspect()))));
		if (collected <= 0 || bestPos == null) {
			return;
		}

		Vector3f color = new Vector3f(bestNode.nodeAspect().red(), bestNode.nodeAspect().green(), bestNode.nodeAspect().blue());
		level.sendParticles(new DustParticleOptions(color, 1.1F), worldPosition.getX() + 0.5, worldPosition.getY() + 0.8,
				worldPosition.getZ() + 0.5, 6, 0.18, 0.25, 0.18, 0.02);

		// Once the node is empty, its position is dropped from ArcaneNodeWorldData. A node
		// reporting isArtificial becomes a seal core block; any other is destroyed without drops.
		if (bestNode.isDepleted()) {
			ArcaneNodeWorldData artificialNodes = ArcaneNodeWorldData.get(level);
			artificialNodes.remove(bestPos);
			if (bestNode.isArtificial()) {
				// Flag 3 updates neighbours and sends the change to clients.
				level.setBlock(bestPos, ModBlocks.SEAL_CORE.get().defaultBlockState(), 3);
			} else {
				level.destroyBlock(bestPos, false);
			}
			level.sendParticles(new DustParticleOptions(color, 1.8F), bestPos.getX() + 0.5, bestPos.getY() + 0.5, bestPos.getZ() + 0.5,
					28, 0.45, 0.45, 0.45, 0.03);
		}
	}

	/**
	 * Moves up to 25 units into the nearest battery within a 12-block sphere that still has space
	 * for the held aspect. Only the amount the battery accepted is then extracted, so a partial
	 * fill leaves the rest stored here.
	 */
	private void pushToBattery() {
		NodeAspect aspect = storedAspect();
		if (aspect == null || mana <= 0 || level == null) {
			return;
		}

		ManaBatteryBlockEntity battery = null;
		double bestDistance = Double.MAX_VALUE;
		for (BlockPos candidate : BlockPos.betweenClosed(worldPosition.offset(-BATTERY_RANGE, -BATTERY_RANGE, -BATTERY_RANGE),
				worldPosition.offset(BATTERY_RANGE, BATTERY_RANGE, BATTERY_RANGE))) {
			if (candidate.distSqr(worldPosition) > BATTERY_RANGE * BATTERY_RANGE) {
				continue;
			}
			if (!(level.getBlockEntity(candidate) instanceof ManaBatteryBlockEntity found)) {
				continue;
			}
			if (found.availableSpace(aspect) <= 0) {
				continue;
			}
			if (candidate.distSqr(worldPosition) < bestDistance) {
				battery = found;
				bestDistance = candidate.distSqr(worldPosition);
			}
		}

		if (battery == null) {
			return;
		}

		int accepted = battery.receiveMana(aspect, Math.min(RATE, mana));
		extractMana(aspect, accepted);
	}

	@Override
	public int receiveMana(NodeAspect aspect, int amount) {
		// Rejects a null aspect, a non-positive amount and any aspect other than the one already
		// held, so aspects never mix.
		if (aspect == null || amount <= 0 || (storedAspect() != null && storedAspect() != aspect)) {
			return 0;
		}

		// Example: with 490 stored and 25 offered, 10 are accepted; when full the result is 0 and
		// nothing changes.
		int accepted = Math.min(amount, CAPACITY - mana);
		if (accepted <= 0) {
			return 0;
		}

		if (aspectId.isEmpty()) {
			aspectId = aspect.getSerializedName();
		}
		mana += accepted;
		setChanged();
		return accepted;
	}

	@Override
	public int extractMana(NodeAspect aspect, int amount) {
		if (aspect == null || storedAspect() != aspect || amount <= 0) {
			return 0;
		}

		int removed = Math.min(amount, mana);
		mana -= removed;
		// Emptying clears the aspect, so the next receive may set any aspect.
		if (mana == 0) {
			aspectId = "";
		}
		if (removed > 0) {
			setChanged();
		}
		return removed;
	}

	@Override
	public int storedMana() {
		return mana;
	}

	@Override
	public int manaCapacity() {
		return CAPACITY;
	}

	@Override
	public NodeAspect storedAspect() {
		return aspectId.isEmpty() ? null : NodeAspect.byId(aspectId);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putInt("Mana", mana);
		tag.putString("Aspect", aspectId);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// Loaded mana is clamped to 0..500, and the aspect is dropped when mana is zero, keeping
		// the rule that an empty collector holds no aspect.
		mana = Math.max(0, Math.min(CAPACITY, tag.getInt("Mana")));
		aspectId = mana == 0 ? "" : tag.getString("Aspect");
	}
}
