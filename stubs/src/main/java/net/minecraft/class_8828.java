// Stand-in for Minecraft's PlainTextContent (intermediary class_8828): literal string content.
package net.minecraft;

import java.util.Optional;

public interface class_8828 extends class_7417 {
    /** string(). */
    String comp_737();

    /** of(string). */
    static class_8828 method_54155(String string) {
        // Empty strings give a new literal here; Minecraft returns its shared EMPTY.
        return new class_2585(string);
    }

    /** Literal content. */
    record class_2585(String comp_737) implements class_8828 {
        @Override
        public <T> Optional<T> method_27659(class_5348.class_5245<T> visitor) {
            return visitor.accept(comp_737);
        }

        @Override
        public <T> Optional<T> method_27660(class_5348.class_5246<T> visitor, class_2583 style) {
            return visitor.accept(style, comp_737);
        }

        @Override
        public String toString() {
            return "literal{" + comp_737 + "}";
        }
    }
}
