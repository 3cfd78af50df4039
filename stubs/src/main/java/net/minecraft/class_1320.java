// Stand-in for Minecraft's EntityAttribute (intermediary class_1320): an attribute's default value and its bounds.
package net.minecraft;

public class class_1320 {
    private final double fallback, min, max;

    public class_1320(double fallback, double min, double max) {
        this.fallback = fallback;
        this.min = min;
        this.max = max;
    }

    public double defaultValue() { return fallback; }

    public double clamp(double value) { return Math.max(min, Math.min(max, value)); }
}
