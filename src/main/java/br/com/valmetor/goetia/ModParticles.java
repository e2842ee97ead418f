/*
 * Registers a single particle type, "goetia:cumulonimbus_cloud", through a deferred register for
 * the "goetia" namespace.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "goetia");

    /**
     * The false argument leaves the override-limiter off, so the client's particle limits still
     * apply to this particle.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CUMULONIMBUS_CLOUD =
            PARTICLES.register("cumulonimbus_cloud", () -> new SimpleParticleType(false));

    private ModParticles() {
    }
}
