// Stand-in for Minecraft's Biome (intermediary class_1959): a few vanilla biomes, registered; the stand-in level is plains throughout.
package net.minecraft;

public class class_1959 {
    public static final class_6880<class_1959> PLAINS = register("plains");
    public static final class_6880<class_1959> FOREST = register("forest");
    public static final class_6880<class_1959> DESERT = register("desert");
    public static final class_6880<class_1959> TAIGA = register("taiga");
    public static final class_6880<class_1959> RIVER = register("river");

    private static class_6880<class_1959> register(String path) {
        class_2378<class_1959> biomes = class_5455.get().method_30530(class_7924.field_41236);
        return biomes.method_47983(biomes.register(class_2960.method_60656(path), new class_1959()));
    }
}
