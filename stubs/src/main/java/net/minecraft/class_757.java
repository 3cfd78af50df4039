// Stand-in for Minecraft's GameRenderer (intermediary class_757): only the night vision strength it reads.
package net.minecraft;

public final class class_757 {
    private class_757() {}

    /** getNightVisionStrength: full while the effect lasts (the fading of its last seconds left out). */
    public static float method_3174(class_1309 entity, float tickDelta) { return 1.0f; }
}
