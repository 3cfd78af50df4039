// Stand-in for Minecraft's SimpleRegistry (intermediary class_2370): the one registry implementation.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Unlike Minecraft's SimpleRegistry, this one is never frozen, so a value can be registered at any
 * time, and it keeps no numeric raw ids for its entries.
 */
public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private Map<class_6862<T>, class_6885.class_6888<T>> tags = new LinkedHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    @Override
    public synchronized <V extends T> V register(class_2960 id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id in " + key.method_29177() + ": " + id);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.method_29177() + ": " + id);
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(class_5321.method_29179(key, id), value);
        byId.put(id, entry);
        byValue.put(value, entry);
        return value;
    }

    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry == null ? null : entry.method_40237().method_29177();
    }

    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> entry = id == null ? null : byId.get(id);
        return entry == null ? null : entry.comp_349();
    }

    @Override
    public Optional<class_5321<T>> method_29113(T value) {
        return Optional.ofNullable(byValue.get(value)).map(class_6880.class_6883::method_40237);
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
        return entryOf(key.method_29177());
    }

    @Override
    public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry != null ? entry : class_6880.method_40223(value);
    }

    @Override
    public Optional<class_6880.class_6883<T>> entryOf(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public class_6880.class_6883<T> referenceOf(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        if (entry == null) throw new IllegalStateException("Not registered in " + key.method_29177() + ": " + value);
        return entry;
    }

    @Override
    public Set<class_2960> method_10235() {
        return java.util.Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Stream<class_6880.class_6883<T>> method_40270() {
        return List.copyOf(byId.values()).stream();
    }

    @Override
    public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    @Override
    public Stream<class_6862<T>> method_40273() {
        return List.copyOf(tags.keySet()).stream();
    }

    @Override
    public synchronized void setTags(Map<class_2960, ? extends Collection<class_2960>> tagMembers) {
        Map<class_6862<T>, class_6885.class_6888<T>> built = new LinkedHashMap<>();
        Map<class_6880.class_6883<T>, Set<class_6862<T>>> perEntry = new HashMap<>();
        tagMembers.forEach((tagId, members) -> {
            class_6862<T> tag = class_6862.method_40092(key, tagId);
            List<class_6880<T>> entries = new ArrayList<>();
            for (class_2960 member : members) {
                class_6880.class_6883<T> entry = byId.get(member);
                if (entry == null || entries.contains(entry)) continue;
                entries.add(entry);
                perEntry.computeIfAbsent(entry, e -> new HashSet<>()).add(tag);
            }
            built.put(tag, new class_6885.class_6888<>(tag, entries));
        });
        for (class_6880.class_6883<T> entry : byId.values()) {
            entry.setTags(perEntry.getOrDefault(entry, Set.of()));
        }
        tags = built;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(class_6880.class_6883::comp_349).toList().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + ", " + byId.size() + " entries]";
    }
}
