// Stand-in for Minecraft's Text (intermediary class_2561): a content, a style and sibling texts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public interface class_2561 extends class_5348 {
    /** getStyle. */
    class_2583 method_10866();

    /** getContent. */
    class_7417 method_10851();

    /** getSiblings. */
    List<class_2561> method_10855();

    /** asOrderedText. */
    default class_5481 method_30937() {
        return visitor -> class_5223.method_27476(this, class_2583.field_24360, visitor);
    }

    /** copyContentOnly. */
    default class_5250 method_27662() {
        return class_5250.method_43477(method_10851());
    }

    /** copy. */
    default class_5250 method_27661() {
        class_5250 copy = class_5250.method_43477(method_10851());
        copy.method_10862(method_10866());
        for (class_2561 sibling : method_10855()) copy.method_10852(sibling);
        return copy;
    }

    /** getWithStyle: the text flattened into one literal per styled piece. */
    default List<class_2561> method_36136(class_2583 style) {
        List<class_2561> out = new ArrayList<>();
        method_27658((pieceStyle, piece) -> {
            if (!piece.isEmpty()) out.add(method_43470(piece).method_10862(pieceStyle));
            return Optional.empty();
        }, style);
        return out;
    }

    @Override
    default <T> Optional<T> method_27657(class_5348.class_5245<T> visitor) {
        Optional<T> r = method_10851().method_27659(visitor);
        if (r.isPresent()) return r;
        for (class_2561 sibling : method_10855()) {
            r = sibling.method_27657(visitor);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override
    default <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 style) {
        class_2583 mine = method_10866().method_27702(style);
        Optional<T> r = method_10851().method_27660(visitor, mine);
        if (r.isPresent()) return r;
        for (class_2561 sibling : method_10855()) {
            r = sibling.method_27658(visitor, mine);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    /** literal(string). */
    static class_5250 method_43470(String string) {
        return class_5250.method_43477(new class_8828.class_2585(string));
    }

    /** translatable(key). */
    static class_5250 method_43471(String key) {
        return class_5250.method_43477(new class_2588(key, null, class_2588.field_39247));
    }

    /** translatable(key, args...). */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.method_43477(new class_2588(key, null, args));
    }

    /** translatableWithFallback(key, fallback). */
    static class_5250 method_48321(String key, String fallback) {
        return class_5250.method_43477(new class_2588(key, fallback, class_2588.field_39247));
    }

    /** translatableWithFallback(key, fallback, args...). */
    static class_5250 method_48322(String key, String fallback, Object... args) {
        return class_5250.method_43477(new class_2588(key, fallback, args));
    }

    /** empty(). */
    static class_5250 method_43473() {
        return class_5250.method_43477(class_7417.field_39004);
    }

    /** of(string): a literal, or empty for null. */
    static class_2561 method_30163(String string) {
        // For null this stub builds a new empty text on each call, whereas Minecraft returns one
        // shared empty text constant.
        return string != null ? method_43470(string) : method_43473();
    }
}
