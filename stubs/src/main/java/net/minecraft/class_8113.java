// Stand-in for Minecraft's DisplayEntity (intermediary class_8113): an entity that only shows something; the item kind.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    protected class_8113(class_1299<?> type, class_1937 world) { super(type, world); }

    /** ItemDisplayEntity: shows one stack. */
    public static class class_8123 extends class_8113 {
        private class_1799 stack = class_1799.EMPTY;

        public class_8123(class_1299<?> type, class_1937 world) { super(type, world); }

        public class_1799 stack() { return stack; }

        /** Slot 0 is the shown stack. */
        @Override
        public class_5630 method_32318(int slot) {
            if (slot != 0) return super.method_32318(slot);
            return new class_5630() {
                @Override public class_1799 method_32327() { return stack; }
                @Override public boolean method_32332(class_1799 shown) { stack = shown.copy(); return true; }
            };
        }
    }
}
