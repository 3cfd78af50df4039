// Stand-in for Minecraft's Block (intermediary class_2248): a kind of block, its properties and default state.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2248 {
    private final List<class_2769<?>> properties;
    private final class_2680 defaultState;
    class_2960 id;

    public class_2248(class_2769<?>... properties) {
        this.properties = List.of(properties);
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> property : properties) values.put(property, property.values().get(0));
        this.defaultState = new class_2680(this, values);
    }

    /** onSteppedOn: what the block does to an entity standing on it (nothing for most). */
    public void method_9591(class_1937 world, class_2338 pos, class_2680 state, class_1297 entity) {}

    /** getDefaultState. */
    public class_2680 method_9564() { return defaultState; }

    public List<class_2769<?>> properties() { return properties; }

    @Override public String toString() { return String.valueOf(id); }
}
