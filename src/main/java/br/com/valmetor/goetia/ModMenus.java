/*
 * Creates a deferred register for menu types under the "goetia" namespace and queues ten container
 * menu types in it. Each type is built from its menu class's constructor reference and the default
 * feature flags. The holders only resolve once MENUS has been attached to the mod event bus and
 * registration has run. Calling get() on any holder before then throws.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    /**
     * Each register call below adds an entry to this register, with an id of the form
     * "goetia:<name>".
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "goetia");

    /**
     * The supplier runs only when the register fires, and it creates a single MenuType. The
     * MenuType factory is called with a container id and the player's inventory, so every menu
     * class used here needs a constructor of that shape.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AbyssFurnaceMenu>> ABYSS_FURNACE =
            MENUS.register("abyss_furnace", () -> new MenuType<>(AbyssFurnaceMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<GoetiaCodexMenu>> GOETIA_CODEX =
            MENUS.register("goetia_codex", () -> new MenuType<>(GoetiaCodexMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<HybridizationTableMenu>> HYBRIDIZATION_TABLE =
            MENUS.register("hybridization_table", () -> new MenuType<>(HybridizationTableMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<BotanicalResearchTableMenu>> BOTANICAL_RESEARCH_TABLE =
            MENUS.register("botanical_research_table", () -> new MenuType<>(BotanicalResearchTableMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<ArcaneResearchTableMenu>> ARCANE_RESEARCH_TABLE =
            MENUS.register("arcane_research_table", () -> new MenuType<>(ArcaneResearchTableMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<UniversalTankMenu>> UNIVERSAL_TANK =
            MENUS.register("universal_tank", () -> new MenuType<>(UniversalTankMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<BotanicalBarrelMenu>> BOTANICAL_BARREL =
            MENUS.register("botanical_barrel", () -> new MenuType<>(BotanicalBarrelMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<WitchcraftTableMenu>> WITCHCRAFT_TABLE =
            MENUS.register("witchcraft_table", () -> new MenuType<>(WitchcraftTableMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<SpellcraftTableMenu>> SPELLCRAFT_TABLE =
            MENUS.register("spellcraft_table", () -> new MenuType<>(SpellcraftTableMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<ItemBoxMenu>> ITEM_BOX =
            MENUS.register("item_box", () -> new MenuType<>(ItemBoxMenu::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * The private constructor keeps the class from being instantiated; it exists only to hold the
     * static registry entries.
     */
    private ModMenus() {
    }
}
