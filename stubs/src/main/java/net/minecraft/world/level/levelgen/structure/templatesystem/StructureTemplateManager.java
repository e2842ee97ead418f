// Stand-in for Minecraft's StructureTemplateManager: loads structure templates from data/<ns>/structure/<path>.nbt.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class StructureTemplateManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, StructureTemplate> cache = new HashMap<>();

    public StructureTemplateManager(ResourceManager resources) { this.resources = resources; }

    /** The template, or an empty one when the file is absent or unreadable (an empty template places nothing). */
    public StructureTemplate getOrCreate(ResourceLocation id) {
        return cache.computeIfAbsent(id, k -> load(k).orElseGet(() -> {
            System.out.println("[structure] template " + k + " not found: nothing will be placed");
            return new StructureTemplate(k);
        }));
    }
    public Optional<StructureTemplate> get(ResourceLocation id) {
        StructureTemplate t = getOrCreate(id);
        // A template that loaded with no blocks, or one made by getOrCreate, reports as absent
        // here; Minecraft returns any cached template.
        return t.isEmpty() ? Optional.empty() : Optional.of(t);
    }
    private Optional<StructureTemplate> load(ResourceLocation id) {
        Optional<Resource> res = resources.getResource(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "structure/" + id.getPath() + ".nbt"));
        if (res.isEmpty()) return Optional.empty();
        try (InputStream in = res.get().open()) {
            // No data-version upgrade is applied to the tag, unlike Minecraft.
            CompoundTag tag = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
            StructureTemplate t = new StructureTemplate(id);
            t.load(tag);
            return Optional.of(t);
        } catch (Exception e) {
            System.out.println("[structure] template " + id + " unreadable: " + e);
            return Optional.empty();
        }
    }
}
