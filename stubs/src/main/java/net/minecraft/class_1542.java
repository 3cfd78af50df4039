// Stand-in for Minecraft's ItemEntity (intermediary class_1542): a stack lying on the ground.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private float health = 5;

    public class_1542(class_1937 world, class_1799 stack) {
        super(class_1299.ITEM, world);
        this.stack = stack;
    }

    public class_1799 stack() { return stack; }

    /** damage: a stack that takes damage from the source loses health, and is gone at none. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (!stack.method_58407(source)) return false;
        health -= amount;
        if (health <= 0) discard();
        return true;
    }

    @Override protected class_2561 defaultName() { return stack.method_7964(); }
}
