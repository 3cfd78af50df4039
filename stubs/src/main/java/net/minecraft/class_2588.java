// Stand-in for Minecraft's TranslatableTextContent (intermediary class_2588): a language key, a fallback and
// arguments filled into %s / %1$s marks of the translation.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class class_2588 implements class_7417 {
    public static final Object[] field_39247 = new Object[0];

    private final String key;
    private final String fallback;
    private final Object[] args;

    public class_2588(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /** getKey. */
    public String method_11022() {
        return key;
    }

    /** getFallback. */
    public String method_48323() {
        return fallback;
    }

    /** getArgs. */
    public Object[] method_11023() {
        return args;
    }

    /** The translation split into literal pieces and argument texts, in the language loaded now. */
    private List<class_5348> parts() {
        // The translation is looked up and parsed again on every visit, with no cache. The game's
        // TranslatableTextContent keeps its parsed pieces and parses again only when the loaded
        // language changes.
        class_2477 language = class_2477.method_10517();
        String format = fallback != null ? language.method_4679(key, fallback) : language.method_48307(key);
        List<class_5348> parts = new ArrayList<>();
        try {
            int next = 0;
            StringBuilder literal = new StringBuilder();
            int i = 0;
            while (i < format.length()) {
                char c = format.charAt(i);
                if (c != '%') {
                    literal.append(c);
                    i++;
                    continue;
                }
                if (i + 1 >= format.length()) throw new IllegalArgumentException("dangling %");
                char d = format.charAt(i + 1);
                if (d == '%') {
                    literal.append('%');
                    i += 2;
                    continue;
                }
                if (d == 's') {
                    flush(parts, literal);
                    parts.add(arg(next++));
                    i += 2;
                    continue;
                }
                int j = i + 1;
                while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
                if (j > i + 1 && format.startsWith("$s", j)) {
                    flush(parts, literal);
                    parts.add(arg(Integer.parseInt(format.substring(i + 1, j)) - 1));
                    i = j + 2;
                    continue;
                }
                throw new IllegalArgumentException("unsupported format at " + i);
            }
            flush(parts, literal);
        } catch (IllegalArgumentException e) {
            parts.clear();
            parts.add(class_5348.method_29430(format));
        }
        return parts;
    }

    private static void flush(List<class_5348> parts, StringBuilder literal) {
        if (!literal.isEmpty()) {
            parts.add(class_5348.method_29430(literal.toString()));
            literal.setLength(0);
        }
    }

    private class_5348 arg(int index) {
        if (index < 0 || index >= args.length) throw new IllegalArgumentException("no argument " + index);
        Object arg = args[index];
        if (arg instanceof class_2561 text) return text;
        return class_5348.method_29430(arg == null ? "null" : String.valueOf(arg));
    }

    @Override
    public <T> Optional<T> method_27659(class_5348.class_5245<T> visitor) {
        for (class_5348 part : parts()) {
            Optional<T> r = part.method_27657(visitor);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override
    public <T> Optional<T> method_27660(class_5348.class_5246<T> visitor, class_2583 style) {
        for (class_5348 part : parts()) {
            Optional<T> r = part.method_27658(visitor, style);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2588 other && key.equals(other.key)
                && Objects.equals(fallback, other.fallback) && Arrays.equals(args, other.args));
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, fallback, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
