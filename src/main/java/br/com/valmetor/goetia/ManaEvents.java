/*
 * Server-side event handlers link the mod's stored player data to gameplay. Once per second each
 * player regains mana and gets rukh and spirit effects. Kills and monster hits raise per-spirit
 * counters kept in the player's persistent NBT under "goetia_active_<id>" and
 * "goetia_progress_<id>_kills/_hits". Kills also move rukh, which in turn sets villager prices,
 * chat name color and villager flight. On login every synced value is pushed to the client.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class ManaEvents
{
    private ManaEvents()
    {
    }

    @SubscribeEvent
    public static void regenerate(PlayerTickEvent.Post event)
    {
        // Only server players are handled, and only when tickCount is a multiple of 20, which is
        // once a second at the normal 20 ticks per second.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 20 != 0)
        {
            return;
        }
        int manaRegen = RpgStatsData.get(player, RpgStatsData.Stat.REGENERACAO_MANA);

        if (manaRegen > 0)
        {
            ManaData.add(player, manaRegen);
        }
        applyRukhEffects(player);
        // A spirit's affinity can be applied more than once per pass: once if it is active, plus
        // once for each main-inventory stack bound to it.
        for (Spirits.Spirit spirit : Spirits.ALL)
        {
            if (player.getPersistentData().getBoolean("goetia_active_" + spirit.id()))
            {
                Spirits.apply(player, spirit.affinity());
                ReceptacleProgress.updateAndFuse(player, spirit);
            }

            for (ItemStack stack : player.getInventory().items)
            {
                // Stacks with no custom data fall back to CustomData.EMPTY, so every stack yields
                // a tag and needs no null check.
                if (spirit.id().equals(stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("goetia_receptacle_spirit")))
                {
                    Spirits.apply(player, spirit.affinity());
                }
            }
        }
    }

    /**
     * Each effect lasts 60 ticks and is renewed every 20, so it stays on without a gap; particles
     * are hidden and only the icon shows.
     */
    private static void applyRukhEffects(ServerPlayer player)
    {
        int rukh = RukhData.get(player);

        if (rukh >= RukhData.MAX_RUKH)
        {
            player.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 60, 0, false, false, true));
        }

        if (rukh <= -RukhData.MAX_RUKH)
        {
            // Amplifier 4 gives Bad Omen level V.
            player.addEffect(new MobEffectInstance(MobEffects.BAD_OMEN, 60, 4, false, false, true));
        }

        if (rukh <= -80)
        {
            // Villagers inside the player's box grown by 12 blocks each way are sent 10 blocks
            // straight away from the player at speed 1.35, keeping their own height.
            for (Villager villager : player.level().getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(12.0D)))
            {
                Vec3 away = villager.position().subtract(player.position());
                // A villager standing on the player would give a zero vector that cannot be
                // normalized into a direction, so it is sent along +X instead.
                if (away.lengthSqr() < 0.01D) away = new Vec3(1, 0, 0);
                away = away.normalize().scale(10.0D);
                villager.getNavigation().moveTo(villager.getX() + away.x, villager.getY(), villager.getZ() + away.z, 1.35D);
            }
        }
    }

    @SubscribeEvent
    public static void modifyVillagerPrices(PlayerInteractEvent.EntityInteract event)
    {
        if (event.getEntity().level().isClientSide || !(event.getTarget() instanceof Villager villager))
        {
            return;
        }
        int rukh = RukhData.get(event.getEntity());

        if (rukh > 50)
        {
            // The discount grows linearly from 10% just above 50 rukh; for example, rukh 75 gives
            // 0.10 + 25/50 × 0.20 = 0.20.
            double discount = 0.10D + ((rukh - 50) / 50.0D) * 0.20D;

            for (MerchantOffer offer : villager.getOffers())
            {
                // A reduction of at least one item is always applied: a cost of 20 at 0.20 loses
                // 4, while a cost of 3 would floor to 0 and is raised to 1.
                int reduction = Math.max(1, (int) Math.floor(offer.getBaseCostA().getCount() * discount));
                offer.addToSpecialPriceDiff(-reduction);
            }
        }
        else if (rukh < -50)
        {
            for (MerchantOffer offer : villager.getOffers())
            {
                // Each item of the first base cost adds 199 to the price diff; a cost of 5 adds
                // 995.
                offer.addToSpecialPriceDiff(offer.getBaseCostA().getCount() * 199);
            }
        }
    }

    @SubscribeEvent
    public static void colorChatName(PlayerEvent.NameFormat event)
    {
        // Rukh of exactly zero still shows gold.
        ChatFormatting color = RukhData.get(event.getEntity()) >= 0 ? ChatFormatting.GOLD : ChatFormatting.BLACK;
        event.setDisplayname(event.getUsername().copy().withStyle(color));
    }

    @SubscribeEvent
    public static void kill(LivingDeathEvent event)
    {
        if (event.getEntity() instanceof Villager
                && event.getSource().getEntity() instanceof ServerPlayer killer
                && ReceptacleAttributes.isMetalEquipment(killer.getMainHandItem())
                && killer.getRandom().nextFloat() < 0.50F)
        {
            event.getEntity().spawnAtLocation(new ItemStack(ModItems.RITUAL_BLOOD.get()));
        }

        // Villagers are Mobs too, so killing one also counts toward active spirits' kill totals.
        if (event.getEntity() instanceof Mob && event.getSource().getEntity() instanceof ServerPlayer killer)
        {
            for (Spirits.Spirit spirit : Spirits.ALL)
            {
                if (killer.getPersistentData().getBoolean("goetia_active_" + spirit.id()))
                {
                    killer.getPersistentData().putInt("goetia_progress_" + spirit.id() + "_kills", killer.getPersistentData().getInt("goetia_progress_" + spirit.id() + "_kills") + 1);
                }
            }
        }

        // Monster kills add 1 good rukh and animal or villager kills add 5 bad; any other victim
        // leaves rukh untouched and sends no sync.
        if (event.getSource().getEntity() instanceof ServerPlayer killer)
        {
            if (event.getEntity() instanceof Monster)
            {
                RukhData.addGood(killer, 1);
                GoetiaNetwork.syncRukh(killer);
            }
            else if (event.getEntity() instanceof Animal || event.getEntity() instanceof Villager)
            {
                RukhData.addBad(killer, 5);
                GoetiaNetwork.syncRukh(killer);
            }
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event)
    {
        if (event.getEntity() instanceof ServerPlayer player)
        {
            GoetiaNetwork.syncRukh(player);
            GoetiaNetwork.syncMana(player);
            GoetiaNetwork.syncFury(player);
            GoetiaNetwork.syncBloodline(player);
            ServerLevel world = player.getServer().overworld();
            // The day index is the overworld day time divided by 24000; at 50000 it is day 2.
            // NORMAL is sent whenever that day's event is not active at the current time.
            CelestialEvent event_now = CelestialWorldData.get(world).eventForDay(world.getDayTime() / 24000L);
            GoetiaNetwork.syncCelestial(player, event_now.activeAt(world.getDayTime()) ? event_now : CelestialEvent.NORMAL);
            GoetiaNetwork.syncCodex(player);
        }
    }

    @SubscribeEvent
    public static void hurt(LivingIncomingDamageEvent event)
    {
        // Count hits taken from monsters for every active spirit.
        if (event.getEntity() instanceof ServerPlayer player && event.getSource().getEntity() instanceof Monster)
        {
            for (Spirits.Spirit spirit : Spirits.ALL)
            {
                if (player.getPersistentData().getBoolean("goetia_active_" + spirit.id()))
                {
                    player.getPersistentData().putInt("goetia_progress_" + spirit.id() + "_hits", player.getPersistentData().getInt("goetia_progress_" + spirit.id() + "_hits") + 1);
                }
            }
        }
    }
}
