// Stand-in for Minecraft's Registry (intermediary class_2378): ids to values (and back), registry entries, tags.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface class_2378<T> extends Iterable<T> {
    /** getKey: this registry's own key. */
    class_5321<? extends class_2378<T>> method_30517();

    /** getId(value): null when the value is not registered. */
    class_2960 method_10221(T value);

    /** get(id): null when absent. */
    T method_10223(class_2960 id);

    /** getKey(value). */
    Optional<class_5321<T>> method_29113(T value);

    /** getEntry(key). */
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    /** getEntry(value). */
    class_6880<T> method_47983(T value);

    /** getEntry(id). */
    Optional<class_6880.class_6883<T>> entryOf(class_2960 id);

    /** getIds. */
    Set<class_2960> method_10235();

    /** streamEntries. */
    Stream<class_6880.class_6883<T>> method_40270();

    /** getEntryList(tag): the tag's entries, when the tag is known. */
    Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag);

    /** streamTags. */
    Stream<class_6862<T>> method_40273();

    /** Host: registers a value under an id (fails on a duplicate id). */
    <V extends T> V register(class_2960 id, V value);

    /** Host: the Reference entry of a registered value; throws when the value is not registered. */
    class_6880.class_6883<T> referenceOf(T value);

    /** Host: replaces every tag of this registry (tag id → member ids); unknown members are skipped. */
    void setTags(Map<class_2960, ? extends java.util.Collection<class_2960>> tags);

    /** getOrEmpty(id). */
    default Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(method_10223(id));
    }

    /** containsId. */
    default boolean method_10250(class_2960 id) {
        return method_10223(id) != null;
    }

    /** get(key). */
    default T method_29107(class_5321<T> key) {
        return method_10223(key.method_29177());
    }

    /** getCodec: values written as their id. */
    default Codec<T> method_39673() {
        return class_2960.field_25139.comapFlatMap(
                id -> method_17966(id).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + method_30517().method_29177() + ": " + id)),
                value -> {
                    class_2960 id = method_10221(value);
                    if (id == null) throw new IllegalStateException("Unregistered value in " + method_30517().method_29177() + ": " + value);
                    return id;
                });
    }

    /** getEntryCodec: registry entries written as their id. */
    default Codec<class_6880<T>> method_40294() {
        return class_2960.field_25139.comapFlatMap(
                id -> entryOf(id).<DataResult<class_6880<T>>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + method_30517().method_29177() + ": " + id)),
                entry -> entry.method_40230().map(class_5321::method_29177)
                        .orElseThrow(() -> new IllegalStateException("Unregistered entry: " + entry)));
    }

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    /** register(registry, id, value). */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        return registry.register(id, value);
    }

    /** register(registry, key, value). */
    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        return registry.register(key.method_29177(), value);
    }

    /** registerReference(registry, id, value). */
    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        registry.register(id, value);
        return registry.referenceOf(value);
    }
}
