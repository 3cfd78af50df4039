// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779): how far a frame is into the current tick.
package net.minecraft;

public class class_9779 {
    /** Frames are drawn at the end of a tick here: entities are where this tick left them. */
    private final float partialTick = 1.0f;

    public float method_60637(boolean ignoreFreeze) { return partialTick; }
}
