// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type; the frame's source counts the vertices each render type draws.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Integer> buffered = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

        @Override public VertexConsumer getBuffer(RenderType renderType) {
            buffered.putIfAbsent(renderType, 0);
            return new VertexConsumer() {
                @Override public VertexConsumer addVertex(float x, float y, float z) {
                    buffered.merge(renderType, 1, Integer::sum);
                    return this;
                }
            };
        }

        /** Draws every buffered render type. */
        public void endBatch() { for (RenderType renderType : List.copyOf(buffered.keySet())) endBatch(renderType); }
        public void endBatch(RenderType renderType) {
            Integer count = buffered.remove(renderType);
            if (count != null && count > 0) drawn.merge(renderType, count, Integer::sum);
        }
        public void endLastBatch() { endBatch(); }

        /** What was drawn since the last call: each render type with its vertex count. */
        public Map<RenderType, Integer> takeDrawn() {
            Map<RenderType, Integer> taken = new LinkedHashMap<>(drawn);
            drawn.clear();
            return taken;
        }
    }
}
