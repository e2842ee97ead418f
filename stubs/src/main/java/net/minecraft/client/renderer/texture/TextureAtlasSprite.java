// Stand-in for Minecraft's TextureAtlasSprite: a named sprite of a texture atlas (its whole 0..1 uv range).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) { this.name = name; }

    public ResourceLocation contents() { return name; }
    public float getU0() { return 0.0F; }
    public float getU1() { return 1.0F; }
    public float getV0() { return 0.0F; }
    public float getV1() { return 1.0F; }
    public float getU(float u) { return u; }
    public float getV(float v) { return v; }
}
