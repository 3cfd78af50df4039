// Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a registry value with its key and tags
// (Reference), or a bare value (Direct).
package net.minecraft;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface class_6880<T> {
    /** value. */
    T comp_349();

    /** isIn(tag). */
    boolean method_40220(class_6862<T> tag);

    /** getKey. */
    Optional<class_5321<T>> method_40230();

    /** streamTags. */
    Stream<class_6862<T>> method_40228();

    /** matchesKey. */
    default boolean method_40225(class_5321<T> key) {
        return method_40230().map(key::equals).orElse(false);
    }

    /** matchesId. */
    default boolean method_40226(class_2960 id) {
        return method_40230().map(key -> key.method_29177().equals(id)).orElse(false);
    }

    /** getIdAsString. */
    default String method_55840() {
        return method_40230().map(key -> key.method_29177().toString()).orElse("[unregistered]");
    }

    /** of(value): a direct entry. */
    static <T> class_6880<T> method_40223(T value) {
        return new class_6881<>(value);
    }

    /** Direct: a value that is not in a registry. */
    record class_6881<T>(T comp_349) implements class_6880<T> {
        @Override public boolean method_40220(class_6862<T> tag) { return false; }
        @Override public Optional<class_5321<T>> method_40230() { return Optional.empty(); }
        @Override public Stream<class_6862<T>> method_40228() { return Stream.empty(); }
    }

    /** Reference: a registered value, its key and the tags it is in. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        private Set<class_6862<T>> tags = Set.of();

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T comp_349() { return value; }
        @Override public boolean method_40220(class_6862<T> tag) { return tags.contains(tag); }
        @Override public Optional<class_5321<T>> method_40230() { return Optional.of(key); }
        @Override public Stream<class_6862<T>> method_40228() { return tags.stream(); }

        /** registryKey. */
        public class_5321<T> method_40237() { return key; }

        /** Host: set when tags are (re)loaded. */
        public void setTags(Set<class_6862<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
