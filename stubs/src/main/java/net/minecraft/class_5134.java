// Stand-in for Minecraft's EntityAttributes (intermediary class_5134): the vanilla attributes the code and data name, registered.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23724 = register("generic.armor", 0, 0, 30);
    public static final class_6880<class_1320> field_23721 = register("generic.attack_damage", 2, 0, 2048);
    public static final class_6880<class_1320> field_23726 = register("generic.luck", 0, -1024, 1024);
    public static final class_6880<class_1320> field_23716 = register("generic.max_health", 20, 1, 1024);
    public static final class_6880<class_1320> field_23719 = register("generic.movement_speed", 0.7, 0, 1024);
    public static final class_6880<class_1320> field_47760 = register("generic.scale", 1, 0.0625, 16);

    private static class_6880<class_1320> register(String path, double fallback, double min, double max) {
        return class_2378.method_47985(class_7923.field_41190, class_2960.method_60656(path), new class_1320(fallback, min, max));
    }

    private class_5134() {}
}
