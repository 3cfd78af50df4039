// Stand-in for Minecraft's Structure (intermediary class_3195): a few vanilla structures, registered; the level has one plains village.
package net.minecraft;

public class class_3195 {
    public static final class_3195 VILLAGE_PLAINS = register("village_plains");
    public static final class_3195 VILLAGE_DESERT = register("village_desert");
    public static final class_3195 PILLAGER_OUTPOST = register("pillager_outpost");

    private static class_3195 register(String path) {
        return class_5455.get().method_30530(class_7924.field_41246).register(class_2960.method_60656(path), new class_3195());
    }
}
