/*
 * Wand item that keeps all its per-stack state in the CUSTOM_DATA tag: the display names and
 * registry ids of its parts, a comma-separated spell list, the selected index and the cooldown
 * value. create writes the part data. bindSpell appends a spell and selects it, cycleSpell moves
 * the selection, and spell resolves the selection against the current list. Reads work on a copied
 * tag, while writes go through CustomData.update. The tooltip combines this data with WandMana and
 * WandModifiers.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public final class WitchcraftWandItem extends Item {
    /**
     * These name keys hold display text captured at crafting time and are shown in the tooltip.
     */
    private static final String WOOD_KEY = "goetia_wand_wood";
    private static final String CORE_KEY = "goetia_wand_core";
    private static final String CRYSTAL_KEY = "goetia_wand_crystal";

    private static final String WOOD_ID_KEY = "goetia_wand_wood_id";
    private static final String CORE_ID_KEY = "goetia_wand_core_id";
    private static final String CRYSTAL_ID_KEY = "goetia_wand_crystal_id";

    private static final String SPELL_KEY = "goetia_wand_spell";
    // Compatibilidade: a chave singular continua a ser o feitiço principal.
    // As chaves novas guardam todos os conhecimentos e a posição atualmente
    // escolhida com Alt + roda neste exemplar específico da varinha.
    private static final String SPELLS_KEY = "goetia_wand_spells";
    private static final String SELECTED_SPELL_KEY = "goetia_wand_selected_spell";
    /**
     * Each registered wand item has a fixed tier; create picks one item per tier.
     */
    private final WitchcraftTier tier;

    public WitchcraftWandItem(WitchcraftTier tier) {
        // A stack size of 1 keeps every wand's tag separate.
        super(new Item.Properties().stacksTo(1));
        this.tier = tier;
    }

    public WitchcraftTier tier() { return tier; }

    public static boolean isWand(ItemStack stack) {
        return stack.getItem() instanceof WitchcraftWandItem;
    }

    public static Optional<WitchcraftWandItem> item(ItemStack stack) {
        return stack.getItem() instanceof WitchcraftWandItem wand ? Optional.of(wand) : Optional.empty();
    }

    /**
     * The part stacks are only read; their hover names and registry ids are copied into the tag.
     */
    public static ItemStack create(WitchcraftTier tier, ItemStack wood, ItemStack core, ItemStack crystal) {
        Item wandItem = switch (tier) {
            case NOVICE -> ModItems.WITCHCRAFT_WAND_NOVICE.get();
            case INTERMEDIATE -> ModItems.WITCHCRAFT_WAND_INTERMEDIATE.get();
            case PROFESSIONAL -> ModItems.WITCHCRAFT_WAND_PROFESSIONAL.get();
        };
        ItemStack stack = new ItemStack(wandItem);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // Os nomes exibidos servem à tooltip; as IDs de registro
            // identificam as peças usadas na montagem.
            tag.putString(WOOD_KEY, wood.getHoverName().getString());
            tag.putString(CORE_KEY, core.getHoverName().getString());
            tag.putString(CRYSTAL_KEY, crystal.getHoverName().getString());
            tag.putString(WOOD_ID_KEY, itemId(wood.getItem()));
            tag.putString(CORE_ID_KEY, itemId(core.getItem()));
            tag.putString(CRYSTAL_ID_KEY, itemId(crystal.getItem()));
        });
        return stack;
    }

    /**
     * Each of these returns the stored registry id or, when it is missing, an id inferred from the
     * stored display name. An empty string means the part is unknown.
     */
    public static String woodId(ItemStack stack) { return idOrLegacy(stack, WOOD_ID_KEY, WOOD_KEY); }
    public static String coreId(ItemStack stack) { return idOrLegacy(stack, CORE_ID_KEY, CORE_KEY); }
    public static String crystalId(ItemStack stack) { return idOrLegacy(stack, CRYSTAL_ID_KEY, CRYSTAL_KEY); }

    /** Converte a madeira usada em uma tinta fixa. */
    public static int woodColor(ItemStack stack) {
        String id = woodId(stack);
        // The order matters: "dark_oak" must be tested before "oak", because
        // "minecraft:dark_oak_planks" also contains "oak". An unknown or empty id falls through to
        // white.
        if (id.contains("gloomwood")) return 0x4B2A63;
        if (id.contains("crimson")) return 0x8B3146;
        if (id.contains("warped")) return 0x2B8A83;
        if (id.contains("cherry")) return 0xE7A9B6;
        if (id.contains("mangrove")) return 0x6D2C2A;
        if (id.contains("bamboo")) return 0xC7B75B;
        if (id.contains("dark_oak")) return 0x4A2E1C;
        if (id.contains("acacia")) return 0xB35A38;
        if (id.contains("jungle")) return 0xA96F42;
        if (id.contains("birch")) return 0xD7C889;
        if (id.contains("spruce")) return 0x76502E;
        if (id.contains("oak")) return 0xB88753;
        return 0xFFFFFF;
    }

    public static String itemId(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    public static Optional<WitchcraftSpell> spell(ItemStack stack) {
        List<WitchcraftSpell> spells = spells(stack);
        if (spells.isEmpty()) return Optional.empty();
        // floorMod keeps any stored index in range. With 3 spells, a stored 5 selects index 2, and
        // a missing key reads as 0, which selects the first spell.
        int index = Math.floorMod(selectedSpellIndex(stack), spells.size());
        return Optional.of(spells.get(index));
    }

    public static List<WitchcraftSpell> spells(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Stacks that have only the singular key fall back to it as a one-item list.
        String encoded = tag.getString(SPELLS_KEY);
        if (encoded.isEmpty()) encoded = tag.getString(SPELL_KEY);
        List<WitchcraftSpell> spells = new ArrayList<>();
        // Unknown ids are skipped and repeats keep their first position, so "a,b,a" yields [a, b].
        for (String id : encoded.split(",")) {
            WitchcraftSpell.fromId(id).ifPresent(spell -> {
                if (!spells.contains(spell)) spells.add(spell);
            });
        }
        return spells;
    }

    public static int selectedSpellIndex(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(SELECTED_SPELL_KEY);
    }

    /**
     * An existing spell keeps its position, while a new one goes to the end. Binding c to [a, b]
     * stores "a,b,c" and selects index 2; binding a again selects index 0.
     */
    public static void bindSpell(ItemStack stack, WitchcraftSpell spell) {
        List<WitchcraftSpell> spells = spells(stack);
        if (!spells.contains(spell)) spells.add(spell);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // The list always contains spell here, so the joined string is never empty.
            tag.putString(SPELLS_KEY, spells.stream().map(WitchcraftSpell::id).reduce((a, b) -> a + "," + b).orElse(""));
            // A chave singular acompanha o último feitiço vinculado.
            tag.putString(SPELL_KEY, spell.id());
            tag.putInt(SELECTED_SPELL_KEY, spells.indexOf(spell));
        });
    }

    /** Alt + roda do mouse navega apenas entre os conjuros já embarcados. */
    public static Optional<WitchcraftSpell> cycleSpell(ItemStack stack, int direction) {
        List<WitchcraftSpell> spells = spells(stack);
        if (spells.isEmpty()) return Optional.empty();
        // Zero counts as forward. With 3 spells and a stored index of 0, direction -1 gives
        // floorMod(-1, 3) = 2, and the normalised value is written back.
        int next = Math.floorMod(selectedSpellIndex(stack) + (direction >= 0 ? 1 : -1), spells.size());
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(SELECTED_SPELL_KEY, next));
        return Optional.of(spells.get(next));
    }

    public static long cooldownUntil(ItemStack stack) {
        // Returns 0 when no cooldown was ever stored.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong("goetia_wand_cooldown_until");
    }

    public static void setCooldownUntil(ItemStack stack, long ticks) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong("goetia_wand_cooldown_until", ticks));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The enchantment glint shows once at least one spell resolves.
        return spell(stack).isPresent();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tooltip.add(Component.literal("Patamar: " + tier.displayName()).withStyle(ChatFormatting.LIGHT_PURPLE));
        NodeAspect aspect = WandMana.aspect(stack);
        tooltip.add(Component.literal("Mana armazenada: " + WandMana.mana(stack) + "/"
                + WandMana.capacity(stack) + (aspect == null ? "" : " • " + aspect.displayName()))
                .withStyle(ChatFormatting.AQUA));
        if (tag.contains(WOOD_KEY)) tooltip.add(Component.literal("Madeira: " + tag.getString(WOOD_KEY)).withStyle(ChatFormatting.GRAY));
        if (tag.contains(CORE_KEY))
            tooltip.add(Component.literal("Núcleo: " + tag.getString(CORE_KEY)).withStyle(ChatFormatting.AQUA));
        if (tag.contains(CRYSTAL_KEY)) tooltip.add(Component.literal("Cristal: " + tag.getString(CRYSTAL_KEY)).withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.addAll(WandModifiers.of(stack).tooltipLines());
        tooltip.add(Component.literal("Segure o botão esquerdo mirando em um Nodo para absorver mana.").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Feitiços consomem a mana armazenada nesta varinha.").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Aprenda feitiços na Bancada de Feitiços.").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.literal("Alt + roda do mouse: alternar seu feitiço.").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Pressione R para conjurar.").withStyle(ChatFormatting.YELLOW));
    }

    /**
     * The registry id is preferred. Otherwise the stored name is lower-cased with Locale.ROOT, so
     * the result does not depend on the system language, and matched against Portuguese or English
     * part names.
     */
    private static String idOrLegacy(ItemStack stack, String idKey, String nameKey) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        String id = tag.getString(idKey);
        if (!id.isEmpty()) return id;

        // Varinhas sem ID salvo: deduz a peça pelo nome exibido.
        String name = tag.getString(nameKey).toLowerCase(Locale.ROOT);
        // Only core and crystal names are recognised, so a wood lookup without a stored id returns
        // "" and woodColor yields white.
        if (name.contains("núcleo de mana") || name.contains("mana wand core"))
            return itemId(ModItems.MANA_WAND_CORE.get());
        if (name.contains("núcleo do vazio") || name.contains("void wand core"))
            return itemId(ModItems.VOID_WAND_CORE.get());
        if (name.contains("núcleo arcano") || name.contains("arcane wand core"))
            return itemId(ModItems.ARCANE_WAND_CORE.get());
        if (name.contains("cristal rúnico") || name.contains("runic crystal"))
            return itemId(ModItems.RUNIC_CRYSTAL.get());
        if (name.contains("fragmento de aço do vazio") || name.contains("voidsteel fragment"))
            return itemId(ModItems.VOIDSTEEL_FRAGMENT.get());
        if (name.contains("pepita de mana") || name.contains("mana nugget"))
            return itemId(ModItems.MANA_NUGGET.get());
        return "";
    }
}
