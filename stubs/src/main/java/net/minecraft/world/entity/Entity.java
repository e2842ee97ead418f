// Stand-in for Minecraft's Entity: id, UUID, type, level, position, rotation, velocity, box, tags, persistent data, fire, removal, riding, NBT and the plain tick.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    /**
     * The random source is seeded from the id, so entities get the same random values and UUIDs on
     * every run with the same creation order; Minecraft seeds each entity's random source without
     * a fixed value.
     */
    protected final RandomSource random = RandomSource.create(0x5DEECE66DL * id);
    public int tickCount;
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private float yRot, xRot;
    public float fallDistance;
    private boolean onGround;
    public boolean noPhysics;
    public boolean hurtMarked;
    private boolean noGravity, silent, invulnerable, glowing, invisible, customNameVisible, shiftKeyDown, sprinting;
    private int remainingFireTicks = -1;
    private int ticksFrozen;
    private Component customName;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Both halves are raw random longs with no version or variant bits set, unlike Minecraft,
        // which shapes entity UUIDs as version 4.
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    // identity
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public EntityType<?> getType() { return type; }
    public SynchedEntityData getEntityData() { return entityData; }
    public Level level() { return level; }
    public Level getCommandSenderWorld() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return DAMAGE_SOURCES; }
    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }

    // position and rotation
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return position.x + getBbWidth() * scale; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getZ(double scale) { return position.z + getBbWidth() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public BlockPos blockPosition() { return blockPosition; }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockY() { return blockPosition.getY(); }
    public int getBlockZ() { return blockPosition.getZ(); }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public float getEyeHeight() { return type.getEyeHeight(); }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }
    /**
     * The partial tick is ignored here and in getViewVector, so there is no interpolation from the
     * previous tick's position or rotation as in Minecraft.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        float w = getBbWidth() / 2.0F;
        bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setYRot(yRot); setXRot(xRot); }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void moveTo(Vec3 pos) { setPos(pos); }
    public void moveTo(BlockPos pos, float yRot, float xRot) { moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) { moveTo(x, y, z, yRot, xRot); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot, -90.0F, 90.0F); }
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float yRot) {}
    public void setYBodyRot(float yRot) {}
    public float getVisualRotationYInDegrees() { return yRot; }
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    public Vec3 getViewVector(float partialTick) { return getLookAngle(); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double p = Math.toRadians(xRot), y = Math.toRadians(-yRot);
        double cy = Math.cos(y), sy = Math.sin(y), cp = Math.cos(p), sp = Math.sin(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }
    /** The block looked at within the distance (Level.clip along the view from the eyes). */
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 from = getEyePosition(partialTick), to = from.add(getViewVector(partialTick).scale(distance));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public Direction getMotionDirection() { return getDirection(); }

    // velocity
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 v) { deltaMovement = deltaMovement.add(v); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
    public void push(Vec3 v) { addDeltaMovement(v); }
    public void push(Entity other) {
        double dx = getX() - other.getX(), dz = getZ() - other.getZ();
        double d = Math.max(Math.sqrt(dx * dx + dz * dz), 0.01);
        push(dx / d * 0.05, 0.0, dz / d * 0.05);
    }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return noGravity ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() { double g = getGravity(); if (g != 0.0) deltaMovement = deltaMovement.add(0.0, -g, 0.0); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void resetFallDistance() { fallDistance = 0.0F; }

    // box and size
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB bb) { this.bb = bb; }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }

    /** Moves by the delta, stopping at solid blocks (horizontally at the feet and head, vertically on the first block top met) and noting a landing. */
    public void move(Vec3 delta) {
        if (noPhysics || level == null) { setPos(position.add(delta)); return; }
        double x = position.x, y = position.y, z = position.z;
        if ((delta.x != 0.0 || delta.z != 0.0) && !blocked(x + delta.x, y, z + delta.z)) { x += delta.x; z += delta.z; }
        else if (delta.x != 0.0 || delta.z != 0.0) deltaMovement = new Vec3(0.0, deltaMovement.y, 0.0);
        boolean landed = false;
        if (delta.y < 0.0) {
            double target = y + delta.y;
            for (int by = Mth.floor(y - 1.0E-7); by >= Mth.floor(target); by--) {
                if (level.getBlockState(BlockPos.containing(x, by, z)).blocksMotion()) { target = by + 1.0; landed = true; break; }
            }
            if (!landed) fallDistance -= (float) delta.y;
            else deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
            y = target;
        } else if (delta.y > 0.0) {
            double target = y + delta.y, head = getBbHeight();
            for (int by = Mth.floor(y + head); by <= Mth.floor(target + head); by++) {
                if (level.getBlockState(BlockPos.containing(x, by, z)).blocksMotion()) {
                    target = Math.max(y, by - head - 1.0E-7);
                    deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
                    break;
                }
            }
            y = target;
        } else landed = onGround || level.getBlockState(BlockPos.containing(x, y - 1.0E-3, z)).blocksMotion();
        setPos(x, y, z);
        boolean wasOnGround = onGround;
        onGround = landed;
        if (landed && !wasOnGround) checkFallDamage();
    }

    private boolean blocked(double x, double y, double z) {
        for (int by = Mth.floor(y + 1.0E-7); by <= Mth.floor(y + Math.max(getBbHeight(), 0.01) - 1.0E-7); by++)
            if (level.getBlockState(BlockPos.containing(x, by, z)).blocksMotion()) return true;
        return false;
    }

    protected void checkFallDamage() {
        if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
        resetFallDistance();
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }

    // ticking
    public void tick() {
        baseTick();
        applyGravity();
        if (!deltaMovement.equals(Vec3.ZERO) || !onGround) move(deltaMovement);
        deltaMovement = deltaMovement.scale(onGround ? 0.6 : 0.98);
    }

    public void baseTick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            if (fireImmune()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            else {
                if (remainingFireTicks % 20 == 0 && !level.isClientSide) hurt(damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
        // The floor is fixed at y = -128 in every level, whereas Minecraft discards entities 64
        // blocks below the level's minimum build height.
        if (getY() < -128.0 && !level.isClientSide) onBelowWorld();
        if (!level.isClientSide && !isRemoved()) checkInsideBlocks();
    }

    /** Each block the entity's box overlaps gets its entityInside (portals, berry bushes...). */
    protected void checkInsideBlocks() {
        AABB box = bb.inflate(-1.0E-7);
        Level here = level;
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (isRemoved() || level != here) return;
            here.getBlockState(pos).entityInside(here, pos.immutable(), this);
        }
    }

    protected void onBelowWorld() { discard(); }

    // damage and life
    public boolean hurt(DamageSource source, float amount) { return !isInvulnerableTo(source) && !isRemoved(); }
    /**
     * Only these two damage types and creative players get through invulnerability; Minecraft
     * instead goes by the bypasses-invulnerability damage tag and also makes fire-immune entities
     * invulnerable to fire damage.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved() || invulnerable && !source.isCreativePlayer()
            && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL) && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD); }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isAttackable() { return true; }
    public boolean isPickable() { return false; }
    public boolean isSpectator() { return false; }
    public void kill() { remove(RemovalReason.KILLED); }
    public boolean fireImmune() { return type.fireImmune(); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0F)); }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public void clearFire() { remainingFireTicks = Math.min(remainingFireTicks, 0); }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    /**
     * Fluid checks always answer false in this stub, unlike Minecraft, which tracks water and lava
     * contact each tick.
     */
    public boolean isInWater() { return false; }
    public boolean isInLava() { return false; }
    public boolean isUnderWater() { return false; }

    // removal
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        ejectPassengers();
        stopRiding();
    }
    public void onClientRemoval() {}

    // teleport
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        double nx = relative.contains(RelativeMovement.X) ? getX() + x : x;
        double ny = relative.contains(RelativeMovement.Y) ? getY() + y : y;
        double nz = relative.contains(RelativeMovement.Z) ? getZ() + z : z;
        float ny2 = relative.contains(RelativeMovement.Y_ROT) ? getYRot() + yRot : yRot;
        float nx2 = relative.contains(RelativeMovement.X_ROT) ? getXRot() + xRot : xRot;
        if (target == level) { moveTo(nx, ny, nz, ny2, nx2); return true; }
        changeLevel(target, nx, ny, nz, ny2, nx2);
        return true;
    }
    /** Moves this entity into another level: it leaves the old level's list (which drops entities whose level() is not itself) and joins the new one. */
    protected void changeLevel(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        this.level = target;
        moveTo(x, y, z, yRot, xRot);
        resetFallDistance();
        target.addFreshEntity(this);
    }
    public void teleportRelative(double dx, double dy, double dz) { teleportTo(getX() + dx, getY() + dy, getZ() + dz); }

    /** Right-click by a player; plain entities ignore it. */
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    // riding
    public boolean startRiding(Entity vehicle) {
        // An entity that already rides something is refused, whereas Minecraft dismounts it from
        // the old vehicle and mounts the new one; Minecraft's checks on whether the vehicle
        // accepts the passenger are also absent.
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void stopRiding() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public void ejectPassengers() { for (Entity e : new ArrayList<>(passengers)) e.stopRiding(); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    /** A passenger's tick: it does not move by itself, and its vehicle then carries it. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (isPassenger()) getVehicle().positionRider(this);
    }
    /** Seats a passenger on top of this entity. */
    public void positionRider(Entity passenger) {
        passenger.setPos(getX(), getY() + getBbHeight(), getZ());
        passenger.resetFallDistance();
    }

    // distances
    public double distanceToSqr(double x, double y, double z) { double dx = getX() - x, dy = getY() - y, dz = getZ() - z; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    // flags and names
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isCrouching() { return shiftKeyDown; }
    public boolean isSteppingCarefully() { return shiftKeyDown; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public void setGlowingTag(boolean glowing) { this.glowing = glowing; }
    public boolean hasGlowingTag() { return glowing; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getName() { return customName != null ? customName : getTypeName(); }
    public Component getDisplayName() { return getName(); }
    public String getScoreboardName() { return getStringUUID(); }
    public void sendSystemMessage(Component message) {}
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }
    public Set<String> getTags() { return tags; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    // sounds, events, drops
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    /**
     * Sounds and the game events below are dropped here; Minecraft plays the sound in the level
     * unless the entity is silent, and passes game events to the level.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {}
    public void playSound(SoundEvent sound) { playSound(sound, 1.0F, 1.0F); }
    public void gameEvent(Holder<GameEvent> event) {}
    public void gameEvent(Holder<GameEvent> event, Entity cause) {}
    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }
    public ItemEntity spawnAtLocation(ItemLike item) { return spawnAtLocation(new ItemStack(item), 0.0F); }
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }
    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}
    public void onAddedToLevel() {}
    public void onRemovedFromLevel() {}

    // NBT
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("PosX", getX()); tag.putDouble("PosY", getY()); tag.putDouble("PosZ", getZ());
        tag.putDouble("MotionX", deltaMovement.x); tag.putDouble("MotionY", deltaMovement.y); tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putInt("Fire", remainingFireTicks);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", uuid);
        // The name is stored as plain text and load reads it back as a literal, so styling and
        // translated parts are lost; Minecraft stores the component as JSON.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (customNameVisible) tag.putBoolean("CustomNameVisible", true);
        if (silent) tag.putBoolean("Silent", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (glowing) tag.putBoolean("Glowing", true);
        if (ticksFrozen > 0) tag.putInt("TicksFrozen", ticksFrozen);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.valueOf(t));
            tag.put("Tags", list);
        }
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public boolean save(CompoundTag tag) {
        // Any removed entity is refused, even one whose removal reason has shouldSave() true,
        // which Minecraft still saves; Minecraft also refuses passengers here, which this stub
        // does not.
        if (isRemoved() || type.getKey() == null) return false;
        tag.putString("id", type.getKey().toString());
        saveWithoutId(tag);
        return true;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        setYRot(tag.getFloat("YRot"));
        setXRot(tag.getFloat("XRot"));
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getInt("Fire");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        customNameVisible = tag.getBoolean("CustomNameVisible");
        silent = tag.getBoolean("Silent");
        noGravity = tag.getBoolean("NoGravity");
        glowing = tag.getBoolean("Glowing");
        ticksFrozen = tag.getInt("TicksFrozen");
        tags.clear();
        ListTag list = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) tags.add(list.getString(i));
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + String.format("%.2f", getX()) + ", y=" + String.format("%.2f", getY()) + ", z=" + String.format("%.2f", getZ()) + "]";
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
