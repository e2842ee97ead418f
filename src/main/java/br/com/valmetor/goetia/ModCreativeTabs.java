/*
 * Registers one creative-mode inventory tab in the "goetia" namespace and fills it with the mod's
 * blocks and items in a fixed order. Most entries come from ModBlocks and ModItems holders, which
 * are read with get() when the tab contents are built rather than when the class loads. Some
 * entries come from holder maps, in whatever order those maps iterate. Others are stacks built
 * with extra data by HerbologySeedData, PlantExtractData and TearsWandItem. The tab only exists
 * once TABS has been attached to the mod event bus, so the holders it reads must be registered by
 * the time the tab is shown.
 */
package br.com.valmetor.goetia;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static holder for the tab register and its single tab; the private constructor keeps it from
 * being instantiated.
 */
public final class ModCreativeTabs {

    /**
     * Deferred register for creative tabs; every name registered through it gets the "goetia"
     * namespace, so the tab below has the id goetia:goetia.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB,
            "goetia"
    );

    /**
     * The title is a translation key looked up in the language files. The icon is a supplier so
     * that BAEL_SIGIL is only resolved when the icon is first drawn, after item registration.
     */
    public static final Supplier<CreativeModeTab> GOETIA = TABS.register("goetia", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.goetia"))
            .icon(() -> new ItemStack(ModItems.BAEL_SIGIL.get()))
            .displayItems((parameters, output) -> {
                // The displayItems callback runs each time the tab contents are rebuilt, not at
                // registration. The order of the accept calls is the order of the slots in the
                // tab. A block can be passed directly because accept takes any ItemLike, and the
                // block's item form is what gets listed.
                output.accept(ModBlocks.MANA_CONDENSER.get());
                output.accept(ModBlocks.GOETIA_ALTAR.get());
                output.accept(ModBlocks.RITUAL_PEDESTAL.get());
                output.accept(ModItems.MANA_INFUSED_IRON.get());
                output.accept(ModItems.MANA_NUGGET.get());
                output.accept(ModItems.MANA_INGOT.get());
                output.accept(ModItems.MAGIC_WOOL.get());
                output.accept(ModItems.BLOOD_DIAMOND.get());
                output.accept(ModItems.SACRIFICIAL_KNIFE.get());
                output.accept(ModItems.RITUAL_BLOOD.get());
                output.accept(ModItems.VILLAGER_BLOOD.get());
                output.accept(ModItems.ANIMAL_BLOOD.get());
                output.accept(ModItems.OBSIDIAN_TEARS_BUCKET.get());
                output.accept(ModItems.TEARS_CAULDRON.get());
                output.accept(ModItems.ARCANE_CAULDRON.get());
                output.accept(ModItems.EVENT_HORIZON.get());
                output.accept(ModItems.ABYSSALSTONE.get());
                output.accept(ModItems.SHADOW_SAND.get());
                output.accept(ModItems.CORRUPTED_DIRT.get());
                output.accept(ModItems.VOID_GRAVEL.get());
                output.accept(ModItems.ABYSS_FURNACE.get());
                output.accept(ModItems.VAMPIRE_COFFIN.get());
                output.accept(ModItems.MOON_STATUE.get());
                output.accept(ModItems.ARCANE_NODE.get());
                output.accept(ModItems.NEMETON_NODE.get());
                output.accept(ModItems.SEAL.get());
                output.accept(ModItems.SEAL_CORE.get());
                output.accept(ModItems.RUNIC_CHALK.get());
                output.accept(ModItems.MAGICAL_DOOR.get());
                output.accept(ModItems.PORTAL_DOOR_ONE.get());
                output.accept(ModItems.PORTAL_DOOR_TWO.get());
                output.accept(ModItems.MASTER_SIGIL.get());
                output.accept(ModItems.EQUIVALENT_EXCHANGE_CIRCLE.get());
                output.accept(ModItems.RITUAL_SYRINGE.get());
                output.accept(ModItems.NEMETON_HEART.get());
                output.accept(ModItems.NEMETON_COMPASS.get());
                output.accept(ModItems.NODE_LOCATOR.get());
                output.accept(ModItems.CHURCH_LOCATOR.get());
                output.accept(ModItems.HYBRIDIZATION_TABLE.get());
                output.accept(ModItems.BOTANICAL_RESEARCH_TABLE.get());
                // The research table is taken from ModBlocks, while its neighbours come from
                // ModItems; accept handles both because each is an ItemLike.
                output.accept(ModBlocks.ARCANE_RESEARCH_TABLE.get());
                output.accept(ModItems.UNIVERSAL_TANK.get());
                output.accept(ModItems.BOTANICAL_BARREL.get());
                output.accept(ModItems.WITCHCRAFT_TABLE.get());
                output.accept(ModItems.SPELLCRAFT_TABLE.get());
                output.accept(ModItems.ARCANE_WAND_CORE.get());
                output.accept(ModItems.MANA_WAND_CORE.get());
                output.accept(ModItems.VOID_WAND_CORE.get());
                output.accept(ModItems.PHOENIX_FEATHER.get());
                output.accept(ModItems.BLACK_IRON_INGOT.get());
                output.accept(ModItems.PURE_IRON_INGOT.get());
                output.accept(ModItems.FORGED_IRON_INGOT.get());
                output.accept(ModItems.MANA_NECKLACE.get());
                output.accept(ModItems.CHANNELER_NECKLACE.get());
                output.accept(ModItems.HUNGER_NECKLACE.get());
                output.accept(ModItems.PROTECTION_NECKLACE.get());
                output.accept(ModItems.SUNWARD_NECKLACE.get());
                output.accept(ModItems.WISDOM_RING.get());
                output.accept(ModItems.WRATH_RING.get());
                output.accept(ModItems.KNIGHT_BLADE.get());
                output.accept(ModItems.ARCANE_STAFF.get());
                output.accept(ModItems.THE_FOOL_SPELLBOOK.get());
                output.accept(ModItems.TOLO_BOW.get());
                output.accept(ModItems.FORGER_HAMMER.get());
                output.accept(ModItems.DESTINY.get());
                // Adds every tarot card holder in the TAROT_CARDS map, in the map's own iteration
                // order, so the slot order depends on how ModItems builds that map.
                ModItems.TAROT_CARDS.values().forEach(card -> output.accept(card.get()));
                output.accept(ModItems.BLACK_IRON_SWORD.get());
                output.accept(ModItems.BLACK_IRON_PICKAXE.get());
                output.accept(ModItems.BLACK_IRON_AXE.get());
                output.accept(ModItems.BLACK_IRON_SHOVEL.get());
                output.accept(ModItems.BLACK_IRON_HOE.get());
                output.accept(ModItems.BLACK_IRON_HELMET.get());
                output.accept(ModItems.BLACK_IRON_CHESTPLATE.get());
                output.accept(ModItems.BLACK_IRON_LEGGINGS.get());
                output.accept(ModItems.BLACK_IRON_BOOTS.get());
                output.accept(ModItems.PURE_IRON_SWORD.get());
                output.accept(ModItems.PURE_IRON_PICKAXE.get());
                output.accept(ModItems.PURE_IRON_AXE.get());
                output.accept(ModItems.PURE_IRON_SHOVEL.get());
                output.accept(ModItems.PURE_IRON_HOE.get());
                output.accept(ModItems.PURE_IRON_HELMET.get());
                output.accept(ModItems.PURE_IRON_CHESTPLATE.get());
                output.accept(ModItems.PURE_IRON_LEGGINGS.get());
                output.accept(ModItems.PURE_IRON_BOOTS.get());
                output.accept(ModItems.FORGED_IRON_SWORD.get());
                output.accept(ModItems.FORGED_IRON_PICKAXE.get());
                output.accept(ModItems.FORGED_IRON_AXE.get());
                output.accept(ModItems.FORGED_IRON_SHOVEL.get());
                output.accept(ModItems.FORGED_IRON_HOE.get());
                output.accept(ModItems.FORGED_IRON_HELMET.get());
                output.accept(ModItems.FORGED_IRON_CHESTPLATE.get());
                output.accept(ModItems.FORGED_IRON_LEGGINGS.get());
                output.accept(ModItems.FORGED_IRON_BOOTS.get());
                output.accept(ModItems.WITCHCRAFT_WAND_NOVICE.get());
                output.accept(ModItems.WITCHCRAFT_WAND_INTERMEDIATE.get());
                output.accept(ModItems.WITCHCRAFT_WAND_PROFESSIONAL.get());
                output.accept(ModItems.MANA_BATTERY.get());
                output.accept(ModItems.MANA_COLLECTOR.get());
                output.accept(ModItems.MANA_DISTRIBUTOR.get());
                // Adds one seed stack for each plant definition. Each RandomSource is seeded with
                // the hash code of the plant's id, and String.hashCode is fixed for a given
                // string. The same id therefore produces the same seed data every time the tab is
                // rebuilt.
                HerbologyDefinitions.plants().forEach(plant -> output.accept(
                        HerbologySeedData.seed(plant.id(), false, RandomSource.create(plant.id().hashCode()))
                ));
                // This mandrake seed and the ones below use fixed seeds from 1L to 5L, so the
                // sample and ingredient stacks stay the same between rebuilds. Each call uses a
                // different seed value, so the generated data can differ from call to call.
                output.accept(HerbologySeedData.sample(HerbologySeedData.seed("mandrake", false, RandomSource.create(1L))));
                output.accept(HerbologySeedData.ingredient(HerbologySeedData.seed("mandrake", false, RandomSource.create(2L))));
                // The extract names "oleo" and "essencia" are passed through as given. The bucket
                // and vial stacks carry data from a freshly generated mandrake or mana_flower
                // seed.
                output.accept(PlantExtractData.bucket("oleo", HerbologySeedData.seed("mandrake", false, RandomSource.create(3L))));
                output.accept(PlantExtractData.vial("essencia", HerbologySeedData.seed("mana_flower", false, RandomSource.create(4L))));
                // Attaches the "essencia" extract data from a mana_flower seed to a botanical
                // infusion potion stack, instead of listing the bare potion item.
                output.accept(PlantExtractData.withPlantData(
                        ModItems.BOTANICAL_INFUSION_POTION.get(),
                        "essencia",
                        HerbologySeedData.seed("mana_flower", false, RandomSource.create(5L))
                ));
                // The remaining potions are listed as plain items with no attached data.
                output.accept(ModItems.MANA_REGENERATION_POTION.get());
                output.accept(ModItems.PURIFICATION_POTION.get());
                output.accept(ModItems.VAMPIRE_POTION.get());
                output.accept(ModItems.WEREWOLF_POTION.get());
                output.accept(ModItems.UMBRITE_ORE.get());
                output.accept(ModItems.RUNIC_CRYSTAL_ORE.get());
                output.accept(ModItems.VOIDSTEEL_ORE.get());
                output.accept(ModItems.GLOOMWOOD_LOG.get());
                output.accept(ModItems.ABYSSAL_LEAVES.get());
                output.accept(ModItems.ECLIPSE_MUSHROOM.get());
                output.accept(ModItems.AETHER_GRASS.get());
                output.accept(ModItems.ABYSSAL_RUNE_BLOCK.get());
                output.accept(ModItems.SHADOW_ALTAR.get());
                output.accept(ModItems.SOUL_LANTERN_BLOCK.get());
                output.accept(ModItems.RUNIC_OBSIDIAN.get());
                output.accept(ModItems.ABYSSAL_CORAL.get());
                output.accept(ModItems.GLOW_SHROOM_BLOCK.get());
                output.accept(ModItems.VOID_ROOT_BLOCK.get());
                output.accept(ModItems.ABYSSAL_GEM_BLOCK.get());
                output.accept(ModItems.RUNIC_PILLAR_BLOCK.get());
                output.accept(ModItems.WAILING_BLOCK.get());
                output.accept(ModItems.HAUNTED_GLASS.get());
                output.accept(ModItems.VOID_CRACKED_LICHEN.get());
                output.accept(ModItems.RAW_ABYSSAL_IRON_BLOCK.get());
                output.accept(ModItems.GLOOMWOOD_PLANKS.get());
                output.accept(ModItems.RUNIC_BLOCK.get());
                output.accept(ModItems.UMBRITE_FRAGMENT.get());
                output.accept(ModItems.RUNIC_CRYSTAL.get());
                output.accept(ModItems.VOIDSTEEL_FRAGMENT.get());
                output.accept(ModItems.RAW_ABYSSAL_IRON.get());
                output.accept(ModItems.VOID_POWDER.get());
                output.accept(ModItems.QUICKSILVER.get());
                output.accept(ModItems.VITAL_COAL.get());
                output.accept(ModItems.LYCAGON_SPAWN_EGG.get());
                output.accept(ModItems.LUCIFER_SPAWN_EGG.get());
                output.accept(ModItems.WEREWOLF_HOMINID_SPAWN_EGG.get());
                output.accept(ModItems.WEREWOLF_GLABRO_SPAWN_EGG.get());
                output.accept(ModItems.WEREWOLF_CRINOS_SPAWN_EGG.get());
                output.accept(ModItems.WEREWOLF_HISPO_SPAWN_EGG.get());
                output.accept(ModItems.WEREWOLF_LUPINE_SPAWN_EGG.get());
                // Adds every arcane creature egg in ARCANE_CREATURE_SPAWN_EGGS, in that map's
                // iteration order.
                ModItems.ARCANE_CREATURE_SPAWN_EGGS.values().forEach(egg -> output.accept(egg.get()));
                output.accept(ModItems.NIGHT_BUTCHER_PELT.get());
                output.accept(ModItems.MOONLIGHT_ORB.get());
                output.accept(ModItems.LUCIFER_CELESTIAL_HELMET.get());
                output.accept(ModItems.LUCIFER_CELESTIAL_CHESTPLATE.get());
                output.accept(ModItems.LUCIFER_CELESTIAL_LEGGINGS.get());
                output.accept(ModItems.LUCIFER_CELESTIAL_BOOTS.get());
                output.accept(ModItems.LUCIFER_INFERNAL_HELMET.get());
                output.accept(ModItems.LUCIFER_INFERNAL_CHESTPLATE.get());
                output.accept(ModItems.LUCIFER_INFERNAL_LEGGINGS.get());
                output.accept(ModItems.LUCIFER_INFERNAL_BOOTS.get());
                // TEARS_WAND is listed only through this prepared stack. setAbsorbedTears writes
                // the value 10 onto the stack before it is accepted, so a player taking the wand
                // from the tab gets a wand with that count already set.
                ItemStack awakenedWand = new ItemStack(ModItems.TEARS_WAND.get());
                TearsWandItem.setAbsorbedTears(awakenedWand, 10);
                output.accept(awakenedWand);
                output.accept(ModItems.MANA_FLASK.get());
                output.accept(ModItems.ABYSS_FLASK.get());
                // Adds every essentia flask in the ESSENTIA_FLASKS map, in its iteration order.
                ModItems.ESSENTIA_FLASKS.values().forEach(flask -> output.accept(flask.get()));
                output.accept(ModItems.ARCANE_PARCHMENT.get());
                // Adds every elemental scroll holder after the plain arcane parchment.
                ModItems.ELEMENTAL_SCROLLS.values().forEach(scroll -> output.accept(scroll.get()));
                output.accept(ModItems.DETECTIVE_LENS.get());
                output.accept(ModItems.GOETIA_CODEX.get());
                output.accept(ModItems.KNOWLEDGE_NOTE.get());
                output.accept(ModItems.FORGOTTEN_SCROLL.get());
                output.accept(ModItems.LUNAR_CALENDAR.get());
                output.accept(ModItems.CELESTIAL_TRACER.get());
                // Zodiac sigils, runes and sigils come from three maps and appear one group after
                // another, each group in its map's iteration order.
                ModItems.ZODIAC_SIGILS.values().forEach(sigil -> output.accept(sigil.get()));
                ModItems.RUNES.values().forEach(rune -> output.accept(rune.get()));
                ModItems.SIGILS.values().forEach(sigil -> output.accept(sigil.get()));
                // The three blades close the tab, so they always fill the last slots.
                output.accept(ModItems.BAEL_BLADE.get());
                output.accept(ModItems.AGARES_BLADE.get());
                output.accept(ModItems.VASSAGO_BLADE.get());
            })
            .build());

    /**
     * Private constructor so the class is only used through its static fields.
     */
    private ModCreativeTabs() {
    }
}
