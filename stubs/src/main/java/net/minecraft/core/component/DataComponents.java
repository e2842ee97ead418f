// Stand-in for Minecraft's DataComponents: the item data kinds the mod and the stand-in use, and their NBT form.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    private static final Map<String, DataComponentType<?>> BY_NAME = new LinkedHashMap<>();

    public static final DataComponentType<CustomData> CUSTOM_DATA = reg("custom_data", CustomData::copyTag,
            t -> CustomData.of(t instanceof CompoundTag c ? c : new CompoundTag()));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = reg("max_stack_size", IntTag::valueOf, DataComponents::asInt);
    public static final DataComponentType<Integer> MAX_DAMAGE = reg("max_damage", IntTag::valueOf, DataComponents::asInt);
    public static final DataComponentType<Integer> DAMAGE = reg("damage", IntTag::valueOf, DataComponents::asInt);
    /**
     * Only the plain text from getString is saved and read back as a literal, so style is lost,
     * while Minecraft saves the whole component.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = reg("custom_name", c -> StringTag.valueOf(c.getString()),
            t -> Component.literal(t.getAsString()));
    public static final DataComponentType<Component> ITEM_NAME = reg("item_name", c -> StringTag.valueOf(c.getString()),
            t -> Component.literal(t.getAsString()));
    public static final DataComponentType<ItemLore> LORE = reg("lore", l -> {
        ListTag list = new ListTag();
        for (Component line : l.lines()) list.add(StringTag.valueOf(line.getString()));
        return list;
    }, t -> {
        List<Component> lines = new ArrayList<>();
        if (t instanceof ListTag list) for (Tag e : list) lines.add(Component.literal(e.getAsString()));
        return new ItemLore(lines);
    });
    public static final DataComponentType<Rarity> RARITY = reg("rarity", r -> StringTag.valueOf(r.name()), t -> Rarity.valueOf(t.getAsString()));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = reg("enchantments", ItemEnchantments::save, ItemEnchantments::load);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = reg("stored_enchantments", ItemEnchantments::save, ItemEnchantments::load);
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = reg("custom_model_data", c -> IntTag.valueOf(c.value()),
            t -> new CustomModelData(asInt(t)));
    /**
     * These three are transient here, so save drops them, while Minecraft saves them with the
     * item.
     */
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = reg("attribute_modifiers", null, null);
    public static final DataComponentType<FoodProperties> FOOD = reg("food", null, null);
    public static final DataComponentType<Boolean> FIRE_RESISTANT = reg("fire_resistant", null, null);
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = reg("enchantment_glint_override",
            b -> IntTag.valueOf(b ? 1 : 0), t -> asInt(t) != 0);
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = reg("lodestone_tracker", l -> {
        CompoundTag tag = new CompoundTag();
        l.target().ifPresent(g -> {
            tag.putString("dimension", g.dimension().location().toString());
            tag.putIntArray("pos", new int[] {g.pos().getX(), g.pos().getY(), g.pos().getZ()});
        });
        tag.putBoolean("tracked", l.tracked());
        return tag;
    }, t -> {
        CompoundTag tag = t instanceof CompoundTag c ? c : new CompoundTag();
        Optional<GlobalPos> target = Optional.empty();
        int[] p = tag.getIntArray("pos");
        if (tag.contains("dimension") && p.length == 3) {
            target = Optional.of(GlobalPos.of(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("dimension"))),
                    new BlockPos(p[0], p[1], p[2])));
        }
        return new LodestoneTracker(target, tag.getBoolean("tracked"));
    });

    private static int asInt(Tag t) { return t instanceof NumericTag n ? n.getAsInt() : 0; }

    private static <T> DataComponentType<T> reg(String name, Function<T, Tag> save, Function<Tag, T> load) {
        DataComponentType<T> type = new DataComponentType<>(name, save, load);
        BY_NAME.put(name, type);
        return type;
    }

    /** Writes the persistent components of a map as an NBT compound ("minecraft:name" keys). */
    public static CompoundTag save(Map<DataComponentType<?>, Object> components) {
        CompoundTag tag = new CompoundTag();
        components.forEach((type, value) -> { if (!type.isTransient()) tag.put(type.toString(), type.save(value)); });
        return tag;
    }

    /** Reads components written by {@link #save}; unknown names are skipped. */
    public static Map<DataComponentType<?>, Object> load(CompoundTag tag) {
        Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();
        for (String key : tag.getAllKeys()) {
            DataComponentType<?> type = BY_NAME.get(key.startsWith("minecraft:") ? key.substring(10) : key);
            if (type != null && !type.isTransient()) map.put(type, type.load(tag.get(key)));
        }
        return map;
    }

    private DataComponents() {}
}
