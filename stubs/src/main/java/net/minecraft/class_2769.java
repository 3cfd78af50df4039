// Stand-in for Minecraft's Property (intermediary class_2769): a named block-state property and its values.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;

    protected class_2769(String name) { this.name = name; }

    /** getName. */
    public String method_11899() { return name; }

    /** getValues: the first is the default. */
    public abstract List<T> values();

    /** parse: the value written as {@code text}, if any. */
    public Optional<T> method_11900(String text) {
        return values().stream().filter(value -> value.toString().equals(text)).findFirst();
    }
}
