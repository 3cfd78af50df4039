// Stand-in for Minecraft's MathHelper (intermediary class_3532): clamps, lerps, angles.
package net.minecraft;

public final class class_3532 {
    /** PI. */
    public static final float field_15594 = (float) Math.PI;
    /** RADIANS_PER_DEGREE. */
    public static final float field_15724 = (float) (Math.PI / 180.0);
    /** DEGREES_PER_RADIAN. */
    public static final float field_15723 = (float) (180.0 / Math.PI);

    private class_3532() {
    }

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** atan2. */
    public static double method_15349(double y, double x) {
        // Exact Math.atan2, where Minecraft computes atan2 with its own table-based approximation,
        // so results can differ slightly.
        return Math.atan2(y, x);
    }

    /** sin. */
    public static float method_15374(float value) {
        // Exact Math.sin (and Math.cos below), unlike Minecraft, which reads both from a
        // precomputed sine table.
        return (float) Math.sin(value);
    }

    /** cos. */
    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }

    /** sqrt. */
    public static float method_15355(float value) {
        return (float) Math.sqrt(value);
    }

    /** floor(float). */
    public static int method_15375(float value) {
        return (int) Math.floor(value);
    }

    /** floor(double). */
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    /** ceil(float). */
    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }

    /** ceil(double). */
    public static int method_15384(double value) {
        return (int) Math.ceil(value);
    }

    /** wrapDegrees(float): into [-180, 180). */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** wrapDegrees(double). */
    public static double method_15338(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** lerp(delta, start, end) for doubles. */
    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** lerp(delta, start, end) for floats. */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** lerp(delta, start, end) for ints. */
    public static int method_48781(float delta, int start, int end) {
        return start + method_15375(delta * (end - start));
    }

    /** square. */
    public static double method_33723(double value) {
        return value * value;
    }
}
