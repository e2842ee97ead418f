// Stand-in for NeoForge's RegisterParticleProvidersEvent: mod-bus registration of particle providers.
package net.neoforged.neoforge.client.event;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        ParticleEngine.register(type, provider);
    }

    /** The sprites are those that assets/NS/particles/PATH.json names; a type without that definition is refused. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        // Unlike NeoForge, which only records the sprite set and fills it when particle resources
        // reload, this stub reads the particle definition from the classpath at registration time
        // and throws here if it is absent.
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : getClass().getClassLoader();
        String file = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (InputStream in = loader.getResourceAsStream(file)) {
            if (in == null) throw new IllegalStateException("Missing particle definition " + file + " for " + id);
            for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                ResourceLocation name = ResourceLocation.parse(texture.getAsString());
                boolean found = loader.getResource("assets/" + name.getNamespace() + "/textures/particle/" + name.getPath() + ".png") != null;
                sprites.add(new TextureAtlasSprite(found ? name : ResourceLocation.withDefaultNamespace("missingno")));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read particle definition " + file, e);
        }
        ParticleEngine.MutableSpriteSet set = new ParticleEngine.MutableSpriteSet();
        set.rebuild(sprites);
        ParticleEngine.register(type, registration.create(set));
    }
}
