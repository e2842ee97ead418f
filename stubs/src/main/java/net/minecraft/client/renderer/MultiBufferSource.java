// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type; everything is dropped.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        @Override public VertexConsumer getBuffer(RenderType renderType) { return VertexConsumer.DROP; }
        public void endBatch() {}
        public void endBatch(RenderType renderType) {}
        public void endLastBatch() {}
    }
}
