// Stand-in for Minecraft's DirectionProperty (intermediary class_2753): a block-state property holding a direction.
package net.minecraft;

import java.util.List;

public final class class_2753 extends class_2769<class_2350> {
    private final List<class_2350> values;

    private class_2753(String name, List<class_2350> values) {
        super(name);
        this.values = values;
    }

    /** of(name, directions). */
    public static class_2753 method_11844(String name, class_2350... directions) { return new class_2753(name, List.of(directions)); }

    @Override public List<class_2350> values() { return values; }
}
