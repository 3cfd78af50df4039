// Stand-in for Minecraft's TypedActionResult (intermediary class_1271): an action result with a value.
package net.minecraft;

public record class_1271<T>(class_1269 result, T value) {
    public static <T> class_1271<T> pass(T value) { return new class_1271<>(class_1269.field_5811, value); }
    public static <T> class_1271<T> method_22431(T value) { return new class_1271<>(class_1269.field_5814, value); }

    /** Success on the client, consumed on the server. */
    public static <T> class_1271<T> method_29237(T value, boolean client) {
        return new class_1271<>(client ? class_1269.field_5812 : class_1269.field_21466, value);
    }
}
