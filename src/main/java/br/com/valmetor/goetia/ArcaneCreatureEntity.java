/*
 * One Monster subclass serves every arcane creature, and the Species row passed to the constructor
 * picks its stats, AI and special effects. The constructor first writes species health, damage,
 * armor, speed and follow range over the type's default attributes, then builds the AI goals,
 * because both steps need the species field. Each tick, aiStep sets gravity from the family. On
 * the server it also sends aura particles every 20 ticks and runs a passive gift every 100 ticks.
 * Melee hits, riding, death drops and spawn checks each switch on the species. markDungeonMob and
 * promoteDungeonBoss store dungeon flags in persistent data and scale rewards and attributes.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Single entity class shared by many creatures. Each Species supplies its own
 * stats, tint colors, size and AI rules.
 */
public final class ArcaneCreatureEntity extends Monster {
    /**
     * Fixed at construction; every per-species switch below reads it.
     */
    private final Species species;

    /**
     * Family drives movement speed, the no-gravity rule for birds and dragons, and the faster
     * melee chase used by dragons.
     */
    public enum Family { SLIME, QUADRUPED, BIRD, FISH, NAGA, SPIDER, HUMANOID, DRAGON, KRAKEN }

    /**
     * Each row gives id, display name, family, hostile, aquatic, two tint colors, health, damage,
     * width and height, in that order. Hostile decides whether attack and target goals exist, and
     * also sets the armor formula and follow range. Aquatic decides stroll speed and whether
     * spawning needs water.
     */
    public enum Species {
        HEALER_SLIME("healer_slime", "Slime Curandeiro", Family.SLIME, false, false, 0x59E59A, 0xC8FFF1, 28, 1, 0.85f, 0.85f),
        MAGICAL_RAM("magical_ram", "Carneiro Mágico", Family.QUADRUPED, false, false, 0xB99AFF, 0xF8ECFF, 34, 2, 1.05f, 1.15f),
        HERB_RABBIT("herb_rabbit", "Coelho de Ervas", Family.QUADRUPED, false, false, 0x7FBF5B, 0xE2FFD0, 18, 1, 0.65f, 0.58f),
        SPIRIT_FOX("spirit_fox", "Raposa Espiritual", Family.QUADRUPED, false, false, 0x65B5FF, 0xE3F8FF, 24, 2, 0.72f, 0.72f),
        MESSENGER_OWL("messenger_owl", "Coruja Mensageira", Family.BIRD, false, false, 0xA98A62, 0xF4E2C5, 20, 1, 0.70f, 0.85f),
        ARCANE_OWL("arcane_owl", "Coruja Arcana", Family.BIRD, false, false, 0x7D57E6, 0xC3B5FF, 26, 2, 0.78f, 0.95f),
        FOREST_DEER("forest_deer", "Cervo da Floresta", Family.QUADRUPED, false, false, 0x976A3E, 0xD8B27A, 38, 3, 1.15f, 1.55f),
        MANA_TURTLE("mana_turtle", "Tartaruga de Mana", Family.QUADRUPED, false, false, 0x2C9EB1, 0x93F3FF, 44, 1, 0.95f, 0.58f),
        MINI_GRIFFIN("mini_griffin", "Mini Grifo", Family.BIRD, false, false, 0xC69A4A, 0xFFF0AA, 45, 5, 1.18f, 1.35f),
        ELEMENTAL_SPIRIT("elemental_spirit", "Espírito Elemental", Family.SLIME, false, false, 0x8AE8FF, 0xFFF1A0, 30, 3, 0.85f, 1.15f),
        PHOENIX("phoenix", "Fênix", Family.BIRD, false, false, 0xF04A18, 0x4FCBFF, 55, 7, 1.28f, 1.45f),
        CELESTIAL_DRAGON("celestial_dragon", "Dragão Celestial", Family.DRAGON, false, false, 0x6AC9FF, 0xF1FBFF, 160, 15, 2.20f, 1.90f),

        MANA_FISH("mana_fish", "Peixe de Mana", Family.FISH, false, true, 0x2797D8, 0xA8F3FF, 16, 1, 0.75f, 0.48f),
        GIANT_GOLDEN_FISH("giant_golden_fish", "Peixe Dourado Gigante", Family.FISH, false, true, 0xE9A72A, 0xFFF3A5, 50, 3, 1.55f, 0.90f),
        SPIRIT_SNAKE("spirit_snake", "Cobra Espiritual", Family.NAGA, false, false, 0xA96CFF, 0xD9C8FF, 24, 2, 1.15f, 1.25f),
        CRYSTAL_LIZARD("crystal_lizard", "Lagarto Cristalino", Family.QUADRUPED, false, false, 0x78D7E8, 0xC9B7FF, 32, 2, 0.85f, 0.62f),
        FIRE_LIZARD("fire_lizard", "Lagarto de Fogo", Family.QUADRUPED, false, false, 0xDE531F, 0xFFC162, 36, 4, 0.95f, 0.72f),

        GOBLIN_HUNTER("goblin_hunter", "Goblin Caçador", Family.HUMANOID, true, false, 0x6E944A, 0xB9D56F, 34, 5, 0.72f, 1.42f),
        ORC_WARRIOR("orc_warrior", "Orc Guerreiro", Family.HUMANOID, true, false, 0x527447, 0x9CAF73, 72, 10, 1.05f, 1.95f),
        BLACK_WOLF("black_wolf", "Lobo Negro", Family.QUADRUPED, true, false, 0x1B202B, 0x676F82, 38, 6, 0.88f, 0.95f),
        GIANT_BOAR("giant_boar", "Javali Gigante", Family.QUADRUPED, true, false, 0x4E302A, 0x98604E, 80, 12, 1.42f, 1.28f),
        GIANT_POISON_SPIDER("giant_poison_spider", "Aranha Venenosa Gigante", Family.SPIDER, true, false, 0x28352D, 0x8CC24A, 65, 9, 1.35f, 0.85f),
        GIANT_VENOM_COBRA("giant_venom_cobra", "Cobra Venenosa Gigante", Family.NAGA, true, false, 0x2D6840, 0x99DF54, 58, 10, 1.40f, 1.95f),
        GIANT_CONSTRICTOR("giant_constrictor", "Cobra Constritora Gigante", Family.NAGA, true, false, 0x715137, 0xD8B47A, 100, 13, 1.85f, 2.30f),
        MOUNTAIN_OGRE("mountain_ogre", "Ogro das Montanhas", Family.HUMANOID, true, false, 0x6B665B, 0xB0A583, 180, 20, 1.65f, 3.15f),
        ARMORED_LIZARD("armored_lizard", "Lagarto Blindado", Family.QUADRUPED, true, false, 0x4E6470, 0x9CB7C2, 120, 12, 1.32f, 1.10f),
        VENOM_LIZARD("venom_lizard", "Lagarto Venenoso", Family.QUADRUPED, true, false, 0x57843B, 0xC5DF57, 66, 11, 1.15f, 0.92f),
        GIANT_CARNIVOROUS_FISH("giant_carnivorous_fish", "Peixe Carnívoro Gigante", Family.FISH, true, true, 0x8F3145, 0xFFC0A5, 95, 14, 1.80f, 1.08f),
        SEA_SERPENT("sea_serpent", "Serpente Marinha", Family.NAGA, true, true, 0x1B6A87, 0x67D4D4, 150, 18, 2.20f, 3.20f),

        WYVERN("wyvern", "Wyvern", Family.DRAGON, true, false, 0x8A6E39, 0xE6B95C, 180, 22, 2.10f, 1.80f),
        RED_DRAGON("red_dragon", "Dragão Vermelho", Family.DRAGON, true, false, 0xB62B21, 0xFFAF51, 260, 28, 2.55f, 2.20f),
        ICE_DRAGON("ice_dragon", "Dragão de Gelo", Family.DRAGON, true, false, 0x80D4EE, 0xE2FFFF, 250, 27, 2.55f, 2.20f),
        BLACK_DRAGON("black_dragon", "Dragão Negro", Family.DRAGON, true, false, 0x232137, 0x8A64C9, 290, 30, 2.65f, 2.30f),
        CORRUPTED_PHOENIX("corrupted_phoenix", "Fênix Corrompida", Family.BIRD, true, false, 0x4A153B, 0xE43A7D, 150, 18, 1.45f, 1.62f),
        CHIMERA("chimera", "Quimera", Family.QUADRUPED, true, false, 0x926E4A, 0xD6C27C, 220, 25, 1.75f, 1.55f),
        KRAKEN("kraken", "Kraken", Family.KRAKEN, true, true, 0x25366A, 0xB66EDB, 420, 38, 3.25f, 2.65f),
        ELDER_DRAGON("elder_dragon", "Dragão Ancião", Family.DRAGON, true, false, 0x41365B, 0xFFDB87, 800, 52, 4.20f, 3.35f);

        private final String id;
        private final String displayName;
        private final Family family;
        private final boolean hostile;
        private final boolean aquatic;
        private final int primaryColor;
        private final int secondaryColor;
        private final double health;
        private final double damage;
        private final float width;
        private final float height;

        Species(String id, String displayName, Family family, boolean hostile, boolean aquatic, int primaryColor,
                int secondaryColor, double health, double damage, float width, float height) {
            this.id = id;
            this.displayName = displayName;
            this.family = family;
            this.hostile = hostile;
            this.aquatic = aquatic;
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.health = health;
            this.damage = damage;
            this.width = width;
            this.height = height;
        }

        public String id() { return id; }
        public String displayName() { return displayName; }
        public Family family() { return family; }
        public boolean hostile() { return hostile; }
        public boolean aquatic() { return aquatic; }
        public int primaryColor() { return primaryColor; }
        public int secondaryColor() { return secondaryColor; }
        public double health() { return health; }
        public double damage() { return damage; }
        public float width() { return width; }
        public float height() { return height; }
    }

    public ArcaneCreatureEntity(EntityType<? extends ArcaneCreatureEntity> type, Level level, Species species) {
        super(type, level);
        this.species = species;
        // Truncates health / 7 and raises it to at least 2. HEALER_SLIME gives 28 / 7 = 4,
        // HERB_RABBIT gives 18 / 7 = 2.57, which becomes 2, and ELDER_DRAGON gives 800 / 7 = 114.
        this.xpReward = Math.max(2, (int)(species.health() / 7.0));
        // The species field is already assigned at this point, which both calls rely on.
        configureAttributes();
        configureGoals();
    }

    public Species species() { return species; }

    /** Marks this creature as a dungeon mob on the given floor and triples its experience reward. */
    public void markDungeonMob(int floor) {
        getPersistentData().putBoolean("goetia_dungeon_mob", true);
        getPersistentData().putInt("goetia_dungeon_floor", floor);
        xpReward = Math.max(1, xpReward * 3);
    }

    /**
     * Promotes a dungeon creature into a floor boss: scales its combat
     * attributes, refills its health and gives it a visible boss title.
     */
    public void promoteDungeonBoss(int floor, int multiplier, boolean finalBoss) {
        // This call already triples the reward and records the floor. The boss flags are then
        // added on top.
        markDungeonMob(floor);
        getPersistentData().putBoolean("goetia_dungeon_boss", true);
        getPersistentData().putBoolean("goetia_dungeon_final_boss", finalBoss);

        // Multiplies base values, not current values. With multiplier 4, ORC_WARRIOR goes from 72
        // to 288 health and from 10 to 40 damage, and its armor goes from min(16, 72 / 18) = 4 to
        // 16.
        scaleAttribute(Attributes.MAX_HEALTH, multiplier);
        scaleAttribute(Attributes.ATTACK_DAMAGE, multiplier);
        scaleAttribute(Attributes.ARMOR, multiplier);
        scaleAttribute(Attributes.ARMOR_TOUGHNESS, Math.max(1.0, multiplier / 2.0));
        scaleAttribute(Attributes.KNOCKBACK_RESISTANCE, Math.min(1.0, multiplier / 10.0));
        // Without this refill, current health would stay at the pre-scaling value while max health
        // rises.
        setHealth(getMaxHealth());
        // The final boss and the other floor bosses get different titles with different § color
        // codes, and both end with the floor number.
        String title = finalBoss ? "§4☠ Senhor da Masmorra §8— §cAndar " + floor
                : "§6✦ Semichefe §8— §eAndar " + floor;
        setCustomName(Component.literal(title));
        setCustomNameVisible(true);
    }

    /**
     * Attributes the entity does not have are skipped silently. The scaled value is clamped so it
     * never goes below 0.
     */
    private void scaleAttribute(Holder<Attribute> attribute, double multiplier) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(Math.max(0.0, instance.getBaseValue() * multiplier));
        }
    }

    /**
     * Builds the attribute set for the entity type. configureAttributes replaces these base values
     * per species and calls getAttribute without null checks, so the five attributes it sets must
     * stay in this builder.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.ARMOR, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 28.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.10);
    }

    private void configureAttributes() {
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(species.health());
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(species.damage());
        // Hostile armor is health / 18, capped at 16. RED_DRAGON gets 260 / 18 ≈ 14.4, while
        // ELDER_DRAGON's 800 / 18 ≈ 44.4 is capped to 16. Passive species always get 1.5.
        getAttribute(Attributes.ARMOR).setBaseValue(species.hostile() ? Math.min(16.0, species.health() / 18.0) : 1.5);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(speed());
        getAttribute(Attributes.FOLLOW_RANGE).setBaseValue(species.hostile() ? 34.0 : 18.0);
        // Done after raising max health, so the creature starts at full species health instead of
        // the default 20.
        setHealth((float)species.health());
    }

    /**
     * SLIME and HUMANOID have no case of their own and fall to the default of 0.25.
     */
    private double speed() {
        return switch (species.family()) {
            case SPIDER -> 0.34;
            case QUADRUPED -> 0.30;
            case BIRD, DRAGON -> 0.34;
            case FISH, KRAKEN -> 0.24;
            case NAGA -> 0.30;
            default -> 0.25;
        };
    }

    // Goals depend on the species, which is not yet set when the superclass calls this.
    @Override
    protected void registerGoals() { }

    /**
     * Lower priority numbers run first. Only hostile species get the melee goal and the two target
     * goals: retaliation at target priority 1 comes before hunting the nearest player at 2.
     * Dragons chase at a 1.15 speed modifier and other hostiles at 1.05. Aquatic species stroll at
     * 0.65 instead of 0.9.
     */
    private void configureGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        if (species.hostile()) {
            this.goalSelector.addGoal(2, new MeleeAttackGoal(this,
                    species.family() == Family.DRAGON ? 1.15 : 1.05, true));
            this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
            this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        }
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, species.aquatic() ? 0.65 : 0.9));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Recomputed every tick on both client and server, before the client return. BIRD, DRAGON
        // and ELEMENTAL_SPIRIT therefore never fall.
        boolean airy = species.family() == Family.BIRD || species.family() == Family.DRAGON || species == Species.ELEMENTAL_SPIRIT;
        this.setNoGravity(airy);

        // Must stay before emitAura, which casts level() to ServerLevel and would fail on the
        // client.
        if (level().isClientSide) return;

        // Ticks assume 20 per second, so the aura fires each second and the gift every 5 seconds.
        // Both run together whenever tickCount is a multiple of 100.
        if (tickCount % 20 == 0) emitAura();
        if (tickCount % 100 == 0) usePassiveGift();
    }

    /**
     * Only the listed species emit particles. The particles sit about 55–60% of the way up the
     * bounding box, and ICE_DRAGON sends more of them over a wider spread.
     */
    private void emitAura() {
        ServerLevel serverLevel = (ServerLevel)level();
        switch (species) {
            case SPIRIT_FOX, ARCANE_OWL, ELEMENTAL_SPIRIT, SPIRIT_SNAKE -> serverLevel.sendParticles(ParticleTypes.ENCHANT, getX(), getY() + getBbHeight()*0.6, getZ(), 5, 0.32, 0.35, 0.32, 0.08);
            case PHOENIX, FIRE_LIZARD, WYVERN, RED_DRAGON, CORRUPTED_PHOENIX -> serverLevel.sendParticles(ParticleTypes.FLAME, getX(), getY() + getBbHeight()*0.55, getZ(), 5, 0.34, 0.38, 0.34, 0.015);
            case ICE_DRAGON -> serverLevel.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY() + getBbHeight()*0.55, getZ(), 7, 0.45, 0.45, 0.45, 0.02);
            default -> { }
        }
    }

    private void usePassiveGift() {
        // Gathers living players within 5 blocks of the bounding box on every gift call, whether
        // or not the species uses the list.
        List<Player> players = level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(5.0),
                LivingEntity::isAlive);
        switch (species) {
            // 1.0 health is half a heart every 100 ticks for each nearby player.
            case HEALER_SLIME, PHOENIX -> players.forEach(player -> player.heal(1.0f));
            // Marks every other Monster within 10 blocks as glowing, including other arcane
            // creatures since they extend Monster. Nothing in this class turns the glow off.
            case SPIRIT_FOX -> level().getEntitiesOfClass(Monster.class, getBoundingBox().inflate(10.0),
                    monster -> monster != this).forEach(monster -> monster.setGlowingTag(true));
            // Passes 2 to ManaData.add for each nearby player on every gift call.
            case MANA_TURTLE -> players.forEach(player -> ManaData.add(player, 2));
            default -> { }
        }
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // Effects apply only when the vanilla hit landed and the target is a LivingEntity.
        // Durations are in ticks, and amplifier 1 means effect level II. For example, poison 160
        // ticks at amplifier 1 is 8 seconds of Poison II.
        boolean hit = super.doHurtTarget(target);
        if (hit && target instanceof LivingEntity living) {
            switch (species) {
                case GIANT_POISON_SPIDER, GIANT_VENOM_COBRA, VENOM_LIZARD -> living.addEffect(new MobEffectInstance(MobEffects.POISON, 160, 1));
                case GIANT_CONSTRICTOR, SEA_SERPENT -> living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 2));
                // Takes the larger of the current burn time and 160 ticks, so a longer existing
                // fire is never shortened.
                case WYVERN, RED_DRAGON, CORRUPTED_PHOENIX -> living.setRemainingFireTicks(Math.max(living.getRemainingFireTicks(), 160));
                case ICE_DRAGON -> living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 180, 3));
                case BLACK_DRAGON -> living.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 0));
                case KRAKEN -> living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 180, 1));
                default -> { }
            }
        }
        return hit;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only MINI_GRIFFIN and CELESTIAL_DRAGON can be ridden, and only while nobody is already
        // riding. sidedSuccess reports success on the client and consume on the server.
        if (!species.hostile() && (species == Species.MINI_GRIFFIN || species == Species.CELESTIAL_DRAGON) && !isVehicle()) {
            player.startRiding(this);
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        // The superclass runs first so its own drops still happen; the switch only adds fixed
        // extra stacks.
        super.dropCustomDeathLoot(level, source, recentlyHit);
        switch (species) {
            case MAGICAL_RAM -> spawnAtLocation(new ItemStack(ModItems.MAGIC_WOOL.get()));
            case PHOENIX, CORRUPTED_PHOENIX -> spawnAtLocation(new ItemStack(ModItems.PHOENIX_FEATHER.get()));
            case MANA_FISH -> spawnAtLocation(new ItemStack(ModItems.MANA_NUGGET.get()));
            case GIANT_GOLDEN_FISH -> spawnAtLocation(new ItemStack(Items.GOLD_NUGGET, 3));
            case CRYSTAL_LIZARD -> spawnAtLocation(new ItemStack(Items.AMETHYST_SHARD, 2));
            default -> { }
        }
    }

    /**
     * The species is looked up from the entity type. An aquatic species needs water at the spawn
     * block and the block above it. Everything else, including a null species, needs a sturdy top
     * face on the block below.
     */
    public static boolean checkSpawnRules(EntityType<ArcaneCreatureEntity> type, ServerLevelAccessor level,
            MobSpawnType reason, BlockPos pos, RandomSource random) {
        Species species = ModEntities.arcaneSpecies(type);
        if (species != null && species.aquatic()) {
            return level.getFluidState(pos).is(FluidTags.WATER) && level.getFluidState(pos.above()).is(FluidTags.WATER);
        }
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

}
