// Stand-in for Minecraft's BlockState (intermediary class_2680): a block and the values of its properties.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock. */
    public class_2248 method_26204() { return block; }

    /** isOf. */
    public boolean method_27852(class_2248 other) { return block == other; }

    /** get: throws for a property the block lacks. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property.method_11899() + " of " + this);
        return (T) values.get(property);
    }

    /** with: the same block with one property changed. */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.method_11899() + " of " + this);
        // Unlike the game's BlockState, there is no check that the value is one of the property's
        // values. Each call also builds a new state, so compare states with equals, not ==.
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return Objects.hash(block, values); }

    /** "minecraft:end_portal_frame[eye=true,facing=north]". */
    @Override public String toString() {
        if (values.isEmpty()) return block.toString();
        return block + values.entrySet().stream().map(e -> e.getKey().method_11899() + "=" + e.getValue())
                .sorted().collect(Collectors.joining(",", "[", "]"));
    }
}
