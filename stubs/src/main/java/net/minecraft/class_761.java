// Stand-in for Minecraft's WorldRenderer (intermediary class_761): only the packed light lookup.
package net.minecraft;

public class class_761 {
    /** Block light 15 and sky light 15, packed as the renderers take it. */
    public static final int FULL_BRIGHT = 15 << 20 | 15 << 4;

    /** The stand-in world keeps no light levels: everywhere is fully lit. */
    public static int method_23794(class_638 world, class_2338 pos) { return FULL_BRIGHT; }
}
