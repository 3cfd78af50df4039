// Stand-in for Mojang's RenderSystem (com.mojang.blaze3d.systems): the render state the code touches; nothing is drawn.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

public final class RenderSystem {
    /** A 70-degree perspective over the 854x480 window. */
    private static final Matrix4f PROJECTION = new Matrix4f().setPerspective((float) Math.toRadians(70), 854f / 480f, 0.05f, 1024f);

    private RenderSystem() {}

    /** Nothing is drawn, so blending has nothing to change. */
    public static void enableBlend() {}

    public static void disableBlend() {}

    public static Matrix4f getProjectionMatrix() { return new Matrix4f(PROJECTION); }

    /** The stand-in game does all its work on one thread. */
    public static boolean isOnRenderThread() { return true; }
}
