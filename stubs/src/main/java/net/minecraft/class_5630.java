// Stand-in for Minecraft's StackReference (intermediary class_5630): one slot of an entity, read and set.
package net.minecraft;

public interface class_5630 {
    /** EMPTY: a slot that holds nothing and takes nothing. */
    class_5630 field_27860 = new class_5630() {
        @Override public class_1799 method_32327() { return class_1799.EMPTY; }
        @Override public boolean method_32332(class_1799 stack) { return false; }
    };

    /** get. */
    class_1799 method_32327();

    /** set: false when the slot does not take it. */
    boolean method_32332(class_1799 stack);
}
