// Stand-in for Minecraft's Vec3d (intermediary class_243): an immutable 3D point or vector.
package net.minecraft;

/**
 * Unlike Minecraft's Vec3d, this stub does not override equals or hashCode, so two vectors with
 * the same coordinates are equal only when they are the same object.
 */
public class class_243 {
    public static final class_243 ZERO = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public class_243 add(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    /** add(vector). */
    public class_243 method_1019(class_243 o) { return add(o.field_1352, o.field_1351, o.field_1350); }
    /** subtract(vector). */
    public class_243 method_1020(class_243 o) { return add(-o.field_1352, -o.field_1351, -o.field_1350); }
    /** multiply(factor). */
    public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }
    /** length. */
    public double method_1033() { return Math.sqrt(squaredDistanceTo(ZERO)); }
    /** normalize: the zero vector stays zero. */
    public class_243 method_1029() { double length = method_1033(); return length < 1.0E-4 ? ZERO : method_1021(1 / length); }

    public double squaredDistanceTo(class_243 o) {
        double dx = field_1352 - o.field_1352, dy = field_1351 - o.field_1351, dz = field_1350 - o.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
