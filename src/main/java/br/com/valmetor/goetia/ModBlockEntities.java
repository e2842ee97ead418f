/*
 * Declares block entity types under the "goetia" namespace by queuing one supplier per type on a
 * single deferred register, and keeps a typed holder for each one. The suppliers do not run when
 * this class loads. They run only once TYPES has been registered on the mod event bus and the
 * block entity type registry fires. Each supplier pairs a block entity constructor with the blocks
 * it may sit in, which it reads from ModBlocks holders. A holder can be dereferenced only after
 * that registration has finished.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The class is final and only holds static registrations.
 */
public final class ModBlockEntities {
    /**
     * Every entry below is stored under this namespace, so the "abyss_furnace" name becomes the id
     * goetia:abyss_furnace.
     */
    public static final DeferredRegister<BlockEntityType<?>> TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "goetia");

    /**
     * The lambda defers ModBlocks.ABYSS_FURNACE.get() until registration time, when the block
     * holder is already bound because blocks are registered before block entity types. Calling
     * get() eagerly here would fail. Passing null to build means no data fixer type is attached to
     * this block entity type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AbyssFurnaceBlockEntity>> ABYSS_FURNACE =
            TYPES.register("abyss_furnace",
                    () -> BlockEntityType.Builder.of(AbyssFurnaceBlockEntity::new, ModBlocks.ABYSS_FURNACE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RitualPedestalBlockEntity>> RITUAL_PEDESTAL =
            TYPES.register("ritual_pedestal",
                    () -> BlockEntityType.Builder.of(RitualPedestalBlockEntity::new, ModBlocks.RITUAL_PEDESTAL.get()).build(null));

    /**
     * One type serves two blocks. Both ARCANE_NODE and NEMETON_NODE are in its valid-block set, so
     * an ArcaneNodeBlockEntity is accepted in either block. Dropping one of the blocks from this
     * list would make the game reject the entity in that block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArcaneNodeBlockEntity>> ARCANE_NODE =
            TYPES.register("arcane_node",
                    () -> BlockEntityType.Builder.of(ArcaneNodeBlockEntity::new, ModBlocks.ARCANE_NODE.get(), ModBlocks.NEMETON_NODE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArcaneHerbBlockEntity>> ARCANE_HERB =
            TYPES.register("arcane_herb",
                    () -> BlockEntityType.Builder.of(ArcaneHerbBlockEntity::new, ModBlocks.ARCANE_HERB.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HybridizationTableBlockEntity>> HYBRIDIZATION_TABLE =
            TYPES.register("hybridization_table",
                    () -> BlockEntityType.Builder.of(HybridizationTableBlockEntity::new, ModBlocks.HYBRIDIZATION_TABLE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BotanicalResearchTableBlockEntity>> BOTANICAL_RESEARCH_TABLE =
            TYPES.register("botanical_research_table",
                    () -> BlockEntityType.Builder.of(BotanicalResearchTableBlockEntity::new, ModBlocks.BOTANICAL_RESEARCH_TABLE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArcaneResearchTableBlockEntity>> ARCANE_RESEARCH_TABLE =
            TYPES.register("arcane_research_table",
                    () -> BlockEntityType.Builder.of(ArcaneResearchTableBlockEntity::new, ModBlocks.ARCANE_RESEARCH_TABLE.get()).build(null));

    /**
     * As in every entry, the block entity class must offer a constructor matching the builder's
     * factory, taking position and state, for the method reference to compile.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UniversalTankBlockEntity>> UNIVERSAL_TANK =
            TYPES.register("universal_tank",
                    () -> BlockEntityType.Builder.of(UniversalTankBlockEntity::new, ModBlocks.UNIVERSAL_TANK.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BotanicalBarrelBlockEntity>> BOTANICAL_BARREL =
            TYPES.register("botanical_barrel",
                    () -> BlockEntityType.Builder.of(BotanicalBarrelBlockEntity::new, ModBlocks.BOTANICAL_BARREL.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WitchcraftTableBlockEntity>> WITCHCRAFT_TABLE =
            TYPES.register("witchcraft_table",
                    () -> BlockEntityType.Builder.of(WitchcraftTableBlockEntity::new, ModBlocks.WITCHCRAFT_TABLE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpellcraftTableBlockEntity>> SPELLCRAFT_TABLE =
            TYPES.register("spellcraft_table",
                    () -> BlockEntityType.Builder.of(SpellcraftTableBlockEntity::new, ModBlocks.SPELLCRAFT_TABLE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ManaBatteryBlockEntity>> MANA_BATTERY =
            TYPES.register("mana_battery",
                    () -> BlockEntityType.Builder.of(ManaBatteryBlockEntity::new, ModBlocks.MANA_BATTERY.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ManaCollectorBlockEntity>> MANA_COLLECTOR =
            TYPES.register("mana_collector",
                    () -> BlockEntityType.Builder.of(ManaCollectorBlockEntity::new, ModBlocks.MANA_COLLECTOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ManaDistributorBlockEntity>> MANA_DISTRIBUTOR =
            TYPES.register("mana_distributor",
                    () -> BlockEntityType.Builder.of(ManaDistributorBlockEntity::new, ModBlocks.MANA_DISTRIBUTOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ChurchAnchorBlockEntity>> CHURCH_ANCHOR =
            TYPES.register("church_anchor",
                    () -> BlockEntityType.Builder.of(ChurchAnchorBlockEntity::new, ModBlocks.CHURCH_ANCHOR.get()).build(null));

    /**
     * The holder and the registry name say "circle" while the entity class is
     * EquivalentExchangeBlockEntity. Other code has to look it up by this holder or by the id
     * goetia:equivalent_exchange_circle.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EquivalentExchangeBlockEntity>> EQUIVALENT_EXCHANGE_CIRCLE =
            TYPES.register("equivalent_exchange_circle",
                    () -> BlockEntityType.Builder.of(EquivalentExchangeBlockEntity::new, ModBlocks.EQUIVALENT_EXCHANGE_CIRCLE.get()).build(null));

    /**
     * The private constructor stops instantiation, since all state is static.
     */
    private ModBlockEntities() {
    }
}
