/*
 * Keeps each player's single chosen ability as an id string in the player's persistent data and
 * runs its server-side effects. buy validates and charges for the choice, use dispatches the
 * active power per skill, and tick, called periodically from AbilityEvents, maintains the passive
 * Dragonoid armor bonus and the Gluttony hunger state. Gluttony and Dragonoid keep their own
 * counters and game-tick timestamps in the same persistent data. Every change to the chosen
 * ability is pushed to the client through sync.
 */
package br.com.valmetor.goetia;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public final class AbilityData {
    private static final String KEY = "goetia_learned_ability";
    private static final String DRAGON_KILLS = "goetia_dragon_kills";
    /**
     * Game tick until which Gluttony keeps the player fed; a missing tag reads as 0, which means
     * starving.
     */
    private static final String GLUTTONY_SATIETY_UNTIL = "goetia_gluttony_satiated_until";
    private static final String GLUTTONY_FEASTS = "goetia_gluttony_feasts";
    private static final String GLUTTONY_COOLDOWN_UNTIL = "goetia_gluttony_cooldown_until";
    private static final String GLUTTONY_EXECUTION_HIT = "goetia_gluttony_execution_hit";
    private static final int GLUTTONY_DAMAGE = 5;
    private static final int GLUTTONY_MANA_COST = 15;
    /**
     * Durations are in game ticks, 20 per second: a 5 s cooldown, and each feast adds 200 ticks
     * (10 s) of satiety.
     */
    private static final long GLUTTONY_COOLDOWN = 100L;
    private static final long GLUTTONY_DURATION_PER_FEAST = 200L;
    private static final int GLUTTONY_MAX_FEASTS = 100;
    /**
     * Fixed modifier id, so re-adding replaces the earlier Dragonoid armor bonus instead of
     * stacking.
     */
    private static final ResourceLocation DRAGON_ARMOR = ResourceLocation.fromNamespaceAndPath("goetia", "dragonoid_scales");

    /**
     * buy and AbilityScreen address skills by ordinal, so declaration order matters there, while
     * saved data uses the id strings.
     */
    public enum Skill {
        REQUIP("requip", "Requip: O Cavaleiro",
                "Equipa a armadura do cavaleiro e sua lâmina de mana."),
        GLUTTONY("gula", "Gula",
                "G causa 5 de dano; se matar, devora o alvo e soma 10s de saciedade (máx. 100 cargas)."),
        SAINT("santo", "Santo", "G cura a criatura miranda; Shift+G purifica você."),
        DRAGONOID("dragonoide", "Dragonoide", "Escamas começam como diamante e crescem a cada abate."),
        ITEM_BOX("caixa_infinita", "Caixa de Itens Infinita", "G abre seu armazém dimensional pessoal.");

        private final String id;
        private final String display;
        private final String description;

        Skill(String id, String display, String description) {
            this.id = id;
            this.display = display;
            this.description = description;
        }

        public String id() {
            return id;
        }

        public String display() {
            return display;
        }

        public String description() {
            return description;
        }

        /**
         * Linear scan by stored id; returns null for an empty or unknown id, which callers treat
         * as no ability learned.
         */
        public static Skill byId(String id) {
            for (Skill skill : values())
                if (skill.id.equals(id))
                    return skill;
            return null;
        }
    }

    private AbilityData() {
    }

    public static Skill get(ServerPlayer player) {
        return Skill.byId(player.getPersistentData().getString(KEY));
    }

    public static boolean has(ServerPlayer player, Skill skill) {
        return get(player) == skill;
    }

    /**
     * Range and already-chosen checks come first, XP is only tested before the star is taken, and
     * levels are removed only after a star was consumed, so a failed check costs nothing. Creative
     * players skip both costs.
     */
    public static void buy(ServerPlayer player, int ordinal) {
        if (ordinal < 0 || ordinal >= Skill.values().length)
            return;
        if (get(player) != null) {
            message(player, "Você já escolheu uma habilidade. Cada jogador pode ter apenas uma.",
                    ChatFormatting.RED);
            return;
        }
        if (!player.isCreative() && player.experienceLevel < 30) {
            message(player, "Você precisa de 30 níveis de XP.", ChatFormatting.RED);
            return;
        }
        if (!player.isCreative() && !consumeStar(player)) {
            message(player, "Você precisa de uma Estrela do Nether no inventário.", ChatFormatting.RED);
            return;
        }
        if (!player.isCreative())
            player.giveExperienceLevels(-30);
        Skill skill = Skill.values()[ordinal];
        player.getPersistentData().putString(KEY, skill.id());
        sync(player);
        message(player, "✦ Habilidade escolhida: " + skill.display(), ChatFormatting.GOLD);
    }

    /**
     * Takes one item from the first Nether Star stack in the main inventory list; armor and
     * offhand slots aren't searched.
     */
    private static boolean consumeStar(ServerPlayer player) {
        for (ItemStack stack : player.getInventory().items)
            if (stack.is(Items.NETHER_STAR)) {
                stack.shrink(1);
                return true;
            }
        return false;
    }

    public static void use(ServerPlayer player) {
        Skill skill = get(player);
        if (skill == null)
            return;
        switch (skill) {
            case REQUIP -> requip(player);
            case GLUTTONY -> gluttony(player);
            case SAINT -> saint(player);
            case DRAGONOID -> message(player,
                    "As escamas do Dragonoide crescem quando você derrota criaturas.",
                    ChatFormatting.DARK_AQUA);
            case ITEM_BOX -> openItemBox(player);
        }
    }

    /**
     * Fills each armor slot with diamond pieces through equip, then grants a knight blade only if
     * none is carried, so repeated use doesn't pile up blades.
     */
    private static void requip(ServerPlayer player) {
        equip(player, EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        equip(player, EquipmentSlot.CHEST, new ItemStack(Items.DIAMOND_CHESTPLATE));
        equip(player, EquipmentSlot.LEGS, new ItemStack(Items.DIAMOND_LEGGINGS));
        equip(player, EquipmentSlot.FEET, new ItemStack(Items.DIAMOND_BOOTS));
        boolean hasBlade =
                player.getInventory().items.stream().anyMatch(stack -> stack.is(ModItems.KNIGHT_BLADE.get()))
                        || player.getMainHandItem().is(ModItems.KNIGHT_BLADE.get());
        if (!hasBlade)
            player.getInventory().add(new ItemStack(ModItems.KNIGHT_BLADE.get()));
        player.serverLevel().sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0,
                player.getZ(), 46, .55, .95, .55, .05);
        message(player, "A armadura do Cavaleiro responde à sua mana.", ChatFormatting.AQUA);
    }

    private static void openItemBox(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, ignored) -> new ItemBoxMenu(id, inventory),
                Component.literal("Caixa de Itens Infinita")));
    }

    /**
     * Does nothing when the slot already holds the same item. Otherwise it prefers moving a
     * matching piece out of the inventory over using the fresh stack, and returns the displaced
     * item to the inventory, dropping it when the inventory can't take it.
     */
    private static void equip(ServerPlayer player, EquipmentSlot slot, ItemStack next) {
        ItemStack old = player.getItemBySlot(slot);
        if (old.is(next.getItem()))
            return;
        for (ItemStack stack : player.getInventory().items)
            if (stack.is(next.getItem())) {
                // split(1) removes one item from the inventory stack and returns it, so the piece
                // is moved rather than duplicated.
                next = stack.split(1);
                break;
            }
        if (!old.isEmpty() && !player.getInventory().add(old))
            player.drop(old, false);
        player.setItemSlot(slot, next);
    }

    /**
     * Sneaking targets the player itself; otherwise the target is the nearest creature in the aim
     * cone from aimed.
     */
    private static void saint(ServerPlayer player) {
        LivingEntity target = player.isShiftKeyDown() ? player : aimed(player);
        if (target == null) {
            message(player, "Mire em uma criatura ou use Shift+G para purificar a si mesmo.",
                    ChatFormatting.GRAY);
            return;
        }
        // Iterates a copy because removeEffect changes the live effect collection during the loop.
        for (MobEffectInstance effect : List.copyOf(target.getActiveEffects()))
            if (effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL)
                target.removeEffect(effect.getEffect());
        if (target instanceof ServerPlayer other)
            CurseData.clear(other);
        target.setHealth(target.getMaxHealth());
        player.serverLevel().sendParticles(ParticleTypes.HEART, target.getX(),
                target.getY() + target.getBbHeight() * .6, target.getZ(), 24, .45, .6, .45, .03);
        message(player, target instanceof Villager ? "O aldeão foi curado." : "Purificação realizada.",
                ChatFormatting.GREEN);
    }

    /**
     * Checks run in the order cooldown, then target, then mana, so a missing target or a refused
     * cast spends no mana and starts no cooldown. The cooldown is written before the strike,
     * whether or not the strike kills.
     */
    private static void gluttony(ServerPlayer player) {
        long now = player.serverLevel().getGameTime();
        long cooldown = player.getPersistentData().getLong(GLUTTONY_COOLDOWN_UNTIL);
        if (cooldown > now) {
            // Remaining ticks are rounded up to whole seconds: 21 ticks left gives (21 + 19) / 20
            // = 2 s.
            message(player, "Gula ainda está se recompondo: " + ((cooldown - now + 19) / 20) + "s.",
                    ChatFormatting.DARK_RED);
            return;
        }
        LivingEntity target = aimed(player);
        if (target == null) {
            message(player, "Mire em um inimigo a até 12 blocos para usar Gula.", ChatFormatting.GRAY);
            return;
        }
        if (!player.isCreative() && !ManaData.spend(player, GLUTTONY_MANA_COST)) {
            message(player, "Gula precisa de 15 de mana.", ChatFormatting.RED);
            return;
        }
        player.getPersistentData().putLong(GLUTTONY_COOLDOWN_UNTIL, now + GLUTTONY_COOLDOWN);
        player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0, true, false, true));
        // Flag the target while the strike lands so damage handlers can recognise it
        target.getPersistentData().putBoolean(GLUTTONY_EXECUTION_HIT, true);
        boolean killed = target.hurt(player.damageSources().playerAttack(player), GLUTTONY_DAMAGE);
        // Removed as soon as hurt returns, so later damage to the same entity is not mistaken for
        // this strike.
        target.getPersistentData().remove(GLUTTONY_EXECUTION_HIT);
        // Only a kill by this exact hit feeds the player: hurt must report the damage applied and
        // the target must now be dead.
        if (killed && !target.isAlive()) {
            player.getFoodData().eat(20, 8.0F);
            int previousFeasts = player.getPersistentData().getInt(GLUTTONY_FEASTS);
            // The feast count stops at 100, and tick resets it to 0 once satiety runs out.
            int feasts = Math.min(GLUTTONY_MAX_FEASTS, previousFeasts + 1);
            long previousUntil = player.getPersistentData().getLong(GLUTTONY_SATIETY_UNTIL);
            // Satiety extends from whichever is later, now or the current end, and is capped at
            // 100 feasts' worth (20000 ticks) from now. Example: now 1000 and a previous end of
            // 1500 give until 1700, reported as (700 + 19) / 20 = 35 s.
            long baseline = Math.max(now, previousUntil);
            long maximumUntil = now + GLUTTONY_DURATION_PER_FEAST * GLUTTONY_MAX_FEASTS;
            long until = Math.min(maximumUntil, baseline + GLUTTONY_DURATION_PER_FEAST);
            player.getPersistentData().putLong(GLUTTONY_SATIETY_UNTIL, until);
            player.getPersistentData().putInt(GLUTTONY_FEASTS, feasts);
            player.serverLevel().sendParticles(ParticleTypes.LARGE_SMOKE, target.getX(),
                    target.getY() + target.getBbHeight() * .5, target.getZ(), 18, .35, .45, .35, .04);
            player.serverLevel().sendParticles(ParticleTypes.HEART, player.getX(), player.getY() + 1.0,
                    player.getZ(), 10, .3, .4, .3, .02);
            message(player, "Gula devorou " + target.getName().getString() + ": carga " + feasts + "/"
                    + GLUTTONY_MAX_FEASTS + " • " + ((until - now + 19) / 20) + "s de saciedade.",
                    ChatFormatting.DARK_RED);
        } else {
            player.serverLevel().sendParticles(ParticleTypes.SMOKE, target.getX(),
                    target.getY() + target.getBbHeight() * .5, target.getZ(), 8, .2, .3, .2, .02);
            message(player, "Gula causou " + GLUTTONY_DAMAGE
                    + " de dano. O alvo precisa morrer com este golpe para ser devorado.",
                    ChatFormatting.GRAY);
        }
    }

    /**
     * Returns the nearest living entity, other players included, in a box reaching 12 blocks along
     * the look vector plus a 1.8-block margin. The entity's eye must lie inside the aim cone: a
     * dot product above 0.93 is roughly a 22-degree half-angle around the view line. Returns null
     * when no entity qualifies.
     */
    private static LivingEntity aimed(ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        return player.serverLevel()
                .getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().expandTowards(look.scale(12)).inflate(1.8),
                        entity -> entity != player && entity.isAlive()
                                && eye.vectorTo(entity.getEyePosition()).normalize().dot(look) > .93)
                .stream().min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
    }

    /**
     * AbilityEvents calls this every 20 ticks. It re-applies the Dragonoid modifier on each call
     * so the modifier follows the kill count, and removes it from players whose skill is anything
     * else.
     */
    public static void tick(ServerPlayer player) {
        Skill skill = get(player);
        var armor = player.getAttribute(Attributes.ARMOR);
        if (armor != null) {
            // Armor is 20 plus one point per 10 recorded kills, capped at +20: 55 kills give 25.5,
            // and 200 or more give 40.
            if (skill == Skill.DRAGONOID)
                armor.addOrReplacePermanentModifier(new AttributeModifier(DRAGON_ARMOR,
                        20 + Math.min(20, player.getPersistentData().getInt(DRAGON_KILLS) / 10.0),
                        AttributeModifier.Operation.ADD_VALUE));
            else
                armor.removeModifier(DRAGON_ARMOR);
        }
        if (skill == Skill.GLUTTONY) {
            long until = player.getPersistentData().getLong(GLUTTONY_SATIETY_UNTIL);
            // While satiated the food bar stays full. Once satiety lapses, hunger is pinned at 0,
            // the feast count resets, and health is raised back to 2 if it is lower.
            if (until > player.serverLevel().getGameTime())
                player.getFoodData().setFoodLevel(20);
            else {
                player.getFoodData().setFoodLevel(0);
                player.getPersistentData().putInt(GLUTTONY_FEASTS, 0);
                if (player.getHealth() < 2.0F)
                    player.setHealth(2.0F);
            }
            // The 45-tick regeneration outlasts the 20-tick gap between calls, so it never lapses
            // for a Gluttony player.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 45, 0, true, false, true));
        }
    }

    /**
     * Counts kills only while the player holds Dragonoid; the count feeds the armor bonus in tick.
     */
    public static void recordKill(ServerPlayer player) {
        if (get(player) == Skill.DRAGONOID)
            player.getPersistentData().putInt(DRAGON_KILLS,
                    player.getPersistentData().getInt(DRAGON_KILLS) + 1);
    }

    /**
     * True only between the flag being set and removed around gluttony's hurt call.
     */
    public static boolean isGluttonyExecutionHit(LivingEntity entity) {
        return entity.getPersistentData().getBoolean(GLUTTONY_EXECUTION_HIT);
    }

    public static void sync(ServerPlayer player) {
        GoetiaNetwork.syncAbility(player);
    }

    private static void message(ServerPlayer player, String text, ChatFormatting formatting) {
        // Passing true shows the text in the action bar rather than in chat.
        player.displayClientMessage(Component.literal(text).withStyle(formatting), true);
    }
}
