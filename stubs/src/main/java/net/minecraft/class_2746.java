// Stand-in for Minecraft's BooleanProperty (intermediary class_2746): a true/false block-state property.
package net.minecraft;

import java.util.List;

public final class class_2746 extends class_2769<Boolean> {
    private class_2746(String name) { super(name); }

    /** of(name). */
    public static class_2746 method_11825(String name) { return new class_2746(name); }

    @Override public List<Boolean> values() { return List.of(false, true); }
}
