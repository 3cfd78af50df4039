// Stand-in for Minecraft's ValueLists (intermediary class_7995): lookups of values by index.
package net.minecraft;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class class_7995 {
    private class_7995() {}

    /** createIdToValueFunction(idOf, values, outOfBounds). */
    public static <T> IntFunction<T> method_47914(ToIntFunction<T> idOf, T[] values, class_7996 outOfBounds) {
        return index -> {
            for (T value : values) if (idOf.applyAsInt(value) == index) return value;
            return switch (outOfBounds) {
                case field_41664 -> values[0];
                case field_41665 -> values[Math.floorMod(index, values.length)];
                case field_41666 -> values[index < 0 ? 0 : values.length - 1];
            };
        };
    }

    /** OutOfBoundsHandling. */
    public enum class_7996 {
        field_41664, // zero
        field_41665, // wrap
        field_41666  // clamp
    }
}
