// Stand-in for Minecraft's ParticleEngine: the particle providers by type; particles made on the client are ticked here and listed by type.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public final class ParticleEngine {
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<Particle, ParticleType<?>> PARTICLES = new LinkedHashMap<>();

    private ParticleEngine() {}

    public static <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) { PROVIDERS.put(type, provider); }

    public static boolean hasProvider(ParticleType<?> type) { return PROVIDERS.containsKey(type); }

    /** Creates a particle with the provider registered for the options' type (null when there is none). */
    @SuppressWarnings("unchecked")
    public static <T extends ParticleOptions> Particle create(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) PROVIDERS.get(options.getType());
        if (provider == null) return null;
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (particle != null) PARTICLES.put(particle, options.getType());
        return particle;
    }

    public static void tick() {
        for (Particle particle : new ArrayList<>(PARTICLES.keySet())) particle.tick();
        PARTICLES.keySet().removeIf(p -> !p.isAlive());
    }

    /** The live particles, counted by type. */
    public static Map<ParticleType<?>, Integer> liveByType() {
        Map<ParticleType<?>, Integer> counts = new LinkedHashMap<>();
        PARTICLES.values().forEach(type -> counts.merge(type, 1, Integer::sum));
        return counts;
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** The sprite set handed to a sprite provider: the sprites of the particle's definition, one per age step. */
    public static final class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites = new ArrayList<>(List.of(new TextureAtlasSprite(ResourceLocation.withDefaultNamespace("missingno"))));

        @Override public TextureAtlasSprite get(int age, int lifetime) { return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime)); }
        @Override public TextureAtlasSprite get(RandomSource random) { return sprites.get(random.nextInt(sprites.size())); }
        public void rebuild(List<TextureAtlasSprite> sprites) { this.sprites.clear(); this.sprites.addAll(sprites); }
    }
}
