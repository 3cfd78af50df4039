// Stand-in for Minecraft's RegistryKeys (intermediary class_7924): the keys of the registries the code names.
package net.minecraft;

/**
 * Makes eight registry keys from vanilla ids; Minecraft's RegistryKeys holds a key for every
 * registry the game has.
 */
public final class class_7924 {
    /** ITEM. */
    public static final class_5321<class_2378<class_1792>> field_41197 = of("item");
    /** BIOME. */
    public static final class_5321<class_2378<class_1959>> field_41236 = of("worldgen/biome");
    /** STRUCTURE. */
    public static final class_5321<class_2378<class_3195>> field_41246 = of("worldgen/structure");
    /** ENTITY_TYPE. */
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = of("entity_type");
    /** SOUND_EVENT. */
    public static final class_5321<class_2378<class_3414>> field_41225 = of("sound_event");

    /** ATTRIBUTE. */
    public static final class_5321<class_2378<class_1320>> field_41251 = of("attribute");
    /** DAMAGE_TYPE. */
    public static final class_5321<class_2378<class_8110>> field_42534 = of("damage_type");
    /** LOOT_TABLE. */
    public static final class_5321<class_2378<class_52>> field_50079 = of("loot_table");

    private class_7924() {
    }

    private static <T> class_5321<class_2378<T>> of(String id) {
        return class_5321.method_29180(class_2960.method_60656(id));
    }
}
