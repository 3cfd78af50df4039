// Stand-in for Minecraft's StringVisitable (intermediary class_5348): text that can be walked as (style, string) pieces.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public interface class_5348 {
    /** Marker returned by visitors to stop a walk early. */
    Optional<Object> field_25309 = Optional.of(Boolean.TRUE);

    class_5348 field_25310 = new class_5348() {
        @Override public <T> Optional<T> method_27657(class_5245<T> visitor) { return Optional.empty(); }
        @Override public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style) { return Optional.empty(); }
    };

    /** visit(plain visitor). */
    <T> Optional<T> method_27657(class_5245<T> visitor);

    /** visit(styled visitor, base style). */
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    default String getString() {
        StringBuilder out = new StringBuilder();
        method_27657(part -> {
            out.append(part);
            return Optional.empty();
        });
        return out.toString();
    }

    /** plain(string). */
    static class_5348 method_29430(String string) {
        return method_29431(string, class_2583.field_24360);
    }

    /** styled(string, style). */
    static class_5348 method_29431(String string, class_2583 style) {
        return new class_5348() {
            @Override public <T> Optional<T> method_27657(class_5245<T> visitor) { return visitor.accept(string); }
            @Override public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 base) {
                return visitor.accept(style.method_27702(base), string);
            }
            @Override public String toString() { return string; }
        };
    }

    /** concat(parts...). */
    static class_5348 method_29432(class_5348... parts) {
        return method_29433(List.of(parts));
    }

    /** concat(list). */
    static class_5348 method_29433(List<? extends class_5348> parts) {
        List<? extends class_5348> copy = List.copyOf(parts);
        return new class_5348() {
            @Override public <T> Optional<T> method_27657(class_5245<T> visitor) {
                for (class_5348 part : copy) {
                    Optional<T> r = part.method_27657(visitor);
                    if (r.isPresent()) return r;
                }
                return Optional.empty();
            }
            @Override public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style) {
                for (class_5348 part : copy) {
                    Optional<T> r = part.method_27658(visitor, style);
                    if (r.isPresent()) return r;
                }
                return Optional.empty();
            }
        };
    }

    /** Visitor (plain). */
    @FunctionalInterface
    interface class_5245<T> {
        Optional<T> accept(String asString);
    }

    /** StyledVisitor. */
    @FunctionalInterface
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String asString);
    }
}
