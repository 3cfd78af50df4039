// Stand-in for Minecraft's Brain (intermediary class_4095): a mob's memories and the activities it is running.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_4095<E extends class_1309> {
    private final Map<class_4140<?>, Object> memories = new HashMap<>(); // registered kinds; null = no value
    private final Set<class_4168> activities = new HashSet<>(Set.of(class_4168.CORE, class_4168.IDLE));

    public class_4095(List<class_4140<?>> registered) {
        for (class_4140<?> kind : registered) memories.put(kind, null);
    }

    public boolean method_18876(class_4140<?> kind, class_4141 state) {
        if (!memories.containsKey(kind)) return false;
        return switch (state) {
            case field_18458 -> true;
            case VALUE_PRESENT -> memories.get(kind) != null;
            case VALUE_ABSENT -> memories.get(kind) == null;
        };
    }

    public boolean method_18896(class_4140<?> kind) { return method_18876(kind, class_4141.VALUE_PRESENT); }

    public boolean method_18906(class_4168 activity) { return activities.contains(activity); }

    public <U> void remember(class_4140<U> kind, U value) {
        if (memories.containsKey(kind)) memories.put(kind, value);
    }

    public void forget(class_4140<?> kind) {
        if (memories.containsKey(kind)) memories.put(kind, null);
    }

    /**
     * An unregistered kind gives an empty Optional here; Minecraft's brain throws instead.
     */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> recall(class_4140<U> kind) { return Optional.ofNullable((U) memories.get(kind)); }

    /** Runs {@code activity} besides the core one, in place of whatever else ran. */
    public void doExclusively(class_4168 activity) {
        // Unlike Minecraft's Brain, this runs any activity without checking its required memories,
        // and only CORE is kept as core.
        activities.clear();
        activities.add(class_4168.CORE);
        activities.add(activity);
    }

    public Set<class_4168> activities() { return activities; }
}
