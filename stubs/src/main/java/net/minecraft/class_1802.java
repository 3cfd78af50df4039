// Stand-in for Minecraft's Items (intermediary class_1802): the vanilla items the project and its data name, registered.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 AIR = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8448 = item("name_tag", 64); // a name tag
    public static final class_1792 EMERALD = item("emerald", 64);
    public static final class_1792 DIAMOND = item("diamond", 64);
    public static final class_1792 IRON_INGOT = item("iron_ingot", 64);
    public static final class_1792 GOLD_INGOT = item("gold_ingot", 64);
    public static final class_1792 COAL = item("coal", 64);
    public static final class_1792 REDSTONE = item("redstone", 64);
    public static final class_1792 STICK = item("stick", 64);
    public static final class_1792 STRING = item("string", 64);
    public static final class_1792 PAPER = item("paper", 64);
    public static final class_1792 BOOK = item("book", 64);
    public static final class_1792 COMPASS = item("compass", 64);
    public static final class_1792 WHEAT = item("wheat", 64);
    public static final class_1792 BREAD = item("bread", 64);
    public static final class_1792 APPLE = item("apple", 64);
    public static final class_1792 CARROT = item("carrot", 64);
    public static final class_1792 POTATO = item("potato", 64);
    public static final class_1792 CHICKEN = item("chicken", 64);
    public static final class_1792 COOKED_COD = item("cooked_cod", 64);
    public static final class_1792 COOKED_PORKCHOP = item("cooked_porkchop", 64);
    public static final class_1792 ROTTEN_FLESH = item("rotten_flesh", 64);
    public static final class_1792 BONE = item("bone", 64);
    public static final class_1792 ENDER_EYE = item("ender_eye", 64);
    public static final class_1792 field_8449 = ENDER_EYE; // ENDER_EYE, by its intermediary name
    public static final class_1792 SHEARS = item("shears", 1);
    public static final class_1792 STONE_AXE = item("stone_axe", 1);
    public static final class_1792 IRON_SWORD = item("iron_sword", 1);
    public static final class_1792 IRON_HELMET = item("iron_helmet", 1);
    public static final class_1792 BOOKSHELF = register("bookshelf", new class_1747(new class_1792.class_1793()));
    public static final class_1792 WHITE_WOOL = register("white_wool", new class_1747(new class_1792.class_1793()));
    public static final class_1792 VILLAGER_SPAWN_EGG = register("villager_spawn_egg", new class_1826(class_1299.VILLAGER, new class_1792.class_1793()));
    public static final class_1792 ZOMBIE_SPAWN_EGG = register("zombie_spawn_egg", new class_1826(class_1299.ZOMBIE, new class_1792.class_1793()));

    private static class_1792 item(String path, int maxCount) {
        return register(path, new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path), item);
    }

    private class_1802() {}
}
