package br.com.valmetor.goetia;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * A large, slow storm-cloud puff. It drifts with the speed it was spawned with, barely falls,
 * grows a little and fades out over its last third.
 */
@OnlyIn(Dist.CLIENT)
public final class CumulonimbusCloudParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float startSize;

    private CumulonimbusCloudParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        // sendParticles passes tiny speeds (0.003 to 0.005), so the cloud mostly hangs in place.
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        this.friction = 0.96F;
        this.gravity = -0.01F;
        this.hasPhysics = false;
        // 80 to 139 ticks: four to seven seconds over the storm.
        this.lifetime = 80 + random.nextInt(60);
        // Dark grey with a slight blue, a little lighter at random.
        float shade = 0.32F + random.nextFloat() * 0.12F;
        setColor(shade, shade, shade + 0.04F);
        this.quadSize *= 6.0F + random.nextFloat() * 3.0F;
        this.startSize = quadSize;
        this.alpha = 0.85F;
        setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        if (removed) return;
        setSpriteFromAge(sprites);
        // Grows by up to a quarter over its life.
        quadSize = startSize * (1.0F + 0.25F * age / lifetime);
        // Full opacity for the first two thirds, then a linear fade to 0.
        float fadeStart = lifetime * 2 / 3F;
        if (age > fadeStart) setAlpha(0.85F * (1.0F - (age - fadeStart) / (lifetime - fadeStart)));
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * Registered with registerSpriteSet, which hands over the sprites of the particle's JSON
     * definition.
     */
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new CumulonimbusCloudParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
