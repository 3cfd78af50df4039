// Stand-in for Minecraft's GameOptions (intermediary class_315): the movement key bindings the code reads.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    public final class_304 field_1894 = new class_304("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final class_304 field_1881 = new class_304("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    private final class_7172<Integer> guiScale = new class_7172<>(1);

    /** getGuiScale: 1, as the stand-in's screens are laid out. */
    public class_7172<Integer> method_42474() { return guiScale; }
}
