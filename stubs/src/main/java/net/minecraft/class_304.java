// Stand-in for Minecraft's KeyBinding (intermediary class_304): a named action bound to a key, counting presses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private int presses;

    public class_304(String name, int key, String category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
    }

    public String name() { return name; }

    /** Whether the key event is this binding's key (scan codes equal key codes in the stand-in). */
    public boolean method_1417(int keyCode, int scanCode) { return keyCode == key; }

    /** True once for each press not yet consumed. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /** Presses every binding on the key; returns how many there were. */
    static int press(int keyCode) {
        int bound = 0;
        for (class_304 binding : ALL) {
            if (binding.method_1417(keyCode, keyCode)) {
                binding.presses++;
                bound++;
            }
        }
        return bound;
    }
}
