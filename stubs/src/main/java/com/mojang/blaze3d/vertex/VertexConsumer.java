// Stand-in for Blaze3D's VertexConsumer: accepts vertices and their attributes and drops them (nothing is drawn).
package com.mojang.blaze3d.vertex;

/**
 * Every method has a default that returns this and stores nothing, whereas the game's interface
 * leaves its core setters abstract for each buffer to record.
 */
public interface VertexConsumer {
    VertexConsumer DROP = new VertexConsumer() {};

    default VertexConsumer addVertex(float x, float y, float z) { return this; }
    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { return addVertex(x, y, z); }
    default VertexConsumer addVertex(org.joml.Matrix4f pose, float x, float y, float z) { return addVertex(x, y, z); }
    default VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
    default VertexConsumer setColor(float red, float green, float blue, float alpha) { return this; }
    default VertexConsumer setColor(int argb) { return this; }
    default VertexConsumer setUv(float u, float v) { return this; }
    default VertexConsumer setUv1(int u, int v) { return this; }
    default VertexConsumer setUv2(int u, int v) { return this; }
    default VertexConsumer setOverlay(int overlay) { return this; }
    default VertexConsumer setLight(int light) { return this; }
    default VertexConsumer setNormal(float x, float y, float z) { return this; }
    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return setNormal(x, y, z); }
}
