// Stand-in for Minecraft's StatusEffects (intermediary class_1294): the vanilla effects, registered.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> SPEED = register("speed", false);
    public static final class_6880<class_1291> SLOWNESS = register("slowness", true);
    public static final class_6880<class_1291> REGENERATION = register("regeneration", false);
    public static final class_6880<class_1291> field_5925 = register("night_vision", false);
    public static final class_6880<class_1291> field_5905 = register("invisibility", false);
    public static final class_6880<class_1291> field_5911 = register("weakness", true);
    public static final class_6880<class_1291> POISON = register("poison", true);
    public static final class_6880<class_1291> LUCK = register("luck", false);
    /**
     * Glowing and bad omen count as not harmful here; Minecraft puts them in a third, neutral
     * category beside harmful and beneficial.
     */
    public static final class_6880<class_1291> GLOWING = register("glowing", false);
    public static final class_6880<class_1291> BAD_OMEN = register("bad_omen", false);
    public static final class_6880<class_1291> HERO_OF_THE_VILLAGE = register("hero_of_the_village", false);

    private static class_6880<class_1291> register(String path, boolean harmful) {
        class_1291 effect = class_2378.method_10230(class_7923.field_41174, class_2960.method_60656(path), new class_1291(harmful));
        return class_7923.field_41174.method_47983(effect);
    }

    private class_1294() {}
}
