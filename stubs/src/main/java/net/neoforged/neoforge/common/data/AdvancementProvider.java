// Stand-in for NeoForge's AdvancementProvider: runs its generators and writes each advancement as DIR/data/<ns>/advancement/<path>.json.
package net.neoforged.neoforge.common.data;

import com.google.gson.GsonBuilder;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public class AdvancementProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final ExistingFileHelper existingFileHelper;
    private final List<AdvancementGenerator> subProviders;

    public AdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                               ExistingFileHelper existingFileHelper, List<AdvancementGenerator> subProviders) {
        this.output = output;
        this.registries = registries;
        this.existingFileHelper = existingFileHelper;
        this.subProviders = subProviders;
    }

    /**
     * Unlike the game's data providers, which return a future and save through the cached output
     * as stable, key-sorted JSON, this stub writes synchronously with Gson pretty printing. It
     * rethrows only the first write failure, and only after every generator has run.
     */
    @Override
    public void run() throws IOException {
        HolderLookup.Provider lookup = registries.join();
        Set<ResourceLocation> seen = new HashSet<>();
        IOException[] failure = new IOException[1];
        Consumer<AdvancementHolder> writer = holder -> {
            if (!seen.add(holder.id())) throw new IllegalStateException("Duplicate advancement " + holder.id());
            Path file = output.dataFile(holder.id().getNamespace(), "advancement", holder.id().getPath());
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                        .toJson(holder.value().toJson()) + "\n", StandardCharsets.UTF_8);
            } catch (IOException e) {
                if (failure[0] == null) failure[0] = e;
            }
        };
        for (AdvancementGenerator generator : subProviders) generator.generate(lookup, writer, existingFileHelper);
        if (failure[0] != null) throw failure[0];
    }

    @Override
    public String getName() {
        return "Advancements";
    }

    @FunctionalInterface
    public interface AdvancementGenerator {
        void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver, ExistingFileHelper existingFileHelper);
    }
}
