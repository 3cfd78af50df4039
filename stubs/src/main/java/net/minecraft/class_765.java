// Stand-in for Minecraft's LightmapTextureManager (intermediary class_765): only how strongly night vision lights the world.
package net.minecraft;

public class class_765 {
    private float nightVision;

    /** update: the client player's night vision, read the way the lightmap does. */
    public void method_3313(float delta) {
        class_746 player = class_310.method_1551().field_1724;
        nightVision = player != null && player.method_6059(class_1294.field_5925) ? class_757.method_3174(player, delta) : 0;
    }

    /** Host: the night vision strength of the last update. */
    public float nightVision() { return nightVision; }
}
