// Stand-in for Minecraft's Profiler (intermediary class_3695): section markers; this one records nothing.
package net.minecraft;

public interface class_3695 {
    /** Host: the profiler that does nothing. */
    class_3695 NONE = new class_3695() {
    };

    /** push(location). */
    default void method_15396(String location) {
    }

    /** pop. */
    default void method_15407() {
    }

    /** swap(location). */
    default void method_15405(String location) {
    }

    /** startTick. */
    default void method_16065() {
    }

    /** endTick. */
    default void method_16066() {
    }
}
