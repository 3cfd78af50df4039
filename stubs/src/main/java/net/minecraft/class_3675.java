// Stand-in for Minecraft's InputUtil (intermediary class_3675): key state queries.
package net.minecraft;

public final class class_3675 {
    private class_3675() {}

    /** Whether the key is held down: the console only presses keys, it never holds one. */
    public static boolean method_15987(long window, int keyCode) { return false; }
}
