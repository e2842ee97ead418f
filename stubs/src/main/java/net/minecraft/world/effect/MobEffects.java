// Stand-in for Minecraft's MobEffects: the vanilla status effects, registered under their ids, with plain per-tick actions and modifiers.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = reg("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, id("effect.speed"), 0.2, Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = reg("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, id("effect.slowness"), -0.15, Operation.ADD_MULTIPLIED_TOTAL));
    /**
     * Haste and mining fatigue (next line) carry no attribute modifier here, whereas in Minecraft
     * they raise and lower attack speed by a tenth per level.
     */
    public static final Holder<MobEffect> DIG_SPEED = reg("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 0xD9C043));
    public static final Holder<MobEffect> DIG_SLOWDOWN = reg("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217));
    public static final Holder<MobEffect> DAMAGE_BOOST = reg("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFC700)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, id("effect.strength"), 3.0, Operation.ADD_VALUE));
    /**
     * Heals every target, whereas Minecraft's instant health hurts undead mobs instead; Minecraft
     * also applies it once as an instant effect rather than through this one-tick interval.
     */
    public static final Holder<MobEffect> HEAL = reg("instant_health", new Ticking(MobEffectCategory.BENEFICIAL, 0xF82423, 1, (e, a) -> { e.heal(4 << a); return true; }));
    /**
     * Always deals 6 << amplifier magic damage, whereas in Minecraft undead mobs are healed by it
     * instead.
     */
    public static final Holder<MobEffect> HARM = reg("instant_damage", new Ticking(MobEffectCategory.HARMFUL, 0xA9656A, 1, (e, a) -> { e.hurt(e.damageSources().magic(), 6 << a); return true; }));
    public static final Holder<MobEffect> JUMP = reg("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFDFF84)
            .addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, id("effect.jump_boost"), 1.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> CONFUSION = reg("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A));
    public static final Holder<MobEffect> REGENERATION = reg("regeneration", new Ticking(MobEffectCategory.BENEFICIAL, 0xCD5CAB, 50,
            (e, a) -> { if (e.getHealth() < e.getMaxHealth()) e.heal(1.0F); return true; }));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = reg("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146F0));
    public static final Holder<MobEffect> FIRE_RESISTANCE = reg("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFF9900));
    public static final Holder<MobEffect> WATER_BREATHING = reg("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 0x98DAC0));
    public static final Holder<MobEffect> INVISIBILITY = reg("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF6F6F6));
    public static final Holder<MobEffect> BLINDNESS = reg("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23));
    public static final Holder<MobEffect> NIGHT_VISION = reg("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 0xC2FF66));
    public static final Holder<MobEffect> HUNGER = reg("hunger", new Ticking(MobEffectCategory.HARMFUL, 0x587653, 1,
            (e, a) -> { if (e instanceof Player p) p.getFoodData().addExhaustion(0.005F * (a + 1)); return true; }));
    public static final Holder<MobEffect> WEAKNESS = reg("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, id("effect.weakness"), -4.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> POISON = reg("poison", new Ticking(MobEffectCategory.HARMFUL, 0x87A363, 25,
            (e, a) -> { if (e.getHealth() > 1.0F) e.hurt(e.damageSources().magic(), 1.0F); return true; }));
    public static final Holder<MobEffect> WITHER = reg("wither", new Ticking(MobEffectCategory.HARMFUL, 0x736156, 40,
            (e, a) -> { e.hurt(e.damageSources().wither(), 1.0F); return true; }));
    public static final Holder<MobEffect> HEALTH_BOOST = reg("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF87D23)
            .addAttributeModifier(Attributes.MAX_HEALTH, id("effect.health_boost"), 4.0, Operation.ADD_VALUE));
    /**
     * Only raises the absorption cap; Minecraft's absorption also fills the absorption amount when
     * the effect starts, which never happens here.
     */
    public static final Holder<MobEffect> ABSORPTION = reg("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5)
            .addAttributeModifier(Attributes.MAX_ABSORPTION, id("effect.absorption"), 4.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> SATURATION = reg("saturation", new Ticking(MobEffectCategory.BENEFICIAL, 0xF82423, 1,
            (e, a) -> { if (e instanceof Player p && !e.level().isClientSide) p.getFoodData().eat(a + 1, 1.0F); return true; }));
    public static final Holder<MobEffect> GLOWING = reg("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));
    public static final Holder<MobEffect> LEVITATION = reg("levitation", new MobEffect(MobEffectCategory.HARMFUL, 0xCEFFFF));
    public static final Holder<MobEffect> LUCK = reg("luck", new MobEffect(MobEffectCategory.BENEFICIAL, 0x59C106)
            .addAttributeModifier(Attributes.LUCK, id("effect.luck"), 1.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> UNLUCK = reg("unluck", new MobEffect(MobEffectCategory.HARMFUL, 0xC0A44D)
            .addAttributeModifier(Attributes.LUCK, id("effect.unluck"), -1.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> SLOW_FALLING = reg("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF3CFB9));
    public static final Holder<MobEffect> CONDUIT_POWER = reg("conduit_power", new MobEffect(MobEffectCategory.BENEFICIAL, 0x1DC2D1));
    public static final Holder<MobEffect> DOLPHINS_GRACE = reg("dolphins_grace", new MobEffect(MobEffectCategory.BENEFICIAL, 0x88A3BE));
    public static final Holder<MobEffect> BAD_OMEN = reg("bad_omen", new MobEffect(MobEffectCategory.NEUTRAL, 0x0B6138));
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = reg("hero_of_the_village", new MobEffect(MobEffectCategory.BENEFICIAL, 0x44FF44));
    public static final Holder<MobEffect> DARKNESS = reg("darkness", new MobEffect(MobEffectCategory.HARMFUL, 0x292721));

    /** An effect whose action runs every {@code interval >> amplifier} ticks. */
    private static final class Ticking extends MobEffect {
        interface Action { boolean apply(LivingEntity entity, int amplifier); }
        private final int interval;
        private final Action action;
        Ticking(MobEffectCategory category, int color, int interval, Action action) { super(category, color); this.interval = interval; this.action = action; }
        @Override public boolean applyEffectTick(LivingEntity entity, int amplifier) { return action.apply(entity, amplifier); }
        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int every = interval >> amplifier;
            return every <= 0 || duration % every == 0;
        }
    }

    private static ResourceLocation id(String path) { return ResourceLocation.withDefaultNamespace(path); }

    private static Holder<MobEffect> reg(String id, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(id), effect);
    }

    private MobEffects() {}
}
