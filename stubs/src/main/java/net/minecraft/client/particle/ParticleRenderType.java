// Stand-in for Minecraft's ParticleRenderType: how a particle is drawn (nothing is drawn here).
package net.minecraft.client.particle;

/**
 * Each type holds only a name here, while Minecraft's types set up how particles are drawn.
 */
public final class ParticleRenderType {
    public static final ParticleRenderType PARTICLE_SHEET_OPAQUE = new ParticleRenderType("opaque");
    public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType("translucent");
    public static final ParticleRenderType PARTICLE_SHEET_LIT = new ParticleRenderType("lit");
    public static final ParticleRenderType NO_RENDER = new ParticleRenderType("no_render");
    private final String name;

    private ParticleRenderType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
