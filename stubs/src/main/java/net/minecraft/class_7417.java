// Stand-in for Minecraft's TextContent (intermediary class_7417): what a text node holds (literal, translatable).
package net.minecraft;

import java.util.Optional;

public interface class_7417 {
    /** visit(plain visitor). */
    default <T> Optional<T> method_27659(class_5348.class_5245<T> visitor) {
        return Optional.empty();
    }

    /** visit(styled visitor, style). */
    default <T> Optional<T> method_27660(class_5348.class_5246<T> visitor, class_2583 style) {
        return Optional.empty();
    }

    /** The empty content. */
    class_7417 field_39004 = new class_7417() {
        @Override public String toString() { return "empty"; }
    };
}
