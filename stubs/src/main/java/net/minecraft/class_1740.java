// Stand-in for Minecraft's ArmorMaterials (intermediary class_1740): the vanilla armor materials the code names.
package net.minecraft;

public final class class_1740 {
    public static final class_6880<class_1741> field_7897 = of(1, 2, 3, 1);   // leather
    public static final class_6880<class_1741> field_7887 = of(1, 4, 5, 2);   // chainmail
    public static final class_6880<class_1741> field_7892 = of(2, 5, 6, 2);   // iron
    public static final class_6880<class_1741> field_7895 = of(1, 3, 5, 2);   // gold
    public static final class_6880<class_1741> field_7889 = of(3, 6, 8, 3);   // diamond
    public static final class_6880<class_1741> field_21977 = of(3, 6, 8, 3);  // netherite

    private static class_6880<class_1741> of(int feet, int legs, int chest, int head) {
        return class_6880.method_40223(new class_1741(feet, legs, chest, head));
    }

    private class_1740() {}
}
