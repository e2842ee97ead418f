/*
 * Draws constellation figures in the sky around the local player, on the client, in the overworld
 * only. It draws only while a celestial tracer in either hand reports that it is tracing.
 * drawConstellations places one figure for each ZodiacSign value on a circle 86 blocks from the
 * player and about 94 blocks above them, and it reads SIGN_PATTERNS and COLORS by that value's
 * position. drawSign maps each pattern point to world space through point, then emits segments and
 * star crosses through line and star into the lines buffer. That buffer is flushed once after
 * every figure has been drawn.
 */
package br.com.valmetor.goetia;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "goetia", value = Dist.CLIENT)
public final class CelestialTracerRenderer {
    /**
     * Each pattern is an ordered polyline of (horizontal, vertical) offsets before scaling.
     * Consecutive points are joined, so reordering points changes the figure. The outer index
     * matches the position of a ZodiacSign value.
     */
    private static final float[][][] SIGN_PATTERNS = {
            {{-3.0F, -1.0F}, {-2.0F, 2.0F}, {0.0F, 0.0F}, {2.0F, 2.0F}, {3.0F, -1.0F}},
            {{-3.0F, 0.0F}, {-1.0F, 2.0F}, {1.0F, 2.0F}, {3.0F, 0.0F}, {1.0F, -2.0F}, {-1.0F, -2.0F}},
            {{-3.0F, 2.0F}, {-1.0F, 0.0F}, {1.0F, 2.0F}, {3.0F, 0.0F}, {1.0F, -2.0F}, {-1.0F, 0.0F}},
            {{-3.0F, 0.0F}, {-2.0F, 2.0F}, {0.0F, 3.0F}, {2.0F, 2.0F}, {3.0F, 0.0F}, {1.0F, -2.0F}, {-1.0F, -2.0F}},
            {{-3.0F, -2.0F}, {-1.0F, 1.0F}, {0.0F, 3.0F}, {2.0F, 2.0F}, {3.0F, 0.0F}, {1.0F, -1.0F}, {0.0F, -3.0F}},
            {{-3.0F, 2.0F}, {-1.0F, 3.0F}, {1.0F, 1.0F}, {0.0F, -1.0F}, {3.0F, -2.0F}, {1.0F, -3.0F}},
            {{-3.0F, 2.0F}, {-1.0F, 3.0F}, {1.0F, 2.0F}, {3.0F, 3.0F}, {0.0F, 0.0F}, {-2.0F, -2.0F}, {2.0F, -2.0F}},
            {{-3.0F, 1.0F}, {-1.0F, 3.0F}, {0.0F, 0.0F}, {2.0F, 2.0F}, {3.0F, -1.0F}, {1.0F, -3.0F}, {-1.0F, -2.0F}},
            {{-3.0F, -2.0F}, {-1.0F, 0.0F}, {0.0F, 3.0F}, {2.0F, 2.0F}, {3.0F, -1.0F}, {1.0F, -3.0F}, {-1.0F, -1.0F}},
            {{-3.0F, -2.0F}, {-1.0F, 0.0F}, {1.0F, 2.0F}, {3.0F, 3.0F}, {2.0F, 0.0F}, {0.0F, -2.0F}, {3.0F, -3.0F}},
            {{-3.0F, 1.0F}, {-1.0F, 3.0F}, {1.0F, 1.0F}, {3.0F, 3.0F}, {2.0F, -1.0F}, {0.0F, -3.0F}, {-2.0F, -1.0F}},
            {{-3.0F, 2.0F}, {-1.0F, 0.0F}, {0.0F, 3.0F}, {2.0F, 1.0F}, {3.0F, -2.0F}, {1.0F, -3.0F}, {-1.0F, -1.0F}},
            {{-3.0F, 2.0F}, {-1.0F, 3.0F}, {1.0F, 1.0F}, {3.0F, 2.0F}, {2.0F, -1.0F}, {0.0F, -3.0F}, {-2.0F, -1.0F}}
    };
    /**
     * RGB triples indexed the same way as SIGN_PATTERNS. They are used only for inactive signs;
     * the active sign gets a fixed gold colour in drawSign.
     */
    private static final float[][] COLORS = {
            {1.0F, 0.52F, 0.34F}, {0.56F, 0.92F, 0.50F}, {0.82F, 0.67F, 1.0F}, {0.42F, 0.78F, 1.0F},
            {1.0F, 0.76F, 0.22F}, {0.88F, 0.82F, 0.98F}, {1.0F, 0.63F, 0.90F}, {0.94F, 0.35F, 0.44F},
            {0.56F, 1.0F, 0.75F}, {0.72F, 0.75F, 1.0F}, {0.68F, 0.94F, 0.94F}, {0.38F, 0.82F, 1.0F},
            {0.74F, 0.57F, 1.0F}
    };

    private CelestialTracerRenderer() {
    }

    @SubscribeEvent
    public static void drawConstellations(RenderLevelStageEvent event) {
        // The event fires for several stages each frame, so without this check the figures would
        // be drawn more than once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || player.level().dimension() != Level.OVERWORLD || !isTracing(player)) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();
        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.lines());
        // There are 24000 ticks in a day, so a day time of 50000 gives day 2, and ZodiacSign picks
        // the highlighted sign from that day number.
        long day = player.level().getDayTime() / 24000L;
        ZodiacSign active = ZodiacSign.activeForDay(day);

        poseStack.pushPose();
        // Vertices below are given in world coordinates, so the pose is shifted by the camera
        // position to make them camera-relative.
        poseStack.translate(-camera.x, -camera.y, -camera.z);
        float y = (float) player.getY() + 94.0F;
        for (int i = 0; i < ZodiacSign.values().length; i++) {
            // Signs are evenly spaced, and the -π/2 offset puts index 0 at cos 0 and sin -1, which
            // is 86 blocks toward negative Z from the player. The `(i % 3) * 2.5` in the call
            // staggers the figure heights by 0, 2.5 and 5 blocks.
            float angle = (float) (Math.PI * 2.0 * i / ZodiacSign.values().length - Math.PI / 2.0);
            float centerX = (float) player.getX() + Mth.cos(angle) * 86.0F;
            float centerZ = (float) player.getZ() + Mth.sin(angle) * 86.0F;
            float[] color = COLORS[i];
            boolean isActive = ZodiacSign.values()[i] == active;
            drawSign(buffer, poseStack, centerX, y + (i % 3) * 2.5F, centerZ, angle, color, isActive, SIGN_PATTERNS[i]);
        }
        poseStack.popPose();
        // The pose is popped before flushing because the vertices have already been transformed
        // when they were added.
        bufferSource.endBatch(RenderType.lines());
    }

    private static boolean isTracing(Player player) {
        return isTracing(player.getMainHandItem()) || isTracing(player.getOffhandItem());
    }

    private static boolean isTracing(ItemStack stack) {
        return stack.is(ModItems.CELESTIAL_TRACER.get()) && CelestialTracerItem.isTracing(stack);
    }

    /**
     * The active sign is drawn at scale 2.15 instead of 1.65 and with higher alpha, so it stands
     * out.
     */
    private static void drawSign(VertexConsumer buffer, PoseStack poseStack, float centerX, float y, float centerZ,
                                 float angle, float[] color, boolean active, float[][] pattern) {
        float scale = active ? 2.15F : 1.65F;
        float r = active ? 1.0F : color[0];
        float g = active ? 0.86F : color[1];
        float b = active ? 0.38F : color[2];

        // Each pass draws segment i to i+1 and a star at point i, and the star after the loop
        // covers the last point. A pattern of n points therefore gives n-1 segments and n stars.
        for (int i = 0; i < pattern.length - 1; i++) {
            float[] start = point(centerX, y, centerZ, angle, scale, pattern, i);
            float[] end = point(centerX, y, centerZ, angle, scale, pattern, i + 1);
            line(buffer, poseStack.last(), start, end, r, g, b, active ? 0.94F : 0.64F);
            star(buffer, poseStack.last(), start, r, g, b, active ? 1.0F : 0.82F);
        }
        star(buffer, poseStack.last(), point(centerX, y, centerZ, angle, scale, pattern, pattern.length - 1), r, g, b,
                active ? 1.0F : 0.82F);
    }

    private static float[] point(float centerX, float y, float centerZ, float angle, float scale, float[][] pattern,
                                 int index) {
        // The horizontal offset runs along (cos angle, sin angle), the same direction as from the
        // player to the centre. For example, an active point (-3, -1) becomes localX -6.45 and
        // localY -2.15.
        float localX = pattern[index][0] * scale;
        float localY = pattern[index][1] * scale;
        float x = centerX + localX * Mth.cos(angle);
        float z = centerZ + localX * Mth.sin(angle);
        return new float[]{x, y + localY, z};
    }

    private static void line(VertexConsumer buffer, PoseStack.Pose pose, float[] start, float[] end, float r, float g,
                             float b, float a) {
        // The lines render type consumes vertices in pairs, and the normal is set because that
        // vertex format carries one.
        buffer.addVertex(pose, start[0], start[1], start[2]).setColor(r, g, b, a).setNormal(pose, 0.0F, 1.0F, 0.0F);
        buffer.addVertex(pose, end[0], end[1], end[2]).setColor(r, g, b, a).setNormal(pose, 0.0F, 1.0F, 0.0F);
    }

    private static void star(VertexConsumer buffer, PoseStack.Pose pose, float[] point, float r, float g, float b,
                             float a) {
        // Each star is a plus sign 0.72 blocks across, with one arm along X and one vertical.
        float size = 0.36F;
        line(buffer, pose, new float[]{point[0] - size, point[1], point[2]},
                new float[]{point[0] + size, point[1], point[2]}, r, g, b, a);
        line(buffer, pose, new float[]{point[0], point[1] - size, point[2]},
                new float[]{point[0], point[1] + size, point[2]}, r, g, b, a);
    }
}
