// Stand-in for Minecraft's TextColor (intermediary class_5251): an RGB colour, named when it is one of the sixteen.
package net.minecraft;

import com.mojang.serialization.DataResult;

public final class class_5251 {
    private final int rgb;
    private final String name;

    private class_5251(int rgb, String name) {
        this.rgb = rgb & 0xFFFFFF;
        this.name = name;
    }

    /** getRgb. */
    public int method_27716() {
        return rgb;
    }

    /** getName: the colour name, or #RRGGBB. */
    public String method_27721() {
        return name != null ? name : String.format("#%06X", rgb);
    }

    /** fromFormatting. */
    public static class_5251 method_27718(class_124 formatting) {
        Integer value = formatting.method_532();
        return value == null ? null : new class_5251(value, formatting.method_537());
    }

    /** fromRgb. */
    public static class_5251 method_27717(int rgb) {
        // When the value matches a formatting colour, this returns that named colour, so the name
        // is kept; the game's fromRgb always makes an unnamed colour.
        for (class_124 f : class_124.values()) {
            if (f.method_532() != null && f.method_532() == (rgb & 0xFFFFFF)) return method_27718(f);
        }
        return new class_5251(rgb, null);
    }

    /** parse: "#RRGGBB" or a colour name. */
    public static DataResult<class_5251> method_27719(String color) {
        if (color.startsWith("#")) {
            try {
                return DataResult.success(method_27717(Integer.parseInt(color.substring(1), 16)));
            } catch (NumberFormatException e) {
                return DataResult.error(() -> "Invalid color value: " + color);
            }
        }
        class_124 f = class_124.method_533(color);
        if (f == null || !f.method_543()) return DataResult.error(() -> "Invalid color name: " + color);
        return DataResult.success(method_27718(f));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_5251 other && rgb == other.rgb);
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    @Override
    public String toString() {
        return method_27721();
    }
}
