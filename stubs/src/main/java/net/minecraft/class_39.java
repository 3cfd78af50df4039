// Stand-in for Minecraft's LootTables (intermediary class_39): the keys of the vanilla loot tables the code names.
package net.minecraft;

public final class class_39 {
    /** ANCIENT_CITY_CHEST. */
    public static final class_5321<class_52> field_38438 = class_5321.method_29179(class_7924.field_50079, class_2960.method_60656("chests/ancient_city"));

    private class_39() {}
}
