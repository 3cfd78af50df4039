// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 slots, the first 9 the hotbar, and the selected slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
    public final List<class_1799> field_7547 = new ArrayList<>(); // the main slots
    public final List<class_1799> field_7548 = new ArrayList<>(List.of(class_1799.EMPTY, class_1799.EMPTY, class_1799.EMPTY, class_1799.EMPTY)); // armor, feet first
    public int selected;

    public class_1661() {
        for (int i = 0; i < 36; i++) field_7547.add(class_1799.EMPTY);
    }

    public int method_5439() { return field_7547.size(); }
    public class_1799 method_5438(int slot) { return field_7547.get(slot); }
    public void setStack(int slot, class_1799 stack) { field_7547.set(slot, stack); }
    public class_1799 selectedStack() { return field_7547.get(selected); }

    /** Takes {@code amount} off the stack in {@code slot}; returns what was taken. */
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = field_7547.get(slot);
        class_1799 taken = stack.split(amount);
        if (stack.method_7960()) field_7547.set(slot, class_1799.EMPTY);
        return taken;
    }

    /** Puts the stack away (topping up like stacks first, then empty slots); true if all of it went in. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            class_1799 here = field_7547.get(i);
            if (here.method_7960() || !class_1799.method_31577(here, stack)) continue;
            int moved = Math.min(stack.method_7947(), here.maxCount() - here.method_7947());
            here.setCount(here.method_7947() + moved);
            stack.method_7934(moved);
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (!field_7547.get(i).method_7960()) continue;
            field_7547.set(i, stack.split(stack.maxCount()));
        }
        return stack.method_7960();
    }

    public int count(class_1792 item) {
        int sum = 0;
        for (class_1799 stack : field_7547) if (stack.method_31574(item)) sum += stack.method_7947();
        return sum;
    }

    /** Takes {@code amount} of the item from wherever it lies. */
    public void take(class_1792 item, int amount) {
        for (int i = 0; i < field_7547.size() && amount > 0; i++) {
            if (field_7547.get(i).method_31574(item)) amount -= method_5434(i, amount).method_7947();
        }
    }
}
